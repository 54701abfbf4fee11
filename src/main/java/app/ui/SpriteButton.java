/*
 * Image button centred on (x, y) rather than anchored at its corner, built either from up and down
 * texture regions or from a named skin style. fireTouchUp sends a bare touchUp event through its
 * listeners.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

//矩形按钮
public class SpriteButton extends ImageButton
{
	private float centerX, centerY;
	private float maxX, maxY;

	//初始化
	public SpriteButton(TextureRegion upRegion, TextureRegion downRegion, float x, float y, float width, float height) {
		super(new TextureRegionDrawable(upRegion), new TextureRegionDrawable(downRegion));

		// The replacement style maps the down region to imageOver. Minimum sizes equal to the
		// button size make both images fill the button instead of keeping the regions' pixel size.
		ImageButtonStyle style = new ImageButtonStyle();
		style.imageUp = new TextureRegionDrawable(upRegion);
		style.imageOver = new TextureRegionDrawable(downRegion);

		style.imageUp.setMinHeight(height);
		style.imageUp.setMinWidth(width);
		style.imageOver.setMinHeight(height);
		style.imageOver.setMinWidth(width);

		centerX = x;
		centerY = y;
		this.maxX = x+width;
		this.maxY = y+height;

		this.setStyle(style);
		super.setSize(width, height);
		// Offsetting by half the size puts the given point at the centre: x = 100 with width 40
		// places the left edge at 80.
		super.setPosition(x-width/2, y-height/2);
	}

	public SpriteButton(Skin skin, String styleName, float x, float y, float width, float height) {
		super(skin, styleName);
		centerX = x;
		centerY = y;
		this.maxX = x+width;
		this.maxY = y+height;

		super.setSize(width, height);
		super.setPosition(x-width/2, y-height/2);
	}

	public void fireTouchUp() {
		InputEvent touchUp = new InputEvent();
		touchUp.setType(InputEvent.Type.touchUp);
		this.fire(touchUp);
	}
}
