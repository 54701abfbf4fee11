package it.luclabgames.shoottin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Device;

/**
 * The start: launches the game on the device stand-in with a 1280x720 screen, runs frames and
 * prints each screen that shows with its stage's actors. -Dtap=a,b,c taps, in order, the actors of
 * those names (or x:y screen points, or "back" for the back key); -Dframes=N frames follow each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static Device launch() {
        return Device.launch(MainActivity.class, 1280, 720);
    }

    /**
     * Runs frames, printing the name of each screen that comes to show.
     */
    public static void run(Device device, int frames) {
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
    public void start() {
        int frames = Integer.getInteger("frames", 120);
        Device device = launch();
        run(device, frames);
        System.out.print(device.describe());
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equals("back")) device.back();
            else if (step.contains(":")) device.touch(Float.parseFloat(step.split(":")[0]), Float.parseFloat(step.split(":")[1]));
            else if (!device.tap(step)) System.out.println("no actor named " + step);
            run(device, frames);
            System.out.print(device.describe());
        }
    }
}
