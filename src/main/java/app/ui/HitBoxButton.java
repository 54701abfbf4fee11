/*
 * libGDX button centred on the given point, with a manual hit test that also throttles clicks.
 */
package app.ui;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

// 按钮
public class HitBoxButton extends Button
{
	/**
	 * Static, so a hit on any HitBoxButton blocks hits on every instance for the next 100 ms.
	 */
	private static long lastClickTime;

	private float width, height;
	private float centerX, centerY;
	private float maxX, maxY;

	public HitBoxButton(Skin skin, String styleName, float x, float y, float width, float height)
	{
		this.setSkin(skin);
		this.setStyle(skin.get(styleName, ButtonStyle.class));

		this.width = width;
		this.height = height;
		this.centerX = x;
		this.centerY = y;
		this.maxX = x + width;
		this.maxY = y + height;

		super.setSize(width, height);
		super.setPosition(x-width/2, y-height/2);
	}

	public boolean isHit(Vector3 coord)
	{
		boolean hit = false;
		float x = coord.x;
		float y = coord.y;
		// The bounds reduce to centerX ± width/2: with centre 100 and width 40, x must lie
		// strictly between 80 and 120. A hit also stamps lastClickTime, so each call can change
		// later results.
		if (x > centerX-width/2 && x < maxX-width/2)
		{
			if (y > centerY-height/2 && y < maxY-height/2)
			{
				if (TimeUtils.millis() - lastClickTime > 100)
				{
					hit = true;
					lastClickTime = TimeUtils.millis();
				}
			}
		}
		return hit;
	}

	public void fireTouchDown() {
		InputEvent touchDown = new InputEvent();
		touchDown.setType(InputEvent.Type.touchDown);
		this.fire(touchDown);
	}
}
