/*
 * Handles Box2D contacts: when a contact begins between a body whose user data is a PhysicsWorld,
 * as fixture A, and one whose user data is a TinCan, as fixture B, it calls onHit(0) on the can.
 * Pairs in the other order, or with other user data, do nothing. The other three callbacks are
 * empty.
 */
package game.core;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

import game.objects.PhysicsWorld;
import game.objects.TinCan;

public class CollisionListener implements ContactListener {

    /**
     * Overwritten on each beginContact, so they hold the parts of the latest contact only.
     */
    Fixture fixtureA;
    Fixture fixtureB;
    Body bodyA;
    Body bodyB;
    Object userDataA;
    Object userDataB;

    @Override
    public void beginContact(Contact contact) {

        this. fixtureA = contact.getFixtureA();
        this. fixtureB = contact.getFixtureB();
        this. bodyA = fixtureA.getBody();
        this. bodyB = fixtureB.getBody();
        this. userDataA = bodyA.getUserData();
        this. userDataB = bodyB.getUserData();

        // Both must be non-null before the class checks below call getClass on them.
        boolean goodContact = (userDataA != null) & (userDataB != null);

        // Compares exact classes, so subclasses of PhysicsWorld or TinCan do not match.
        if (goodContact && (userDataA.getClass() == PhysicsWorld.class) && (userDataB.getClass() == TinCan.class)) {

            TinCan tinCan = (TinCan) userDataB;
            tinCan.onHit(0);

        }
    }

    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
