package a.x.r.p.k;

import androidx.work.impl.utils.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler b plus executor c that posts each command onto it.
 */
public class b_2 implements a_2 {

    public final Handler b = new Handler(Looper.getMainLooper());

    /**
     * Anything run through c executes on the main looper, in post order.
     */
    public final java.util.concurrent.Executor c = new java.util.concurrent.Executor() {
        @Override
        public void execute(Runnable command) {
            b.post(command);
        }
    };
    public final SerialExecutor a;
    public b_2(java.util.concurrent.Executor executor) {
        a = new SerialExecutor(executor);
    }
}
