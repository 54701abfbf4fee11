/*
 * Plays a one-shot sprite-sheet animation at a fixed position, size and rotation, then fades it
 * out. The sheet region is cut into rows times columns frames read row by row, each shown for 0.02
 * seconds. Each draw advances the elapsed time, draws the current frame centered on x and y, and
 * after 3 seconds lowers the alpha. playing turns false once the animation has run its length.
 */
package game.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class GlassShard {

    /**
     * Starts at 1 and drops by 0.004 per draw after 3 seconds, so it reaches 0 after 250 such
     * draws.
     */
    public float alpha;

    protected Animation animation;
    protected Object frames[];
    protected float x, y, width, height;
    protected TextureRegion region;
    protected float elapsed;
    public boolean playing;
    private float rotation;

    public GlassShard(OrthographicCamera camera, TextureAtlas.AtlasRegion atlasRegion, int rows, int columns, float width, float height, float x, float y, float rotation) {
        this.x = x ;
        this.y = y ;
        // Radians become degrees: 1.5708 becomes 90.
        this.rotation = rotation * MathUtils.radiansToDegrees;
        this.width  = Coordinates.toWorldX(camera,width);
        this.height = Coordinates.toWorldX(camera,height);
        alpha=1f;
        playing = true;

        // Frame sizes use integer division: a 256-pixel-wide region with 3 columns gives 85-pixel
        // frames.
        TextureRegion[][] tmp = atlasRegion.split(atlasRegion.getRegionWidth() / columns, atlasRegion.getRegionHeight() / rows);
        frames = new TextureRegion[columns * rows];
        int index = 0;

        // Row-major order: the frame at row i and column j lands at index i * columns + j.
        for (int i = 0; i < rows; i++) for (int j = 0; j < columns; j++) frames[index++] = tmp[i][j];
        // At 0.02 seconds a frame, 12 frames last 0.24 seconds.
        animation = new Animation(0.02f, frames);
    }

    public void draw(SpriteBatch sb, float deltaTime){
        // elapsed is advanced inside the call, so the key frame includes this frame's time; false
        // means the last frame is held once the animation ends.
        region = (TextureRegion) animation.getKeyFrame(elapsed += deltaTime, false);
        Sprite sprite = new Sprite(region);
        if(elapsed > 3){alpha -= 4f * 0.001f;}
        sprite.setAlpha(alpha);
        // Centers the sprite on x and y, and the origin at its center makes the rotation turn it
        // about that point.
        sprite.setPosition(x - width / 2, y - height / 2);
        sprite.setOrigin(width / 2, height / 2);
        sprite.setSize(width, height);
        sprite.rotate(rotation);
        sprite.draw(sb);
        // Once elapsed passes the animation's length, playing turns false, but later draws still
        // show the last frame.
        if (animation.isAnimationFinished(elapsed)) this.playing = false;
    }




}
