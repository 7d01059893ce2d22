/*
 * Maps a user level or a ranking position to a bundled drawable: small and big badge resource ids
 * for levels, and a medal Drawable for the first three places. Level lookups always return a
 * badge, since an out-of-range level falls back to the level 0 badge, while the medal lookup
 * returns null so callers can draw their own.
 */
package com.lorsalin.shop.level;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.as.treasure.snatch.shop.R;

public class LevelIconUtils {

	/**
	 * Index i holds the badge for level i, so the 14 entries cover levels 0 to 13; level 14 or -1
	 * both resolve to index 0.
	 */
	private static final int[] levelIcons = { R.drawable.ic_level_v0, R.drawable.ic_level_v1, R.drawable.ic_level_v2, R.drawable.ic_level_v3, R.drawable.ic_level_v4,
			R.drawable.ic_level_v5, R.drawable.ic_level_v6, R.drawable.ic_level_v7, R.drawable.ic_level_v8, R.drawable.ic_level_v9, R.drawable.ic_level_v10,
			R.drawable.ic_level_v11, R.drawable.ic_level_v12, R.drawable.ic_level_v13 };

	private static final int[] bigLevelIcons = new int[] { R.drawable.ic_big_level_v0, R.drawable.ic_big_level_v1, R.drawable.ic_big_level_v2, R.drawable.ic_big_level_v3,
			R.drawable.ic_big_level_v4, R.drawable.ic_big_level_v5, R.drawable.ic_big_level_v6, R.drawable.ic_big_level_v7, R.drawable.ic_big_level_v8,
			R.drawable.ic_big_level_v9, R.drawable.ic_big_level_v10, R.drawable.ic_big_level_v11, R.drawable.ic_big_level_v12, R.drawable.ic_big_level_v13 };

	private static final int[] firstPlaceIcons = { R.drawable.ic_first, R.drawable.ic_second, R.drawable.ic_third };

	public static int getLevelIcon(Context context, int level) {

		if (level >= levelIcons.length || level < 0) {
			level = 0;
		}

		return levelIcons[level];
	}

	public static int getBigLevelIcon(Context context, int level) {

		// The bound comes from levelIcons, so bigLevelIcons must keep the same length; both hold
		// 14 entries.
		if (level >= levelIcons.length || level < 0) {
			level = 0;
		}

		return bigLevelIcons[level];
	}

	public static Drawable getFirstPlaceDrawable(Context context, int order) {

		// Order 0, 1 and 2 pick the three medals; any other order gives null.
		if (order < 0 || order >= firstPlaceIcons.length) {
			return null;
		}

		return context.getResources().getDrawable(firstPlaceIcons[order]);
	}
}
