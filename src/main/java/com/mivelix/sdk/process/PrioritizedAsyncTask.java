/*
 * AsyncTask base that runs a subclass's performInBackground at a chosen thread priority, lowest by
 * default, and then puts back the worker thread's earlier priority.
 */
package com.mivelix.sdk.process;

import android.os.AsyncTask;
import android.os.Process;

import com.mivelix.sdk.Utils;
import com.mivelix.sdk.utils.Logger;

public abstract class PrioritizedAsyncTask<T> extends AsyncTask<Void, Void, T> {
    private static Logger LOG = Logger.getInstance();
    private int mPriority = Process.THREAD_PRIORITY_LOWEST;

    public PrioritizedAsyncTask() {
    }

    public PrioritizedAsyncTask(int threadPriority) {
        setPriority(threadPriority);
    }

    public void setPriority(int threadPriority) {
        // Out-of-range values are ignored without logging, so the old priority stays; for example,
        // 5 is taken but -20 is not.
        if (threadPriority >= -19 && threadPriority <= Process.THREAD_PRIORITY_LOWEST) {
            LOG.d("VendorTools", "Thread priority changed to: " + threadPriority);
            mPriority = threadPriority;
        }
    }

    public int getPriority() {
        return mPriority;
    }

    @Override
    final protected T doInBackground(Void... params) {
        T result = null;

        // AsyncTask reuses pool threads, so the old priority is saved and restored, and later
        // tasks on this thread don't inherit it.
        int priorityCurrent = Process.getThreadPriority(Process.myTid());
        Utils.setCurrentThreadPriority(mPriority);
        result = performInBackground();
        Utils.setCurrentThreadPriority(priorityCurrent);

        return result;
    }

    protected abstract T performInBackground();
}
