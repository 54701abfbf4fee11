/*
 * Checks that TaskScheduler, given a main-looper Handler's post, defers a task. The task has not
 * run when schedule returns and runs once when Robolectric idles the looper.
 */
package app.tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void deferredTaskRunsLater() {
        int[] runs = {0};
        new TaskScheduler(new Handler(getMainLooper())::post).schedule(() -> runs[0]++);
        assertEquals(0, runs[0]);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }
}
