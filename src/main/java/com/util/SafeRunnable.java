/*
 * Wraps a Runnable so that any Exception it throws is printed and swallowed; Errors still
 * propagate.
 */
package com.util;

/**
 * 捕获run方法中的异常，避免异常抛到Handler导致fc
 */
class SafeRunnable implements Runnable {

    private Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
