/*
 * Label positioned and aligned at construction; getText and setText only pass through to Label.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class TextLabel extends Label
{
	private float x, y;
	private String text = "";

	public TextLabel(CharSequence text, LabelStyle style, float x, float y, int alignment)
	{
		super(text, style);
		super.setPosition(x, y);
		super.setAlignment(alignment);
		this.x = x;
		this.y = y;
	}

	@Override
	public com.badlogic.gdx.utils.StringBuilder getText()
	{
		return super.getText();
	}

	public void setText (String text)
	{
		super.setText(text);
	}
}
