/*
 * An actor holding a pool of splash particle effects. It draws the effects in activeEffects each
 * frame and returns each one to the pool once it completes. The effect is loaded from splash.p,
 * with its images taken from the data/particles folder.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ParticleActor extends Actor {

    ParticleEffectPool effectPool;
    Array<ParticleEffectPool.PooledEffect> activeEffects = new Array<ParticleEffectPool.PooledEffect>();
    float scale;

    public ParticleActor(float scale) {
        this.scale = scale;

        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particles/splash.p"), Gdx.files.internal("data/particles"));
        // The pool starts with room for 1 effect and keeps at most 3 freed effects for reuse.
        effectPool = new ParticleEffectPool(effect, 1, 3);

    }

    public void drawEffects(SpriteBatch spriteBatch, float deltaTime) {

        // Sets the actor's place among its parent's children on every call.
        setZIndex(22);

        // Walks backwards so removeIndex does not shift entries not yet visited.
        for (int i = activeEffects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = activeEffects.get(i);
            effect.draw(spriteBatch, deltaTime);
            if (effect.isComplete()) {
                // Freed back to the pool for reuse, then removed so it is not drawn again.
                effect.free();
                activeEffects.removeIndex(i);

            }
        }
    }
}
