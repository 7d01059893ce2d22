package com.lorsalin.shop.level;

/**
 * Receives a tap on a reward row of the my-level list.
 */
public interface LevelItemListener {
    void onLevelItemClick(LevelItem info);
}
