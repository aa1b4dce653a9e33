/*
 * Schedules runnables on a Handler's thread after a delay in milliseconds. The background variant
 * waits on the main thread, then starts a new thread.
 */
package com.py.helpers;

import android.os.Handler;
import android.os.Looper;

public class GCDHelper {

    public static void runQueue(long delay, Handler queue, Runnable block) {
        queue.postDelayed(block, delay);
    }

    public static void runMain(long delay, Runnable block) {
        runQueue(delay, new Handler(Looper.getMainLooper()), block);
    }

    public static void runBackground(long delay, Runnable block) {
        runMain(delay, () -> new Thread(block::run).start());
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one.
     */
    public static void runConcurrent(long delay, Runnable block) {
        runQueue(delay, new Handler(), block);
    }

}
