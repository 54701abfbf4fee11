package app.screens;

import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import it.luclabgames.shoottin.MainActivity;

import java.util.ArrayList;

import game.GameApp;

import game.objects.Bottle;
import game.objects.Dynamite;
import game.objects.Outlaw;
import game.objects.PhysicsWorld;
import game.objects.TinCan;

import game.core.Assets;
import game.core.AudioManager;
import game.core.CollisionListener;
import game.core.Coordinates;
import game.core.Font;
import game.core.GameState;
import game.core.GlassShard;
import game.core.LevelConfig;
import game.core.ParticleFx;
import game.core.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.HitBoxButton;
import app.ui.ImageGroup;
import app.ui.SizedImage;
import app.ui.SizedWindow;
import app.ui.SpriteButton;
import app.ui.TextLabel;

/**
 * Acts as its own InputProcessor for gameplay taps; only touchDown does anything, and the other
 * callbacks report their events unhandled.
 */
public class GameScreen2 extends BaseScreen implements InputProcessor {

	/**
	 * Wave delays in milliseconds for mode 2, one table per stage index from
	 * LevelConfig.getStageIndex; spawnOutlaws draws one of the four entries per wave, so a stage 1
	 * wave waits 1500 to 3000 ms, and every entry shrinks from one table to the next.
	 */
	private static final int[] spawnDelaysLevel1 = {1500, 2000, 2500, 3000};
	private static final int[] spawnDelaysLevel2 = {1300, 1800, 2300, 2800};
	private static final int[] spawnDelaysLevel3 = {1100, 1600, 2200, 2600};
	private static final int[] spawnDelaysLevel4 = {900, 1400, 2000, 2400};

	private ArrayList<JSONArray> levelPositions = new ArrayList<JSONArray>();

	private ImageGroup resultPanel;

	/**
	 * Copied from GameApp in show: 1 runs the bottle level and 2 the outlaw level. The panel
	 * builders and render branch on it, so it has to be set before the panels are built.
	 */
	private int gameMode;

	/**
	 * Bottles alive in mode 1; touchDown marks a hit bottle not alive, and render removes and
	 * destroys it on the next frame.
	 */
	private ArrayList<Bottle> bottles = new ArrayList<Bottle>();

	private SizedWindow prestartDialog;

	private ImageGroup menuPanel;

	private ImageGroup failPanel;

	/**
	 * Drawn by render on the world batch and hit-tested by touchDown in camera coordinates, which
	 * then fires the button's own listener to pause.
	 */
	private HitBoxButton pauseButton;

	/**
	 * Incremented once per spawnOutlaws call, even when no spawn slot was free; saved as
	 * numTotDalton.
	 */
	private int numDaltons;

	/**
	 * Outlaws shot that were not type 5; shown on the mode 2 result card.
	 */
	private int numOutlaws;

	/**
	 * Bottles spawned this level, type 3 ones included; the denominator of the cracked percentage.
	 */
	private int numBottles;

	/**
	 * Bottles shattered by a tap; the numerator of the cracked percentage.
	 */
	private int numBottlesCracked;

	private int numTins;

	/**
	 * Taps that landed in any of a tin can's three push zones.
	 */
	private int numTinCanHits;

	/**
	 * The numgames preference as read in show, before it is advanced.
	 */
	private int gamesPlayed;

	/**
	 * False until the first tap lands on the tin can; render spawns no wave while it is false,
	 * even though levelTimer is already running.
	 */
	private boolean hasShot;

	// 1 = paused by the player, 2 = level failed
	private int pausedReason;

	/**
	 * Outlaws in mode 2 that left without being shot; loseLife reveals one hole per loss and ends
	 * the level at three.
	 */
	private int lifeLostCount;

	private TextureRegion backgroundRegion;

	/**
	 * Drawn over the outlaws on every Active frame in mode 2, and alone over the background during
	 * Prestart.
	 */
	private TextureRegion challengeBackground;

	/**
	 * Box2D world created in show; stepped at the end of every render call.
	 */
	private World world;

	private Box2DDebugRenderer debugRenderer;

	/**
	 * Camera units per design pixel for a 1280 by 720 layout; with the 50 unit wide camera this is
	 * 50 / 1280, about 0.039.
	 */
	private float viewScaleX;

	private float viewScaleY;

	/**
	 * A tap on dynamite whose hits count has reached this value explodes it; with 1, the first tap
	 * arms the fuse and the second tap explodes it.
	 */
	private int hitsToExplode = 1;

	private final SpriteBatch batch;

	private PhysicsWorld physics;

	private boolean touchToggle;

	/**
	 * Counts every tap in Active that misses the pause button, whether it hits a target or not.
	 */
	private int shotsFired;

	/**
	 * Tin can drops this level; each lights a fail star, and the third ends the level and sets it
	 * back to 0. Mode 1's Sharpshooter badge needs it at 0.
	 */
	private int catchCount;

	/**
	 * Fixed camera centred on the origin and 50 units wide; world sprites, spawn positions and
	 * touch points all use its coordinates.
	 */
	private final OrthographicCamera camera;

	/**
	 * Last interstitial loaded, or null until one loads; showInterstitialIfDue skips the show
	 * while it is null.
	 */
	private InterstitialAd interstitialAd;

	private Font labelFont;

	private Stage stage;

	/**
	 * Level length in milliseconds, set when Loading turns into Active.
	 */
	private int timeLimit;

	/**
	 * Together with suspenseTimer, gates the Suspense branch of render, which ends the level once
	 * this many milliseconds have passed.
	 */
	private int suspenseDuration;

	/**
	 * Measures level time from the Loading to Active switch; every end path and the pause button
	 * pause it, and on resume it is given the current time through setLastTickMillis.
	 */
	private Timer levelTimer;

	/**
	 * Measures time since the last wave; render spawns the next wave once it reaches
	 * currentInterval.
	 */
	private Timer fireTimer;

	private Timer suspenseTimer;

	private int secondsLeft;

	/**
	 * Countdown threshold that starts at 10: whenever secondsLeft falls below it a tick sound
	 * plays and it drops by one, so ticks sound from 9 down to 0.
	 */
	private int lastSecondTick;

	private TextLabel timeLabel;

	/**
	 * Shows the remaining time as 0:NN and is cleared when the level ends.
	 */
	private TextLabel timerLabel;

	private SharedPreferences prefs;

	/**
	 * Current GameState; render's branches and touchDown both read it.
	 */
	private Enum<?> state;

	/**
	 * Most recently spawned tin can; its world centre is the point at which every can hit applies
	 * its impulse.
	 */
	private TinCan anchorTinCan;

	private Vector3 touchPoint;

	private float groundY;

	/**
	 * Consecutive hits on a can's top zone; side hits reset it, and the third straight top hit
	 * turns into a sideways kick.
	 */
	private int tinCanCombo;

	private ArrayList<TinCan> tinCans;

	private ArrayList<Dynamite> dynamites;

	private ArrayList<GlassShard> glassShards;

	private float ratioX;

	private float ratioY;

	/**
	 * Read from the pulsebase preference with default 9; it scales the dynamite impulses directly
	 * and the tin can impulses through impulseScale.
	 */
	private float pulseBase;

	/**
	 * Read from the pulsebasez preference with default 4; it scales bottle launch impulses.
	 */
	private float pulseBaseAlt;

	private float impulseScale;

	private ArrayList<Outlaw> outlaws;

	/**
	 * Free outlaw spawn slots; spawnOutlaws removes the slot it uses, and render puts it back when
	 * that outlaw leaves.
	 */
	private ArrayList<SpawnPoint> availablePositions = new ArrayList<>();

	/**
	 * Milliseconds between waves; mode 2 redraws it from the stage tables at every wave.
	 */
	private int currentInterval;

	private int classicInterval;

	private int challengeInterval;

	/**
	 * True while a type 5 outlaw is on screen, which limits that type to one at a time.
	 */
	private boolean outlawSpawned;

	/**
	 * Spawn entries for mode 2, each with x, y, w, h and num, loaded from
	 * data/position<stage>.json in show.
	 */
	private JSONArray positionsJson;

	private int classicTimeLimit;
	private int challengeTimeLimit;

	private TextureRegion grayStarRegion;
	private TextureRegion starRegion;

	/**
	 * Gray HUD stars plus colored fail stars placed on the same spots; one fail star becomes
	 * visible over its gray star per can drop.
	 */
	private SizedImage hudStar1,hudStar2,hudStar3,failStar1,failStar2,failStar3;

	/**
	 * Mode 2 only, and one becomes visible per lost life. They stay null in mode 1, so loseLife
	 * depends on mode 2.
	 */
	private SizedImage holeSlot1;
	private SizedImage holeSlot2;
	private SizedImage holeSlot3;

	/**
	 * Set when a can drops; render draws failSprite where the can fell until the next wave tick
	 * clears it.
	 */
	private boolean showFailSprite;

	private Sprite failSprite;
	/**
	 * In mode 1, set to a random 1..4 at a wave tick when it has reached 0, otherwise decremented.
	 */
	private int shotCooldown;

	/**
	 * Frames spent in Loading; Active starts on the second one.
	 */
	private int loadingFrames;

	/**
	 * Running effects; render updates and draws them, then disposes each one once it completes.
	 */
	private ArrayList<ParticleEffect> particleEffects;

	private TextLabel levelLabel;

	private Assets assets;
	private Font highlightFont;

	/**
	 * Loads a fresh interstitial whenever one is dismissed, so the next due show has an ad ready.
	 */
	private final FullScreenContentCallback adCallback;

	/**
	 * Sets up only the camera, batch and asset access; everything specific to a level waits for
	 * show.
	 */
	public GameScreen2(Game game) {
		super(game);

		adCallback = new FullScreenContentCallback() {

			@Override
			public void onAdDismissedFullScreenContent() {
				loadInterstitialAd();
			}
		};

		touchPoint = new Vector3(0.0F, 0.0F, 0.0F);

		// Height follows the screen's aspect ratio, so sprites keep their proportions: 720 / 1280
		// × 50 = 28.125 units on a 1280 by 720 screen.
		camera = new OrthographicCamera(50.0F, (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth() * 50.0F);

		this.camera.update();

		this.ratioX = GameApp.scaleX;

		this.ratioY = GameApp.scaleY;

		this.viewScaleX = camera.viewportWidth / 1280f;

		this.viewScaleY = camera.viewportHeight / 720f;

		this.batch = new SpriteBatch();
		// The projection is set only here; the camera is never moved afterwards, so it stays valid
		// for every frame.
		this.batch.setProjectionMatrix(this.camera.combined);

		this.assets = Assets.getInstance();

		highlightFont = new Font("western", (int)(Gdx.graphics.getHeight() * 0.075F), new Color(0.93333334F, 0.4745098F, 1.0F, 1.0F), Color.BLACK, 4);
	}



	/**
	 * Zeroes the six wave counters but not shotsFired, catchCount or lifeLostCount; it is called
	 * when the prestart OK is pressed, when Loading turns Active, in show and when dynamite
	 * explodes.
	 */
	private void resetCounters() {
		numDaltons = 0;
		numOutlaws = 0;
		numBottles = 0;
		numBottlesCracked = 0;
		numTins = 0;
		numTinCanHits = 0;
	}

	/**
	 * Replaces GameApp's stats with a new object holding four totals, the cracked count going
	 * under numTotBottlesChecked; render calls it just before GameApp.endLevel in the Suspense
	 * branch.
	 */
	private void saveStats() {
		GameApp.getInstance().stats = new JSONObject();
		try {
			GameApp.getInstance().stats.put("numTotDalton", numDaltons);
			GameApp.getInstance().stats.put("numTotBottles", numBottles);
			GameApp.getInstance().stats.put("numTotTin", numTins);
			GameApp.getInstance().stats.put("numTotBottlesChecked", numBottlesCracked);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the end-of-level bar: full stage width and a tenth of its height, created centred
	 * above the top edge so that it starts out of view. Children are placed relative to the bar's
	 * centre: exit at the left edge, next and restart on the same spot at the right edge, plus
	 * music and sound toggles. updateResultLabels and render choose which of next or restart is
	 * visible.
	 */
	private void buildMenuPanel() {
		float menuWidth = stage.getWidth();
		final float menuHeight = stage.getHeight() * 0.1F;
		menuPanel = new ImageGroup(stage.getWidth() / 2.0F, stage.getHeight() + menuHeight, menuWidth, menuHeight);
		TextureRegion panelRegion = assets.getSkin().getRegion("panelmenu");

		this.menuPanel.addImage(panelRegion);

		// Blank placeholder later filled by setText; its centred position is computed once, from
		// the placeholder's width.
		final Actor headerLabel = new TextLabel("        ", GameApp.getInstance().headerFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
		headerLabel.setPosition(-headerLabel.getWidth() / 2.0F, -headerLabel.getHeight() / 2.0F);
		headerLabel.setName("labelHeader");

		Actor buttonExit = new HitBoxButton(Assets.getInstance().getSkin(), "buttonExit", 0.0F, 0.0F, menuHeight, menuHeight);
		buttonExit.setPosition(-stage.getWidth() / 2.0F, -buttonExit.getHeight() / 2.0F);
		buttonExit.setName("buttonBack");

		buttonExit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);
				// Taps return to the screen before leaving, and the cleanup and switch to the main
				// menu run only after the 0.5 s slide-up finishes.
				Gdx.input.setInputProcessor(GameScreen2.this);
				if(AudioManager.getInstance().isMusicPlaying()) {
					AudioManager.getInstance().stopMusic();
				}

				menuPanel.addAction(Actions.sequence(Actions.moveBy(0,menuHeight * 1.5F,0.5F, Interpolation.swingOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						clearEntities();

						GameApp.getInstance().showMainMenu();
					}

				})));
			}
		});

		Actor buttonOK = new HitBoxButton(Assets.getInstance().getSkin(), "buttonRight", stage.getWidth() / 2.0F - menuHeight, -buttonExit.getHeight() / 2.0F, menuHeight, menuHeight);
		buttonOK.setPosition(stage.getWidth() / 2.0F - menuHeight, -buttonOK.getHeight() / 2.0F);
		buttonOK.setName("buttonNext");
		buttonOK.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				// Advances with no slide: entities are cleared, then the level and its threshold
				// are updated before startLevel is called.
				clearEntities();
				GameApp.getInstance().restartRequested = true;

				GameApp.getInstance().level++;
				GameApp.getInstance().threshold = LevelConfig.getThreshold(GameApp.getInstance().level);

				// remember the highest level unlocked for the current mode
				if(GameApp.getInstance().gameMode == 2) {
					// Example: finishing training level 4 with levelopentraining at 3 makes the
					// level 5 and stores 5; replaying an earlier level leaves the larger stored
					// value alone. The preference keys are used exactly as spelled.
					if (GameApp.getInstance().level >= prefs.getInt("levelopenchallange", 1)) {
						prefs.edit().putInt("levelopenchallange", GameApp.getInstance().level).commit();
					}
				}else{
					if (GameApp.getInstance().level >= prefs.getInt("levelopentraining", 1)) {
						prefs.edit().putInt("levelopentraining", GameApp.getInstance().level).commit();
					}
				}

				GameApp.getInstance().startLevel();
			}
		});

		Actor buttonRestart = new HitBoxButton(Assets.getInstance().getSkin(), "buttonRepeat", stage.getWidth() / 2.0F - menuHeight, -buttonExit.getHeight() / 2.0F, menuHeight, menuHeight);
		buttonRestart.setPosition(stage.getWidth() / 2.0F - menuHeight, -buttonRestart.getHeight() / 2.0F);
		buttonRestart.setName("buttonRestart");
		// Hidden until updateResultLabels finds the bottle percentage below the threshold.
		buttonRestart.setVisible(false);
		buttonRestart.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);
				Gdx.input.setInputProcessor(GameScreen2.this);
				GameApp.getInstance().activity.setBannerVisible(false);

				// This button slides away in 0.1 s rather than 0.5 s; the restart runs only after
				// the slide ends.
				menuPanel.addAction(Actions.sequence(Actions.moveBy(0.0F, menuHeight * 1.5F, 0.1F, Interpolation.swingOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						clearEntities();

						GameApp.getInstance().restartRequested = true;

						GameApp.getInstance().startLevel();
					}
				})));

			}
		});


		// The music toggle sits 2.5 bar heights left of the point at 40% of the width; the sound
		// toggle sits 1.25 heights left of that same point.
		final Actor checkBoxLabelMusic = new SpriteButton(Assets.getInstance().getSkin(), "music", menuWidth * 0.4F - 2.5F * menuHeight, 0.0F, menuHeight, menuHeight);

		checkBoxLabelMusic.setName("checkBoxMusic");

		((Button) checkBoxLabelMusic).setChecked(prefs.getBoolean("musicenabled", true));

		checkBoxLabelMusic.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				// Checked enables and starts music, unchecked disables and stops it; either way
				// the choice is committed under musicenabled.
				if (((Button) actor).isChecked()) {
					AudioManager.getInstance().setMusicEnabled(true);
					AudioManager.getInstance().playMusic();
					prefs.edit().putBoolean("musicenabled", true).commit();
				} else {
					AudioManager.getInstance().setMusicEnabled(false);
					prefs.edit().putBoolean("musicenabled", false).commit();
					AudioManager.getInstance().stopMusic();
				}
			}
		});

		final Actor checkBoxLabelSound = new SpriteButton(Assets.getInstance().getSkin(), "sound", menuWidth * 0.4F - 1.25F * menuHeight, 0.0F, menuHeight, menuHeight);

		checkBoxLabelSound.setName("checkBoxSound");

		((Button) checkBoxLabelSound).setChecked(prefs.getBoolean("soundenabled", true));

		checkBoxLabelSound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				// The sound flag follows the toggle directly and persists under soundenabled.
				boolean firedCheck = ((Button) actor).isChecked();
				AudioManager.getInstance().setSoundEnabled(firedCheck);
				prefs.edit().putBoolean("soundenabled", firedCheck).commit();
			}
		});

		menuPanel.addActor(buttonRestart);
		menuPanel.addActor(buttonOK);
		menuPanel.addActor(buttonExit);
		menuPanel.addActor(headerLabel);
		menuPanel.addActor(checkBoxLabelSound);
		menuPanel.addActor(checkBoxLabelMusic);

	}


	/**
	 * Builds the bar used both for pausing and for every failure, laid out like the menu bar. Its
	 * restart button acts on pausedReason once its slide ends: 1 resumes the running level and 2
	 * restarts it. Hidden logos sit beside the header and each failure path reveals one: labelFail
	 * for can drops, labelFailType for a type 3 bottle or a type 5 outlaw, and labelFailDead for
	 * three lost lives.
	 */
	private void buildFailPanel() {
		float menuWidth = stage.getWidth();
		final float menuHeight = stage.getHeight() * 0.1F;
		failPanel = new ImageGroup(stage.getWidth() / 2.0F, stage.getHeight() + menuHeight, menuWidth, menuHeight);
		TextureRegion panelRegion = assets.getSkin().getRegion("panelmenu");

		this.failPanel.addImage(panelRegion);

		final Actor headerLabel = new TextLabel("        ", GameApp.getInstance().headerFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
		headerLabel.setPosition(-headerLabel.getWidth() / 2.0F, -headerLabel.getHeight() / 2.0F);
		headerLabel.setName("labelHeader");

		final Actor failLogo = new Image(Assets.getInstance().getSkin().getRegion("fail_xback"));
		failLogo.setSize(menuHeight * 0.64F, menuHeight * 0.9F);
		failLogo.setPosition(headerLabel.getWidth() * 1.2F, -menuHeight * 0.9F / 2.0F);
		failLogo.setName("labelFail");
		failLogo.setVisible(false);

		// Mode 2 uses the fail_girl image for labelFailType and adds a separate labelFailDead
		// image; other modes use the hourglass and have no labelFailDead, which loseLife checks
		// for null.
		TextureRegion failRegion;
		Actor failLogoType2 = null;
		if(gameMode == 2) {
			failRegion = assets.getSkin().getRegion("fail_girl");
			failLogoType2 = new Image(Assets.getInstance().getSkin().getRegion("fail_dead"));
			failLogoType2.setSize(menuHeight * 0.64F, menuHeight * 0.9F);
			failLogoType2.setPosition(headerLabel.getWidth() * 1.8F, -menuHeight * 0.9F / 2.0F);
			failLogoType2.setName("labelFailDead");
			failLogoType2.setVisible(false);
		} else {
			failRegion = assets.getSkin().getRegion("fail_hourglass");
		}

		final Actor failLogoType = new Image(failRegion);
		failLogoType.setSize(menuHeight * 0.64F, menuHeight * 0.9F);
		failLogoType.setPosition(headerLabel.getWidth() * 1.2F, -menuHeight * 0.9F / 2.0F);
		failLogoType.setName("labelFailType");
		failLogoType.setVisible(false);

		Actor buttonExit = new HitBoxButton(Assets.getInstance().getSkin(), "buttonExit", 0.0F, 0.0F, menuHeight, menuHeight);
		buttonExit.setPosition(-stage.getWidth() / 2.0F, -buttonExit.getHeight() / 2.0F);
		buttonExit.setName("buttonBack");

		buttonExit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);
				Gdx.input.setInputProcessor(GameScreen2.this);
				GameApp.getInstance().activity.setBannerVisible(false);
				if(AudioManager.getInstance().isMusicPlaying()) {
					AudioManager.getInstance().stopMusic();
				}

				failPanel.addAction(Actions.sequence(Actions.moveBy(0,menuHeight * 1.5F,0.5F, Interpolation.swingOut), Actions.run(new Runnable() {
					@Override
					public void run() {

						clearEntities();

						GameApp.getInstance().showMainMenu();
					}

				})));
			}
		});


		Actor buttonOK = new HitBoxButton(Assets.getInstance().getSkin(), "buttonRepeat", stage.getWidth() / 2.0F - menuHeight, -buttonExit.getHeight() / 2.0F, menuHeight, menuHeight);
		buttonOK.setPosition(stage.getWidth() / 2.0F - menuHeight, -buttonOK.getHeight() / 2.0F);
		buttonOK.setName("buttonRestart");
		buttonOK.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				// Taps go back to the screen and the banner is hidden before the slide, whichever
				// case follows.
				Gdx.input.setInputProcessor(GameScreen2.this);

				GameApp.getInstance().activity.setBannerVisible(false);
				GameApp.getInstance().activity.refresh();

				failPanel.addAction(Actions.sequence(Actions.moveBy(0,menuHeight * 1.5F,0.5F, Interpolation.swingOut), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Any other pausedReason only slides the bar away.
						switch(pausedReason){
							case 1:
								// resume after pause
								setSimulationPaused(false);
								state = GameState.Active;
								// levelTimer is given the current time as its last tick; fireTimer
								// is not touched here.
								levelTimer.setLastTickMillis(TimeUtils.millis());

								break;
							case 2:

								// Restarting clears dynamites and bottles before startLevel is
								// called.
								clearEntities();

								GameApp.getInstance().restartRequested = true;
								GameApp.getInstance().startLevel();

								break;
						}
					}

				})));
			}
		});

		final Actor checkBoxLabelMusic = new SpriteButton(Assets.getInstance().getSkin(), "music", menuWidth * 0.4F - 2.5F * menuHeight, 0.0F, menuHeight, menuHeight);
		checkBoxLabelMusic.setName("checkBoxMusic");

		((Button) checkBoxLabelMusic).setChecked(prefs.getBoolean("musicenabled", true));

		checkBoxLabelMusic.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				if (((Button) actor).isChecked()) {
					AudioManager.getInstance().setMusicEnabled(true);
					AudioManager.getInstance().playMusic();
					prefs.edit().putBoolean("musicenabled", true).commit();
				} else {
					AudioManager.getInstance().setMusicEnabled(false);
					prefs.edit().putBoolean("musicenabled", false).commit();
					AudioManager.getInstance().stopMusic();
				}
			}
		});

		final Actor checkBoxLabelSound = new SpriteButton(Assets.getInstance().getSkin(), "sound", menuWidth * 0.4F - 1.25F * menuHeight, 0.0F, menuHeight, menuHeight);
		checkBoxLabelSound.setName("checkBoxSound");

		((Button) checkBoxLabelSound).setChecked(prefs.getBoolean("soundenabled", true));

		checkBoxLabelSound.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				boolean firedCheck = ((Button) actor).isChecked();
				AudioManager.getInstance().setSoundEnabled(firedCheck);
				prefs.edit().putBoolean("soundenabled", firedCheck).commit();
			}
		});

		failPanel.addActor(buttonOK);
		failPanel.addActor(buttonExit);
		failPanel.addActor(failLogo);
		failPanel.addActor(failLogoType);
		// Only mode 2 created labelFailDead.
		if(failLogoType2 != null) {
			failPanel.addActor(failLogoType2);
		}
		failPanel.addActor(headerLabel);
		failPanel.addActor(checkBoxLabelSound);
		failPanel.addActor(checkBoxLabelMusic);

	}

	/**
	 * Builds the centred result card, half the stage wide and 60% of its height tall, starting
	 * above the view; slideOutToY brings it to mid-height when a level ends. The texts here are
	 * placeholders that updateResultLabels and the badge paths in render and touchDown rewrite,
	 * show or hide by child name.
	 */
	private void buildResultPanel() {
		float menuWidth = stage.getWidth() * 0.5F;
		final float menuHeight = stage.getHeight() * 0.6F;

		TextureAtlas.AtlasRegion badgeRegion = this.assets.getGameAtlas().findRegion("badge_base");
		// Badge art stays hidden until a badge path reveals it together with labelBadge.
		Actor badgeImage = new SizedImage(badgeRegion, (-menuHeight) * 0.40f, (-menuHeight) * 0.45f, menuHeight * 0.8F, menuHeight * 0.8F);
		badgeImage.setName("badge");
		badgeImage.setVisible(false);

		resultPanel = new ImageGroup(stage.getWidth() / 2.0F, stage.getHeight() + menuHeight, menuWidth, menuHeight);
		TextureRegion panelRegion = assets.getSkin().getRegion("panel");

		resultPanel.addImage(panelRegion);

		// Its initial text is the badge the dynamite path shows; render overwrites it with
		// Sharpshooter or Marshall before showing it in those paths.
		Actor labelBadge = new TextLabel("Dynamite lover", GameApp.getInstance().titleFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
		labelBadge.setPosition(-labelBadge.getWidth() / 2.0F, -labelBadge.getHeight() * 0.6F);
		labelBadge.setName("labelBadge");
		labelBadge.setVisible(false);

		Actor labelTitle = new TextLabel("      ", GameApp.getInstance().titleFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
		labelTitle.setPosition(-labelTitle.getWidth() / 2.0F, menuHeight / 2.0F - labelTitle.getHeight() * 1.9F);
		labelTitle.setName("labelTimeOut");

		// Left column offset; the stat rows step down by three, four and five label heights from a
		// third of the card height.
		float columnOffsetX = menuWidth / 6.0F;
		Actor shotsLabel = new TextLabel("Shots Fired     " + shotsFired, this.labelFont.createLabelStyle(), columnOffsetX, 0.0F, Align.left);
		shotsLabel.setPosition(-menuWidth / 2.0F + columnOffsetX, menuHeight / 3.0F - shotsLabel.getHeight() * 3.0F);
		shotsLabel.setName("labelShotsFired");

		Actor tinCanLabel = new TextLabel("Tin Can Hits    " + numTinCanHits, this.labelFont.createLabelStyle(), columnOffsetX, 0.0F, Align.left);
		tinCanLabel.setPosition(-menuWidth / 2.0F + columnOffsetX, menuHeight / 3.0F - tinCanLabel.getHeight() * 4.0F);
		tinCanLabel.setName("labelTinCan");

		String targetText;
		if (gameMode == 2) {
			targetText = "Outlaws Killed  " + numOutlaws;
		} else {
			targetText = "Bottles Cracked " + numBottlesCracked;
		}
		Actor targetsLabel = new TextLabel(targetText, this.labelFont.createLabelStyle(), columnOffsetX, 0.0F, Align.left);
		targetsLabel.setPosition(-menuWidth / 2.0F + columnOffsetX, menuHeight / 3.0F - targetsLabel.getHeight() * 5.0F);
		targetsLabel.setName("labelTarget");

		// Shares the fifth row; updateResultLabels puts either the cracked percentage or the
		// outlaw count here.
		Actor scoreLabel = new TextLabel("Bottles Cracked  %", this.labelFont.createLabelStyle(), columnOffsetX, 0.0F, Align.left);
		scoreLabel.setPosition(-menuWidth / 2.0F + columnOffsetX, menuHeight / 3.0F - scoreLabel.getHeight() * 5.0F);
		scoreLabel.setName("labelScore");

		// Hidden until updateResultLabels fills in the threshold in mode 1.
		final Actor thresholdLabel = new TextLabel("Threshold to win 00%", GameApp.getInstance().titleFont.createLabelStyle(), columnOffsetX, 0.0F, Align.left);
		thresholdLabel.setPosition(-thresholdLabel.getWidth() / 2.0F, menuHeight / 3.0F - thresholdLabel.getHeight() * 1.5F);
		thresholdLabel.setName("labelThreshold");
		thresholdLabel.setVisible(false);

		resultPanel.addActor(labelTitle);
		resultPanel.addActor(shotsLabel);
		resultPanel.addActor(tinCanLabel);
		resultPanel.addActor(scoreLabel);
		resultPanel.addActor(badgeImage);
		resultPanel.addActor(labelBadge);
		resultPanel.addActor(thresholdLabel);

	}

	/**
	 * Only modes 1 and 2 are supported. Any other mode leaves titleImage and messageText null, and
	 * the next lines would throw.
	 */
	private void buildPrestartPanel() {
		// The dialog fills the stage width and 60% of its height, centred, with a title image and
		// a message chosen by mode.
		float width = stage.getWidth();
		final float height = stage.getHeight() * 0.6F;
		final float spacing = height * 0.15F;

		prestartDialog = new SizedWindow("", this.assets.getSkin(), "trasparent", stage.getWidth() / 2.0F, stage.getHeight() / 2.0F, width, height);
		prestartDialog.setName("windowsPrestart");

		prestartDialog.setBackground(new TextureRegionDrawable(Assets.getInstance().getSkin().getRegion("backmessage")));

		final SizedImage titleImage;

		final Actor messageText;
		switch(gameMode){
			case 2:

				Actor labelTitle = new TextLabel(GameApp.getInstance().getString(it.luclabgames.shoottin.R.string.prestart1_challenge), labelFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
				labelTitle.setPosition(width / 2.0F - labelTitle.getWidth() / 2.0F, labelTitle.getHeight() * 1.5F);
				messageText = labelTitle;
				// Title image 2.5 half-heights wide (1.25 dialog heights) and 0.6 heights tall,
				// pinned to the top with a quarter-height left margin.
				float buttonSize = height * 0.5F;

				titleImage = new SizedImage(Assets.getInstance().getSkin().getRegion("prestart_challenge"), 0.0F, 0.0F, buttonSize * 2.5F, height * 0.6F);

				titleImage.setPosition(buttonSize / 2.0F, height - titleImage.getHeight());

				break;
			case 1:

				Actor labelTitle2 = new TextLabel(GameApp.getInstance().getString(it.luclabgames.shoottin.R.string.prestart1_classic), labelFont.createLabelStyle(), 0.0F, 0.0F, Align.center);
				labelTitle2.setPosition(width / 2.0F - labelTitle2.getWidth() / 2.0F, labelTitle2.getHeight() * 1.5F);

				messageText = labelTitle2;

				float buttonSize2 = height * 0.5F;

				titleImage = new SizedImage(Assets.getInstance().getSkin().getRegion("prestart_training"), 0.0F, 0.0F, buttonSize2 * 2.5F, height * 0.6F);
				titleImage.setPosition(buttonSize2 / 2.0F, height - titleImage.getHeight());

				break;
			default:
				messageText = null;
				titleImage = null;
				break;

		 }

		// A can image half the dialog height square, placed 1.5 of its sides in from the right
		// edge at the top.
		float buttonSize2 = height * 0.5F;
		Actor tinCanImage = new SizedImage(Assets.getInstance().getSkin().getRegion("tinFail"), width - titleImage.getWidth() / 2.0F, 0.0F, buttonSize2, buttonSize2);
		tinCanImage.setPosition(width - buttonSize2 * 1.5F, height - tinCanImage.getHeight());

		messageText.setName("labelItems");

		Actor button = new HitBoxButton(Assets.getInstance().getSkin(), "buttonClose", width / 2.0F, spacing / 2.0F, spacing, spacing);
		button.setName("buttonOk");
		// The OK button starts the level: the dialog closes, state becomes Loading so render
		// starts the clock two frames later, counters reset, taps return to the screen and the
		// first tin can is spawned at the top.
		button.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);
				prestartDialog.setModal(false);
				prestartDialog.setVisible(false);
				state = GameState.Loading;

				resetCounters();

				Gdx.input.setInputProcessor(GameScreen2.this);

				spawnTinCan();

				return true;
			}
		});

		switch(gameMode){
			case 1:
				prestartDialog.addActor(titleImage);
				break;
			case 2:
				prestartDialog.addActor(titleImage);
				break;
			default:
				break;
		}

		prestartDialog.addActor(tinCanImage);
		prestartDialog.addActor(button);
		prestartDialog.addActor(messageText);
	}

	/**
	 * Fills the result card's stats and decides the outcome. Mode 2 always reports a win. Mode 1
	 * wins when the rounded cracked percentage reaches GameApp's threshold: 7 of 10 gives 70,
	 * which loses against a threshold of 75 and wins against 70 because a tie passes. It also
	 * swaps next and restart on the menu bar and plays the matching sound.
	 */
	private void updateResultLabels(){
		TextLabel resultLabelShots = (TextLabel) resultPanel.findActor("labelShotsFired");
		resultLabelShots.setText("Shots Fired         " + shotsFired);
		TextLabel resultLabelTinCan = (TextLabel) resultPanel.findActor("labelTinCan");
		resultLabelTinCan.setText("Tin Can Hits        " + numTinCanHits);
		String scoreText = "";
		if(gameMode == 2){
			((TextLabel)resultPanel.findChild("labelTimeOut")).setText("YOU WIN");
			scoreText = "Outlaws Killed    " + numOutlaws;
			AudioManager.getInstance().playSound(AudioManager.SoundEffect.YEEHAW.name(), 3);
		}else {
			scoreText = "Bottles Cracked  " + MathUtils.round((float) numBottlesCracked / numBottles * 100) + "%";
			TextLabel resultLabelThreshold = (TextLabel) resultPanel.findActor("labelThreshold");
			resultLabelThreshold.setText("Threshold to win " + GameApp.getInstance().threshold + "%");
			if (GameApp.getInstance().threshold > MathUtils.round((float) numBottlesCracked / numBottles * 100)) {
				((TextLabel)resultPanel.findActor("labelTimeOut")).setText("FAILED");
				((HitBoxButton)menuPanel.findActor("buttonNext")).setVisible(false);
				((HitBoxButton) menuPanel.findActor("buttonRestart")).setVisible(true);
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.END.name(), 3);
				((TextLabel)resultPanel.findChild("labelThreshold")).setVisible(true);
			} else {
				((TextLabel)resultPanel.findActor("labelTimeOut")).setText("YOU WIN");
				((HitBoxButton)menuPanel.findActor("buttonNext")).setVisible(true);
				((HitBoxButton)menuPanel.findActor("buttonRestart")).setVisible(false);
				((TextLabel)resultPanel.findChild("labelThreshold")).setVisible(true);
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.YEEHAW.name(), 3);
			}
		}
		TextLabel resultLabelScore = (TextLabel) resultPanel.findActor("labelScore");
		resultLabelScore.setText(scoreText);
	}

	/**
	 * Records one missed outlaw in mode 2. Each of the first three calls reveals the next hole,
	 * and the third also ends the level: timers and fuses freeze, taps go to the stage, the fail
	 * bar is headed YOU ARE DEAD and the ad counter rises. Later calls, which can happen when
	 * several outlaws expire in one render loop, only raise the count.
	 */
	private void loseLife(){
		Actor lostLife = null;

		this.lifeLostCount ++;

		switch(lifeLostCount){
			case 1:
				lostLife = holeSlot1;
				break;
			case 2:
				lostLife = holeSlot2;
				break;
			case 3:
				lostLife = holeSlot3;
				break;
		}

		if(lifeLostCount <= 3) {
			lostLife.setVisible(true);
		}

		if (this.lifeLostCount == 3) {
			this.catchCount = 0;
			this.state = GameState.Paused;
			this.timerLabel.setText("");
			levelTimer.pause();
			this.fireTimer.pause();
			for (int i = dynamites.size()-1; i >= 0; i--) {
				Dynamite dynamite = dynamites.get(i);
				dynamite.stopFuse();
			}
			if (AudioManager.getInstance().isMusicPlaying()) {
				AudioManager.getInstance().stopMusic();
			}
			this.timerLabel.setText("");
			levelTimer.pause();
			this.fireTimer.pause();
			Gdx.input.setInputProcessor(stage);
			this.pausedReason = 2;
			((TextLabel)failPanel.findChild("labelHeader")).setText("YOU ARE DEAD");
			if (failPanel.findChild("labelFailDead") != null) {
				failPanel.findChild("labelFailDead").setVisible(true);
			}
			LevelConfig.hideDown(failPanel);
			GameApp.getInstance().activity.setBannerVisible(true);

			// The sleep blocks the render thread for 400 ms after hideDown is called, before the
			// ad check runs.
			try {
				Thread.sleep(400L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GameApp.adCounter ++;
			showInterstitialIfDue();
			AudioManager.getInstance().playSound(AudioManager.SoundEffect.END.name(), 3);

		}
	}

	/**
	 * Pausing deactivates tin can, dynamite and bottle bodies and stops fuses. Resuming restarts a
	 * fuse only on dynamite hit exactly once, which matches the state a first hit leaves in touchDown.
	 */
	private void setSimulationPaused(boolean paused) {
		// Tin can bodies follow the flag both ways; outlaws are not touched here.
		for (int i1 = tinCans.size()-1; i1 >= 0; i1--) {
			tinCans.get(i1).body.setActive(!paused);
		}
		if(paused){

			for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
				Dynamite dynamite = dynamites.get(i1);
				dynamite.getBody().setActive(false);
				dynamite.stopFuse();

			}

			for (int i1 = bottles.size()-1; i1 >= 0; i1--) {
				Bottle bottle = bottles.get(i1);
				bottle.setActive(false);
			}

		}else {
			for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
				Dynamite dynamite = dynamites.get(i1);
				dynamite.getBody().setActive(true);
				if(dynamite.hits == 1){
					dynamite.startFuse();
				}

			}

			for (int i1 = bottles.size()-1; i1 >= 0; i1--) {
				Bottle bottle = bottles.get(i1);
				bottle.setActive(true);
			}

		}

	}

	/**
	 * Maps a level to its wave interval in milliseconds; levels fold into 1..10 and each block of
	 * levels shares a value. Level 14 folds to 4 and gives 3000, level 27 folds to 7 and gives
	 * 2000, and level 45 counts as 1 and gives 4000.
	 */
	private int levelInterval(int level){
		// levels repeat in blocks of ten; anything outside 1..40 counts as level 1
		if(!(level >= 1 & level <= 10)){
			if(level >= 11 & level <= 20){
				level -= 10;
			}else if(level >= 21 & level <= 30){
				level -= 20;
			}else if(level >= 31 & level <= 40){
				level -= 30;
			}else{
				level = 1;
			}
		}

		if(level >= 1 & level<=3){
			return 4000;
		}else{
			if(level >= 4 & level<=6){
				return 3000;
			}else{
				if(level >= 7 & level<=10){
					return 2000;
				}else{
					return 1000;
				}
			}
		}

	}


	/**
	 * Returns a random x in camera units inside one of five bands across the view;
	 * MathUtils.random accepts its bounds in either order. With the 50 unit camera, band -2 gives
	 * -20..-7.5, -1 gives -7.5..-2.5, 0 gives -2.5..2.5, 1 gives 2.5..7.5, 2 gives 7.5..20, and
	 * any other band gives 0. Both callers shown pass band 0.
	 */
	private float randomSpawnX(int band) {
		float a;
		float b;
		float value;
		switch (band) {
			case -2:
				a = -camera.viewportWidth / 2.0F * 0.8F;
				b = -(camera.viewportWidth / 2.0F);
				value = MathUtils.random(a, b * 0.3F);
				break;
			case -1:
				a = -camera.viewportWidth / 2.0F * 0.3F;
				b = -(camera.viewportWidth / 2.0F);
				value = MathUtils.random(a, b * 0.1F);
				break;
			case 0:
				a = camera.viewportWidth / 2.0F * 0.1F;
				b = (camera.viewportWidth / 2.0F);
				value = MathUtils.random(-a, b * 0.1F);
				break;
			case 1:
				a = camera.viewportWidth / 2.0F * 0.1F;
				b = (camera.viewportWidth / 2.0F);
				value = MathUtils.random(a, b * 0.3F);
				break;
			case 2:
				a = camera.viewportWidth / 2.0F * 0.3F;
				b = (camera.viewportWidth / 2.0F);
				value = MathUtils.random(a, b * 0.8F);
				break;
			default:
				value = 0;
				break;
		}
		return value;
	}

	/**
	 * Stops fuses and destroys every dynamite and bottle body, then empties both lists; tin cans,
	 * outlaws, glass shards and particles are left alone. The exit, next and restart buttons and
	 * the Suspense branch call it before leaving the level.
	 */
	private void clearEntities() {
		for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
			Dynamite dynamite = dynamites.get(i1);

			dynamite.stopFuse();
			dynamite.destroy();
		}
		this.dynamites.clear();

		for (int i1 = bottles.size()-1; i1 >= 0; i1--) {
			Bottle bottle = bottles.get(i1);
			bottle.destroy();
		}
		this.bottles.clear();
	}

	/**
	 * Only band and forceLevel are used. band selects the spawn band, and forceLevel (1..4)
	 * indexes the upward impulse table, so a value outside 1..4 throws. mass is not read.
	 */
	private void spawnDynamite(int mass, int band, int forceLevel){
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.05F;
		fixtureDef.friction = 0.01F;
		fixtureDef.restitution = 0.1F;
		fixtureDef.isSensor = false;


		float position = randomSpawnX(band);
		// Starts on the bottom edge of the view and is launched upward by the impulse below.
		Vector2 coordinates = new Vector2(position, -camera.viewportHeight/2.0f);

		// Integer division: a 720 pixel high screen gives 51, so the constructor gets 102, 102 and
		// 51.
		float gridSize = Gdx.graphics.getHeight() / 14;
		Dynamite dynamite = new Dynamite(world, camera, fixtureDef, gridSize * 2.0f, gridSize * 2.0f, gridSize, coordinates.x, coordinates.y, 5, (short) 0, (short) 0);

		float[] initialForces = new float[4];
		initialForces[0] = this.pulseBase * 0.8F;
		initialForces[1] = this.pulseBase * 0.85F;
		initialForces[2] = this.pulseBase * 0.9F;
		initialForces[3] = this.pulseBase;

		// forceLevel 1 gives 0.8 × pulseBase, e.g. 7.2 with the default 9.0.
		float increase = initialForces[forceLevel-1];

		// Sideways part of the launch, pulseBase/10 to pulseBase/5, which is 0.9 to 1.8 with the
		// default 9.
		float randomImpulse = MathUtils.random(this.pulseBase/10.0F, this.pulseBase/5.0F);

		Vector2 vector2;

		// push towards the centre of the screen
		if(position >= 0) {
			vector2 = new Vector2(-randomImpulse, increase);
		}else{
			vector2 = new Vector2(randomImpulse, increase);
		}
		dynamite.getBody().applyLinearImpulse(vector2, dynamite.getBody().getWorldCenter(), true);

		this.dynamites.add(dynamite);


	}

	/**
	 * Launches one mode 1 wave. section 1..5 picks the sides: 1 or 4 throws one or two bottles
	 * from the left edge, 2 or 5 throws one or two from the right edge with each bottle having a 1
	 * in 4 chance of type 3, and 3 throws one from each side with only the right one able to be
	 * type 3. Every bottle adds to the numBottles field, a 1 in 51 roll adds a dynamite, and
	 * fireTimer restarts along with the fire sound.
	 */
	private void spawnBottles(){
		int section = MathUtils.random(1, 5);

		// Just beyond the left edge: -25 × 1.1 = -27.5 with the 50 unit camera; right-side bottles
		// use the negated value.
		float x = -camera.viewportWidth / 2.0F * 1.1F;

		// Launch strengths of 0.85 to 0.9 times pulseBaseAlt, 3.4 to 3.6 with the default 4.
		float[] ffForce = new float[4];
		ffForce[0] = this.pulseBaseAlt * 0.85F;
		ffForce[1] = this.pulseBaseAlt * 0.87F;
		ffForce[2] = this.pulseBaseAlt * 0.88F;
		ffForce[3] = this.pulseBaseAlt * 0.9F;

		float impulseX = 0;
		float impulseY = 0;

		// This local shadows the numBottles field, which is why the spawn count below updates
		// this.numBottles.
		int numBottles = MathUtils.random(1, 2);
		if(section == 1 || section == 4) {
			for (int i=0; i < numBottles; i++) {
				Vector2 coordinates = new Vector2(x, MathUtils.random(-camera.viewportHeight / 4.0F, 0));


				int type = MathUtils.random(1, 2);

				Bottle bottle = new Bottle(world, camera, coordinates.x, coordinates.y, type, !(coordinates.x <= 0));

				// A pair gets fixed impulses so the two bottles fly apart: the first 0.6 × 3.4 =
				// 2.04 on each axis, the second 0.6 × 1.2 × 3.6 = 2.592 with default strengths; a
				// single bottle draws each axis on its own.
				if (numBottles == 2) {
					if (i == 0) {
						impulseX = ffForce[0] * 0.6F;
						impulseY = ffForce[0] * 0.6F;
					}else{
						impulseX = ffForce[3] * 0.6F * 1.2F;
						impulseY = ffForce[3] * 0.6F * 1.2F;
					}
				} else {
					impulseX = ffForce[MathUtils.random(0, 3)] * 0.6F;
					impulseY = ffForce[MathUtils.random(0, 3)] * 0.6F;
				}

				// The vector takes impulseY as x and impulseX as y; the angular impulse reuses the
				// x part, so left-side bottles spin one way and right-side bottles, whose x is
				// negated, spin the other.
				Vector2 vector2 = new Vector2(impulseY, impulseX);
				bottle.body.applyLinearImpulse(vector2, (bottle.body.getWorldCenter()), true);
				bottle.body.applyAngularImpulse(vector2.x, true);

				this.numBottles++;

				this.bottles.add(bottle);
			}
		}

		// Rolled again, so the count for the right side does not follow the left side's roll.
		numBottles = MathUtils.random(1, 2);
		if(section == 2 || section == 5) {
			for (int i=0; i < numBottles; i++) {
				int type;
				if (numBottles == 2) {
					if (i == 0) {
						impulseX = ffForce[0] * 0.6F;
						impulseY = ffForce[0] * 0.6F;
					}else{
						impulseX = ffForce[3] * 0.6F * 1.2F;
						impulseY = ffForce[3] * 0.6F * 1.2F;
					}
				} else {
					impulseX = ffForce[MathUtils.random(0, 3)] * 0.6F;
					impulseY = ffForce[MathUtils.random(0, 3)] * 0.6F;
				}


				Vector2 coordinates = new Vector2(x, MathUtils.random(-camera.viewportHeight / 4.0F, 0));

				type = MathUtils.random(1, 2);

				// type 3 bottles end the level when shot
				if(MathUtils.random(0, 3) == 2){
					type = 3;
				}

				Bottle bottle = new Bottle(world, camera, -coordinates.x, coordinates.y, type, !(coordinates.x <= 0));

				// The negated x sends right-side bottles leftward.
				Vector2 vector2 = new Vector2(-impulseY, impulseX);
				bottle.body.applyLinearImpulse(vector2, (bottle.body.getWorldCenter()), true);
				bottle.body.applyAngularImpulse(vector2.x, true);

				this.numBottles++;
				this.bottles.add(bottle);
			}
		}

		if(section == 3) {
			Vector2 coordinates = new Vector2(x, MathUtils.random(-camera.viewportHeight / 4.0F, 0));

			int type = MathUtils.random(1, 2);

			Bottle bottle = new Bottle(world, camera, coordinates.x, coordinates.y, type, !(coordinates.x <= 0));

			impulseX = ffForce[MathUtils.random(0, 3)] * 0.6F;
			impulseY = ffForce[MathUtils.random(0, 3)] * 0.6F;

			Vector2 vector2 = new Vector2(impulseY, impulseX);
			bottle.body.applyLinearImpulse(vector2, (bottle.body.getWorldCenter()), true);
			bottle.body.applyAngularImpulse(vector2.x, true);

			this.numBottles++;
			this.bottles.add(bottle);

			impulseX = ffForce[MathUtils.random(0, 3)] * 0.6F;
			impulseY = ffForce[MathUtils.random(0, 3)] * 0.6F;

			coordinates = new Vector2(x, MathUtils.random(-camera.viewportHeight / 4.0F, 0));

			type = MathUtils.random(1, 2);

			// type 3 bottles end the level when shot
			if(MathUtils.random(0, 3) == 2){
				type = 3;
			}

			bottle = new Bottle(world, camera, -coordinates.x, coordinates.y, type, !(coordinates.x <= 0));

			vector2 = new Vector2(-impulseY, impulseX);
			bottle.body.applyLinearImpulse(vector2, (bottle.body.getWorldCenter()), true);
			bottle.body.applyAngularImpulse(vector2.x, true);

			this.numBottles++;
			this.bottles.add(bottle);

		}

		// random(0, 50) has 51 outcomes, so a dynamite joins about one wave in 51, launched from
		// the centre band.
		int criticalChance = MathUtils.random(0, 50);
		if(criticalChance == 25) {
			this.spawnDynamite(5, 0, MathUtils.random(1,4));
		}

		// Any fire sound still playing is stopped before being replayed for this wave.
		fireTimer.reset(TimeUtils.millis());
		AudioManager.getInstance().stopSound(AudioManager.SoundEffect.FIRE.name());
		AudioManager.getInstance().playSound(AudioManager.SoundEffect.FIRE.name(), 10.0f);


	}

	/**
	 * Posts the interstitial load to the activity's UI thread, where the ads library expects load
	 * calls. A loaded ad replaces interstitialAd and gets the dismiss callback that triggers the
	 * next load; a failed load leaves the field as it was, and any exception while posting is
	 * swallowed.
	 */
	private void loadInterstitialAd() {

		try {
			MainActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					InterstitialAd.load(MainActivity.getInstance(), "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError error) {
						}

						@Override
						public void onAdLoaded(InterstitialAd loadedAd) {
							interstitialAd = loadedAd;
							interstitialAd.setImmersiveMode(true);
							interstitialAd.setFullScreenContentCallback(adCallback);
						}
					});
				}
			});
		}
		catch (Exception ex){

		}

	}

	/**
	 * Spawns one mode 2 wave. It redraws currentInterval from the table for the level's stage,
	 * takes a random free slot from availablePositions, reads that slot's entry from positionsJson
	 * and places an outlaw of a random section 1..5 with a speed that depends on the section.
	 * numDaltons counts every call, even one that finds no free slot and spawns nothing.
	 */
	private void spawnOutlaws(){


		Vector2 coordinates = new Vector2();
		JSONObject jsonObjectPos = new JSONObject();

		int section = MathUtils.random(1, 5);

		// A stage index outside 1..4 leaves currentInterval as it was.
		switch(LevelConfig.getStageIndex(GameApp.getInstance().level)) {
			case 1:
				currentInterval = spawnDelaysLevel1[MathUtils.random(0, 3)];
				break;
			case 2:
				currentInterval = spawnDelaysLevel2[MathUtils.random(0, 3)];
				break;
			case 3:
				currentInterval = spawnDelaysLevel3[MathUtils.random(0, 3)];
				break;
			case 4:
				currentInterval = spawnDelaysLevel4[MathUtils.random(0, 3)];
				break;
		}

		if(availablePositions.size() > 0) {

			float outlawWidth = 1;
			float outlawHeight = 1;
			int outlawNum = 0;

			try {
				SpawnPoint spawnPt = availablePositions.get( MathUtils.random(0, availablePositions.size()-1));

				// The slot's index, taken from the entry's num in show, is used as the array
				// index, so each entry's num must be a valid index into the same array.
				jsonObjectPos = positionsJson.getJSONObject(spawnPt.index);

				// x and y are design pixels scaled to the screen by ratioX and ratioY, then
				// unprojected into camera units; w and h are scaled from the 1280 by 720 layout to
				// screen pixels, so w 100 on a 1920 pixel wide screen gives 150.
				coordinates = Coordinates.unprojectToWorld(camera, jsonObjectPos.getLong("x") * ratioX,  jsonObjectPos.getLong("y") * ratioY);
				outlawNum = jsonObjectPos.getInt("num");

				int numx = jsonObjectPos.getInt("w");
				outlawWidth = numx * (Gdx.graphics.getWidth() / 1280f);
				int numy = jsonObjectPos.getInt("h");
				outlawHeight = numy * (Gdx.graphics.getHeight() / 720f);

				// Removed only after every field was read, so a JSONException leaves the slot free
				// and the outlaw keeps whatever values were read before the failure, or the
				// defaults above.
				availablePositions.remove(spawnPt);

			}catch (JSONException e) {
				e.printStackTrace();
			}

			float speed;
			// Sections 1 and 3 move fastest and 4 slowest; MathUtils.random with int bounds
			// returns whole numbers, so a section 1 speed is exactly 4 or 5.
			switch (section) {
				case 1:
					speed = MathUtils.random(4, 5);
					break;
				case 2:
					speed = MathUtils.random(3, 4);
					break;
				case 3:
					speed = MathUtils.random(4, 5);
					break;
				case 4:
					speed = MathUtils.random(1, 2);
					break;
				case 5:
					speed = MathUtils.random(2, 3);
					break;
				default:
					speed = 2.0F;
					break;
			}

			Outlaw outlaw = new Outlaw(world, camera, coordinates.x, coordinates.y, section, outlawWidth, outlawHeight, speed, outlawNum);
			TextureAtlas.AtlasRegion itemRegion = this.assets.getGameAtlas().findRegion("explosion");
			outlaw.setExplosion(itemRegion, 3, 3, camera.viewportHeight / 10.0F, camera.viewportHeight / 10.0F);

			// only one type 5 outlaw on screen at a time; a second one is dropped and its position returned
			if(outlawSpawned & section==5){
				availablePositions.add(new SpawnPoint(outlawNum));
			}else{
				if(section==5){
					outlawSpawned = true;
					outlaws.add(outlaw);
					AudioManager.getInstance().stopSound(AudioManager.SoundEffect.FIRE.name());
					AudioManager.getInstance().playSound(AudioManager.SoundEffect.FIRE.name(), 10.0f);
				}else{
					outlaws.add(outlaw);
					AudioManager.getInstance().stopSound(AudioManager.SoundEffect.FIRE.name());
					AudioManager.getInstance().playSound(AudioManager.SoundEffect.FIRE.name(), 10.0f);
				}

			}
		}

		// About one wave in 50 adds a dynamite, and only when none is on screen.
		if(MathUtils.random(1, 50) == 25) {
			if(dynamites.isEmpty()) {
				this.spawnDynamite(5, 0, MathUtils.random(1, 4));
				AudioManager.getInstance().stopSound(AudioManager.SoundEffect.FIRE.name());
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.FIRE.name(), 10.0f);
			}
		}

		numDaltons++;

	}

	/**
	 * Drops a new can from the top centre of the view and makes it the anchor at whose centre all
	 * can hits push. Its size argument is the screen height / 20 in integer division, 36 on a 720
	 * pixel screen.
	 */
	private void spawnTinCan(){

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = 0.05F;
		fixtureDef.friction = 0.01F;
		fixtureDef.restitution = 0.5F;
		fixtureDef.isSensor = false;


		TinCan tinCan = new TinCan(world, camera, null, fixtureDef, 0.0f, camera.viewportHeight / 2.0F, Gdx.graphics.getHeight() / 20, (short) 2, (short) 12);

		anchorTinCan = tinCan;

		// Two and a half right-zone heights above the bottom edge of the view.
		this.groundY = -(camera.viewportHeight / 2.0F) + 2.5F * tinCan.pushRightZone.height;

		this.tinCans.add(tinCan);

	}


	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Handles a tap while the level is Active; in any other state it only converts the point and
	 * returns true. The tap is unprojected into camera units and tested against the pause button,
	 * then the tin cans, bottles, dynamites and outlaws in that order, and each later category is
	 * tested only if no earlier one was hit. A tap that hits nothing plays the plain shot sound.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		touchToggle = !touchToggle;
		this.touchPoint.set(x, y, 0.0f);
		this.camera.unproject(this.touchPoint);


		// Random strength factors of 0.4..0.6, multiplied by impulseScale below: 3.6 to 5.4 with
		// the default 9.
		float impulseScale1 = MathUtils.random(0.4f, 0.6f);
		float impulseScale2 = MathUtils.random(0.4f, 0.6f);

		if(state == GameState.Active){

			if (this.pauseButton.isHit(this.touchPoint)) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);
				this.pauseButton.fireTouchDown();
			}else {

				this.shotsFired++;

				boolean hitFound = false;

				// Every can in the list is tested, and each push is applied at the anchor can's
				// centre.
				for (int i1 = tinCans.size()-1; i1 >= 0; i1--) {
					TinCan tinCan = tinCans.get(i1);


					if (tinCan.pushUpZone.contains(new Vector2(this.touchPoint.x, this.touchPoint.y))) {

						AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROTIN.name(), 10.0f);

						this.hasShot = true;
						Vector2 coordinates = new Vector2(0.0F, 1.0F);
						coordinates.nor();
						float randomForce = impulseScale2 * this.impulseScale;
						coordinates.scl(randomForce);

						tinCan.setTilt(0);

						// Zeroing the velocity first makes every hit launch the can the same way
						// whatever its fall speed.
						tinCan.body.setLinearVelocity(0.0F, 0.0F);
						tinCan.body.applyLinearImpulse(coordinates, this.anchorTinCan.body.getWorldCenter(), true);
						numTinCanHits++;

						// every third straight hit knocks the can sideways
						if(this.tinCanCombo >= 2){
							this.tinCanCombo = 0;

							if (MathUtils.random(1, 2) == 2) {
								Vector2 coordinates2 = new Vector2(1.0F, 2.0F);
								coordinates2.nor();
								coordinates2.scl(impulseScale1 * this.impulseScale);
								// Zeroing the velocity again discards the upward push just
								// applied, so the third hit sends the can only along (1, 2)
								// normalised, about (0.447, 0.894), or along its mirror.
								tinCan.body.setLinearVelocity(0.0F, 0.0F);
								tinCan.body.applyLinearImpulse(coordinates2, this.anchorTinCan.body.getWorldCenter(), true);

								tinCan.setTilt(-45);
							} else {
								Vector2 coordinates3 = new Vector2(-1.0F, 2.0F);
								coordinates3.nor();
								coordinates3.scl(impulseScale1 * this.impulseScale);
								tinCan.body.setLinearVelocity(0.0F, 0.0F);
								tinCan.body.applyLinearImpulse(coordinates3, this.anchorTinCan.body.getWorldCenter(), true);

								tinCan.setTilt(45);
							}

						}else{

							this.tinCanCombo++;
						}

						hitFound = true;


					} else if (tinCan.pushLeftZone.contains(new Vector2(this.touchPoint.x, this.touchPoint.y))) {

						AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROTIN.name(), 10.0f);

						this.hasShot = true;

						// The left zone pushes up and to the left and tilts the can by 45; a left
						// or right hit resets the combo.
						Vector2 coordinates = new Vector2(-1.0F, 2.0F);
						coordinates.nor();
						float randomForce = impulseScale1 * this.impulseScale;
						coordinates.scl(randomForce);

						tinCan.setTilt(45);

						this.tinCanCombo = 0;
						tinCan.body.setLinearVelocity(0.0F, 0.0F);
						tinCan.body.applyLinearImpulse(coordinates, this.anchorTinCan.body.getWorldCenter(), true);

						numTinCanHits++;
						hitFound = true;
					} else if (tinCan.pushRightZone.contains(new Vector2(this.touchPoint.x, this.touchPoint.y))) {
						AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROTIN.name(), 10.0f);

						this.hasShot = true;

						this.tinCanCombo = 0;
						Vector2 coordinates = new Vector2(1.0F, 2.0F);
						coordinates.nor();

						float randomForce = impulseScale1 * this.impulseScale;
						coordinates.scl(randomForce);
						tinCan.body.setLinearVelocity(0.0F, 0.0F);
						tinCan.body.applyLinearImpulse(coordinates, this.anchorTinCan.body.getWorldCenter(), true);

						tinCan.setTilt(-45);

						numTinCanHits++;
						hitFound = true;
					}

				}

				if (!hitFound) {
					for (int i2 = bottles.size()-1; i2 >= 0; i2--) {
						Bottle bottle = bottles.get(i2);
						// Broken bottles are skipped, and the loop does not stop at the first
						// match.
						if (!bottle.isBroken() && bottle.hitBox.contains(new Vector2(this.touchPoint.x, this.touchPoint.y))) {

							if(bottle.type != 3) {
								// render removes the bottle on the next frame; the shard animation
								// plays at the bottle's position and angle from the sheet matching
								// its type.
								bottle.alive = false;

								glassShards.add(new GlassShard(camera, new TextureAtlas.AtlasRegion(this.assets.getGameAtlas().findRegion("glassSheet" + (bottle.type))), 3, 3, 180f * ratioX, 180f * ratioY, bottle.position.x, bottle.position.y, bottle.body.getAngle()));

								AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROGLASS.name(), 1.0f);
								numBottlesCracked++;
							}else{

								// Shooting a type 3 bottle ends the level as a failure: fuses
								// stop, timers freeze, taps go to the stage, pausedReason 2 makes
								// the fail bar's button restart, and labelFailType is shown.
								for (int i1 = dynamites.size() - 1; i1 >= 0; i1--) {
									Dynamite dynamite = dynamites.get(i1);
									dynamite.stopFuse();
								}

								AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROGLASS.name(), 1.0f);

								this.state = GameState.Paused;

								if (AudioManager.getInstance().isMusicPlaying()) {
									AudioManager.getInstance().stopMusic();
								}
								this.timerLabel.setText("");
								levelTimer.pause();
								this.fireTimer.pause();
								Gdx.input.setInputProcessor(stage);
								this.pausedReason = 2;
								((TextLabel) failPanel.findChild("labelHeader")).setText("FAILED");
								failPanel.findChild("labelFailType").setVisible(true);
								AudioManager.getInstance().playSound(AudioManager.SoundEffect.END.name(), 3);

								LevelConfig.hideDown(failPanel);
								GameApp.getInstance().activity.setBannerVisible(true);
								GameApp.adCounter ++;
								showInterstitialIfDue();

							}
							hitFound = true;
						}
					}
				}


				if (!hitFound) {
					for (int i1 = 0; i1 < dynamites.size(); i1++) {
						Dynamite dynamite = dynamites.get(i1);

						// Only active dynamite counts, and the loop keeps testing after a match.
						if ((dynamite.hitBox.contains(new Vector2(this.touchPoint.x, this.touchPoint
								.y)) & dynamite.active)) {
							// The explosion ends the level at once as a win: the result card shows
							// the Dynamite lover badge with the stat rows hidden, the bomblover
							// preference is committed and hideDown is applied to the menu bar.
							if(dynamite.hits >= hitsToExplode) {
								dynamite.stopFuse();
								dynamite.explode();

								AudioManager.getInstance().playSound(AudioManager.SoundEffect.EXPLOSION.name(), 10.0f);

								ParticleFx particleEffectDynamite = new ParticleFx(new Vector2(dynamite.position.x, dynamite.position.y), "particle");
								particleEffectDynamite.effect.start();
								this.particleEffects.add(particleEffectDynamite);

								timerLabel.setText("");
								levelTimer.pause();
								this.fireTimer.pause();
								this.state = GameState.Paused;

								AudioManager.getInstance().stopMusic();
								Gdx.input.setInputProcessor(stage);
								((TextLabel) resultPanel.findChild("labelTimeOut")).setText("YOU WIN");
								LevelConfig.slideOutToY(resultPanel, stage.getHeight() / 2.0F);
								this.resetCounters();
								((TextLabel) resultPanel.findChild("labelThreshold")).setVisible(false);
								((TextLabel) resultPanel.findChild("labelScore")).setVisible(false);

								((TextLabel) resultPanel.findChild("labelShotsFired")).setVisible(false);
								((TextLabel) resultPanel.findChild("labelTinCan")).setVisible(false);

								((SizedImage) this.resultPanel.findChild("badge")).setVisible(true);
								((TextLabel) resultPanel.findChild("labelBadge")).setVisible(true);
								prefs.edit().putBoolean("bomblover", true).commit();

								LevelConfig.hideDown(menuPanel);

							}else{
								// The first tap arms the fuse and bumps the stick up by half of
								// pulseBase, 4.5 with the default, plus a sideways push toward the
								// centre.
								AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROTIN.name(), 1.0f);
								dynamite.hits++;
								dynamite.onHit();
								dynamite.startFuse();

								float randomImpulse = MathUtils.random(this.pulseBase/10.0F, this.pulseBase/5.0F);

								Vector2 vector2;

								// push towards the centre of the screen
								if(dynamite.position.x >= 0) {
									vector2 = new Vector2(-randomImpulse, this.pulseBase * 0.5F);
								}else{
									vector2 = new Vector2(randomImpulse, this.pulseBase * 0.5F);
								}
								dynamite.getBody().setLinearVelocity(0.0F, 0.0F);
								dynamite.getBody().applyLinearImpulse(vector2, dynamite.getBody().getWorldCenter(), true);
							}
							hitFound = true;
						}
					}
				}


				if (!hitFound) {
					for (int i1 = outlaws.size()-1; i1 >= 0; i1--) {
						Outlaw outlaw = outlaws.get(i1);

						// Only active, unshot and visible outlaws can be hit.
						if (outlaw.active & !outlaw.shot & !outlaw.hidden) {

							if(outlaw.hitBox.contains(new Vector2(this.touchPoint.x, this.touchPoint.y))){
								// shooting a type 5 outlaw fails the level
								if(outlaw.type == 5){
									AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROGIRL.name(), 1.0f);

									// Fuses are stopped and then every dynamite is removed and
									// destroyed, unlike the type 3 bottle and lost-life paths,
									// which only stop fuses.
									for (int i = dynamites.size()-1; i >= 0; i--) {
										Dynamite dynamite = dynamites.get(i);
										dynamite.stopFuse();
									}

									this.state = GameState.Paused;
									if (AudioManager.getInstance().isMusicPlaying()) {
										AudioManager.getInstance().stopMusic();
									}
									this.timerLabel.setText("");
									levelTimer.pause();
									this.fireTimer.pause();

									for (int i3 = dynamites.size()-1; i3 >= 0; i3--) {
										Dynamite dynamite = dynamites.get(i3);
										dynamite.stopFuse();
										dynamites.remove(dynamite);
										dynamite.destroy();
									}


									Gdx.input.setInputProcessor(stage);

									this.pausedReason = 2;
									((TextLabel)failPanel.findChild("labelHeader")).setText("FAILED");
									failPanel.findChild("labelFailType").setVisible(true);
									LevelConfig.hideDown(failPanel);

									// The sleep blocks the render thread for 400 ms before the
									// banner appears and the ad check runs.
									try {
										Thread.sleep(400L);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									GameApp.getInstance().activity.setBannerVisible(true);

									AudioManager.getInstance().playSound(AudioManager.SoundEffect.END.name(), 3);

									GameApp.adCounter ++;
									showInterstitialIfDue();

								}else{

									// Marking it inactive and shot makes render remove it on the
									// next frame without costing a life.
									outlaw.active = false;
									outlaw.shot = true;

									numOutlaws++;
									AudioManager.getInstance().stopSound(AudioManager.SoundEffect.SPAROTARGET.name());
									AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPAROTARGET.name(), 1.0f);
								}
								hitFound = true;
							}

						}
					}
				}
				if (!hitFound) {
					// Misses restart the plain shot sound rather than layering it.
					AudioManager.getInstance().stopSound(AudioManager.SoundEffect.SPARO.name());
					AudioManager.getInstance().playSound(AudioManager.SoundEffect.SPARO.name(), 1.0f);
				}

			}

		}

		return true;
	}



	/**
	 * Each failure path and the Suspense end add one to GameApp.adCounter; at 3 or more the
	 * counter goes back to 0 and a loaded interstitial is shown on the UI thread. The counter is
	 * reset even when no ad has loaded, so that turn passes without an ad.
	 */
	public void showInterstitialIfDue() {
		// show an interstitial every third counted game
		if (GameApp.adCounter >= 3) {
			GameApp.adCounter = 0;
			try {
				MainActivity.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd != null) {
							interstitialAd.setImmersiveMode(true);
							interstitialAd.show(MainActivity.getInstance());
						}
					}
				});
			}
			catch (Exception ex){

			}
		}

	}


	@Override
	public void render(float deltaTime) {
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		batch.draw(this.backgroundRegion, -this.camera.viewportWidth / 2.0F, -this.camera.viewportHeight / 2.0F, this.camera.viewportWidth, this.camera.viewportHeight);
		batch.end();

		if(state == GameState.Active){
			// Whole seconds left: 45000 - 44100 leaves 900 ms, shown as 0; a remainder of -1500
			// gives -1, which the display clamps to 0.
			this.secondsLeft = (int) (timeLimit - levelTimer.getElapsedMillis()) / 1000;
			timerLabel.setText("0:" + (this.secondsLeft < 0 ? 0 : this.secondsLeft));
			if (secondsLeft < lastSecondTick) {
				AudioManager.getInstance().playSound(AudioManager.SoundEffect.TIMER.name(), 0.5f);
				lastSecondTick--;
			}
		}

		if (state == GameState.Prestart) {
			if(gameMode == 2) {
				batch.begin();
				this.batch.draw(this.challengeBackground, -this.camera.viewportWidth / 2.0F, -this.camera.viewportHeight / 2.0F, this.camera.viewportWidth, this.camera.viewportHeight);
				batch.end();
			}

		}else if (state == GameState.Loading){
			// Loading lasts two frames; on the second it zeroes the counters, sets the time limit,
			// first interval and tick threshold for the mode, and restarts levelTimer.
			if(++loadingFrames == 2) {
				loadingFrames = 0;


				state = GameState.Active;
				resetCounters();

				switch(gameMode) {
					case 1:
						timeLimit = this.classicTimeLimit;
						currentInterval = classicInterval;
						levelTimer.reset(TimeUtils.millis());
						lastSecondTick = 10;
						break;
					case 2:
						timeLimit = this.challengeTimeLimit;
						currentInterval = challengeInterval;
						levelTimer.reset(TimeUtils.millis());
						lastSecondTick = 10;
						break;
				}


			}

		}else if (state == GameState.Completed) {

		}else if (state == GameState.Active) {
			batch.begin();

			// Mode 2: inactive outlaws leave the list and give their slot back; one that was
			// neither shot nor type 5 costs a life, and a type 5 leaving frees the single type 5
			// place.
			if(gameMode == 2) {
				for (int i1 = outlaws.size()-1; i1 >= 0; i1--) {
					Outlaw outlaw = outlaws.get(i1);
					if(outlaw.active) {
						outlaw.draw(batch, deltaTime);
					}else{
						if(!outlaw.shot & outlaw.type != 5){
							this.loseLife();
						}
						if(outlaw.type == 5){
							outlawSpawned = false;
						}
						availablePositions.add(new SpawnPoint(outlaw.positionIndex));
						outlaws.remove(i1);
					}
				}
			}else{
				// Mode 1: shard animations are drawn until they stop playing, then dropped.
				for (int i1 = glassShards.size()-1; i1 >= 0; i1--) {
					GlassShard shard = glassShards.get(i1);
					if(shard.playing) {
						shard.draw(batch, deltaTime);
					}else{
						glassShards.remove(i1);
					}
				}
			}


			if (gameMode == 1) {

				if(levelTimer.getElapsedMillis() < timeLimit) {

					if(showFailSprite) {
						failSprite.draw(batch);
					}

					// Integer division: with a 4000 ms interval, 3999 ms gives 0 and 4000 gives 1,
					// so this triggers once the interval has passed. The timer is paused either
					// way, and until the can has been hit no wave spawns.
					if((this.fireTimer.getElapsedMillis() / currentInterval) > 0L) {
						showFailSprite = false;
						fireTimer.pause();
						if(shotCooldown <= 0){
							shotCooldown = MathUtils.random(1,4);
						}else{
							shotCooldown--;
						}
						if(hasShot) {
							this.spawnBottles();
							fireTimer.reset(TimeUtils.millis());
						}
					}
				}else{

					// Time up in mode 1: the level stops without the fail bar, and the menu bar
					// and result card come in; next is made visible here before
					// updateResultLabels, which may swap it for restart.
					this.timerLabel.setText("");
					levelTimer.pause();
					this.fireTimer.pause();

					for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
						Dynamite dynamite = dynamites.get(i1);
						dynamite.stopFuse();

					}

					this.state = GameState.Paused;
					Gdx.input.setInputProcessor(stage);

					suspenseDuration = 5000;
					suspenseTimer.reset(TimeUtils.millis());

					AudioManager.getInstance().stopMusic();

					((HitBoxButton)menuPanel.findActor("buttonNext")).setVisible(true);
					((HitBoxButton)menuPanel.findActor("buttonRestart")).setVisible(false);
					LevelConfig.hideDown(menuPanel);

					updateResultLabels();

					// every bottle cracked without dropping the can earns the badge
					if(((MathUtils.round((float) numBottlesCracked / numBottles * 100) == 100) & (catchCount == 0))){
						((TextLabel)resultPanel.findChild("labelTimeOut")).setText("YOU WIN");
						((TextLabel)resultPanel.findChild("labelThreshold")).setVisible(false);
						((TextLabel) resultPanel.findChild("labelScore")).setVisible(false);

						((TextLabel) resultPanel.findChild("labelShotsFired")).setVisible(false);
						((TextLabel) resultPanel.findChild("labelTinCan")).setVisible(false);

						((SizedImage) this.resultPanel.findChild("badge")).setVisible(true);
						((TextLabel) resultPanel.findChild("labelBadge")).setText("Sharpshooter");
						((TextLabel)resultPanel.findChild("labelBadge")).setVisible(true);
						prefs.edit().putBoolean("sharpshooter", true).commit();
						AudioManager.getInstance().playSound(AudioManager.SoundEffect.YEEHAW.name(), 3);
					}
					LevelConfig.slideOutToY(resultPanel, stage.getHeight() / 2.0F);

				}

			} else {

				if(levelTimer.getElapsedMillis() < timeLimit) {

					if(showFailSprite) {
						failSprite.draw(batch);
					}
					if((this.fireTimer.getElapsedMillis() / currentInterval) > 0L) {
						showFailSprite = false;
						fireTimer.pause();
						if(hasShot) {
							this.spawnOutlaws();
							fireTimer.reset(TimeUtils.millis());
						}


					}
				}else{

					// Time up in mode 2 follows the same steps, except that next and restart are
					// set after updateResultLabels, so next is always the one shown.
					this.timerLabel.setText("");
					levelTimer.pause();
					this.fireTimer.pause();

					for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
						Dynamite dynamite = dynamites.get(i1);
						dynamite.stopFuse();

					}

					this.state = GameState.Paused;
					Gdx.input.setInputProcessor(stage);

					suspenseDuration = 5000;
					suspenseTimer.reset(TimeUtils.millis());

					AudioManager.getInstance().stopMusic();

					LevelConfig.hideDown(menuPanel);

					updateResultLabels();

					((HitBoxButton)menuPanel.findActor("buttonNext")).setVisible(true);
					((HitBoxButton)menuPanel.findActor("buttonRestart")).setVisible(false);

					if(((MathUtils.round((float) numBottlesCracked / numBottles * 100) != 100) )){


						// Finishing level 40 in this branch awards the Marshall badge and commits
						// the marshall preference.
						if(GameApp.getInstance().level == 40) {

							((TextLabel)resultPanel.findChild("labelTimeOut")).setText("YOU WIN");

							((TextLabel)resultPanel.findChild("labelThreshold")).setVisible(false);
							((TextLabel) resultPanel.findChild("labelScore")).setVisible(false);

							((TextLabel) resultPanel.findChild("labelShotsFired")).setVisible(false);
							((TextLabel) resultPanel.findChild("labelTinCan")).setVisible(false);

							((SizedImage) this.resultPanel.findChild("badge")).setVisible(true);
							((TextLabel) resultPanel.findChild("labelBadge")).setVisible(true);
							((TextLabel) resultPanel.findChild("labelBadge")).setText("Marshall");
							AudioManager.getInstance().playSound(AudioManager.SoundEffect.YEEHAW.name(), 3);
							prefs.edit().putBoolean("marshall", true).commit();
						}

					}else{
					((TextLabel)resultPanel.findChild("labelTimeOut")).setText("YOU WIN");

					((TextLabel)resultPanel.findChild("labelThreshold")).setVisible(false);
					((TextLabel) resultPanel.findChild("labelScore")).setVisible(false);

					((TextLabel) resultPanel.findChild("labelShotsFired")).setVisible(false);
					((TextLabel) resultPanel.findChild("labelTinCan")).setVisible(false);

					((SizedImage) this.resultPanel.findChild("badge")).setVisible(true);
					((TextLabel) resultPanel.findChild("labelBadge")).setText("Sharpshooter");
					((TextLabel)resultPanel.findChild("labelBadge")).setVisible(true);

					AudioManager.getInstance().playSound(AudioManager.SoundEffect.YEEHAW.name(), 3);
					}
					LevelConfig.slideOutToY(resultPanel, stage.getHeight() / 2.0F);

				}

			}

			// A can removed after a drop is replaced on the next Active frame.
			if(tinCans.isEmpty()){
				this.spawnTinCan();
			}

			// Drawn after the outlaws and before the cans, dynamite and bottles, so outlaws appear
			// behind this overlay and the rest in front of it.
			if (gameMode == 2) {
				this.batch.draw(this.challengeBackground, -this.camera.viewportWidth / 2.0F, -this.camera.viewportHeight / 2.0F, this.camera.viewportWidth, this.camera.viewportHeight);
			}

			for (int i1 = tinCans.size()-1; i1 >= 0; i1--) {
				TinCan tinCan = tinCans.get(i1);
				// A dropped can puts failSprite on the bottom edge at the can's x, lights the next
				// fail star and plays the catch sound.
				if (tinCan.hasDropped()) {
					this.failSprite.setPosition(tinCan.position.x - failSprite.getHeight() / 2, -camera.viewportHeight / 2.0F);
					showFailSprite = true;
					AudioManager.getInstance().playSound(AudioManager.SoundEffect.CATCH.name(), 1.0f);


					Actor lostLife = null;

					this.catchCount ++;

					switch(catchCount){
						case 1:
							lostLife = failStar1;
							break;
						case 2:
							lostLife = failStar2;
							break;
						case 3:
							lostLife = failStar3;
							break;
					}

					if(catchCount <= 3) {
						lostLife.setVisible(true);
					}


					// The third drop ends the level as a failure headed FAILED with labelFail
					// shown; an earlier drop only removes the can so that a new one spawns.
					if(catchCount >= 3){
						this.catchCount = 0;
						this.fireTimer.pause();
						AudioManager.getInstance().stopMusic();

						for (int i2 = dynamites.size()-1; i2 >= 0; i2--) {
							Dynamite dynamite = dynamites.get(i2);
							dynamite.stopFuse();
							dynamites.remove(dynamite);
							dynamite.destroy();
						}

						this.state = GameState.Paused;

						this.timerLabel.setText("");
						levelTimer.pause();
						this.fireTimer.pause();


						if (AudioManager.getInstance().isMusicPlaying()) {
							AudioManager.getInstance().stopMusic();
						}
						this.timerLabel.setText("");
						levelTimer.pause();
						this.fireTimer.pause();
						Gdx.input.setInputProcessor(stage);
						this.pausedReason = 2;
						((TextLabel) failPanel.findChild("labelHeader")).setText("FAILED");
						failPanel.findChild("labelFail").setVisible(true);
						AudioManager.getInstance().playSound(AudioManager.SoundEffect.END.name(), 3);

						LevelConfig.hideDown(failPanel);
						GameApp.getInstance().activity.setBannerVisible(true);
						GameApp.adCounter ++;
						showInterstitialIfDue();

					}else{
						tinCans.remove(i1);
						tinCan.destroy();
					}
				} else {
					tinCan.draw(batch, deltaTime);
				}
			}

			// A stick leaves the list and is destroyed once it is inactive or out of bounds; the
			// continue keeps active sticks that are still in view.
			for (int i1 = dynamites.size()-1; i1 >= 0; i1--) {
				Dynamite dynamite = dynamites.get(i1);
				if (!dynamite.isOutOfBounds()) {

					dynamite.draw(batch, deltaTime);

					if(dynamite.active){
						continue;
					}
					dynamite.stopFuse();
					dynamites.remove(dynamite);

				}else{

					dynamites.remove(dynamite);
					dynamite.stopFuse();

				}
				dynamite.destroy();
			}

			if (gameMode == 1) {
				for (int i1 = bottles.size()-1; i1 >= 0; i1--) {
					Bottle bottle = bottles.get(i1);
					if (bottle.alive) {
						bottle.draw(batch, deltaTime);
					} else {
						bottles.remove(i1);
						bottle.destroy();
					}
				}
			}

			// Drawn in camera space on the world batch, matching the camera-space hit test in
			// touchDown.
			this.pauseButton.draw(this.batch, 1f);

			this.batch.end();

		} else if (state == GameState.Suspense) {
			batch.begin();
			// Once suspenseDuration has passed, clears the level, hides the fail stars, saves
			// stats and hands over to GameApp.endLevel with restartRequested false, adding one to
			// the ad counter.
			if (suspenseTimer.getElapsedMillis() / suspenseDuration > 0L) {


				clearEntities();

				failStar1.setVisible(false);
				failStar2.setVisible(false);
				failStar3.setVisible(false);

				fireTimer.pause();
				suspenseTimer.pause();

				timerLabel.setText("");
				levelTimer.pause();

				showFailSprite = false;
				saveStats();
				GameApp.getInstance().restartRequested = false;

				GameApp.getInstance().endLevel();

				GameApp.adCounter++;

			}

			batch.end();

		}

		batch.begin();
		// Iterating backwards lets finished effects be removed during the loop.
		for (int j = particleEffects.size()-1; j >= 0; j--) {
			ParticleEffect particleEffect = particleEffects.get(j);
			particleEffect.update(deltaTime);
			particleEffect.draw(batch, deltaTime);
			if (particleEffect.isComplete()) {
				particleEffect.reset();
				particleEffect.dispose();
				particleEffects.remove(j);
			}
		}

		batch.end();

		// The stage is drawn after the world, so the HUD and panels cover it.
		stage.act(deltaTime);
		stage.draw();

		world.step(0.04F, 3, 2);
	}



	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Builds a fresh level each time the screen is shown: the physics world and contact listener,
	 * empty entity lists, a new stage with the HUD, the fail, result, menu and prestart panels,
	 * timers, and in mode 2 the spawn slots. It leaves state at Prestart with the stage taking
	 * taps, so nothing moves until the prestart OK button is pressed. prefs and gameMode are
	 * assigned before the panels are built because the panels read them.
	 */
	@Override
	public void show() {
		outlawSpawned = false;

		Gdx.input.setInputProcessor(this);
		GameApp.getInstance().activity.setBannerVisible(false);

		// Downward gravity of 9.81 units per second squared, with sleeping bodies allowed.
		world = new World(new Vector2(0.0F, -9.81F), true);
		physics = new PhysicsWorld(world, this.camera);


		prefs = GameApp.getInstance().getPreferences();


		debugRenderer = new Box2DDebugRenderer();

		CollisionListener collisions = new CollisionListener();
		world.setContactListener(collisions);

		particleEffects = new ArrayList<ParticleEffect>();
		tinCans = new ArrayList<TinCan>();
		dynamites =  new ArrayList<Dynamite>();
		glassShards = new ArrayList<GlassShard>();
		outlaws = new ArrayList<Outlaw>();

		stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		gameMode = GameApp.getInstance().gameMode;

		// gameMode 1: training, 2: challenge
		if(gameMode == 2) {
			// Mode 2 uses a background and a foreground overlay per level; mode 1 uses a
			// background per stage index.
			backgroundRegion = Assets.getInstance().getBackRegion(GameApp.getInstance().level);
			challengeBackground = Assets.getInstance().getBackUpRegion(GameApp.getInstance().level);
		}else{
			backgroundRegion = this.assets.getBackTrainingRegion(LevelConfig.getStageIndex(GameApp.getInstance().level));
		}

		this.labelFont = GameApp.getInstance().labelFont;

		this.pulseBase = this.prefs.getFloat("pulsebase", 9.0F);

		this.pulseBaseAlt = this.prefs.getFloat("pulsebasez", 4.0F);

		impulseScale = pulseBase;

		grayStarRegion =  Assets.getInstance().getSkin().getRegion("starfailgray");
		starRegion =  assets.getSkin().getRegion("starfail");

		failSprite = new Sprite(starRegion);
		failSprite.setSize(camera.viewportHeight / 20.0f, camera.viewportHeight / 20.0f);
		failSprite.setPosition(0.0f, 0.0f);

		float offset1Val = 0.6F;
		float offset2Val = 0.065F;
		float offset3Val = 0.14F;

		// HUD stars sit at 85% of the width (a quarter plus 0.6), stepping right and down while
		// growing from 4.5% to 6.5% of the height.
		hudStar1 = new SizedImage(grayStarRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val, stage.getHeight() - stage.getHeight() * 0.075F, stage.getHeight() * 0.045F, stage.getHeight() * 0.045F);
		hudStar2 = new SizedImage(grayStarRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val + stage.getHeight() * offset2Val, stage.getHeight() - stage.getHeight() * 0.1F, stage.getHeight() * 0.055F, stage.getHeight() * 0.055F);
		hudStar3 = new SizedImage(grayStarRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val + stage.getHeight() * offset3Val, stage.getHeight() - stage.getHeight() * 0.125F, stage.getHeight() * 0.065F, stage.getHeight() * 0.065F);

		if (!stage.getActors().contains(hudStar1, true)) {
			stage.addActor(hudStar1);
			stage.addActor(hudStar2);
			stage.addActor(hudStar3);
		}

		// Fail stars copy the gray stars' positions and are added after them, so a visible fail
		// star covers its gray one.
		failStar1 = new SizedImage(starRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val, stage.getHeight() - stage.getHeight() * 0.075F, stage.getHeight() * 0.045F, stage.getHeight() * 0.045F);
		failStar2 = new SizedImage(starRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val + stage.getHeight() * offset2Val, stage.getHeight() - stage.getHeight() * 0.1F, stage.getHeight() * 0.055F, stage.getHeight() * 0.055F);
		failStar3 = new SizedImage(starRegion, stage.getWidth() / 4 + stage.getWidth() * offset1Val + stage.getHeight() * offset3Val, stage.getHeight() - stage.getHeight() * 0.125F, stage.getHeight() * 0.065F, stage.getHeight() * 0.065F);

		if (!stage.getActors().contains(failStar1, true)) {

			stage.addActor(failStar1);
			stage.addActor(failStar2);
			stage.addActor(failStar3);

		}

		failStar1.setVisible(false);
		failStar2.setVisible(false);
		failStar3.setVisible(false);

		if (gameMode == 2) {

			// Three holes in a row starting 14% of the height right of centre, each 6.5% of the
			// height square.
			holeSlot1 = new SizedImage(assets.getGameAtlas().findRegion("hole"), stage.getWidth() / 2.0f + stage.getHeight() * 0.14F, stage.getHeight() - stage.getHeight() * 0.075F, stage.getHeight() * 0.065F, stage.getHeight() * 0.065F);
			holeSlot2 = new SizedImage(assets.getGameAtlas().findRegion("hole"), stage.getWidth() / 2.0f + stage.getHeight() * 0.14F + stage.getHeight() * 0.065F, stage.getHeight() - stage.getHeight() * 0.075F, stage.getHeight() * 0.065F, stage.getHeight() * 0.065F);
			holeSlot3 = new SizedImage(assets.getGameAtlas().findRegion("hole"), stage.getWidth() / 2.0f + stage.getHeight() * 0.14F + stage.getHeight() * 0.065F * 2.0F, stage.getHeight() - stage.getHeight() * 0.075F, stage.getHeight() * 0.065F, stage.getHeight() * 0.065F);

			if (!stage.getActors().contains(holeSlot1, true)) {

				stage.addActor(holeSlot1);
				stage.addActor(holeSlot2);
				stage.addActor(holeSlot3);

			}

			holeSlot1.setVisible(false);
			holeSlot2.setVisible(false);
			holeSlot3.setVisible(false);
		}

		float size = camera.viewportHeight * 0.1F;
		// Placed near the bottom left of the camera view: size is a tenth of the view height and
		// the button sits 0.75 sizes in from both edges.
		pauseButton = new HitBoxButton(Assets.getInstance().getSkin(), "buttonPause", -this.camera.viewportWidth / 2.0F + size * 0.75F, -this.camera.viewportHeight / 2.0F + size * 0.75F, size, size);

		pauseButton.setName("buttonPaused");
		pauseButton.addListener(new ClickListener() {

			                        @Override
			                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

				                        // Pausing freezes levelTimer and the bodies, sends taps to
				                        // the stage, sets pausedReason 1 so the fail bar's button
				                        // resumes, and brings in the fail bar headed PAUSED.
				                        state = GameState.Paused;

				                        AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5F);

				                        levelTimer.pause();
				                        setSimulationPaused(true);

				                        Gdx.input.setInputProcessor(stage);
				                        pausedReason = 1;
				                        GameApp.getInstance().activity.setBannerVisible(true);
				                        ((TextLabel) failPanel.findChild("labelHeader")).setText("PAUSED");
				                        ((TextLabel) failPanel.findChild("labelHeader")).setVisible(true);

				                        LevelConfig.hideDown(failPanel);

				                        return false;

			                        }
		                        }

		);


		if (!stage.getActors().contains(pauseButton, true)) {
			stage.addActor(pauseButton);
		}

		levelLabel = new TextLabel("Level " + GameApp.getInstance().level, GameApp.getInstance().titleFont.createLabelStyle(), 0.0F, 0.0F, Align.left);

		levelLabel.setPosition(levelLabel.getWidth()/10.0f, stage.getHeight() - size - levelLabel.getHeight());

		timerLabel = new TextLabel("0:00", GameApp.getInstance().timerFont.createLabelStyle(), 0.0F, 0.0F, Align.right);

		timerLabel.setPosition(stage.getWidth() / 2.0F - timerLabel.getHeight() / 2.0F, stage.getHeight() - timerLabel.getHeight());

		timeLabel = new TextLabel("Time ", GameApp.getInstance().timerFont.createLabelStyle(), 0.0F, 0.0F, Align.right);
		timeLabel.setPosition(stage.getWidth() / 2.0F - timerLabel.getWidth() * 1.3F, stage.getHeight() - timeLabel.getHeight());


		timerLabel.setVisible(true);

		if (!stage.getActors().contains(timerLabel, true)) {
			stage.addActor(timerLabel);
			stage.addActor(timeLabel);
			stage.addActor(levelLabel);
		}

		// Built after prefs and gameMode are set, because the toggles and fail images read them.
		buildFailPanel();
		if (!stage.getActors().contains(failPanel, true)) {
			stage.addActor(failPanel);
		}
		buildResultPanel();
		if (!stage.getActors().contains(resultPanel, true)) {
			stage.addActor(resultPanel);
		}

		buildMenuPanel();
		if (!stage.getActors().contains(menuPanel, true)) {
			stage.addActor(menuPanel);
		}

		levelTimer = new Timer(null);
		fireTimer = new Timer(null);
		suspenseTimer = new Timer(null);

		state = GameState.Prestart;

		buildPrestartPanel();

		prestartDialog.setVisible(false);

		if (!stage.getActors().contains(prestartDialog, true)) {

			stage.addActor(prestartDialog);

		}

		// The stage takes taps while the prestart dialog is up; its OK button hands them back to
		// the screen.
		Gdx.input.setInputProcessor(stage);

		switch(gameMode){
			case 1:

				prestartDialog.setModal(true);
				prestartDialog.setVisible(true);
				break;
			case 2:
				prestartDialog.setModal(true);
				prestartDialog.setVisible(true);

				String fileName;

				fileName = "data/position" + LevelConfig.getStageIndex(GameApp.getInstance().level) + ".json";

				try {
					positionsJson = new JSONArray(Gdx.files.internal(fileName).readString());

					availablePositions.clear();


					for (int i = 0; i < positionsJson.length(); i++) {
						JSONObject jsonObjectPos = positionsJson.getJSONObject(i);
						availablePositions.add(new SpawnPoint(jsonObjectPos.getInt("num")));
					}

				} catch (JSONException ex) {

				}

				break;
		}

		// counts games from 0 to 3, then starts over
		gamesPlayed = prefs.getInt("numgames", 0);
		// A stored 2 becomes 3, and a stored 3 becomes 0.
		if (gamesPlayed < 3) {
			prefs.edit().putInt("numgames", gamesPlayed + 1).commit();
		} else {
			prefs.edit().putInt("numgames", 0).commit();
		}

		this.resetCounters();

		catchCount = 0;

		// Both modes run for 45 seconds.
		classicTimeLimit = 45000;
		challengeTimeLimit = 45000;

		// Both modes start from the level's interval, 3000 ms on level 5 for example; mode 2
		// redraws it at each wave.
		classicInterval = this.levelInterval(GameApp.getInstance().level);
		challengeInterval = this.levelInterval(GameApp.getInstance().level);

		hasShot = false;

		lifeLostCount = 0;

		if (AudioManager.getInstance().isMusicPlaying()) {
			AudioManager.getInstance().playMusic();
		}

		GameApp.getInstance().activity.setBannerVisible(false);
		GameApp.getInstance().activity.refresh();
		// An interstitial starts loading now so that one may be ready when the first one is due.
		loadInterstitialAd();

	}

	@Override
	public void hide() {
		if (AudioManager.getInstance().isMusicPlaying()) {
			AudioManager.getInstance().stopMusic();
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void dispose() {
		debugRenderer.dispose();
		world.dispose();
		if (stage != null) {
			stage.dispose();
		}

		batch.dispose();
	}

	/**
	 * Free spawn slot for mode 2 holding an entry's num, which spawnOutlaws uses as the index into
	 * positionsJson; instances are matched by identity when removed from availablePositions.
	 */
	class SpawnPoint {
		public int index;

		SpawnPoint(int i){
			this.index = i;
		}
	}

}
