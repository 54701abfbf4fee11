package game.core;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    // a pause keeps the time counted so far; the paused span is left out once the resume sets the
    // tick, and counted until then
    @Test
    public void pausedSpanIsLeftOutFromTheResume() throws InterruptedException {
        Timer timer = new Timer(null);
        // Starting the clock 1000 ms in the past gives 1000 ms already counted.
        timer.reset(TimeUtils.millis() - 1000);
        timer.pause();
        Thread.sleep(100);
        // Until a resume sets the tick, the paused 100 ms still counts: 1000 + 100. The wide
        // margin allows for sleep overshoot.
        assertEquals(1100, timer.getElapsedMillis(), 250);
        // resumed 200 ms ago, after a pause of any length
        timer.setLastTickMillis(TimeUtils.millis() - 200);
        // The 1000 ms kept by the pause plus 200 ms since the tick makes 1200. The paused span is
        // gone.
        assertEquals(1200, timer.getElapsedMillis(), 30);
        timer.reset(TimeUtils.millis());
        assertEquals(0, timer.getElapsedMillis(), 30);
    }
}
