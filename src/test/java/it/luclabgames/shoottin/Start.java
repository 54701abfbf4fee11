package it.luclabgames.shoottin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import device.Device;

/**
 * The start: launches the game on the device stand-in with a 1280x720 screen, runs frames and
 * prints each screen that shows with its stage's actors. -Dtap=a,b,c taps, in order, the actors of
 * those names (or x:y screen points, drag:x1:y1:x2:y2 for a drag, "back" for the back key, or the
 * id name of a button in the Android dialog that shows); -Dframes=N frames follow each. The
 * Android dialog that shows after a step is printed on a "dialog:" line.
 * The preferences are kept in target/start.prefs from one start to the next, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static Device launch() {
        return Device.launch(MainActivity.class, 1280, 720);
    }

    /**
     * Launches with the calibration stored, as a run after the first, and shows the menu.
     */
    public static Device launchCalibrated() {
        // Written before launch so the game finds them when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("shoottin", Context.MODE_PRIVATE).edit()
                .putBoolean("settingpulse", true).putBoolean("settingpulsez", true).commit();
        Device device = launch();
        run(device, 10);
        return device;
    }

    /**
     * Runs frames, printing the name of each screen that comes to show.
     */
    public static void run(Device device, int frames) {
        // Compared by identity: a new screen object is printed even if it has the same class.
        Object shown = device.screen();
        for (int i = 0; i < frames; i++) {
            device.frames(1);
            if (device.screen() != shown) {
                shown = device.screen();
                System.out.println("shows " + shown.getClass().getSimpleName());
            }
        }
    }

    @Test
    public void start() throws IOException {
        // Frames after launch and after each step; 120 when -Dframes is unset.
        int frames = Integer.getInteger("frames", 120);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("shoottin", Context.MODE_PRIVATE);
        Properties kept = new Properties();
        if (new java.io.File(PREFS).exists()) kept.load(new FileReader(PREFS));
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : kept.stringPropertyNames()) {
            // Each value is kept as a type letter, a colon, then the text, for example "i:3".
            // substring(2) drops "i:".
            String value = kept.getProperty(key).substring(2);
            switch (kept.getProperty(key).charAt(0)) {
                case 'b': editor.putBoolean(key, Boolean.parseBoolean(value)); break;
                case 'i': editor.putInt(key, Integer.parseInt(value)); break;
                case 'f': editor.putFloat(key, Float.parseFloat(value)); break;
                // 's' and any other letter load as a string.
                default: editor.putString(key, value);
            }
        }
        // Committed before launch so the game starts with the kept preferences.
        editor.commit();
        Device device = launch();
        run(device, frames);
        System.out.print(device.describe());
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // "drag:10:20:300:20" splits into five parts, "640:360" into two.
            String[] at = step.split(":");
            // Back is checked first, and drag before the plain point, because a drag step also
            // contains colons.
            if (step.equals("back")) device.back();
            else if (at[0].equals("drag")) device.drag(Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]), Float.parseFloat(at[4]));
            else if (step.contains(":")) device.touch(Float.parseFloat(at[0]), Float.parseFloat(at[1]));
            else if (!device.click(step) && !device.tap(step)) System.out.println("no actor named " + step);
            run(device, frames);
            System.out.print(device.describe());
            String dialog = device.describeDialog();
            if (dialog != null) System.out.println("dialog: " + dialog);
            // Drains every queued start, so one step's starts are not printed after the next step.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("starts " + intent);
            }
        }
        // Rebuilt from the live preferences, so keys the game removed drop out of the file.
        kept.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Object value = entry.getValue();
            // Any other type, long included, is kept as 's' and comes back as a string.
            char type = value instanceof Boolean ? 'b' : value instanceof Integer ? 'i' : value instanceof Float ? 'f' : 's';
            kept.setProperty(entry.getKey(), type + ":" + value);
        }
        kept.store(new FileWriter(PREFS), null);
    }

    private static final String PREFS = "target/start.prefs";
}
