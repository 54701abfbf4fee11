package app.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.ScreenAdapter;

/**
 * Screen that keeps the game it belongs to.
 */
public class BaseScreen extends ScreenAdapter {

    /**
     * Set once by the constructor and never replaced.
     */
    protected final Game game;

    public BaseScreen(Game game) {
        this.game = game;
    }
}
