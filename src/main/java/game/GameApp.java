package game;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import it.luclabgames.shoottin.MainActivity;

import org.json.JSONObject;

import app.screens.GameScreen;
import app.screens.GameScreen2;
import app.screens.LevelSelectScreen;
import app.screens.MenuScreen;
import app.screens.SettingsScreen;
import app.screens.SplashScreen;
import game.core.AudioManager;
import game.core.Assets;
import game.core.Font;
import game.core.LevelConfig;

/**
 * The game: shared fonts, preferences and the flow between the screens.
 */
public class GameApp extends Game {
    /**
     * Set by the constructor, so it holds the most recently constructed game.
     */
    private static GameApp instance;
    /**
     * Counted ends of a level; GameScreen2 shows an interstitial on every third.
     */
    public static int adCounter;
    /**
     * Screen size over the 1280x720 layout the position files use.
     */
    public static float scaleX, scaleY;

    public MainActivity activity;
    public Font dialogFont, labelFont, levelFont, titleFont, smallFont, mediumFont, headerFont, timerFont;
    // 1 training, 2 challenge
    public int gameMode;
    public int selectedLevel, level = 1, threshold;
    public LevelConfig levelConfig;
    public boolean startPending, restartRequested;
    public JSONObject stats;

    private MenuScreen menuScreen;

    public GameApp(MainActivity activity) {
        this.activity = activity;
        instance = this;
    }

    public static GameApp getInstance() { return instance; }

    /**
     * The same file RateDialog opens.
     */
    public SharedPreferences getPreferences() {
        // A private preferences file called "shoottin", opened fresh on each call.
        return activity.getSharedPreferences("shoottin", Context.MODE_PRIVATE);
    }

    public String getString(int id) { return activity.getString(id); }

    @Override
    public void create() {
        // For example, 1920x1080 gives 1.5 on both axes, and 1280x960 gives 1.0 and about 1.33.
        scaleX = Gdx.graphics.getWidth() / 1280f;
        scaleY = Gdx.graphics.getHeight() / 720f;
        // Made here because the setup screen can show before loadAssets.
        int h = Gdx.graphics.getHeight();
        // Sizes follow the screen height. At 1080 px the dialog font is (int) 48.6 = 48 px and the
        // title font is 75 px.
        dialogFont = new Font("western", (int) (h * 0.045f), Color.WHITE, Color.BLACK, 2);
        labelFont = new Font("western", (int) (h * 0.04f), Color.WHITE, Color.BLACK, 2);
        levelFont = new Font("western", (int) (h * 0.06f), Color.WHITE, Color.BLACK, 2);
        titleFont = new Font("western", (int) (h * 0.07f), Color.ORANGE, Color.BLACK, 3);
        smallFont = new Font("western", (int) (h * 0.035f), Color.WHITE, Color.BLACK, 2);
        mediumFont = new Font("western", (int) (h * 0.05f), Color.WHITE, Color.BLACK, 2);
        headerFont = new Font("western", (int) (h * 0.06f), Color.YELLOW, Color.BLACK, 3);
        timerFont = new Font("western", (int) (h * 0.06f), Color.WHITE, Color.BLACK, 3);
        setScreen(new SplashScreen());
    }

    public void loadAssets() {
        // Only the singletons are fetched; the returned values are not used.
        Assets.getInstance();
        AudioManager.getInstance();
    }

    public void showSetup() { setScreen(new GameScreen(this)); }

    /**
     * The menu is kept: its dispose releases the shared atlases and sounds.
     */
    public void showMainMenu() {
        // Created on the first call and reused after that, so leaving the menu does not dispose
        // it.
        if (menuScreen == null) menuScreen = new MenuScreen(this);
        setScreen(menuScreen);
    }

    public void showSettings() { setScreen(new SettingsScreen(this)); }

    /**
     * With startPending the level select of the mode opens; otherwise the level starts, the picked
     * one unless a restart or "next" asked to keep the current one.
     */
    public void startLevel() {
        if (startPending) {
            startPending = false;
            // The flag is used up here, so the next call starts a level instead.
            setScreen(new LevelSelectScreen(activity));
            return;
        }
        // A restart is consumed once and keeps the current level. Otherwise levelConfig must
        // already be set.
        if (restartRequested) restartRequested = false;
        else level = levelConfig.level;
        // Recomputed on every start, so it always matches the level being played.
        threshold = LevelConfig.getThreshold(level);
        setScreen(new GameScreen2(this));
    }

    public void endLevel() { setScreen(new LevelSelectScreen(activity)); }
}
