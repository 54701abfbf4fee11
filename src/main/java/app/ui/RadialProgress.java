/*
 * Circular progress ring drawn in software. setProgress renders an arc into a Pixmap, uploads it
 * to the texture kept in cachedDrawable and shows it as an Image in the content table, tinted with
 * the current alpha. The arc is a fan of thin triangles around the widget centre. The inner disc
 * is then cleared, leaving a ring ringWidth pixels thick. Drawing uses the widget's current size
 * and colour, so both should be set before setProgress.
 */
package app.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Widget che disegna un anello di avanzamento circolare.    */
public class RadialProgress extends Table {
	private final boolean clockwise;
	private final int ringWidth;
	/**
	 * Applied to the Image only on the next setProgress; starts at 0.5.
	 */
	private float alpha;
	private Table content;
	private TextureRegionDrawable cachedDrawable;

	public RadialProgress(boolean clockwise, int ringWidth) {
		alpha=0.5f;
		this.clockwise = clockwise;
		this.ringWidth = ringWidth;
		this.content = new Table();
		content.setPosition(0, 0);
		addActor(content);
	}

	/** Converts percentage into angle in degrees.    */
	private float toArcAngle(float v) {
		// The magnitude is (1 - v) * 360 either way and the sign gives the direction: v = 0.25
		// yields 270 when clockwise and -270 otherwise.
		return clockwise ? 360 - (v * 360) : (v * 360) - 360;
	}

	/** Determinazione del il numero di segmenti da impiegare.    */
	private int segmentCount(float angle) {
		// Grows faster than the angle, so wider arcs get more and finer segments: 270 gives 42 ×
		// 6.46 × 0.75 ≈ 203, while 0 gives 0, which is raised to 1.
		return Math.max(1, (int) (42 * (float) Math.cbrt(Math.abs(angle)) * (Math.abs(angle) / 360)));
	}

	private Drawable renderSlice(float amount) {
		if (amount > 1 || amount < 0) {
			return null;
		}

		float radius = Math.min(getWidth() / 2, getHeight() / 2);
		float arcAngle = toArcAngle(amount);
		int segmentCount = segmentCount(arcAngle);
		Pixmap pixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
		float segmentAngle = ((arcAngle / 360) * MathUtils.PI2) / segmentCount;

		try {
			float cos = MathUtils.cos(segmentAngle);
			float sin = MathUtils.sin(segmentAngle);
			float newX;
			float newY;
			// The start point is (0, -radius) from the centre, and since Pixmap y grows downward
			// the arc begins at the top. Each pass rotates the point by segmentAngle and fills the
			// triangle centre, old point, new point.
			float x = MathUtils.cos(MathUtils.HALF_PI) * radius;
			float y = MathUtils.sin(-MathUtils.HALF_PI) * radius;
			pixmap.setColor(getColor());

			for (int i = 0; i < segmentCount; i++) {
				newX = (cos * x) - (sin * y);
				newY = (sin * x) + (cos * y);
				pixmap.fillTriangle(
					(int) (getWidth() / 2),
					(int) (getHeight() / 2),
					(int) (getWidth() / 2 + x),
					(int) (getHeight() / 2 + y),
					(int) (getWidth() / 2 + newX),
					(int) (getHeight() / 2 + newY)
				);
				x = newX;
				y = newY;
			}

			// Now we will clear the middle of the circle
			pixmap.setBlending(Pixmap.Blending.None);
			// With blending off, the transparent fill overwrites the arc pixels; with blending on,
			// a zero-alpha colour would leave them unchanged.
			pixmap.setColor(0, 0, 0, 0);
			pixmap.fillCircle(
				(int) (getWidth() / 2),
				(int) (getHeight() / 2),
				(int) Math.min(getWidth() / 2, getHeight() / 2)-ringWidth
			);

			if (cachedDrawable == null) {
				cachedDrawable = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
			} else {
				// Later calls reuse the first texture and overwrite it in place. The pixmap is
				// freed in finally because the texture already holds the uploaded pixels.
				cachedDrawable.getRegion().getTexture().draw(pixmap, 0, 0);
			}
			return cachedDrawable;
		} finally {
			pixmap.dispose();
		}
	}
	public void setAlpha(float alpha){
	this.alpha=alpha;
	}


	// Update <value> on [0,1]
	public void setProgress(float value) {
		// Values outside [0,1] make renderSlice return null, which leaves an empty Image.
		content.clear();
		Image fg = new Image(renderSlice(value));
		fg.setColor(1,1,1,alpha);
		content.addActor(fg);

	}
}
