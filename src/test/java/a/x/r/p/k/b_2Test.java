/*
 * Checks the two executors that b_2 exposes. Work posted to mainThreadExecutor from another thread
 * waits for the main looper, then runs there in posting order. backgroundExecutor hands its
 * commands to the executor it was given one at a time.
 */
package a.x.r.p.k;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class b_2Test {

    @Test
    public void mainThreadExecutorRunsOnTheMainLooperInPostOrder() throws Exception {
        // Runnable::run makes the given executor run each command inline.
        b_2 executors = new b_2(Runnable::run);
        List<String> ran = new ArrayList<>();
        Thread worker = new Thread(() -> {
            executors.mainThreadExecutor.execute(() -> ran.add("1 " + (Looper.myLooper() == Looper.getMainLooper())));
            executors.mainThreadExecutor.execute(() -> ran.add("2 " + (Looper.myLooper() == Looper.getMainLooper())));
        });
        worker.start();
        worker.join();
        // Nothing has run yet, even though the posting thread has ended.
        assertEquals(0, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1 true", "2 true"), ran);
    }

    @Test
    public void backgroundExecutorRunsItsCommandsOneAfterAnotherOnTheGivenExecutor() {
        List<Runnable> handed = new ArrayList<>();
        List<Integer> ran = new ArrayList<>();
        b_2 executors = new b_2(handed::add);
        executors.backgroundExecutor.execute(() -> ran.add(1));
        executors.backgroundExecutor.execute(() -> ran.add(2));
        // Two commands were queued but only one was handed over; the second is passed on only
        // after the first runs.
        assertEquals(1, handed.size());
        handed.get(0).run();
        assertEquals(List.of(1), ran);
        assertEquals(2, handed.size());
        handed.get(1).run();
        assertEquals(List.of(1, 2), ran);
    }
}
