/*
 * TextButton whose constructor treats x and y as its centre: it sets the size, then moves the
 * lower-left corner back by half of each, so a 100 by 40 button at (200, 80) starts at (150, 60).
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class SizedTextButton extends TextButton {

    public SizedTextButton(final String text, final Skin skin, final String styleName, final float x, final float y, final float width, final float height) {
        super(text, skin, styleName);
        super.setSize(width, height);
        super.setPosition(x - width / 2f, y - height / 2f);

    }

    @Override
    public void setText(String text) {
        super.setText(text);

    }

}
