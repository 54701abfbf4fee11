package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.core.Assets;
import it.luclabgames.shoottin.Start;

@RunWith(RobolectricTestRunner.class)
public class HitBoxButtonTest {

    // a hit lies strictly inside the box around the centre; one within 100 ms of the last is ignored
    @Test
    public void hitStrictlyInsideAndNotTwiceIn100Ms() throws InterruptedException {
        Start.launchCalibrated();
        // centre (10, 20), 4 wide and 2 high: x 8..12, y 19..21
        HitBoxButton button = new HitBoxButton(Assets.getInstance().getSkin(), "buttonPause", 10, 20, 4, 2);
        // Waits past the 100 ms gap before the first hit is tried.
        Thread.sleep(110);
        // x 12 lies on the edge, and only points strictly inside count.
        assertFalse(button.isHit(new Vector3(12, 20, 0)));
        assertFalse(button.isHit(new Vector3(10, 18.9f, 0)));
        // This hit counts even though two misses came just before it, so misses do not restart the
        // 100 ms gap.
        assertTrue(button.isHit(new Vector3(8.1f, 20.9f, 0)));
        // The centre is inside, but this comes within 100 ms of the hit above.
        assertFalse(button.isHit(new Vector3(10, 20, 0)));
        Thread.sleep(110);
        assertTrue(button.isHit(new Vector3(10, 20, 0)));
    }
}
