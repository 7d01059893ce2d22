/*
 * Posted after the credit claim ends; it clears the activity's task reference and then finishes
 * the activity.
 */
package com.lorsalin.shop.share;

class ShareFinishTask implements Runnable{
    final IntegrationShareTask task;

    ShareFinishTask(IntegrationShareTask shareTask){
        this.task = shareTask;
    }

    @Override
    public void run() {
        task.activity.shareTask = null;
        task.activity.finish();
    }
}
