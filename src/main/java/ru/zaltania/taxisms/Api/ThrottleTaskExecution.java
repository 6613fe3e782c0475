/*
 * Limits how often tasks run. A call made more than minimumDelay ms after the previous run
 * executes at once on the caller's thread; a sooner call is deferred by minimumDelay ms on a
 * single worker thread. Each new call cancels any pending deferred run and takes a fresh id, so
 * only the latest task of a burst runs. lastCallTime, lastCallId and scheduledTask are guarded by
 * one lock, which is static and so shared by all instances.
 */
package ru.zaltania.taxisms.Api;

import android.os.AsyncTask;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Helper class intended to be used as a "saving" to a server. It ensures,
 * a method cannot be executed twice within timeout period, limiting the rate of calls to
 * the desired period. Calls spanning over larger intervals are executed immediately.
 */
public class ThrottleTaskExecution {

    private final String Tag = "ThrottleTaskExecution";
    /**
     * Starting at 0 makes the first call run at once for any realistic delay.
     */
    private long lastCallTime = 0;
    private UUID lastCallId = null;
    private static final ReentrantLock lock = new ReentrantLock();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private final String name;
    private ScheduledFuture<?> scheduledTask;

    public ThrottleTaskExecution(String name) {
        this.name = name;
    }

    /**
     * Wraps an AsyncTask so that, when its turn comes, it starts on the shared thread pool.
     */
    public void executeTaskAsync(final AsyncTask task, int minimumDelay) {
        executeTask(new Runnable() {
            @Override
            public void run() {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, minimumDelay);
    }

    public void executeTask(final Runnable task, int minimumDelay) {
        try {
            lock.lock();
            if (task == null)
                return;
            final long currentTime = System.currentTimeMillis();
            final long lastTime = lastCallTime;
            final UUID callId = UUID.randomUUID();
            lastCallId = callId;
            // cancel(false) does not stop a run that has already started; the callId check in the
            // deferred run covers that case.
            if (scheduledTask != null) {
                scheduledTask.cancel(false);
                scheduledTask = null;
            }
            // For example, with minimumDelay 500 and the last run 300 ms ago, 300 > 500 fails, so
            // the task is deferred 500 ms from now rather than from the last run.
            if (currentTime - lastTime > minimumDelay) {
                Log.d(Tag, "Executed " + name + " immediately. Already " + (currentTime - lastTime) + "ms spanned");
                lastCallTime = currentTime;
                task.run();
            } else {
                scheduledTask = worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lock.lock();
                            // only the most recent call is executed
                            if (task != null && callId == lastCallId) {
                                lastCallTime = System.currentTimeMillis();
                                Log.d(Tag, "Executed " + name + " after timeout");
                                task.run();
                            }
                        } finally {
                            lock.unlock();
                        }
                    }
                }, minimumDelay, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }

}
