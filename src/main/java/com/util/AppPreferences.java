/*
 * Wraps one private SharedPreferences file, named by the app_name string resource, with typed
 * getters and setters for app state: version codes, tip and badge values, run count, screen size,
 * splash, notify and guide flags, channel config and scrolling settings. Every read and write goes
 * through getPreferences, and every write is committed synchronously with commit(). The tip and
 * badge setters work in a fixed order: they persist the value first, then push the same value into
 * the BadgeManager singleton. Only some methods check for a null context; those log an error and
 * return false, -1 or 0 without touching storage.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.as.treasure.snatch.shop.R;
import com.lorsalin.shop.cart.BadgeManager;

import java.util.HashSet;
import java.util.Set;

public class AppPreferences
{

	/**
	 * The key strings below are the stored identifiers, so changing one leaves any value already
	 * saved under the old string unread. This key holds the version code written by
	 * saveAppVersion.
	 */
	private static final String KEY_APP_VERSION = "_lucky_app_version_code_1";


	private static final String KEY_NEED_ENABLE_NOTIFY = "_lucky_need_enable_notify_1";

	private static final String KEY_EASE_MOB_ACCOUNT = "_yiyuangou_ease_mob_account_";
	private static final String KEY_TIPS_VALUE = "_yiyuangou_tips_value_";
	private static final String KEY_TIPS_KEY = "_yiyuangou_tips_key_";
	private static final String KEY_DISCOVERY_TIPS = "_lucky_discovery_tips";
	private static final String KEY_NEED_SHOW_BADGE = "_lucky_need_show_badge_1";
	private static final String KEY_NEED_SHOW_WIN_BADGE = "_lucky_need_win_badge_1";
	private static final String KEY_REBATE_NOTICE = "_yiyuangou_rebate_notice_";
	/**
	 * Holds the set of tip keys already shown, which shouldShowTip reads and addTipShown extends.
	 */
	private static final String KEY_IS_NEED_SHOW_TIPS = "_lucky_need_show_tips_2";
	private static final String KEY_SHOP_VERSION_CODE = "_lucky_shop_version_code_";
	private static final String KEY_CHANNEL_CONGIF = "_yiyuangou_channel_congif_1";


	/**
	 * Read with a default of true, so a fresh install reports the splash as needed until
	 * markSplashShown writes false.
	 */
	private static final String KEY_NEED_SHOW_SPLASH_WHEN_FIRST_RUN = "_need_show_splash_when_first_run__";
	private static final String KEY_APK_RUN_COUNT = "KEY_APK_RUN_COUNT";

	private static final String KEY_SCREEN_DISPLAY_WIDTH = "KEY_SCREEN_DISPLAY_WIDTH";
	private static final String KEY_SCREEN_DISPLAY_HEIGHT = "KEY_SCREEN_DISPLAY_HEIGHT";

	// 滚动策略参数
	private static final String KEY_SCROLLING_STAY = "_yiyuangou_scrolling_stay_1";
	/**
	 * Stored with putLong and read with getLong (default 600), while the stay key is an int with
	 * default 5; reads must keep the type each key was written with.
	 */
	private static final String KEY_SCROLLING_INTERVAL = "_yiyuangou_scrolling_interval_1";

	private static final String KEY_SHOW_PROGRESS_GUIDE = "pref_show_progress_guide";
	private static final String KEY_SHOW_COMPUTE_GUIDE = "pref_show_compute_guide";

	private static final String tag = AppPreferences.class.getSimpleName();

	/**
	 * Opens the preferences file named by the app_name string resource in private mode. A null
	 * context logs an error and yields null instead of a file.
	 */
	public static SharedPreferences getPreferences(Context context)
	{
		SharedPreferences preferences = null;
		if (context == null)
		{
			Logger.error(tag, "getPreferences ERR. context is nil");
		}
		else
		{
			String prefsName = context.getResources().getString(R.string.app_name);
			preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		}

		return preferences;
	}

	/**
	 * Stores the current version code from AppUtils.getVersionCode. Returns true once written, or
	 * false after only logging when context is null.
	 */
	public static boolean saveAppVersion(Context context)
	{
		boolean rst = false;
		if (context == null)
		{
			Logger.error(tag, "setAppVersion ERR. context is nil");
		}
		else
		{
			SharedPreferences preferences = getPreferences(context);
			preferences.edit().putInt(KEY_APP_VERSION, AppUtils.getVersionCode(context)).commit();
			rst = true;
		}
		return rst;
	}

	/**
	 * Returns -1 both when nothing has been saved yet and when context is null.
	 */
	public static int getAppVersion(Context context)
	{
		int ver = -1;
		if (context == null)
		{
			Logger.error(tag, "getAppVersion ERR. context is nil");
		}
		else
		{
			SharedPreferences preferences = getPreferences(context);
			ver = preferences.getInt(KEY_APP_VERSION, -1);
		}
		return ver;
	}



	/**
	 * Yields an empty string, not null, when no account has been saved.
	 */
	public static String getEaseMobAccount(Context context)
	{
		SharedPreferences preferences = getPreferences(context);
		return preferences.getString(KEY_EASE_MOB_ACCOUNT, "");
	}

	public static void setEaseMobAccount(Context context, String account)
	{
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putString(KEY_EASE_MOB_ACCOUNT, account).commit();
	}

	public static void setShopVersionCode(Context context, int versionCode)
	{
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putInt(KEY_SHOP_VERSION_CODE, versionCode).commit();
	}

	/**
	 * -1 means no shop version code has been stored yet.
	 */
	public static int getShopVersionCode(Context context)
	{
		return getPreferences(context).getInt(KEY_SHOP_VERSION_CODE, -1);
	}

	public static String getTipsValue(Context context)
	{
		SharedPreferences preferences = getPreferences(context);
		return preferences.getString(KEY_TIPS_VALUE, "");
	}

	/**
	 * Saves the raw tips string first, then hands the same string to BadgeManager.loadCounts and
	 * calls refreshAll so the badges are redrawn from the new counts.
	 */
	public static void setTipsValue(Context context, String tipsValue)
	{
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putString(KEY_TIPS_VALUE, tipsValue).commit();
		BadgeManager.getInstance().loadCounts(tipsValue);
		BadgeManager.getInstance().refreshAll();
	}

	public static String getTipsKey(Context context)
	{
		SharedPreferences preferences = getPreferences(context);
		return preferences.getString(KEY_TIPS_KEY, "");
	}

	/**
	 * Same save-then-load order as setTipsValue, but the string goes to loadAliases. An empty
	 * string, as resetTips passes, is stored and loaded too.
	 */
	public static void setTipsKey(Context context, String tipsKey)
	{
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putString(KEY_TIPS_KEY, tipsKey).commit();
		BadgeManager.getInstance().loadAliases(tipsKey);
		BadgeManager.getInstance().refreshAll();
	}

	public static int getDiscoveryTips(Context context)
	{
		return getPreferences(context).getInt(KEY_DISCOVERY_TIPS, 0);
	}

	/**
	 * A count above zero becomes the "discover" tip text, e.g. 3 shows "3". Zero or a negative
	 * count passes null, which clears that tip.
	 */
	public static void setDiscoveryTips(Context context, int count)
	{
		getPreferences(context).edit().putInt(KEY_DISCOVERY_TIPS, count).commit();
		if (count > 0)
		{
			BadgeManager.getInstance().updateTip("discover", String.valueOf(count));
		}
		else
		{
			BadgeManager.getInstance().updateTip("discover", null);
		}
	}

	public static int getRebateNotice(Context context)
	{
		return getPreferences(context).getInt(KEY_REBATE_NOTICE, 0);
	}

	/**
	 * Same rule under the "rebate_notice" tip: a positive number is shown as text, and anything
	 * else passes null.
	 */
	public static void setRebateNotice(Context context, int notice)
	{
		getPreferences(context).edit().putInt(KEY_REBATE_NOTICE, notice).commit();
		if (notice > 0)
		{
			BadgeManager.getInstance().updateTip("rebate_notice", String.valueOf(notice));
		}
		else
		{
			BadgeManager.getInstance().updateTip("rebate_notice", null);
		}
	}

	/**
	 * true sends the text "true" to the "show" tip, and false sends null.
	 */
	public static void setShowBadge(Context context, boolean showBadge)
	{
		getPreferences(context).edit().putBoolean(KEY_NEED_SHOW_BADGE, showBadge).commit();
		BadgeManager.getInstance().updateTip("show", showBadge ? String.valueOf(showBadge) : null);
	}

	/**
	 * Same true-or-null mapping as setShowBadge, applied to the "win" tip.
	 */
	public static void setWinBadge(Context context, boolean show)
	{
		getPreferences(context).edit().putBoolean(KEY_NEED_SHOW_WIN_BADGE, show).commit();
		BadgeManager.getInstance().updateTip("win", show ? String.valueOf(show) : null);
	}

	/**
	 * Returns true until tipKey has been recorded by addTipShown. An empty or absent stored set
	 * means every tip is still due.
	 */
	public static boolean shouldShowTip(Context context, String tipKey)
	{
		return !getPreferences(context).getStringSet(KEY_IS_NEED_SHOW_TIPS, new HashSet<String>()).contains(tipKey);
	}

	/**
	 * Adds tipKey to the shown set. A key that is already present causes no write at all.
	 */
	public static void addTipShown(Context context, String tipKey)
	{
		SharedPreferences preferences = getPreferences(context);
		// 复制一份再修改，直接修改getStringSet返回的Set不会被保存
		Set<String> showedTips = new HashSet<String>(preferences.getStringSet(KEY_IS_NEED_SHOW_TIPS, new HashSet<String>()));
		if (!showedTips.contains(tipKey))
		{
			showedTips.add(tipKey);
			preferences.edit().putStringSet(KEY_IS_NEED_SHOW_TIPS, showedTips).commit();
		}
	}

	/**
	 * Clears every badge source in turn. Each setter updates BadgeManager as well as storage, so
	 * the counts and aliases are reloaded from empty strings as the last two steps.
	 */
	public static void resetTips(Context context)
	{
		setDiscoveryTips(context, 0);
		setWinBadge(context, false);
		setShowBadge(context, false);
		setRebateNotice(context, 0);
		setTipsValue(context, "");
		setTipsKey(context, "");
	}

    /**
     * Returns true after saving and false when context is null. getScreenDisplayWidth returns 0
     * until a width has been stored.
     */
    public static boolean setScreenDisplayWidth(Context context, int displayWidth)
    {
        boolean rst = false;
        if (context == null)
        {
            Logger.error(tag, "setApkRunCount ERR. context is nil");
        }
        else
        {
            SharedPreferences preferences = getPreferences(context);
            preferences.edit().putInt(KEY_SCREEN_DISPLAY_WIDTH, displayWidth).commit();
            rst = true;
        }
        return rst;
    }

    public static int getScreenDisplayWidth(Context context)
    {
        int ret = 0;
        if (context == null)
        {
            Logger.error(tag, "getScreenDisplayWidth ERR. context is nil");
        }
        else
        {
            SharedPreferences preferences = getPreferences(context);
            ret = preferences.getInt(KEY_SCREEN_DISPLAY_WIDTH, 0);
        }
        return ret;
    }

    /**
     * Stores the height under its own key and returns true or false on the same rule as the width
     * setter.
     */
    public static boolean setScreenDisplayHeight(Context context, int displayHeight)
    {
        boolean rst = false;
        if (context == null)
        {
            Logger.error(tag, "setScreenDisplayHeight ERR. context is nil");
        }
        else
        {
            SharedPreferences preferences = getPreferences(context);
            preferences.edit().putInt(KEY_SCREEN_DISPLAY_HEIGHT, displayHeight).commit();
            rst = true;
        }
        return rst;
    }

    /**
     * The given value replaces the stored one; this method does not increment anything.
     */
    public static boolean setApkRunCount(Context context, int count)
    {
        boolean rst = false;
        if (context == null)
        {
            Logger.error(tag, "setApkRunCount ERR. context is nil");
        }
        else
        {
            SharedPreferences preferences = getPreferences(context);
            preferences.edit().putInt(KEY_APK_RUN_COUNT, count).commit();
            rst = true;
        }
        return rst;
    }

    /**
     * Returns 0 both when nothing is stored and when context is null.
     */
    public static int getApkRunCount(Context context)
    {
        int ret = 0;
        if (context == null)
        {
            Logger.error(tag, "getApkRunCount ERR. context is nil");
        }
        else
        {
            SharedPreferences preferences = getPreferences(context);
            ret = preferences.getInt(KEY_APK_RUN_COUNT, 0);
        }
        return ret;
    }

	public static boolean isSplashNeeded(Context context)
	{
		return getPreferences(context).getBoolean(KEY_NEED_SHOW_SPLASH_WHEN_FIRST_RUN, true);
	}

	/**
	 * Writes false, so isSplashNeeded returns false from then on.
	 */
	public static void markSplashShown(Context context)
	{
		SharedPreferences preferences = getPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(KEY_NEED_SHOW_SPLASH_WHEN_FIRST_RUN, false);
		editor.commit();
	}

	/**
	 * Returns false until setNotifyEnabled has written a value.
	 */
	public static boolean isNotifyEnabled(Context context)
	{
		SharedPreferences pref = getPreferences(context);
		return pref.getBoolean(KEY_NEED_ENABLE_NOTIFY, false);
	}

	public static void setNotifyEnabled(Context context, boolean enabled)
	{
		SharedPreferences pref = getPreferences(context);
		pref.edit().putBoolean(KEY_NEED_ENABLE_NOTIFY, enabled).commit();
	}

	/**
	 * Returns null, not an empty string, when no channel config has been saved.
	 */
	public static String getChannelConfig(Context context)
	{
		return getPreferences(context).getString(KEY_CHANNEL_CONGIF, null);
	}

	public static void setChannelConfig(Context context, String config)
	{
		getPreferences(context).edit().putString(KEY_CHANNEL_CONGIF, config).commit();
	}

	public static int getScrollingStay(Context context)
	{
		return getPreferences(context).getInt(KEY_SCROLLING_STAY, 5);
	}

	public static void setScrollingStay(Context context, int value)
	{
		getPreferences(context).edit().putInt(KEY_SCROLLING_STAY, value).commit();
	}

	public static long getScrollingInterval(Context context)
	{
		return getPreferences(context).getLong(KEY_SCROLLING_INTERVAL, 600L);
	}

	public static void setScrollingInterval(Context context, long value)
	{
		getPreferences(context).edit().putLong(KEY_SCROLLING_INTERVAL, value).commit();
	}

	/**
	 * Both guide flags default to false, meaning not yet shown.
	 */
	public static boolean isProgressGuideShown(Context context)
	{
		return getPreferences(context).getBoolean(KEY_SHOW_PROGRESS_GUIDE, false);
	}

	public static void setProgressGuideShown(Context context, boolean shown)
	{
		getPreferences(context).edit().putBoolean(KEY_SHOW_PROGRESS_GUIDE, shown).commit();
	}

	public static boolean isComputeGuideShown(Context context)
	{
		return getPreferences(context).getBoolean(KEY_SHOW_COMPUTE_GUIDE, false);
	}

	public static void setComputeGuideShown(Context context, boolean shown)
	{
		getPreferences(context).edit().putBoolean(KEY_SHOW_COMPUTE_GUIDE, shown).commit();
	}
}
