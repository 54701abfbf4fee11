/*
 * Image placed at a given position and size, mirroring its size in the public width and height
 * fields, which setSize keeps in step.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SizedImage extends Image
{
	public float width, height;

	public SizedImage (TextureRegion region, float x, float y, float width, float height)
	{
		super(region);
		super.setSize(width, height);
		super.setPosition(x, y);

		this.width = width;
		this.height = height;
	}

	@Override
	public void setPosition (float x, float y)
	{
		super.setPosition(x, y);
	}

	@Override
	public void setSize (float width, float height)
	{
		this.width = width;
		this.height = height;
		super.setSize(width, height);
	}
}
