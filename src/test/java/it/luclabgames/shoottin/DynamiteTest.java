package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import game.core.FireEffect;
import game.core.ParticleFx;
import game.objects.Dynamite;

@RunWith(RobolectricTestRunner.class)
public class DynamiteTest {

    /**
     * Reads a private field of any owner, not only the screen.
     */
    static Object field(Object owner, String name) {
        return Level.field(owner, name, null, false);
    }

    // the first shot lights the fuse (its fire burns at the top end) and knocks the dynamite
    // up; the second explodes it (fireworks where it was): YOU WIN and the bomb badge
    @Test
    public void secondShotExplodesDynamiteForTheBombBadge() {
        Level level = Level.start(1, 1);
        // stands for the 1 in 51 roll of spawnBottles that launches a dynamite from the bottom
        level.call("spawnDynamite", 5, 0, 1);
        Dynamite dynamite = ((List<Dynamite>) level.get("dynamites")).get(0);
        // Frames so the launched dynamite is in play before the first shot.
        Start.run(level.device, 15);
        level.shoot(dynamite.hitBox);
        assertEquals(1, dynamite.hits);
        // The first hit knocks it upward.
        assertTrue(dynamite.getBody().getLinearVelocity().y > 0);
        assertTrue((boolean) field(dynamite, "lit"));
        FireEffect fire = (FireEffect) field(dynamite, "fire");
        ParticleEmitter flame = fire.getEmitters().first();
        assertTrue(flame.getActiveCount() > 0);
        // The flame sits at the dynamite's x and at the top edge of its hit box.
        assertEquals(dynamite.position.x, flame.getX(), 0.01f);
        assertEquals(dynamite.hitBox.y + dynamite.hitBox.height, flame.getY(), 0.01f);

        level.shoot(dynamite.hitBox);
        // The second shot pauses the level at once. The result panel follows the frames below.
        assertEquals("Paused", level.state());
        assertTrue(!dynamite.active && !(boolean) field(dynamite, "lit"));
        List<ParticleEffect> effects = level.get("particleEffects");
        // The first effect is the fireworks, started where the dynamite exploded.
        ParticleEmitter spark = ((ParticleFx) effects.get(0)).getEmitters().first();
        assertEquals(dynamite.position.x, spark.getX(), 0.01f);
        assertEquals(dynamite.position.y, spark.getY(), 0.01f);
        Start.run(level.device, 40);
        assertEquals("YOU WIN", level.text("resultPanel", "labelTimeOut"));
        assertEquals("Dynamite lover", level.text("resultPanel", "labelBadge"));
        // Both the badge's label and its image are shown.
        assertTrue(level.actor("resultPanel", "labelBadge").isVisible() && level.actor("resultPanel", "badge").isVisible());
        assertTrue(LaunchTest.prefs().getBoolean("bomblover", false));
        // the fireworks burn out and are dropped
        assertTrue(effects.isEmpty());
    }
}
