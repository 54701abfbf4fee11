/*
 * Runs the main menu. A full-screen background is drawn with a pixel-sized camera. A scene2d
 * stage, on a virtual view 1.6 times as wide as the screen height, holds the play, challenge and
 * settings buttons, a more-games image and a hidden challenge dialog. show() takes input, loads
 * the open levels and builds the UI; the three buttons are built once, while the image and dialog
 * are rebuilt on each call. The back key bumps a stored counter before handing the event to the
 * activity, and show() resets that counter once it reaches 5.
 */
package app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.luclabgames.shoottin.R;

import java.util.ArrayList;

import game.GameApp;
import game.core.Assets;
import game.core.AudioManager;
import game.core.Font;
import game.core.LevelConfig;
import app.ui.MessageDialog;
import app.ui.SizedImage;
import app.ui.SpriteButton;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuScreen extends BaseScreen {

    /**
     * Sized in pixels and centred on the origin, so the background spans from minus to plus half
     * of each size.
     */
    private final OrthographicCamera camera         = new OrthographicCamera(
                                                            Gdx.graphics.getWidth(),
                                                            Gdx.graphics.getHeight());
    private final Stage              stage;
    private final SpriteBatch        batch;
    private float                    buttonWidth;
    private float                    buttonHeight;
    private TextureAtlas             atlas;
    private SpriteButton     classicButton;
    private SpriteButton     challengeButton;
    private SpriteButton     settingsButton;
    private Skin                     skin;
    /**
     * Counts back presses while the game is not rated; it is mirrored in the countrate preference.
     */
    private int                      rateCount;
    private SharedPreferences        prefs;
    private ArrayList<Integer>       openLevels;
    private Font                     dialogs;
    /**
     * Shown when the challenge mode is locked; rebuilt by each show().
     */
    private MessageDialog            challengeDialog;

    public MenuScreen(Game game) {
        super(game);
        camera.update();

        // A 1080-pixel-tall screen gives a 1728 x 1080 stage whatever the real width, stretched to
        // fill it.
        stage = new Stage(new StretchViewport(Gdx.graphics.getHeight() * 1.6f,
                Gdx.graphics.getHeight()));
        batch = new SpriteBatch();

        batch.setProjectionMatrix(camera.combined);
        // Buttons scale with the stage height: 1080 gives buttons 162 high and 421.2 wide.
        buttonHeight = stage.getHeight() * 0.15f;
        buttonWidth = buttonHeight * 2.6f;
        prefs = GameApp.getInstance().getPreferences();
        atlas = Assets.getInstance().getHomeAtlas();

    }

    @Override
    public void dispose() {
        // Static disposeAll calls on Assets and AudioManager run first, then this screen's stage
        // and batch are released, then the base class.
        Assets.getInstance();
        Assets.disposeAll();
        AudioManager.getInstance();
        AudioManager.disposeAll();
        if (stage != null) {
            stage.dispose();
        }
        batch.dispose();
        super.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // Drawn each frame before the stage, so the buttons appear over it.
        batch.draw(atlas.findRegion("home"), -camera.viewportWidth / 2,
                -camera.viewportHeight / 2, camera.viewportWidth,
                camera.viewportHeight);
        batch.end();
        stage.act(delta);
        stage.draw();
        // BACK is caught in show(), so the key arrives here instead of being handled by the system
        // first.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            // The test is <= 5, so a count of 5 still becomes 6; show() later resets it. Nothing
            // is counted once israted is set.
            if (rateCount <= 5 & !prefs.getBoolean("israted", false)) {
                rateCount++;
                prefs.edit().putInt("countrate", rateCount).commit();
            }
            GameApp.getInstance().activity.onBackPressed();

        }

    }

    @Override
    public void show() {
        GameApp.getInstance().activity.setBannerVisible(false);
        // The stage receives touches, so the button listeners fire.
        Gdx.input.setInputProcessor(stage);
        dialogs = GameApp.getInstance().dialogFont;
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        skin = Assets.getInstance().getSkin();
        openLevels = new ArrayList<Integer>();
        // An unset value reads as "[]" and gives an empty list; on a parse error, the empty list
        // created above remains.
        try {
            String levels = GameApp.getInstance().getPreferences()
                    .getString("levelsopen", "[]");
            JSONArray jsonLevels = new JSONArray(levels);
            openLevels = LevelConfig.parseLevels(jsonLevels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both play buttons share this pressed-state region.
        TextureRegion tileOpen = skin.getRegion("button_home_pressed");

        // Null checks keep a second show() from creating and adding the same buttons again; the
        // link image and dialog are created on every call, and replace the ones of the last call.
        if (classicButton == null) {
            TextureRegion groupPlay = skin.getRegion("button_training");
            classicButton = new SpriteButton(groupPlay, tileOpen, 0,
                    stage.getHeight() / 2, buttonWidth, buttonHeight);
            classicButton.setName("buttonClassic");

            // Each play button's right edge is 0.1 button widths from the stage edge. Classic
            // spans 1.5 to 2.5 button heights up and challenge spans 0.5 to 1.5, so the two touch.
            classicButton.setPosition(stage.getWidth() - buttonWidth * 1.1f,
                    buttonHeight * 1.5f);
            stage.addActor(classicButton);

            classicButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    AudioManager.getInstance().playSound(
                            AudioManager.SoundEffect.CLICK.name(), 0.5f);

                    // Mode 1 is set and the start flagged before startLevel() runs.
                    GameApp.getInstance().gameMode = 1;
                    GameApp.getInstance().startPending = true;
                    GameApp.getInstance().startLevel();

                }
            });
            classicButton.setOrigin(Align.center);
        }
        if (challengeButton == null) {
            TextureRegion groupPlay = skin.getRegion("button_challenge");
            challengeButton = new SpriteButton(groupPlay, tileOpen, 0, 0,
                    buttonWidth, buttonHeight);
            challengeButton.setPosition(stage.getWidth() - buttonWidth * 1.1f,
                    buttonHeight / 2);
            challengeButton.setName("buttonChalleng");
            stage.addActor(challengeButton);
            challengeButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    AudioManager.getInstance().playSound(
                            AudioManager.SoundEffect.CLICK.name(), 0.5f);
                    // The challenge is allowed once sharpshooter is set or levelopentraining is at
                    // least 1; otherwise the dialog shows. The listener reads challengeDialog at
                    // click time, so it reaches the dialog built by the latest show().
                    if (!prefs.getBoolean("sharpshooter", false)
                            && prefs.getInt("levelopentraining", 0) < 1) {
                        challengeDialog.setVisible(true);
                    } else {
                        GameApp.getInstance().gameMode = 2;
                        GameApp.getInstance().startPending = true;
                        GameApp.getInstance().startLevel();
                    }
                }
            });

        }
        if (settingsButton == null) {
            TextureRegion groupPlay = skin.getRegion("button_settingsH");
            TextureRegion groupPlayPressed = skin
                    .getRegion("button_settingsH_pressed");
            // A square one button height on a side, placed at the top-right corner.
            settingsButton = new SpriteButton(groupPlay, groupPlayPressed, 0, 0,
                    buttonHeight, buttonHeight);
            settingsButton.setPosition(stage.getWidth() - buttonHeight * 1.1f,
                    stage.getHeight() - buttonHeight);
            settingsButton.setName("buttonSettings");
            stage.addActor(settingsButton);
            settingsButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    AudioManager.getInstance().playSound(
                            AudioManager.SoundEffect.CLICK.name(), 0.5f);
                    GameApp.getInstance().showSettings();
                }
            });

        }
        TextureRegion moreGames = skin.getRegion("more_game");

        // Half a play button in each dimension, centred horizontally on the bottom edge.
        SizedImage moreButton = new SizedImage(moreGames,
                stage.getWidth() / 2 - buttonWidth * 0.5f / 2, 0,
                buttonWidth * 0.5f, buttonHeight / 2);
        moreButton.setName("buttonMore");
        moreButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                    int pointer, int button) {
                AudioManager.getInstance().playSound(
                        AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // The launch is posted back through postRunnable, so the intent starts on the
                // render thread rather than on the new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                // Opens a store page through a VIEW intent started on the
                                // activity.
                                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri
                                        .parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                                GameApp.getInstance().activity
                                        .startActivity(viewIntent);
                            }
                        });

                    }
                }).start();

                return true;
            }

        });
        // Removing the image by name keeps only one of them when show() runs again.
        if (stage.getRoot().findActor("buttonMore") != null) stage.getRoot().findActor("buttonMore").remove();
        stage.addActor(moreButton);

        // Reads 1 when no count has been stored yet.
        rateCount = prefs.getInt("countrate", 1);
        // From 5 up the stored count goes back to 1 and the counter to 0; below 5 both stay as read.
        if (rateCount >= 5 & !prefs.getBoolean("israted", false)) {
            prefs.edit().putInt("countrate", 1).commit();
            rateCount = 0;

        }
        AudioManager.getInstance().playMusic();

        // The previous dialog window is removed so repeated show() calls do not stack dialogs.
        if (challengeDialog != null) challengeDialog.getWindow().remove();
        // Placed a quarter of the stage width from the left, 0.4 stage heights tall and 1.3 times
        // as wide.
        challengeDialog = new MessageDialog(stage.getWidth()/4, stage.getHeight()-stage.getHeight()*0.2f, stage.getHeight()*0.4f*1.3f, stage.getHeight()*0.4f,  GameApp.getInstance().dialogFont);
        stage.addActor(challengeDialog.getWindow());
        challengeDialog.setLabelText(GameApp.getInstance().getString(R.string.challenge_denied));
        // Modal and hidden until a locked challenge is tapped.
        challengeDialog.setModal(true);
        challengeDialog.setVisible(false);

    }

}
