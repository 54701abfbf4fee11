/*
 * Robolectric tests of the settings panel opened from the main menu. settings() launches with
 * calibration stored, taps Settings and waits for the panel to slide in; tapForIntent taps a named
 * link and reports the next intent the app started. The tests check the stored audio flags against
 * AudioManager, the action and data of each link's intent, the credits window and consent dialog,
 * and that leaving the screen frees its meshes.
 */
package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.screens.MenuScreen;
import device.Device;
import game.core.AudioManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Device settings() {
        Device device = Start.launchCalibrated();
        device.tap("buttonSettings");
        // the panel slides in
        Start.run(device, 40);
        return device;
    }

    /**
     * Joins action and data with a space; string concatenation turns a null data string into the
     * word null, which the Share check depends on. If the tap started no activity, nextStarted
     * gives null and this throws.
     */
    static String tapForIntent(Device device, String name) {
        device.tap(name);
        Start.run(device, 5);
        Intent intent = MenuTest.nextStarted();
        return intent.getAction() + " " + intent.getDataString();
    }

    // the toggles store their flags and switch AudioManager
    @Test
    public void togglesStoreFlags() {
        Device device = settings();
        device.tap("checkBoxMusic");
        device.tap("checkBoxSound");
        // Both flags were true; one tap on each turned both off.
        assertFalse(LaunchTest.prefs().getBoolean("musicenabled", true));
        assertFalse(LaunchTest.prefs().getBoolean("soundenabled", true));
        assertFalse(AudioManager.getInstance().isMusicEnabled());
        // A second tap on the same box flips music back on, in the stored flag and in AudioManager
        // alike.
        device.tap("checkBoxMusic");
        assertTrue(LaunchTest.prefs().getBoolean("musicenabled", false));
        assertTrue(AudioManager.getInstance().isMusicEnabled());
    }

    // the links start their intents, Share the chooser
    @Test
    public void linksStartIntents() {
        Device device = settings();
        // The settings panel is taken to be the first child of the stage root.
        Group panel = (Group) device.stage().getRoot().getChild(0);
        for (Actor actor : panel.getChildren()) {
            // More games is the one unnamed image that listens
            if (actor instanceof Image && actor.getName() == null && actor.getListeners().size > 0) device.tap(actor);
        }
        // Frames are run so the tap's intent is started before it is read.
        Start.run(device, 5);
        // Reading the More games intent here empties it from the queue, so each tapForIntent call
        // below gets its own link's intent.
        assertTrue(MenuTest.nextStarted().getDataString().contains("developer"));
        assertTrue(tapForIntent(device, "buttonFace").startsWith(Intent.ACTION_VIEW + " https://www.facebook.com"));
        assertTrue(tapForIntent(device, "buttonLogo").startsWith(Intent.ACTION_VIEW + " https://www.studio"));
        assertTrue(tapForIntent(device, "buttonPrivacy").endsWith("privacy.html"));
        assertTrue(tapForIntent(device, "buttonRate").contains("details?id="));
        // A chooser intent carries no data, hence the action followed by null.
        assertEquals(Intent.ACTION_CHOOSER + " null", tapForIntent(device, "buttonShare"));
    }

    // Credits opens and closes, EU-GDPR opens the consent form, OK and back return to the menu,
    // and leaving releases the screen's stage and batch
    @Test
    public void creditsConsentAndReturn() {
        Device device = settings();
        device.tap("buttonCredits");
        // findActor searches the whole stage tree by name, so the window is found wherever it
        // sits.
        assertTrue(device.stage().getRoot().findActor("windowsInf").isVisible());
        device.tap("windowsInf/buttonOk");
        assertFalse(device.stage().getRoot().findActor("windowsInf").isVisible());
        device.tap("buttonGDPR");
        // Robolectric records the latest AlertDialog; the consent form is a plain Android dialog
        // shown over the game.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        device.tap("buttonOk");
        assertTrue(device.screen() instanceof MenuScreen);
        // The managed-mesh listing is taken while the menu shows; after opening settings and
        // leaving with back it must read the same, so the settings screen's batch meshes were
        // disposed.
        String meshes = Mesh.getManagedStatus();
        device.tap("buttonSettings");
        device.back();
        assertTrue(device.screen() instanceof MenuScreen);
        assertEquals(meshes, Mesh.getManagedStatus());
    }
}
