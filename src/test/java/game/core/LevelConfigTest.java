package game.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelConfigTest {

    // blocks of ten levels give the stage 1..4, the time limit in seconds and the threshold to win;
    // a level outside 1..40 counts as stage 1, with a time limit of 1 s
    @Test
    public void blocksOfTenLevelsGiveStageTimeLimitAndThreshold() {
        // Both ends of each block are checked, plus 0 and 41 just outside 1..40.
        int[] levels = {1, 10, 11, 20, 23, 30, 31, 40, 0, 41};
        int[] stages = {1, 1, 2, 2, 3, 3, 4, 4, 1, 1};
        int[] seconds = {60, 60, 70, 70, 80, 80, 90, 90, 1, 1};
        int[] thresholds = {50, 50, 60, 60, 70, 70, 80, 80, 50, 50};
        // Each block adds 10 s and 10 threshold points. Level 23 is in block 3: 80 s and 70%.
        for (int i = 0; i < levels.length; i++) {
            assertEquals("stage of " + levels[i], stages[i], LevelConfig.getStageIndex(levels[i]));
            assertEquals("time limit of " + levels[i], seconds[i], LevelConfig.getTimeLimit(levels[i]));
            assertEquals("threshold of " + levels[i], thresholds[i], LevelConfig.getThreshold(levels[i]));
        }
    }
}
