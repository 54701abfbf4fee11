// Stand-in for the phone's GPU and screen (the device): Robolectric never gives the GL surface a
// frame and has no OpenGL. This plays the GL thread for a libGDX activity with a GL20 that draws
// nothing, gives frames, touches and keys, and reads the stage that shows. It knows nothing of the
// game it runs.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class Device {

    /**
     * Real time a frame takes at least, so animations and timers advance as on a phone.
     */
    private static final long FRAME_MILLIS = 16;

    public final AndroidApplication activity;
    private final AndroidGraphics graphics;
    private final View view;
    private final GL10 gl10;

    private Device(AndroidApplication activity, int width, int height) {
        this.activity = activity;
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();
        // Every glGetString query answers "OpenGL ES 2.0", where a real GL gives vendor, renderer,
        // version and extensions apart; every other GL10 call gives zero, false, an empty string
        // or null.
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : answer(method.getReturnType()));
        graphics.onSurfaceCreated(gl10, null);
        graphics.setGL20(gl20());
        graphics.onSurfaceChanged(gl10, width, height);
    }

    /**
     * Starts the activity and its GL surface at the given screen size.
     */
    public static Device launch(Class<? extends AndroidApplication> activityClass, int width, int height) {
        // Every media source then claims a length of 1000 ms, whatever its file holds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new Device(Robolectric.buildActivity(activityClass).setup().get(), width, height);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idle();
            graphics.onDrawFrame(gl10);
            long left = FRAME_MILLIS - (System.currentTimeMillis() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * A touch down and up at a screen point (pixels, origin top left), with frames between.
     */
    public void touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(2);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    /**
     * A finger's drag between two screen points: down, moves spread over several frames, a short
     * still, then up.
     */
    public void drag(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        frames(2);
        for (int i = 1; i <= DRAG_MOVES; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / DRAG_MOVES, y1 + (y2 - y1) * i / DRAG_MOVES, 0));
            frames(1);
        }
        frames(10);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 16 * (DRAG_MOVES + 10), MotionEvent.ACTION_UP, x2, y2, 0));
        frames(2);
    }

    private static final int DRAG_MOVES = 12;

    /**
     * Touches the centre of the named actor of the stage that shows ("group/name" for one inside a
     * named group); false when there is none.
     */
    public boolean tap(String name) {
        Stage stage = stage();
        Actor actor = stage == null ? null : stage.getRoot();
        for (String part : name.split("/")) {
            actor = actor instanceof Group ? ((Group) actor).findActor(part) : null;
        }
        if (actor == null) return false;
        tap(actor);
        return true;
    }

    /**
     * Touches the centre of an actor of the stage that shows.
     */
    public void tap(Actor actor) {
        Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        touch(point.x, point.y);
    }

    public void back() {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(1);
    }

    public Object screen() {
        return ((Game) Gdx.app.getApplicationListener()).getScreen();
    }

    /**
     * The stage the showing screen keeps in a field.
     */
    public Stage stage() {
        Object screen = screen();
        if (screen == null) return null;
        try {
            for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Stage.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        return (Stage) field.get(screen);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * The showing screen, then each named or text-bearing actor of its stage with its text.
     */
    public String describe() {
        StringBuilder out = new StringBuilder("screen: ").append(screen() == null ? "none" : screen().getClass().getSimpleName()).append('\n');
        Stage stage = stage();
        if (stage != null) describe(stage.getRoot(), "  ", out);
        return out.toString();
    }

    private void describe(Group group, String indent, StringBuilder out) {
        for (Actor actor : group.getChildren()) {
            String text = actor instanceof Label ? ((Label) actor).getText().toString()
                    : actor instanceof TextButton ? ((TextButton) actor).getText().toString() : null;
            if (actor.getName() != null || (text != null && !text.trim().isEmpty())) {
                out.append(indent).append(actor.getName() == null ? "-" : actor.getName());
                if (text != null) out.append(" \"").append(text.replace("\n", "\\n")).append('"');
                if (!actor.isVisible() || !actor.ascendantsVisible()) out.append(" (hidden)");
                if (actor instanceof Disableable && ((Disableable) actor).isDisabled()) out.append(" (disabled)");
                out.append('\n');
            }
            if (actor instanceof Group && !(actor instanceof TextButton)) describe((Group) actor, indent + "  ", out);
        }
    }

    /**
     * The Android dialog that shows over the game, or null.
     */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The texts of the dialog that shows, its buttons as their id names with their texts; null
     * when none shows.
     */
    public String describeDialog() {
        Dialog dialog = dialog();
        if (dialog == null) return null;
        StringBuilder out = new StringBuilder();
        describe(dialog.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Button) out.append(' ').append(idName(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Clicks the button of that id name in the dialog that shows; false when there is none.
     */
    public boolean click(String idName) {
        Dialog dialog = dialog();
        View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), idName);
        if (button == null) return false;
        button.performClick();
        frames(2);
        return true;
    }

    private View find(View v, String idName) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof Button && idName.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), idName);
            if (found != null) return found;
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "-";
        }
    }

    /**
     * A GL20 that answers success and draws nothing.
     */
    private static GL20 gl20() {
        AtomicInteger ids = new AtomicInteger();
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // Names count up from 1 across all kinds of GL object, and deleting one never frees
            // it.
            if (name.startsWith("glCreate") || (name.startsWith("glGen") && args == null)) return ids.incrementAndGet();
            if (name.startsWith("glGen")) {
                IntBuffer buffer = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) buffer.put(buffer.position() + i, ids.incrementAndGet());
                return null;
            }
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            // Always complete, whatever is attached.
            if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            // So glGetError always gives 0, no error, and nothing reaches the screen.
            return answer(method.getReturnType());
        });
    }

    private static Object answer(Class<?> type) {
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == String.class) return "";
        return null;
    }
}
