/*
 * A continuous particle effect loaded from fireContinuos.p, using the UI skin region named by
 * particleAtlas as its "particle" image and placed at the given position. updateAndDraw advances
 * it and draws it in one call; effect refers to the object itself.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class FireEffect extends ParticleEffect {
    private TextureAtlas atlas = new TextureAtlas();
    public ParticleEffect effect;

    public FireEffect(Vector2 position, String particleAtlas) {
            // Uses Assets.getInstance, which loads the skin on first use, so the named region must
            // exist in the UI skin.
            atlas.addRegion("particle", Assets.getInstance().getSkin().getRegion(particleAtlas));
            load(Gdx.files.internal("data\\particles\\fireContinuos.p"), atlas);
            setPosition(position.x,position.y);
            effect = this;
    }

    public void updateAndDraw(SpriteBatch spriteBatch, float deltaTime) {
        // Updated before drawing, so each frame shows the state advanced by deltaTime.
        update(deltaTime);
        draw(spriteBatch);
    }
}
