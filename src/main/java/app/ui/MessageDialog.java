/*
 * Builds a message box from a window with the atlas region "message" as background, a text label
 * and a close button, and exposes the window so callers can add it to a stage. Callers set the
 * text with setLabelText and show it with setVisible; the close button plays the click sound at
 * half volume and only hides the window, so it can be shown again.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.core.Assets;
import game.core.AudioManager;
import game.core.Font;

public class MessageDialog {

    private Window window;
    private float originX, originY;
    private float width, height;
    private TextLabel label;

    public MessageDialog(final float originX, final float originY, final float width, final float height, Font f) {

        Drawable d = new TextureRegionDrawable(Assets.getInstance().getGameAtlas().findRegion("message"));

        // The given font serves the title style; the title is empty, so it only satisfies
        // WindowStyle.
        Window.WindowStyle ws = new Window.WindowStyle(f.createLabelStyle().font, Color.WHITE, d);
        // SizedWindow centres the window on originX, originY, so a 400-wide window at originX 240
        // starts at x 40.
        window = new SizedWindow("", ws, originX, originY, width, height);

        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;

        label = new TextLabel("", f.createLabelStyle(), 0f, 0f, Align.center);
        // Half the width and 60% of the height, in coordinates local to the window the label is
        // added to.
        label.setPosition(width / 2f, 0.60f * height);
        label.setName("labelFont");

        window.addActor(label);

        // The last four arguments are half the window width, a tenth of its height and a fifth of
        // its height twice; a 300-high window gives 30, 60 and 60.
        Actor button = new HitBoxButton(Assets.getInstance().getSkin(), "buttonClose", window.getWidth() / 2f, window.getHeight() * 0.1f, window.getHeight() * 0.2f, window.getHeight() * 0.2f);
        button.setName("buttonOk");
        button.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                window.setVisible(false);
                // Returning true claims the touch, so the stage keeps sending this listener the
                // rest of that gesture.
                return true;
            }

        });
        window.addActor(button);
    }

    public Actor getWindow() {
        return window;
    }

    public void setModal(boolean modal) {
        this.window.setModal(modal);
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setVisible(boolean visible) {
        this.window.setVisible(visible);
    }

}
