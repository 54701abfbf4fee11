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
import game.core.AudioManager;
import game.core.CameraHelper;
import game.core.Coordinates;
import game.core.FireEffect;

/**
 * A stick of dynamite launched from the bottom edge. The first hit lights the fuse, which burns
 * at its top end; the caller counts the hits and explodes it.
 */
public class Dynamite {

    public int hits;
    public boolean active = true;
    public Rectangle hitBox = new Rectangle();
    public Vector2 position = new Vector2();

    private Body body;
    private OrthographicCamera camera;
    private TextureRegion region;
    /** Size in world units. */
    private float width, height;
    private FireEffect fire;
    private boolean lit;

    /**
     * Sizes are in pixels, x and y in world units. The body is a circle of the given radius; the
     * fifth number is not used.
     */
    public Dynamite(World world, OrthographicCamera camera, FixtureDef fixtureDef, float width, float height, float radius, float x, float y, int unused, short category, short mask) {
        this.camera = camera;
        this.region = Assets.getInstance().getGameAtlas().findRegion("dynamite");
        this.width = Coordinates.toWorldX(camera, width);
        // Height also goes through toWorldX, so both sizes share the horizontal scale.
        this.height = Coordinates.toWorldX(camera, height);
        // Only density, restitution and friction come from fixtureDef. The category and mask are
        // the arguments, not the fixture's filter.
        body = new CameraHelper(camera).createCircleBody(world, BodyDef.BodyType.DynamicBody, fixtureDef.density, fixtureDef.restitution, 0, fixtureDef.friction, x, y, radius, category, mask);
        body.setUserData(this);
        // Sets the position and hit box before the first draw.
        update();
    }

    public Body getBody() { return body; }

    /** A hit that does not explode it; the caller counts it, plays the sound and pushes the body. */
    public void onHit() {
    }

    /** Lights the fuse: the fuse sound and the fire at the top end. Does nothing while lit. */
    public void startFuse() {
        // The guard keeps a second hit from starting another fuse sound.
        if (lit) return;
        lit = true;
        AudioManager.getInstance().playSound(AudioManager.SoundEffect.FUSE.name(), 1.0f);
        // The fire is made on the first lighting and reused if the fuse is lit again.
        if (fire == null) fire = new FireEffect(fuseEnd(), "particle");
        fire.start();
    }

    /** Puts the fuse out; the fuse sound stops only if this one was burning. */
    public void stopFuse() {
        if (!lit) return;
        lit = false;
        // The fire is not stopped here; draw just stops drawing it while the fuse is unlit.
        AudioManager.getInstance().stopSound(AudioManager.SoundEffect.FUSE.name());
    }

    /**
     * Only marks it inactive; the body stays in the world until destroy is called.
     */
    public void explode() { active = false; }

    /** True once it has fallen its own height below the view (it starts on the bottom edge). */
    public boolean isOutOfBounds() {
        // Reads the body directly, so the answer is current even between draws.
        return body.getPosition().y < -camera.viewportHeight / 2 - height;
    }

    public void draw(SpriteBatch batch, float delta) {
        update();
        batch.draw(region, position.x - width / 2, position.y - height / 2, width, height);
        if (lit) {
            // The fire follows the top end every frame as the stick moves and turns.
            Vector2 end = fuseEnd();
            fire.setPosition(end.x, end.y);
            fire.updateAndDraw(batch, delta);
        }
    }

    public void destroy() { body.getWorld().destroyBody(body); }

    /**
     * Returns a new vector on each call.
     */
    private Vector2 fuseEnd() { return new Vector2(position.x, position.y + height / 2); }

    private void update() {
        position.set(body.getPosition());
        hitBox.set(position.x - width / 2, position.y - height / 2, width, height);
    }
}
