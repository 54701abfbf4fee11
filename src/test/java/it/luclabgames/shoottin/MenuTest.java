/*
 * Robolectric tests of the main menu's buttons. Each test launches with calibration already
 * stored, taps menu actors by name through Device, lets frames run with Start.run so screen
 * changes land, then checks the shown screen, GameApp's gameMode, the shared preferences read
 * through LaunchTest.prefs(), or the Android intents the app started.
 */
package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.screens.LevelSelectScreen;
import app.screens.MenuScreen;
import app.screens.SettingsScreen;
import device.Device;
import game.GameApp;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Takes the oldest Intent Robolectric recorded as started by the application off its queue, so
     * successive calls yield later intents, and null once none are left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Training opens the training level select
    @Test
    public void trainingOpensTrainingLevels() {
        Device device = Start.launchCalibrated();
        device.tap("buttonClassic");
        // The screen switch needs a few frames; checked right after the tap, the menu would still
        // show.
        Start.run(device, 5);
        assertTrue(device.screen() instanceof LevelSelectScreen);
        assertEquals(1, GameApp.getInstance().gameMode);
    }

    // Challenge is denied until a second training level is open
    @Test
    public void challengeDeniedUntilSecondTrainingLevel() {
        Device device = Start.launchCalibrated();
        device.tap("buttonChalleng");
        // The tap is refused without a screen change; the refusal is a message on the menu's own
        // stage.
        assertTrue(device.screen() instanceof MenuScreen);
        assertTrue(device.describe().contains("to play Challenge\"\n"));
        device.tap("buttonOk");
        // With the second training level marked open, the same tap now passes.
        LaunchTest.prefs().edit().putInt("levelopentraining", 2).commit();
        device.tap("buttonChalleng");
        Start.run(device, 5);
        assertTrue(device.screen() instanceof LevelSelectScreen);
        assertEquals(2, GameApp.getInstance().gameMode);
        assertTrue(device.describe().contains("labelType \"CHALLENGE\""));
    }

    // Settings, More games, and the back key
    @Test
    public void settingsMoreGamesAndBack() {
        Device device = Start.launchCalibrated();
        device.tap("buttonMore");
        Start.run(device, 5);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        device.tap("buttonSettings");
        assertTrue(device.screen() instanceof SettingsScreen);
        LaunchTest.prefs().edit().putInt("countrate", 5).commit();
        GameApp.getInstance().showMainMenu();
        // Set to 5, countrate is brought back to 1 by showMainMenu.
        assertEquals(1, LaunchTest.prefs().getInt("countrate", 0));
        LaunchTest.prefs().edit().putInt("countrate", 4).commit();
        GameApp.getInstance().showMainMenu();
        Start.run(device, 2);
        // Checked before the back key so that the finish asserted below comes from that key alone.
        assertFalse(device.activity.isFinishing());
        device.back();
        // By the time back is handled countrate reads 5, one above the 4 set before.
        assertEquals(5, LaunchTest.prefs().getInt("countrate", 0));
        assertTrue(device.activity.isFinishing());
    }
}
