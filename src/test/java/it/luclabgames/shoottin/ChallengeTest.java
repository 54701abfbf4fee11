package it.luclabgames.shoottin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import game.core.Assets;
import game.objects.Outlaw;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    static Outlaw showing(List<Outlaw> outlaws) {
        // Type 5 is the girl, so she is never returned as a target.
        for (Outlaw outlaw : outlaws) if (outlaw.active && !outlaw.hidden && outlaw.type != 5) return outlaw;
        return null;
    }

    // on level 40 (tier 4) outlaws come out at the points of data/position4.json; a shot one
    // counts; time-up gives YOU WIN and, on level 40, the Marshall badge
    @Test
    public void outlawsAtTierPositionsCountAndLevel40IsMarshall() throws Exception {
        Level level = Level.start(2, 40);
        // The seed is set after start so the spawn rolls that follow repeat from run to run.
        MathUtils.random.setSeed(1);
        List<Outlaw> outlaws = level.get("outlaws");
        // playUntil keeps the can in the air meanwhile, so the level does not fail while waiting.
        assertTrue(level.playUntil(() -> showing(outlaws) != null, 300));
        Outlaw outlaw = showing(outlaws);
        // positionIndex indexes the tier's JSON array. The points are screen pixels, unprojected
        // through the camera into world units.
        JSONObject point = new JSONArray(Gdx.files.internal("data/position4.json").readString()).getJSONObject(outlaw.positionIndex);
        Vector3 world = ((OrthographicCamera) level.get("camera")).unproject(new Vector3(point.getInt("x"), point.getInt("y"), 0));
        Vector2 centre = outlaw.hitBox.getCenter(new Vector2());
        assertEquals(world.x, centre.x, 0.01f);
        assertEquals(world.y, centre.y, 0.01f);
        level.shoot(outlaw.hitBox);
        assertTrue(outlaw.shot);
        // numOutlaws counts outlaws shot.
        assertEquals(1, (int) level.get("numOutlaws"));

        level.timeUp();
        assertEquals("YOU WIN", level.text("resultPanel", "labelTimeOut"));
        assertEquals("Marshall", level.text("resultPanel", "labelBadge"));
        // The badge is stored in the shared preferences, so it outlives the level.
        assertTrue(LaunchTest.prefs().getBoolean("marshall", false));
    }

    // each outlaw that gets away costs a life and shows a hole; the third: YOU ARE DEAD
    @Test
    public void thirdOutlawThatGetsAwayKillsYou() {
        Level level = Level.start(2, 1);
        List<Outlaw> outlaws = level.get("outlaws");
        // three outlaws as spawnOutlaws makes them, quick ones: they stay 0.5, 1 and 1.5 s
        for (int i = 0; i < 3; i++) {
            // Speeds 10, 5 and 3.3 give the stays above (about 5 / speed).
            Outlaw outlaw = new Outlaw(level.get("world"), level.get("camera"), -10 + 10 * i, 0, 1, 90, 140, 10f / (i + 1), i);
            outlaw.setExplosion(Assets.getInstance().getGameAtlas().findRegion("explosion"), 3, 3, 2.8f, 2.8f);
            outlaws.add(outlaw);
        }
        Actor[] holes = {level.get("holeSlot1"), level.get("holeSlot2"), level.get("holeSlot3")};
        // The first escape shows only the first hole, and play goes on.
        assertTrue(level.playUntil(() -> (int) level.get("lifeLostCount") == 1, 120));
        assertTrue(holes[0].isVisible());
        assertFalse(holes[1].isVisible());
        assertEquals("Active", level.state());
        assertTrue(level.playUntil(() -> (int) level.get("lifeLostCount") == 3, 120));
        assertTrue(holes[2].isVisible());
        // The third loss pauses the level.
        assertEquals("Paused", level.state());
        assertEquals("YOU ARE DEAD", level.text("failPanel", "labelHeader"));
        assertTrue(level.actor("failPanel", "labelFailDead").isVisible());
    }

    // a second girl rolled while one is out is dropped, and her position goes back to the pool
    @Test
    public void secondGirlGivesHerPositionBack() {
        Level level = Level.start(2, 1);
        List<?> pool = level.get("availablePositions");
        List<Outlaw> outlaws = level.get("outlaws");
        level.set("outlawSpawned", true);
        MathUtils.random.setSeed(1);
        // Ten spawns under seed 1. After each one, every position is either in the pool or held by
        // an outlaw, never lost or held twice.
        for (int i = 0; i < 10; i++) {
            level.call("spawnOutlaws");
            assertEquals(6, pool.size() + outlaws.size());
        }
    }

    // shooting the girl fails the level
    @Test
    public void shootingTheGirlFails() {
        Level level = Level.start(2, 1);
        // the girl, as spawnOutlaws makes an outlaw of type 5
        Outlaw girl = new Outlaw(level.get("world"), level.get("camera"), 0, 0, 5, 90, 140, 1, 0);
        ((List<Outlaw>) level.get("outlaws")).add(girl);
        // She has to be out before the shot can reach her.
        assertTrue(level.playUntil(() -> !girl.hidden, 30));
        level.shoot(girl.hitBox);
        assertEquals("Paused", level.state());
        assertEquals("FAILED", level.text("failPanel", "labelHeader"));
        assertTrue(level.actor("failPanel", "labelFailType").isVisible());
        // Shooting her counts as no outlaw.
        assertEquals(0, (int) level.get("numOutlaws"));
    }
}
