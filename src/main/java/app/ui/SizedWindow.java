/*
 * Window with two constructors, one taking a skin and style name and one a WindowStyle, that both
 * set the size and then place the window so x and y are its centre; a 200 by 100 window at (300,
 * 150) starts at (200, 100).
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class SizedWindow extends Window {

    public SizedWindow(String title, Skin skin, String styleName, final float x, final float y, final float width, final float height) {
        super(title, skin, styleName);
        super.setSize(width, height);
        super.setPosition(x - width / 2f, y - height / 2f);

    }

    public SizedWindow(String title, WindowStyle style, final float x, final float y, final float width, final float height) {
        super(title, style);
        super.setSize(width, height);
        super.setPosition(x - width / 2f, y - height / 2f);

    }

}
