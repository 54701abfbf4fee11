package game.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import game.core.Assets;
import game.core.CameraHelper;
import game.core.Coordinates;

/**
 * The can kept in the air by shooting it. Its square is split into thirds: a shot on the middle
 * third pushes it up, a shot on the right third pushes it left and one on the left third pushes
 * it right. The zones are half as tall again as the can so a tap on its rim still counts.
 */
public class TinCan {

    public Body body;
    public Vector2 position = new Vector2();
    public Rectangle pushUpZone = new Rectangle();
    public Rectangle pushLeftZone = new Rectangle();
    public Rectangle pushRightZone = new Rectangle();

    private OrthographicCamera camera;
    private TextureRegion region;
    /** Radius in world units. */
    private float radius;
    private float tilt;
    private boolean dropped;

    /**
     * x and y are world units, radius is in pixels. A null image draws the atlas region "tincan".
     */
    public TinCan(World world, OrthographicCamera camera, TextureRegion image, FixtureDef fixtureDef, float x, float y, float radius, short category, short mask) {
        this.camera = camera;
        this.region = image != null ? image : Assets.getInstance().getGameAtlas().findRegion("tincan");
        this.radius = Coordinates.toWorldX(camera, radius);
        // The radius is passed in pixels here, while the field holds the world-unit radius.
        body = new CameraHelper(camera).createCircleBody(world, BodyDef.BodyType.DynamicBody, fixtureDef.density, fixtureDef.restitution, 0, fixtureDef.friction, x, y, radius, category, mask);
        // CameraHelper leaves itself as user data; CollisionListener looks for the can.
        body.setUserData(this);
        update();
    }

    /** The drawn tilt in degrees. */
    public void setTilt(float degrees) { tilt = degrees; }

    /** Called by CollisionListener when the can touches the ground. */
    public void onHit(int unused) { dropped = true; }

    /** True once the can has landed, or fallen below the view after leaving it at a side. */
    public boolean hasDropped() {
        // Once the ground has been touched, dropped stays true even if the can bounces back up.
        return dropped || body.getPosition().y < -camera.viewportHeight / 2 - radius;
    }

    public void draw(SpriteBatch batch, float delta) {
        update();
        // The origin is the centre, so the tilt turns the can in place.
        batch.draw(region, position.x - radius, position.y - radius, radius, radius, 2 * radius, 2 * radius, 1, 1, tilt);
    }

    public void destroy() { body.getWorld().destroyBody(body); }

    /** Moves the position and the hit zones to the body. */
    private void update() {
        position.set(body.getPosition());
        // For example, radius 3 gives thirds 2 wide and zones 9 tall, starting 4.5 below the
        // centre.
        float third = 2 * radius / 3;
        float bottom = position.y - 1.5f * radius;
        // Named by the push: the leftmost third pushes right, the rightmost pushes left.
        pushRightZone.set(position.x - radius, bottom, third, 3 * radius);
        pushUpZone.set(position.x - radius + third, bottom, third, 3 * radius);
        pushLeftZone.set(position.x - radius + 2 * third, bottom, third, 3 * radius);
    }
}
