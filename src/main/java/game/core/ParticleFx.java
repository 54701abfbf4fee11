/*
 * A fireworks particle effect loaded from fireworksRed.p, using the UI skin region named by
 * particleAtlas as its "particle" image and placed at the given position. Unlike FireEffect it has
 * no draw helper, so the caller updates and draws it; effect refers to the object itself.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class ParticleFx extends ParticleEffect {

    private TextureAtlas atlas = new TextureAtlas();
    public ParticleEffect effect;

    public ParticleFx(Vector2 position, String particleAtlas) {

        atlas.addRegion("particle", Assets.getInstance().getSkin().getRegion(particleAtlas));
        load(Gdx.files.internal("data\\particles\\fireworksRed.p"), atlas);
        setPosition(position.x, position.y);
        effect = this;
    }


}
