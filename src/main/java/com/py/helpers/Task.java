/*
 * The constructor schedules the block, which then runs once on the main thread and is released.
 */
package com.py.helpers;

public class Task {

    private Runnable block;

    public Task(long delay, Runnable block) {
        this.block = block;
        GCDHelper.runMain(delay, this::run);
    }

    private void run() {
        block.run();
        block = null;
    }

}
