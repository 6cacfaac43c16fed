/*
 * Checks three parts of the networking kit's support code. The shared low-priority pool runs
 * queued tasks in priority order, not in the order they were submitted. The main-thread executor
 * runs work on the main looper. BitmapLruCache evicts its least recently used entry.
 */
package concurrent.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import cache.lru.BitmapLruCache;
import com.androidnetworking.common.Priority;
import com.androidnetworking.internal.InternalRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsAndCachesTest {

    /**
     * Wraps a runnable with a Priority, which is the field the pool orders its queue by.
     */
    static class Task extends InternalRunnable {
        final Runnable body;

        Task(Priority priority, Runnable body) {
            super(priority);
            this.body = body;
        }

        @Override
        public void run() {
            body.run();
        }
    }

    @Test
    public void queuedWorkRunsByPriorityAndMainExecutorPostsToMainThread() throws Exception {
        ExecutorSupplier supplier = ExecutorSupplierHolder.getInstance().getExecutorSupplier();
        PriorityExecutor pool = supplier.getLowPriorityExecutor();
        final CountDownLatch gate = new CountDownLatch(1);
        final CountDownLatch hold = new CountDownLatch(1);
        // Counts down once for each of the four queued tasks.
        final CountDownLatch ran = new CountDownLatch(4);
        final List<String> order = new CopyOnWriteArrayList<>();
        // each of the two workers starts on a waiting task; one stays busy, so the other alone
        // takes the queued work, in priority order
        pool.submit(new Task(Priority.LOW, () -> await(hold)));
        pool.submit(new Task(Priority.LOW, () -> await(gate)));
        // Tasks are submitted as LOW, IMMEDIATE, MEDIUM, HIGH; the expected run order IMMEDIATE,
        // HIGH, MEDIUM, LOW shows that they were sorted, not run first in first out.
        for (final Priority p : new Priority[]{Priority.LOW, Priority.IMMEDIATE, Priority.MEDIUM, Priority.HIGH}) {
            pool.submit(new Task(p, new Runnable() {
                @Override
                public void run() {
                    order.add(p.name());
                    ran.countDown();
                }
            }));
        }
        // Opening the gate frees one worker, which then drains the queue.
        gate.countDown();
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The other worker is released only after the four tasks have run, so awaitTermination can
        // complete.
        hold.countDown();
        pool.shutdown();
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("IMMEDIATE", "HIGH", "MEDIUM", "LOW"), order);

        final Thread[] ranOn = new Thread[1];
        supplier.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ranOn[0] = Thread.currentThread();
            }
        });
        // execute only posts to the main looper; the task runs when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);

        BitmapLruCache bitmaps = new BitmapLruCache(2);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmaps.put("a", bitmap);
        bitmaps.put("b", bitmap);
        bitmaps.get("a");
        // Reading "a" made "b" the least recently used entry, so adding "c" evicts "b" and keeps
        // "a".
        bitmaps.put("c", bitmap);
        assertNull(bitmaps.get("b"));
        assertEquals(bitmap, bitmaps.get("a"));
    }

    /**
     * An interrupt ends the wait quietly, so the task just returns.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }
}
