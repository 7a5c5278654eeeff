package a.x.r.p.k;

import androidx.work.impl.utils.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler plus an executor that posts each command onto it, and a serial executor
 * over the one given.
 */
public class b_2 implements a_2 {

    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Anything run through mainThreadExecutor executes on the main looper, in post order.
     */
    public final java.util.concurrent.Executor mainThreadExecutor = new java.util.concurrent.Executor() {
        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    };
    public final SerialExecutor backgroundExecutor;
    public b_2(java.util.concurrent.Executor executor) {
        backgroundExecutor = new SerialExecutor(executor);
    }
}
