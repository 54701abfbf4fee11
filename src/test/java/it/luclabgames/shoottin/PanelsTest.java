/*
 * Robolectric tests of the panels shown inside a running level, driven through the Level helper,
 * which starts level 1 of mode 1, fetches its values and actors by name, shoots at points and
 * plays frames. One test pauses and resumes; the other ends the level and uses the menu panel's
 * toggles and Back.
 */
package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.screens.MenuScreen;
import app.ui.HitBoxButton;
import game.core.Timer;
import game.objects.TinCan;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    // the pause button shows PAUSED and holds the level (its clock and the can); the panel's
    // replay resumes it, and the paused time is not counted
    @Test
    public void pauseHoldsTheLevelAndReplayResumesIt() {
        Level level = Level.start(1, 1);
        HitBoxButton pause = level.get("pauseButton");
        Timer clock = level.get("levelTimer");
        TinCan can = ((List<TinCan>) level.get("tinCans")).get(0);
        // Shooting at the centre of the pause button's bounds presses it as a tap would.
        level.shoot(pause.getX() + pause.getWidth() / 2, pause.getY() + pause.getHeight() / 2);
        // The clock reading and the can's height are taken as soon as the level pauses, as
        // baselines for the checks that follow.
        long before = clock.getElapsedMillis();
        float height = can.body.getPosition().y;
        assertEquals("Paused", level.state());
        assertEquals("PAUSED", level.text("failPanel", "labelHeader"));
        Label time = level.get("timerLabel");
        String shown = time.getText().toString();
        Start.run(level.device, 100);
        // After 100 frames paused, the timer label still shows the same text.
        assertEquals(shown, time.getText().toString());
        // The can has not moved more than 0.01 while paused.
        assertEquals(height, can.body.getPosition().y, 0.01f);

        level.tap("failPanel", "buttonRestart");
        assertTrue(level.playUntil(() -> level.state().equals("Active"), 60));
        // The clock gained less than 300 ms across the pause and the resume, so the paused frames
        // were not added to it.
        assertTrue(clock.getElapsedMillis() - before < 300);
        // No drop of the can was counted while the level was held.
        assertEquals(0, (int) level.get("catchCount"));
        Start.run(level.device, 5);
        // After resuming, the can falls below its paused height again.
        assertTrue(can.body.getPosition().y < height);
    }

    // the panel's music and sound toggles store their flags, and Back returns to the menu
    @Test
    public void togglesStoreFlagsAndBackReturnsToMenu() {
        Level level = Level.start(1, 1);
        // Ending the level's time brings up the panel that holds the toggles and Back.
        level.timeUp();
        level.tap("menuPanel", "checkBoxMusic");
        assertFalse(LaunchTest.prefs().getBoolean("musicenabled", true));
        level.tap("menuPanel", "checkBoxSound");
        assertFalse(LaunchTest.prefs().getBoolean("soundenabled", true));
        level.tap("menuPanel", "buttonBack");
        // Leaving takes frames before the menu screen shows.
        Start.run(level.device, 40);
        assertTrue(level.device.screen() instanceof MenuScreen);
    }
}
