/*
 * WidgetGroup given a fixed position and size at construction, into which addImage places Image
 * actors sized to the whole group. The width and height are also kept in fields, and getWidth and
 * getHeight return these stored values rather than the superclass size.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class ImageGroup extends WidgetGroup {

    private float x, y;
    private float width, height;

    private float centerX, centerY;

    public ImageGroup(final float x, final float y, final float width, final float height) {
        super();
        super.setSize(width, height);
        super.setPosition(x, y);

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Actor findChild(String name) {
        return this.findActor(name);
    }

    public void addImage(TextureRegion textureRegion) {
        Image img = new Image(textureRegion);
        img.setSize(this.width, this.height);
        // Each image is offset by half the group size from the superclass origin; with an origin
        // of 0,0 and a 100 by 50 group, the image lands at (-50, -25).
        img.setPosition(super.getOriginX() - this.width / 2f, super.getOriginY() - this.height / 2f);
        this.addActor(img);
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public float getOriginX() {
        // Returns the superclass origin shifted left by half the stored width, recording it in
        // centerX as a side effect.
        return centerX = super.getOriginX() - width / 2f;
    }

    @Override
    public float getOriginY() {
        return centerY = super.getOriginY() - height / 2f;
    }

    @Override
    public float getWidth() {
        return width;
    }

}
