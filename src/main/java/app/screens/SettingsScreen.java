/*
 * Shows a libGDX settings screen: a panel of audio toggles and link, share, rate, credits and
 * consent buttons, plus a credits window that starts hidden, all drawn over a full-screen
 * background. show() creates the stage and batch, sends input to the stage, builds the panel and
 * hands it to LevelConfig.slideOutToYOffset. It then builds the credits window and adds it above
 * the panel. hide() disposes the stage and batch, so each show() rebuilds every actor from
 * scratch. The audio toggles write their state to SharedPreferences; the link buttons start
 * Android intents from a runnable posted to the libGDX thread; the close button and the back key
 * lead to the main menu.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.luclabgames.shoottin.MainActivity;

import game.GameApp;

import game.core.Assets;
import game.core.AudioManager;
import game.core.LevelConfig;

import app.ui.HitBoxButton;
import app.ui.ImageGroup;
import app.ui.SizedImage;
import app.ui.SizedTextButton;
import app.ui.SizedWindow;
import app.ui.SpriteButton;
import app.ui.TextLabel;

public class SettingsScreen extends BaseScreen {

    /**
     * Fixed at construction and never moved, so it stays centred on the origin; only the batch
     * that draws the background uses it.
     */
    final private OrthographicCamera camera;

    /**
     * Created in show() and disposed in hide(); null until the first show().
     */
    private Stage stage;
    private SpriteBatch batch;
    /**
     * Holds the keys musicenabled, soundenabled and euarea; all three are read with a default of
     * true when the key is absent.
     */
    private SharedPreferences prefs;
    private Assets assets;
    private TextureAtlas atlas;

    private MainActivity activity;
    private ImageGroup panel;
    /**
     * Built by buildCredits(), which show() calls after buildSettings(); the credits button's
     * listener reads this field only when clicked, by which time both builds have run.
     */
    private SizedWindow creditsWindow;

    public SettingsScreen(final Game game) {
        super(game);
        // Viewport is 1.6 times the screen height wide by the screen height tall, e.g. 1728 x 1080
        // on a screen 1080 pixels high; show() gives the stage the same world size, so background
        // and stage share units.
        camera = new OrthographicCamera(Gdx.graphics.getHeight() * 1.6f, Gdx.graphics.getHeight());
        camera.update();

        activity = GameApp.getInstance().activity;
        prefs = GameApp.getInstance().getPreferences();
        assets = Assets.getInstance();
        atlas = Assets.getInstance().getBackgroundAtlas();
    }

    /**
     * Needs a live stage, so it runs only from show(). Every size comes from the stage height:
     * e.g. a stage 1000 high gives a panel 900 high and 1260 wide, buttonSize 108 and buttonSpace
     * 270. Child positions are offsets running from -width/2 to width/2 and from -height/2 to
     * height/2.
     */
    private void buildSettings() {
        float height = stage.getHeight() * 0.9f;
        float width = height * 1.4f;
        float buttonSize = height * 0.12f;
        float buttonSpace = buttonSize * 2.5f;
        // The panel starts at y = stage height + panel height, i.e. above the visible stage, and
        // is moved by show() after it is added.
        panel = new ImageGroup(stage.getWidth() / 2, stage.getHeight() + height, width, height);
        panel.addImage(Assets.getInstance().getSkin().getRegion("panel"));
        // Title
        Actor labelTitle = new TextLabel("SETTINGS", GameApp.getInstance().smallFont.createLabelStyle(), 0, 0, Align.center);
        labelTitle.setPosition(-labelTitle.getWidth() / 2, height / 2 - labelTitle.getHeight() * 2.3f);
        labelTitle.setName("labelTitle");
        // music
        final SpriteButton checkBoxMusic = new SpriteButton(Assets.getInstance().getSkin(), "music", width * 0.5f - buttonSpace, height / 2 - buttonSize * 2.2f, buttonSize, buttonSize);
        checkBoxMusic.setName("checkBoxMusic");
        checkBoxMusic.setChecked(prefs.getBoolean("musicenabled", true));
        // Plays the click before changing audio state. Enabling only sets the flag and starts no
        // track, while disabling also stops the current music.
        checkBoxMusic.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                boolean music = false;
                if (((Button) actor).isChecked()) {
                    AudioManager.getInstance().setMusicEnabled(true);
                    music = true;
                } else {
                    music = false;
                    AudioManager.getInstance().setMusicEnabled(false);
                    AudioManager.getInstance().stopMusic();
                }
                // commit() writes synchronously, so the new value is stored before the listener
                // returns.
                prefs.edit().putBoolean("musicenabled", music).commit();
            }
        });

        // sound
        final float dx = 1.25f;
        // Sound goes one step in from width * 0.5; music sits at buttonSpace, two steps in.
        final SpriteButton checkBoxSound = new SpriteButton(Assets.getInstance().getSkin(), "sound", width * 0.5f - buttonSize * dx,
                height / 2 - buttonSize * 2.2f, buttonSize, buttonSize);
        checkBoxSound.setName("checkBoxSound");
        checkBoxSound.setChecked(prefs.getBoolean("soundenabled", true));

        checkBoxSound.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // The click above plays before sound is turned off, so switching sound off still
                // makes the click.
                boolean sound = false;
                if (((Button) actor).isChecked()) {
                    AudioManager.getInstance().setSoundEnabled(true);
                    sound = true;
                } else {
                    AudioManager.getInstance().setSoundEnabled(false);
                    sound = false;
                }
                prefs.edit().putBoolean("soundenabled", sound).commit();
            }
        });

        // button more
        SizedImage moreButton = new SizedImage(Assets.getInstance().getSkin().getRegion("moregame"),
                0, -height * 0.25f / 2, height * 0.25f * 1.5f, height * 0.25f);
        moreButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // The worker thread only posts a runnable back to the libGDX thread, so
                // startActivity runs there on a later frame. The listener returns true at once,
                // claiming the touch.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                                GameApp.getInstance().activity.startActivity(intent);
                            }
                        });
                    }
                });
                t.start();
                return true;
            }
        });

        Actor labelMore = new TextLabel("More Games", GameApp.getInstance().mediumFont.createLabelStyle(), 0, 0, Align.center);
        // Centres the label horizontally on moreButton and places it 2.5 label heights above zero.
        labelMore.setPosition(moreButton.getX() + moreButton.getWidth() / 2 - labelMore.getWidth() / 2, labelMore.getHeight() * 2.5f);
        labelMore.setName("labelMore");

        // button facebook
        final SpriteButton buttonFacebook = new SpriteButton(Assets.getInstance().getSkin().getRegion("buttonfacebook"), Assets.getInstance().getSkin().getRegion("button1P"),
                0.45f * width - buttonSize * 0.7f, -height / 2 + 1.5f * buttonSize, buttonSize, buttonSize);
        buttonFacebook.setName("buttonFace");
        buttonFacebook.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.facebook.com/sample-studio"));
                                GameApp.getInstance().activity.startActivity(intent);
                                // Called after startActivity inside the posted runnable, so it
                                // runs on the libGDX thread once the intent has been started.
                                buttonFacebook.fireTouchUp();
                            }
                        });
                    }
                });
                t.start();
                return true;
            }
        });
        // button share
        final SpriteButton buttonShare = new SpriteButton(Assets.getInstance().getSkin().getRegion("button1share"), Assets.getInstance().getSkin().getRegion("button1P"),
                0.45f * width - buttonSize * 0.7f - buttonSize * dx, -height / 2 + 1.5f * buttonSize, buttonSize, buttonSize);
        buttonShare.setName("buttonShare");
        buttonShare.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Delegates to LevelConfig.shareText with the activity, a title
                                // and a store link.
                                LevelConfig.shareText(GameApp.getInstance().activity,
                                        "Arcade Orcs", "https://play.google.com/store/apps/details?id=com.example.game");
                                buttonShare.fireTouchUp();
                            }
                        });
                    }
                });
                t.start();
                return true;
            }
        });
        // buttonLogo
        final SpriteButton buttonLogo = new SpriteButton(Assets.getInstance().getSkin().getRegion("buttonlogo"), Assets.getInstance().getSkin().getRegion("button1P"),
                0.45f * width - buttonSize * 0.7f - buttonSize * dx * 2, -height / 2 + 1.5f * buttonSize, buttonSize, buttonSize);
        buttonLogo.setName("buttonLogo");
        buttonLogo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.studio.example"));
                                GameApp.getInstance().activity.startActivity(intent);
                                buttonLogo.fireTouchUp();
                            }
                        });
                    }
                });
                t.start();
                return true;
            }
        });
        // labelPrivacy
        float labelW = buttonSize * 0.5f * 6.3f;
        SizedImage labelPrivacy = new SizedImage(Assets.getInstance().getSkin().getRegion("labelPrivacy"),
                -labelW / 2, -height / 2 + buttonSize * 1.1f, labelW, buttonSize * 0.6f);
        labelPrivacy.setName("buttonPrivacy");
        labelPrivacy.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://www.studio.example/index.php/privacy.html"));
                                GameApp.getInstance().activity.startActivity(intent);
                            }
                        });
                    }
                });
                t.start();
                return true;
            }
        });

        // Button Window
        Actor centralWindow = new SizedImage(Assets.getInstance().getSkin().getRegion("backwindow"),
                -width * 0.35f, -height * 0.25f, width * 0.25f, height * 0.5f);

        // button rate
        final Actor buttonRate = new SizedTextButton("RATE US", Assets.getInstance().getSkin(), "buttonRedHorizontal",
                centralWindow.getX(), centralWindow.getY(), buttonSpace, buttonSize);
        // The three buttons share the anchor's horizontal centre. Their y offsets from its bottom
        // are +2.25, +0.75 and -1.0 button heights, so they form one column that reaches below the
        // anchor.
        buttonRate.setPosition(centralWindow.getX() + centralWindow.getWidth() / 2 - buttonRate.getWidth() / 2, centralWindow.getY() + buttonRate.getHeight() * 2.25f);
        buttonRate.setName("buttonRate");
        buttonRate.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unlike the other buttons this listener plays no click; otherwise it follows the
                // same post-to-libGDX-thread path.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
                                GameApp.getInstance().activity.startActivity(intent);
                            }
                        });
                    }
                });
                t.start();
            }
        });

        // button credit
        final Actor buttonCredit = new SizedTextButton("CREDITS", Assets.getInstance().getSkin(), "default",
                centralWindow.getX(), centralWindow.getY(), buttonSpace, buttonSize);
        buttonCredit.setPosition(centralWindow.getX() + centralWindow.getWidth() / 2 - buttonCredit.getWidth() / 2, centralWindow.getY() + buttonCredit.getHeight() * 0.75f);
        buttonCredit.setName("buttonCredits");
        buttonCredit.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // The window was added to the stage after the panel, so once visible it draws over
                // it; modal is set together with visibility.
                creditsWindow.setModal(true);
                creditsWindow.setVisible(true);
            }
        });

        // button eu-gdpr
        final Actor buttonGDPR = new SizedTextButton("EU-GDPR", Assets.getInstance().getSkin(), "default",
                centralWindow.getX(), centralWindow.getY(), buttonSpace, buttonSize);
        buttonGDPR.setPosition(centralWindow.getX() + centralWindow.getWidth() / 2 - buttonGDPR.getWidth() / 2, centralWindow.getY() - buttonGDPR.getHeight() * 1.0f);
        buttonGDPR.setName("buttonGDPR");
        buttonGDPR.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                showConsentForm();
            }
        });
        // Read once per build, so a change to euarea shows up the next time show() runs.
        buttonGDPR.setVisible(prefs.getBoolean("euarea", true));

        // button ok
        final Actor okb = new HitBoxButton(Assets.getInstance().getSkin(), "buttonClose", 0, -height / 2 + buttonSize / 2, buttonSize, buttonSize);
        okb.setName("buttonOk");
        okb.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // Starts the panel slide to the stage height and calls showMainMenu straight away,
                // without waiting for the slide to finish.
                LevelConfig.slideOutToY(panel, stage.getHeight());
                GameApp.getInstance().showMainMenu();
                return true;
            }
        });

        // In scene2d a group draws its children in the order they were added and hit-tests them in
        // reverse. centralWindow therefore sits under the rate, credits and consent buttons, and
        // moreButton draws over labelMore.
        panel.addActor(labelTitle);
        panel.addActor(checkBoxMusic);
        panel.addActor(checkBoxSound);

        panel.addActor(labelMore);
        panel.addActor(moreButton);
        panel.addActor(centralWindow);
        panel.addActor(buttonShare);
        panel.addActor(buttonFacebook);
        panel.addActor(buttonLogo);
        panel.addActor(labelPrivacy);
        panel.addActor(buttonRate);
        panel.addActor(buttonCredit);
        panel.addActor(buttonGDPR);
        panel.addActor(okb);
    }

    /**
     * Window height is three quarters of the stage height and its width 1.5 times that; a stage
     * 1000 high gives 1125 x 750 with buttonSize about 83.3. Child positions here run from 0 to
     * width and 0 to height.
     */
    private void buildCredits() {
        // Credit window - message box
        final float width = stage.getHeight() * 3 / 4 * 1.5f;
        final float height = stage.getHeight() * 3 / 4;
        final float buttonSize = height / 9;
        creditsWindow = new SizedWindow("", Assets.getInstance().getSkin(), "window", stage.getWidth() / 2, stage.getHeight() / 2, width, height);
        creditsWindow.setName("windowsInf");
        // title
        TextLabel labelTitle = new TextLabel("CREDITS", GameApp.getInstance().titleFont.createLabelStyle(), 0, 0, Align.center);
        // Places the title's top edge on the window's top edge, centred horizontally.
        labelTitle.setPosition(width / 2 - labelTitle.getWidth() / 2, height - labelTitle.getHeight());
        labelTitle.setAlignment(Align.center);
        labelTitle.setName("title");
        creditsWindow.addActor(labelTitle);
        // Button ok
        Actor okb = new HitBoxButton(Assets.getInstance().getSkin(), "buttonClose", width - buttonSize, height - buttonSize / 2, buttonSize, buttonSize);
        okb.setName("buttonOk");
        okb.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                // Undoes both settings the credits button made, closing the window from within.
                creditsWindow.setModal(false);
                creditsWindow.setVisible(false);
                return true;
            }
        });
        // credit message
        String credits = "";
        credits += "Music-Sound:\n";
        credits += "www.freesound.org\n";
        credits += "www.bensound.com\n";
        credits += "Grafics:\n";
        credits += "www.vecteezy.com\n";
        credits += "favpng.com\n";
        // The label is centred in the window, while its lines are left-aligned within it.
        TextLabel labelMessage = new TextLabel(credits, GameApp.getInstance().smallFont.createLabelStyle(), 0, 0, Align.center);
        labelMessage.setPosition(width / 2 - labelMessage.getWidth() / 2, height / 2 - labelMessage.getHeight() / 2);
        labelMessage.setAlignment(Align.left);

        creditsWindow.addActor(labelMessage);
        creditsWindow.addActor(okb);
    }

    /**
     * Asks MainActivity to show its consent form, reached through two nested runOnUiThread calls.
     * Exceptions thrown while posting or while running the outer runnable are swallowed, so a
     * failure leaves the screen as it was.
     */
    private void showConsentForm() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MainActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Goes through MainActivity.getInstance() rather than the activity
                                // field, though the outer post used that field.
                                MainActivity.getInstance().showConsentForm();
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * The stage and batch that show() made are released; the next show() makes new ones.
     */
    @Override
    public void hide() {
        // panel and creditsWindow keep pointing at actors of this disposed stage until the next
        // show() replaces them.
        stage.dispose();
        batch.dispose();
    }

    @Override
    public void render(float v) {
        // Cleared to transparent black each frame before the background is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();

        // Background
        batch.draw(atlas.findRegion("back"), -camera.viewportWidth / 2, -camera.viewportHeight / 2,
                camera.viewportWidth, camera.viewportHeight);

        batch.end();

        // The stage is updated and drawn after the background batch ends, so all UI lies on top.
        stage.act(v);
        stage.draw();

        // isKeyJustPressed is true only on the frame the key goes down, so one press switches to
        // the menu once. Unlike the close button, this path does not slide the panel out.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
            GameApp.getInstance().showMainMenu();
        }
    }


    @Override
    public void show() {
        // Hides the banner while this screen is open.
        GameApp.getInstance().activity.setBannerVisible(false);
        // World size matches the camera's. A StretchViewport scales it to fill the screen, e.g. a
        // 1728 x 1080 world on a 2340 x 1080 screen is stretched about 1.35 times horizontally.
        stage = new Stage(new StretchViewport(Gdx.graphics.getHeight() * 1.6f, Gdx.graphics.getHeight()));

        // camera
        batch = new SpriteBatch();
        // camera.combined is applied only here, which is enough because the camera never changes
        // after the constructor.
        batch.setProjectionMatrix(camera.combined);
        // Stage listeners fire only because input goes to this newly made stage.
        Gdx.input.setInputProcessor(stage);

        buildSettings();
        stage.addActor(panel);
        // Runs after the panel is on the stage, so the action applies to an actor that is already
        // drawn; the target is half the stage height.
        LevelConfig.slideOutToYOffset(panel, stage.getHeight() / 2);

        // Built after the panel and added after it, so the window draws and takes touches ahead of
        // the panel.
        buildCredits();
        creditsWindow.setVisible(false);
        // The true flag makes contains compare by identity rather than equals.
        if (!stage.getActors().contains(creditsWindow, true)) {
            stage.addActor(creditsWindow);
        }


    }
}
