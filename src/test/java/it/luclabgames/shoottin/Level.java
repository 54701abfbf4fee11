package it.luclabgames.shoottin;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.screens.GameScreen2;
import app.ui.ImageGroup;
import device.Device;
import game.core.Timer;
import game.objects.TinCan;

/**
 * A level reached through the start: menu, mode button, level button, the prestart dialog's OK.
 * Reads GameScreen2's private fields by reflection to aim shots and to move its clock.
 */
public final class Level {

    public final Device device;

    private Level(Device device) {
        this.device = device;
    }

    /** Mode 1 training, 2 challenge; levels above 10 are picked on the last page of the board. */
    public static Level start(int mode, int level) {
        // In training the chosen level is opened; otherwise training stays at 1. The 1e6 scroll is
        // past the end, so the board lands on its last page.
        LaunchTest.prefs().edit().putInt("levelopentraining", mode == 1 ? level : 1).putInt("levelopenchallange", level)
                .putFloat("scroll", level > 10 ? 1e6f : 0).commit();
        Device device = Start.launchCalibrated();
        device.tap(mode == 2 ? "buttonChalleng" : "buttonClassic");
        // the restored scroll offset glides to the last page
        Start.run(device, level > 10 ? 60 : 5);
        device.tap(String.valueOf(level));
        Start.run(device, 5);
        // The prestart dialog's OK starts play.
        device.tap("buttonOk");
        Start.run(device, 2);
        return new Level(device);
    }

    public GameScreen2 screen() {
        return (GameScreen2) device.screen();
    }

    /** A private field of GameScreen2 (or of the owner given). */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        return (T) field(screen(), name, null, false);
    }

    public void set(String name, Object value) {
        field(screen(), name, value, true);
    }

    /**
     * Looks only at fields declared on the owner's own class, not inherited ones. After a set, it
     * returns the value just stored.
     */
    static Object field(Object owner, String name, Object value, boolean set) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            if (set) field.set(owner, value);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object call(String name, Object... args) {
        try {
            // Matched by name and argument count only, and the first match is taken. Primitive
            // arguments arrive boxed and invoke unboxes them. No match throws
            // IllegalArgumentException.
            for (Method method : GameScreen2.class.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(screen(), args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(name);
    }

    public String state() {
        // The cast selects valueOf(Object), so an enum state comes back as its name, such as
        // Active or Paused.
        return String.valueOf((Object) get("state"));
    }

    /** A touch at a point of the 50-unit camera's world. */
    void shoot(float worldX, float worldY) {
        OrthographicCamera camera = get("camera");
        // The world is centred on 0 and screen y grows downward, on a 1280 x 720 screen. World (0,
        // 0) touches (640, 360).
        device.touch((worldX / camera.viewportWidth + 0.5f) * 1280, (0.5f - worldY / camera.viewportHeight) * 720);
    }

    void shoot(Rectangle zone) {
        Vector2 centre = zone.getCenter(new Vector2());
        shoot(centre.x, centre.y);
    }

    /** Runs frames, shooting the can up whenever it falls into the lower third, until done (or max frames); true if done. */
    boolean playUntil(BooleanSupplier done, int max) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            Start.run(device, 1);
            List<TinCan> cans = get("tinCans");
            // A can is shot only while falling below y -5, never while it is still rising from the
            // last push.
            if (state().equals("Active") && !cans.isEmpty() && cans.get(0).position.y < -5 && cans.get(0).body.getLinearVelocity().y < 0) {
                shoot(cans.get(0).pushUpZone);
            }
        }
        // One last check after max frames, since the final frame may have finished the condition.
        return done.getAsBoolean();
    }

    /** What 45 s of play does to the level clock. */
    void timeUp() {
        ((Timer) get("levelTimer")).reset(TimeUtils.millis() - 45000);
        // 40 frames for the end of the level and the result panel.
        Start.run(device, 40);
    }

    /** Taps a button of one of the level's panels (several panels hold buttons of the same name). */
    void tap(String panel, String name) {
        device.tap(actor(panel, name));
    }

    Actor actor(String panel, String name) {
        // Searched within one panel, so a name used on several panels resolves to this panel's
        // actor.
        return ((ImageGroup) get(panel)).findChild(name);
    }

    public String text(String panel, String name) {
        return ((Label) actor(panel, name)).getText().toString();
    }
}
