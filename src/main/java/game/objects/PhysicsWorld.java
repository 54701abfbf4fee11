package game.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

/**
 * The static ground along the bottom edge of the camera view. Its body carries this object as
 * user data, which is how CollisionListener tells a landed tin can.
 */
public class PhysicsWorld {

    /** The ground's category; it is in the tin can's mask (12). */
    static final short GROUND_CATEGORY = 4;
    /** The tin can's category, the only one the ground collides with. */
    static final short GROUND_MASK = 2;

    private Body ground;

    public PhysicsWorld(World world, OrthographicCamera camera) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        ground = world.createBody(bodyDef);

        // An edge as wide as the view; against a circle Box2D names it fixture A.
        float bottom = -camera.viewportHeight / 2;
        EdgeShape shape = new EdgeShape();
        // Spans the view as it is at construction; later camera changes do not move the edge.
        shape.set(-camera.viewportWidth / 2, bottom, camera.viewportWidth / 2, bottom);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = GROUND_CATEGORY;
        fixtureDef.filter.maskBits = GROUND_MASK;
        ground.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the shape can be disposed straight away.
        shape.dispose();

        ground.setUserData(this);
    }
}
