package com.ui.activity;

/**
 * Posted to run later, so the tab is selected after the view is ready.
 */
class ShowPrizeSelectRunnable implements Runnable {
    final ShowPrizeActivity activity;

    ShowPrizeSelectRunnable(ShowPrizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prizeTab.setSelected(true);
    }
}
