package game.objects;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.World;

import game.core.Assets;
import game.core.Coordinates;

/**
 * An outlaw in challenge mode. It rises into place at its position, stays 5 / speed seconds and,
 * if nobody shot it, fires at the player (the explosion frames play once) and goes inactive with
 * shot still false. Type 5 is the girl who must not be shot: she leaves without firing. It has no
 * Box2D body.
 */
public class Outlaw {

    /** Seconds it takes to rise into place, while it cannot be hit. */
    private static final float APPEAR_TIME = 0.25f;

    public boolean active = true;
    public boolean shot;
    public boolean hidden = true;
    public Rectangle hitBox = new Rectangle();
    public int type;
    public int positionIndex;

    private float x, y;
    /** Size in world units. */
    private float width, height;
    private float stayTime;
    private float elapsed;
    private TextureRegion region;
    private Animation<TextureRegion> explosion;
    private float explosionWidth, explosionHeight;

    /** x and y are the centre in world units, width and height are in pixels. */
    public Outlaw(World world, OrthographicCamera camera, float x, float y, int type, float width, float height, float speed, int positionIndex) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.positionIndex = positionIndex;
        this.width = Coordinates.toWorldX(camera, width);
        this.height = Coordinates.toWorldX(camera, height);
        // For example, speed 2 stays 2.5 s. Speed 0 gives infinity, so it never fires.
        this.stayTime = 5 / speed;
        this.region = Assets.getInstance().getGameAtlas().findRegion("outlaw" + type);
        // Set once, because the outlaw does not move.
        hitBox.set(x - this.width / 2, y - this.height / 2, this.width, this.height);
    }

    /** The frames of its shot at the player, split into rows x cols like GlassShard; sizes in world units. */
    public void setExplosion(TextureAtlas.AtlasRegion region, int rows, int cols, float width, float height) {
        // Integer division drops leftover pixels: 512 px in 3 columns gives 170 px cells, and 2 px
        // are unused.
        TextureRegion[][] cells = region.split(region.getRegionWidth() / cols, region.getRegionHeight() / rows);
        TextureRegion[] frames = new TextureRegion[rows * cols];
        int index = 0;
        for (int i = 0; i < rows; i++) for (int j = 0; j < cols; j++) frames[index++] = cells[i][j];
        // 0.05 s per frame, so a 4x4 sheet plays for 0.8 s.
        explosion = new Animation<TextureRegion>(0.05f, frames);
        explosionWidth = width;
        explosionHeight = height;
    }

    public void draw(SpriteBatch batch, float delta) {
        elapsed += delta;
        // Time since its stay ended and it fired; from then on it cannot be hit.
        float fireTime = elapsed - APPEAR_TIME - stayTime;
        // Shots count only between the end of the rise and the moment it fires.
        hidden = elapsed < APPEAR_TIME || fireTime >= 0;
        // While rising it is drawn lower by the part of its height still to come up.
        float rise = Math.min(elapsed / APPEAR_TIME, 1);
        // At elapsed 0, rise is 0 and it is drawn a full height lower than its place.
        batch.draw(region, x - width / 2, y - height / 2 - (1 - rise) * height, width, height);

        if (fireTime >= 0) {
            // The girl (type 5) just leaves; the others fire their shot.
            if (type != 5) batch.draw(explosion.getKeyFrame(fireTime, false), x - explosionWidth / 2, y - explosionHeight / 2, explosionWidth, explosionHeight);
            // Shot is left as it was; an outlaw that fired ends with shot still false.
            if (type == 5 || explosion.isAnimationFinished(fireTime)) active = false;
        }
    }
}
