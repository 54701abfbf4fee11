/*
 * Calibrates two launch impulses by trial. Each side fires one physics body straight up from the
 * bottom edge of the view. The impulse goes up after every body that falls back out of view. Once
 * a body rises past the top edge, the side stores its impulse lowered by one step and stops.
 * show() builds a fresh world, stage, progress ring and sprite, and loads the starting impulses
 * from preferences. render() spawns and checks bodies, steps the world at a fixed rate and
 * animates the ring, then returns to the main menu once both sides have stopped after frame 500.
 */
package app.screens;

import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.luclabgames.shoottin.R;

import java.util.ArrayList;

import game.GameApp;
import game.objects.Bottle;
import game.objects.Dynamite;
import game.core.Assets;
import app.ui.RadialProgress;
import app.ui.TextLabel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScreen extends BaseScreen {

    private World                  world;
    private Stage                  stage;
    private RadialProgress         progressBar;
    /**
     * At most one body per side is in flight: a new one is spawned only when the list is empty,
     * and a body is removed once it falls below the view.
     */
    private ArrayList<Dynamite>    leftBlocks       = new ArrayList<Dynamite>();
    private ArrayList<Bottle>    rightBlocks       = new ArrayList<Bottle>();
    private boolean                leftStopped;
    private boolean                rightStopped;
    private Sprite                 demoSprite;
    /**
     * Counts every rendered frame since construction; show() does not reset it.
     */
    private int                    frameCount;
    /**
     * These starting values are replaced in show() by the stored impulses, which default to 0.03.
     */
    private float                  leftPulse        = 0.01f;
    private float                  rightPulse       = 0.01f;
    private long                   lastTick         = 0;
    /**
     * With lastTick, drives the progress ring in render(): the value drops by 0.01 per update and
     * wraps from 0 back to 1.
     */
    private float                  pulseAlpha       = 1.0f;
    /**
     * 50 world units wide, with the height scaled by the screen aspect ratio; a 1920x1080 screen
     * gives 50 x 28.125. The view is centred on the origin, so its edges sit at plus and minus
     * half these sizes.
     */
    private final OrthographicCamera camera         = new OrthographicCamera(50,
                                                            (float) Gdx.graphics.getHeight()
                                                                    / Gdx.graphics.getWidth() * 50);

    private SpriteBatch            batch;

    private SharedPreferences      prefs;

    /**
     * Writes two one-entry JSON arrays, [{"saw":1}] under "sawopen" and [{"wall":1}] under
     * "wallopen", replacing any stored value on every construction; commit() writes synchronously.
     */
    public GameScreen(Game game) {
        super(game);
        camera.update();
        batch = new SpriteBatch();
        // The projection is set once here, so later camera changes would not reach the batch.
        batch.setProjectionMatrix(camera.combined);
        prefs = GameApp.getInstance().getPreferences();
        JSONArray levelsArray = new JSONArray();
        JSONObject level = new JSONObject();
        try {
            level.put("saw", 1);
            levelsArray.put(levelsArray.length(), level);
            prefs.edit().putString("sawopen", levelsArray.toString()).commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray innerArray = new JSONArray();
        JSONObject inner = new JSONObject();
        try {
            inner.put("wall", 1);
            innerArray.put(innerArray.length(), inner);
            prefs.edit().putString("wallopen", innerArray.toString()).commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a Dynamite at the bottom centre of the view and pushes it straight up with the given
     * impulse at its centre of mass, so it gains speed without spin.
     */
    private void spawnLeftBlock(float impulse) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 0.05f;
        fixtureDef.friction = 0.01f;
        fixtureDef.restitution = 0.1f;
        fixtureDef.isSensor = false;
        Vector2 position = new Vector2(0, -camera.viewportHeight / 2);
        // getHeight() returns an int, so this divides as integers: 1080 / 16 gives 67, and the
        // block is 134 on each side.
        float gridSize = Gdx.graphics.getHeight() / 16;
        float blockSize = gridSize * 2.0f;
        Dynamite block = new Dynamite(world, camera, fixtureDef,
                blockSize, blockSize, gridSize, position.x, position.y, 5,
                (short) 0, (short) 0);
        Vector2 direction = new Vector2();
        direction.x = 0;
        direction.y = impulse;
        block.getBody().applyLinearImpulse(direction, block.getBody().getWorldCenter(),
                true);
        leftBlocks.add(block);
    }

    private void spawnRightBlock(float impulse) {
        Vector2 position = new Vector2(0, -camera.viewportHeight / 2);
        // position.x is 0 here, so the last argument is always false.
        Bottle block = new Bottle(world, camera, position.x, position.y, 1,
                !(position.x <= 0));
        Vector2 direction = new Vector2();
        direction.x = 0;
        direction.y = impulse;
        block.body.applyLinearImpulse(direction, block.body.getWorldCenter(),
                true);
        rightBlocks.add(block);
    }

    @Override
    public void dispose() {
        super.dispose();
        world.dispose();
        batch.dispose();
        stage.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.30196078431372547f, 0.30196078431372547f,
                0.30196078431372547f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        frameCount++;
        batch.begin();
        // Once both sides have stopped, no bodies are spawned or checked; the menu is shown after
        // frame 500.
        if ((leftStopped & rightStopped)) {
            if ((leftStopped & rightStopped & frameCount > 500)) {
                GameApp.getInstance().showMainMenu();
            }
        } else {
            if (!leftStopped) {
                // A new body is fired only when none is in flight, so each impulse is tried once
                // and the next waits for the previous body to leave the view.
                if (leftBlocks.size() == 0)
                    spawnLeftBlock(leftPulse);
                // Looping from the end lets a removal leave the indices still to be visited
                // unchanged.
                for (int i = leftBlocks.size() - 1; i >= 0; i--) {
                    Dynamite dyna = leftBlocks.get(i);
                    // Passing the top edge ends the left side and stores the impulse one 0.4 step
                    // lower. For example, bodies fired at 0.03 and 0.43 fall back, the one at 0.83
                    // rises, so 0.43 is stored.
                    if (dyna.getBody().getPosition().y > camera.viewportHeight / 2) {
                        leftPulse -= 0.4f;
                        prefs.edit().putFloat("pulsebase", leftPulse).commit();
                        prefs.edit().putBoolean("settingpulse", true).commit();
                        leftStopped = true;
                    }
                    // A body spawns exactly on the bottom edge and this test is strict, so it is
                    // dropped only after rising and falling back past that edge; the next frame
                    // fires a new one 0.4 harder.
                    if (dyna.getBody().getPosition().y < -camera.viewportHeight / 2) {
                        leftBlocks.remove(dyna);
                        dyna.destroy();
                        leftPulse += 0.4f;
                    }
                }
            }
            // The right side mirrors the left with Bottle bodies, a step of 0.5 and its own
            // preference keys.
            if (!rightStopped) {
                if (rightBlocks.size() == 0)
                    spawnRightBlock(rightPulse);
                for (int i = rightBlocks.size() - 1; i >= 0; i--) {
                    Bottle bottle = rightBlocks.get(i);
                    if (bottle.body.getPosition().y > camera.viewportHeight / 2) {
                        rightPulse -= 0.5f;
                        prefs.edit().putFloat("pulsebasez", rightPulse)
                                .commit();
                        prefs.edit().putBoolean("settingpulsez", true).commit();
                        rightStopped = true;
                    }
                    if (bottle.body.getPosition().y < -camera.viewportHeight / 2) {
                        rightBlocks.remove(bottle);
                        bottle.destroy();
                        rightPulse += 0.5f;
                    }
                }
            }

        }
        // The sprite is drawn every frame, including after both sides stop.
        demoSprite.draw(batch);
        batch.end();
        // The world advances a fixed 40 ms per frame whatever delta is, with 3 velocity and 2
        // position iterations, so each flight doesn't depend on frame rate.
        world.step(0.040f, 3, 2);
        if (System.currentTimeMillis() - lastTick > 25) {
            progressBar.setProgress(pulseAlpha);
            pulseAlpha -= 0.01f;
            lastTick = System.currentTimeMillis();
            // Wrapping at zero restarts the ring; a full sweep takes about 100 updates, and since
            // each needs more than 25 ms, at least 2.5 s.
            if (pulseAlpha <= 0)
                pulseAlpha = 1.0f;
        }
        stage.act();
        stage.draw();

    }

    @Override
    public void show() {
        GameApp.getInstance().activity.setBannerVisible(false);
        // A new world each time the screen is shown; the last one and its bodies are released.
        if (world != null) world.dispose();
        // The lists are cleared with the world so no entry refers to a released world.
        leftBlocks.clear();
        rightBlocks.clear();
        // Gravity pulls bodies down the screen; the second argument lets idle bodies sleep.
        world = new World(new Vector2(0, -9.81f), true);
        // Both sides restart from the impulses saved by earlier runs, or 0.03 when none is stored.
        leftStopped = false;
        rightStopped = false;
        leftPulse = prefs.getFloat("pulsebase", 0.03f);
        rightPulse = prefs.getFloat("pulsebasez", 0.03f);
        if (stage != null) stage.dispose();
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight()));
        progressBar = new RadialProgress(false,
                (int) (stage.getHeight() * 0.02f));
        // The ring is a square one tenth of the stage height, inset from the left by half its
        // size, with its top at 95% of the stage height.
        progressBar.setSize(stage.getHeight() * 0.1f, stage.getHeight() * 0.1f);
        progressBar.setPosition(stage.getHeight() * 0.1f / 2, stage.getHeight()
                - stage.getHeight() * 0.1f * 1.5f);
        progressBar.setColor(Color.WHITE);
        progressBar.setAlpha(0.75f);

        
        TextLabel waitLabel = new TextLabel("Loading config... estimated time 25\\30 seconds", GameApp.getInstance().labelFont.createLabelStyle(), 0, 0, Align.center );
        // Centred horizontally, directly below the ring.
        waitLabel.setPosition(stage.getWidth()/2 - waitLabel.getWidth()/2, progressBar.getY()-waitLabel.getHeight());
        waitLabel.setName("labelWait");
        stage.addActor(waitLabel);
        waitLabel = new TextLabel( GameApp.getInstance().getString(R.string.autosetting_msg),  GameApp.getInstance().dialogFont.createLabelStyle(), 0, 0, Align.center );
        // The second label sits one label height above the bottom edge.
        waitLabel.setPosition(stage.getWidth()/2 - waitLabel.getWidth()/2, 0+waitLabel.getHeight());
        waitLabel.setName("labelMsg");
        stage.addActor(waitLabel);

        // Added last, so the ring draws over both labels.
        stage.addActor(progressBar);

        
        demoSprite = new Sprite(Assets.getInstance().getGameAtlas()
                .findRegion("demoSprite"));
        // Half the view height tall with a 4:3 width; the corner is set back by half each size so
        // the sprite is centred on the origin, the middle of the view.
        demoSprite.setSize(camera.viewportHeight * 0.5f * 4f / 3f,
                camera.viewportHeight * 0.5f);
        demoSprite.setPosition(-camera.viewportHeight * (0.5f * 4f / 3f) / 2,
                -camera.viewportHeight * 0.5f / 2);

    }

}
