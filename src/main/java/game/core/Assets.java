/*
 * Loads the game's textures, atlases and UI skin, and hands them out through one shared instance.
 * The constructor records itself as that instance and loads the game atlas, the UI atlas and the
 * skin built on it. The background, training, up and home getters build a new atlas from an image
 * file on every call and dispose the atlas from their previous call first. The default background
 * atlas is built once and kept until disposeAll clears it.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
    private static Assets instance;
    /**
     * Static, so they are shared by every instance; each constructor call reloads the game atlas,
     * UI atlas and skin.
     */
    private static TextureAtlas uiAtlas, gameAtlas, homeAtlas, defaultBackAtlas;
    private static Skin skin;
    /**
     * Each holds only the image loaded by the latest call of its getter.
     */
    private TextureAtlas backAtlas, backUpAtlas, backTrainingAtlas;

    public Assets() {
        // Set before loading, so getInstance returns this object from then on.
        instance = this;
        loadAtlases();
    }

    /**
     * Skips anything not yet loaded. Per-instance background atlases are freed only when they are
     * replaced. The next getInstance loads everything again.
     */
    public static void disposeAll() {
        if (uiAtlas != null) uiAtlas.dispose();
        if (Assets.skin != null) Assets.skin.dispose();
        if (gameAtlas != null) gameAtlas.dispose();
        if (homeAtlas != null) homeAtlas.dispose();
        if (defaultBackAtlas != null) defaultBackAtlas.dispose();
        defaultBackAtlas = null;
        instance = null;
    }

    /**
     * The first call creates the instance, and the constructor stores it for later calls until
     * disposeAll.
     */
    public static Assets getInstance() { return instance == null ? new Assets() : instance; }

    public TextureAtlas getGameAtlas() { return gameAtlas; }

    public TextureRegion getBackRegion(int stageIndex) {
        // The previous background atlas is disposed before it is replaced, so the texture from the
        // last call is released before the next one is loaded.
        if (backAtlas != null) backAtlas.dispose();
        backAtlas = new TextureAtlas();
        // The argument goes through LevelConfig.getStageIndex, so 15 loads back2.png, and 0 or 41
        // load back1.png.
        backAtlas.addRegion("back", new TextureRegion(new Texture(Gdx.files.internal("data/images/back" + LevelConfig.getStageIndex(stageIndex) + ".png"))));

        return backAtlas.findRegion("back");
    }
    public TextureRegion getBackTrainingRegion(int levelIndex) {
        if (backTrainingAtlas != null) backTrainingAtlas.dispose();
        backTrainingAtlas = new TextureAtlas();
        // The argument is used as it is: 3 loads back_training3.png.
        backTrainingAtlas.addRegion("back_training", new TextureRegion(new Texture(Gdx.files.internal("data/images/back_training" + levelIndex + ".png"))));

        return backTrainingAtlas.findRegion("back_training");
    }

    public TextureRegion getBackUpRegion(int stageIndex) {
        if (backUpAtlas != null) backUpAtlas.dispose();
        backUpAtlas = new TextureAtlas();
        // Same stage mapping as getBackRegion with an _up suffix: 25 loads back3_up.png.
        backUpAtlas.addRegion("back_up", new TextureRegion(new Texture(Gdx.files.internal("data/images/back" + LevelConfig.getStageIndex(stageIndex) + "_up.png"))));

        return backUpAtlas.findRegion("back_up");
    }

    public TextureAtlas getBackgroundAtlas() {
        // Built only when the field is null, so later calls return the same atlas until disposeAll
        // sets it back to null.
        if (defaultBackAtlas == null) {
            defaultBackAtlas = new TextureAtlas();
            defaultBackAtlas.addRegion("back", new TextureRegion(new Texture(Gdx.files.internal("data/images/back_training3.png"))));
        }

        return defaultBackAtlas;
    }
    public Skin getSkin() { return skin; }

    public TextureAtlas getHomeAtlas() {
        // Rebuilt on every call, like the background getters, with the previous home atlas
        // disposed first.
        if (homeAtlas != null) homeAtlas.dispose();
        homeAtlas = new TextureAtlas();
        homeAtlas.addRegion("home", new TextureRegion(new Texture(Gdx.files.internal("data/images/home.png"))));
        return homeAtlas;
    }

    public void loadAtlases() {
        gameAtlas = new TextureAtlas(Gdx.files.internal("data/images/GAMEWest.atlas"));
        // The UI atlas is loaded before the skin because the skin takes its regions from it.
        uiAtlas = new TextureAtlas(Gdx.files.internal("data/ui/uiskin.pack"));
        skin = new Skin(Gdx.files.internal("data/ui/uiskin.json"), uiAtlas);
    }
}
