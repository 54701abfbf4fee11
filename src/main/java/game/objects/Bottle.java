package game.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import game.core.Assets;
import game.core.CameraHelper;
import game.core.Coordinates;

/**
 * A bottle thrown across the view in training. It collides with nothing (category and mask 0);
 * type 3 must not be shot.
 */
public class Bottle {

    public Body body;
    public Rectangle hitBox = new Rectangle();
    public boolean alive = true;
    public int type;
    public Vector2 position = new Vector2();

    private OrthographicCamera camera;
    private TextureRegion region;
    private boolean flip;
    /** Size in world units: an eighth of the screen height tall, 0.3 of that wide. */
    private float width, height;

    public Bottle(World world, OrthographicCamera camera, float x, float y, int type, boolean flip) {
        this.camera = camera;
        this.type = type;
        this.flip = flip;
        this.region = Assets.getInstance().getGameAtlas().findRegion("bottle" + type);
        // At 720 px the bottle is 90 px tall and 27 px wide.
        float heightPx = Gdx.graphics.getHeight() / 8f;
        float widthPx = heightPx * 0.3f;
        // Both sizes go through toWorldX, so the height uses the horizontal scale too.
        height = Coordinates.toWorldX(camera, heightPx);
        width = Coordinates.toWorldX(camera, widthPx);
        // createBoxBody takes half sizes.
        body = new CameraHelper(camera).createBoxBody(world, BodyDef.BodyType.DynamicBody, 0.05f, 0.1f, 0.01f, x, y, widthPx / 2, heightPx / 2, 0, (short) 0, (short) 0);
        // The body points back to this bottle.
        body.setUserData(this);
        // Sets the position and hit box before the first draw.
        update();
    }

    /** A bottle that is cracked or has fallen below the view can no longer be hit. */
    public boolean isBroken() { return !alive; }

    /** Freezes or releases the body, for the pause. */
    public void setActive(boolean active) { body.setActive(active); }

    public void draw(SpriteBatch batch, float delta) {
        update();
        float angle = body.getAngle() * MathUtils.radiansToDegrees;
        // The origin is the centre, so flipping (x scale -1) mirrors and rotates the bottle in
        // place. The body angle is in radians and is converted to degrees here.
        batch.draw(region, position.x - width / 2, position.y - height / 2, width / 2, height / 2, width, height, flip ? -1 : 1, 1, angle);
    }

    public void destroy() { body.getWorld().destroyBody(body); }

    /**
     * Follows the body. The hit box is a square as wide as the bottle is tall, so it holds the
     * spinning bottle at any angle. Falling below the view ends the bottle; the side spawn does not.
     */
    private void update() {
        position.set(body.getPosition());
        hitBox.set(position.x - height / 2, position.y - height / 2, height, height);
        // Only ever set to false here; a bottle never comes back to life.
        if (position.y < -camera.viewportHeight / 2 - height) alive = false;
    }
}
