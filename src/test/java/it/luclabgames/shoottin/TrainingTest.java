package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import game.GameApp;
import game.core.GlassShard;
import game.objects.Bottle;
import game.objects.TinCan;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /** The first uncracked bottle in view that may be shot. */
    static Bottle inView(List<Bottle> bottles) {
        for (Bottle bottle : bottles) {
            // Type 3 is skipped because shooting it fails the level. |x| < 22 and |y| < 12 count
            // as in view.
            if (bottle.alive && bottle.type != 3 && Math.abs(bottle.position.x) < 22 && Math.abs(bottle.position.y) < 12) return bottle;
        }
        return null;
    }

    /**
     * The first shot at the can, with the random numbers of the shot and of the bottles it brings
     * seeded (the spawn frame then only counts down shotCooldown, rerolled on other frames); the
     * next throw is put off.
     */
    static void firstShot(Level level, long seed) {
        level.set("shotCooldown", 2);
        // Seeded just before the shot, so any random draw added between here and the shot changes
        // which bottles come.
        MathUtils.random.setSeed(seed);
        level.shoot(((List<TinCan>) level.get("tinCans")).get(0).pushUpZone);
        // no further throw comes before the test's own time-up, however slow the machine
        level.set("currentInterval", Integer.MAX_VALUE);
    }

    /** Shoots bottles in view until count are cracked (one shot cracks all the bottles it hits). */
    static void crackAll(Level level, int count) {
        List<Bottle> bottles = level.get("bottles");
        // At most 3 shots. One shot can crack several bottles, so the loop stops as soon as count
        // is reached.
        for (int shot = 0; shot < 3 && (int) level.get("numBottlesCracked") < count; shot++) {
            // Fails if no bottle comes into view within 200 frames.
            assertTrue(level.playUntil(() -> inView(bottles) != null, 200));
            level.shoot(inView(bottles).hitBox);
        }
        // The count must match exactly: cracking past count fails here too.
        assertEquals(count, (int) level.get("numBottlesCracked"));
    }

    // OK starts the level, the can falls, a shot keeps it up, bottles fly after it, a cracked
    // one counts; at time-up 1 of 2 is 50%, which meets level 1's threshold: YOU WIN, and Next
    // opens and starts level 2
    @Test
    public void crackedBottleCountsAndWinOpensNextLevel() {
        Level level = Level.start(1, 1);
        assertEquals("Active", level.state());
        List<Bottle> bottles = level.get("bottles");
        TinCan can = ((List<TinCan>) level.get("tinCans")).get(0);
        // 45 frames without a shot: the can has dropped below y -5, and no bottle has come yet.
        Start.run(level.device, 45);
        assertTrue(can.position.y < -5);
        assertTrue(bottles.isEmpty());
        // this seed throws a bottle of type 1 from the left and one of type 3 from the right
        firstShot(level, 2);
        // The shot sends the can upward and brings both bottles at once.
        assertTrue(can.body.getLinearVelocity().y > 0);
        assertEquals(2, bottles.size());
        crackAll(level, 1);
        // the cracked bottle leaves its shards, which play out
        List<GlassShard> shards = level.get("glassShards");
        assertEquals(1, shards.size());
        assertTrue(level.playUntil(shards::isEmpty, 30));

        // 1 cracked of 2 thrown is 50%, exactly level 1's threshold, and equal still wins.
        level.timeUp();
        assertEquals("YOU WIN", level.text("resultPanel", "labelTimeOut"));
        assertEquals("Bottles Cracked  50%", level.text("resultPanel", "labelScore"));
        assertEquals("Threshold to win 50%", level.text("resultPanel", "labelThreshold"));
        Object first = level.screen();
        level.tap("menuPanel", "buttonNext");
        Start.run(level.device, 5);
        // Next builds a new screen object rather than reusing the first.
        assertNotSame(first, level.screen());
        assertEquals(2, GameApp.getInstance().level);
        // Winning level 1 opens level 2 in the stored count.
        assertEquals(2, LaunchTest.prefs().getInt("levelopentraining", 0));
        assertEquals("Prestart", level.state());
    }

    // below the threshold the level FAILED, and Restart starts the same level again
    @Test
    public void belowThresholdFailsAndRestartStartsItAgain() {
        Level level = Level.start(1, 1);
        Start.run(level.device, 40);
        firstShot(level, 2);
        level.timeUp();
        assertEquals("FAILED", level.text("resultPanel", "labelTimeOut"));
        // Nothing cracked after the shot: 0% is below the 50% threshold, so Next stays hidden.
        assertEquals("Bottles Cracked  0%", level.text("resultPanel", "labelScore"));
        assertFalse(level.actor("menuPanel", "buttonNext").isVisible());
        Object first = level.screen();
        level.tap("menuPanel", "buttonRestart");
        Start.run(level.device, 10);
        assertNotSame(first, level.screen());
        assertEquals(1, GameApp.getInstance().level);
        assertEquals("Prestart", level.state());
    }

    // every bottle cracked without a drop of the can gives the Sharpshooter badge
    @Test
    public void everyBottleCrackedWithoutDropIsSharpshooter() {
        Level level = Level.start(1, 1);
        Start.run(level.device, 40);
        // this seed throws two bottles from the left, neither of type 3
        firstShot(level, 8);
        crackAll(level, 2);
        level.timeUp();
        // No drop of the can is a condition of the badge.
        assertEquals(0, (int) level.get("catchCount"));
        assertEquals("YOU WIN", level.text("resultPanel", "labelTimeOut"));
        assertEquals("Sharpshooter", level.text("resultPanel", "labelBadge"));
        assertTrue(level.actor("resultPanel", "badge").isVisible());
        assertTrue(LaunchTest.prefs().getBoolean("sharpshooter", false));
    }

    // the third drop of the can fails the level; the fail panel's Restart starts it again,
    // and there a shot type 3 bottle fails it
    @Test
    public void thirdDropOrRedBottleFails() {
        Level level = Level.start(1, 1);
        // each fall takes about 52 frames
        Start.run(level.device, 115);
        assertEquals(2, (int) level.get("catchCount"));
        // 90 more frames bring the total to 205, past the third fall.
        Start.run(level.device, 90);
        assertEquals("Paused", level.state());
        assertEquals("FAILED", level.text("failPanel", "labelHeader"));
        assertTrue(level.actor("failPanel", "labelFail").isVisible());
        Object first = level.screen();
        level.tap("failPanel", "buttonRestart");
        Start.run(level.device, 40);
        assertNotSame(first, level.screen());
        // The restarted level waits for OK before it plays.
        level.device.tap("buttonOk");
        Start.run(level.device, 2);
        // a red bottle, as spawnBottles throws one from the right, placed in view
        Bottle red = new Bottle(level.get("world"), level.get("camera"), 0, 5, 3, true);
        ((List<Bottle>) level.get("bottles")).add(red);
        Start.run(level.device, 2);
        level.shoot(red.hitBox);
        assertEquals("Paused", level.state());
        assertEquals("FAILED", level.text("failPanel", "labelHeader"));
        assertTrue(level.actor("failPanel", "labelFailType").isVisible());
        // The red bottle is not counted as cracked.
        assertEquals(0, (int) level.get("numBottlesCracked"));
    }
}
