/*
 * Builds Box2D bodies with a single circle or box fixture, turning sizes given in screen pixels
 * into world units through the camera it holds. A create method makes the body at the given world
 * position with angle zero, then an add method attaches a fixture with the given density,
 * restitution, friction and collision filter bits. Box bodies are then turned to the requested
 * angle in degrees. Each shape is disposed right after createFixture, since Box2D copies it into
 * the fixture.
 */
package game.core;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class CameraHelper {
    /**
     * Used only through Coordinates.toWorldX, so converted sizes depend on the camera's current
     * position and zoom.
     */
    private OrthographicCamera camera;

    public CameraHelper(OrthographicCamera camera) {
        this.camera = camera;
    }

    public Body createCircleBody(World world, BodyDef.BodyType bodyType, float density, float restitution, float angle, float friction, float x, float y, float radius, short category, short mask) {
        BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = bodyType;
        circleBodyDef.position.set(new Vector2(x, y));
        circleBodyDef.angle = 0.0f;


        // x and y go into the body position unconverted, so they must already be world
        // coordinates; only the radius is converted.
        Body result = world.createBody(circleBodyDef);
        addCircleFixture(result, radius, bodyType, density, restitution, angle, friction, category, mask);
        return result;
    }

    public Body createBoxBody(World world, BodyDef.BodyType bodyType, float density, float restitution, float friction,
                            final float x, final float y, final float width, final float height, float angle, short category, short mask) {
        BodyDef rectBodyDef = new BodyDef();
        rectBodyDef.type = bodyType;
        rectBodyDef.position.set(x, y);
        rectBodyDef.angle = 0.0f;

        Body result = world.createBody(rectBodyDef);
        // A zero offset keeps the box centered on the body's position.
        Vector2 centerCorrection = new Vector2(0.0f, 0.0f);

        // Width and height are both converted with toWorldX and passed to setAsBox as
        // half-extents, so the box is twice the converted width and height.
        addBoxFixture(result, centerCorrection, Coordinates.toWorldX(camera, width), Coordinates.toWorldX(camera, height), bodyType, density, restitution, 0.0f, friction, category, mask);

        Vector2 position = result.getPosition();


        // Degrees become radians: 90 becomes about 1.5708. The rotation is applied after the
        // fixture is attached, and the position is kept.
        result.setTransform(position, MathUtils.degreesToRadians * angle);

        return result;
    }

    /**
     * Builds a solid circle fixture whose category and mask bits decide which other fixtures it
     * collides with.
     */
    void addCircleFixture(Body body, float radius, BodyDef.BodyType bodyType, float density, float restitution, float angle, float friction,
                          short category, short mask) {

        FixtureDef circleFixtureDef = new FixtureDef();
        circleFixtureDef.density = density;
        circleFixtureDef.restitution = restitution;
        circleFixtureDef.friction = friction;
        circleFixtureDef.isSensor = false;
        circleFixtureDef.filter.categoryBits = category;
        circleFixtureDef.filter.maskBits = mask;

        CircleShape bodyShape = new CircleShape();
        bodyShape.setRadius(Coordinates.toWorldX(camera, radius));
        circleFixtureDef.shape = bodyShape;

        body.createFixture(circleFixtureDef);
        // Replaces the body's user data with this helper; box bodies built here get no user data.
        body.setUserData(this);//assocition
        // Safe to free after createFixture because the fixture holds its own copy of the shape.
        circleFixtureDef.shape.dispose();
    }

    void addBoxFixture(Body body, Vector2 centerCorrection, float width, float height, BodyDef.BodyType bodyType, float density, float restitution, float angle, float friction,
                          short category, short mask) {
        FixtureDef rectFixtureDef = new FixtureDef();
        rectFixtureDef.density = density;
        rectFixtureDef.restitution = restitution;
        rectFixtureDef.friction = friction;
        rectFixtureDef.isSensor = false;
        rectFixtureDef.filter.categoryBits = category;
        rectFixtureDef.filter.maskBits = mask;
        PolygonShape bodyShape = new PolygonShape();
        // setAsBox takes half-width and half-height, centered at the given offset with no rotation
        // of its own.
        bodyShape.setAsBox(width, height, centerCorrection, 0.0f);
        rectFixtureDef.shape = bodyShape;
        body.createFixture(rectFixtureDef);
        // Freed for the same reason as in addCircleFixture.
        rectFixtureDef.shape.dispose();
    }
}
