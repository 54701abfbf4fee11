package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.screens.GameScreen2;
import app.screens.LevelSelectScreen;
import app.screens.MenuScreen;
import device.Device;
import game.GameApp;
import game.core.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    /**
     * The preferences are written after launch but before the tap, so the board reads them when it
     * is built.
     */
    static Device levelSelect(int open, int current) {
        Device device = Start.launchCalibrated();
        LaunchTest.prefs().edit().putInt("levelopentraining", open).putInt("levelcount", current).commit();
        device.tap("buttonClassic");
        Start.run(device, 5);
        return device;
    }

    static TextButton level(Device device, int id) {
        // Level buttons are named by their number.
        return device.stage().getRoot().findActor(Integer.toString(id));
    }

    // 40 buttons, open up to the stored level, the current one red, the locked ones disabled
    @Test
    public void boardShowsOpenCurrentAndLockedLevels() {
        Device device = levelSelect(3, 2);
        for (int id = 1; id <= 40; id++) {
            // A locked level is disabled and shows no number.
            assertEquals(id > 3, level(device, id).isDisabled());
            assertEquals(id <= 3 ? Integer.toString(id) : "", level(device, id).getText().toString());
        }
        // levelcount marks the current level in red; the other open levels stay white.
        assertEquals(Color.FIREBRICK, level(device, 2).getLabel().getColor());
        assertEquals(Color.WHITE, level(device, 1).getLabel().getColor());
        assertTrue(device.describe().contains("badgeBomb (hidden)"));
    }

    // a locked level starts nothing, an open one starts its level with its threshold
    @Test
    public void openLevelStartsAndLockedDoesNot() {
        Device device = levelSelect(3, 1);
        // Tapping locked level 4 leaves the level select.
        device.tap("4");
        Start.run(device, 5);
        assertTrue(device.screen() instanceof LevelSelectScreen);
        device.tap("3");
        Start.run(device, 5);
        assertTrue(device.screen() instanceof GameScreen2);
        assertEquals(3, GameApp.getInstance().level);
        // Level 3 is in the first block, so its threshold is 50.
        assertEquals(50, GameApp.getInstance().threshold);
        // Starting a level stores it as levelcount.
        assertEquals(3, LaunchTest.prefs().getInt("levelcount", 0));
    }

    // Exit returns to the menu; a badge shows when its flag is stored; the toggles store their
    // flags, and music off stops the music
    @Test
    public void exitBadgesAndToggles() {
        LaunchTest.prefs().edit().putBoolean("marshall", true).commit();
        Device device = levelSelect(1, 1);
        assertTrue(device.describe().contains("badgeMarshall\n"));
        assertTrue(device.describe().contains("badgeBottle (hidden)"));
        // as on a first start (the flags of earlier tests stay in the shared AudioManager)
        AudioManager.getInstance().setMusicEnabled(true);
        AudioManager.getInstance().playMusic();
        assertTrue(device.tap("checkBoxMusic"));
        assertFalse(AudioManager.getInstance().isMusicPlaying());
        assertFalse(LaunchTest.prefs().getBoolean("musicenabled", true));
        assertTrue(device.tap("checkBoxSound"));
        assertFalse(LaunchTest.prefs().getBoolean("soundenabled", true));
        // Frames before Exit, as in againFromMenu.
        Start.run(device, 130);
        device.tap("buttonExit");
        assertTrue(device.screen() instanceof MenuScreen);
    }

    // through the menu, the second visit to the level select asks for a rating; Cancel stores 1
    // and it asks again two visits later; OK stores israted and opens the store; then it asks no more
    @Test
    public void ratingDialogThroughTheMenu() {
        Device device = Start.launchCalibrated();
        device.tap("buttonClassic");
        // The first visit asks nothing.
        assertNull(device.dialog());
        againFromMenu(device);
        assertTrue(device.click("btn_cancel"));
        assertNull(device.dialog());
        // After Cancel, the next visit passes quietly and the one after asks again.
        assertEquals(1, LaunchTest.prefs().getInt("countrate", 0));
        againFromMenu(device);
        assertNull(device.dialog());
        againFromMenu(device);
        assertTrue(device.click("btn_okay"));
        Start.run(device, 5);
        assertNull(device.dialog());
        assertTrue(LaunchTest.prefs().getBoolean("israted", false));
        // OK starts a VIEW intent for the store.
        assertEquals("android.intent.action.VIEW", MenuTest.nextStarted().getAction());
        // Once israted is stored, no later visit asks.
        for (int i = 0; i < 3; i++) againFromMenu(device);
        assertNull(device.dialog());
    }

    private static void againFromMenu(Device device) {
        // Frames before Exit is tapped; each loop back counts as one more visit to the level
        // select.
        Start.run(device, 130);
        device.tap("buttonExit");
        device.tap("buttonClassic");
    }
}
