/*
 * Drives private GameScreen2 methods by reflection on a running training level 1. It checks the
 * spawn interval table and the result panel's percentage, verdict and threshold labels.
 */
package app.screens;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import game.GameApp;
import it.luclabgames.shoottin.Level;

@RunWith(RobolectricTestRunner.class)
public class GameScreen2Test {

    // the spawn interval by a level's place in its block of ten; outside 1..40 as level 1
    @Test
    public void spawnIntervalByPlaceInBlockOfTen() {
        Level level = Level.start(1, 1);
        // 27 is place 7 and 34 is place 4 in their blocks of ten, so they expect the same
        // intervals as levels 7 and 4.
        int[] levels = {1, 3, 4, 6, 7, 10, 27, 34, 0, 41};
        int[] intervals = {4000, 4000, 3000, 3000, 2000, 2000, 2000, 3000, 4000, 4000};
        for (int i = 0; i < levels.length; i++) {
            assertEquals("level " + levels[i], intervals[i], level.call("levelInterval", levels[i]));
        }
    }

    // the cracked percentage is rounded (77.8 to 78, 49.5 to 50) and wins when it reaches the threshold
    @Test
    public void roundedPercentageAgainstThreshold() {
        Level level = Level.start(1, 1);
        Object[][] cases = {{7, 9, 80, "78%", "FAILED"}, {7, 9, 70, "78%", "YOU WIN"}, {99, 200, 50, "50%", "YOU WIN"}};
        for (Object[] c : cases) {
            level.set("numBottlesCracked", c[0]);
            level.set("numBottles", c[1]);
            // The threshold lives on the shared GameApp instance, so each case sets it before the
            // labels are rebuilt.
            GameApp.getInstance().threshold = (int) c[2];
            level.call("updateResultLabels");
            assertEquals("Bottles Cracked  " + c[3], level.text("resultPanel", "labelScore"));
            // The message names the case, such as 7 of 9 at 80, because one loop runs all three
            // cases.
            assertEquals(c[0] + " of " + c[1] + " at " + c[2], c[4], level.text("resultPanel", "labelTimeOut"));
            assertEquals("Threshold to win " + c[2] + "%", level.text("resultPanel", "labelThreshold"));
        }
    }
}
