/*
 * Turns screen pixel positions into world coordinates with the camera's unproject, either as a
 * single x value or as a full point.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Coordinates {

    public static float toWorldX(OrthographicCamera camera,float pix) {
        // Starts at the screen center with integer division: a width of 800 gives 400, and pix 40
        // moves the point to 440 before it is unprojected.
        Vector2 center = new Vector2(Gdx.graphics.getWidth()/ 2 , Gdx.graphics.getHeight()/ 2);
        // Subtracting the negated vector adds pix to x; sub changes center in place and returns
        // it.
        Vector2 edge  = center.sub(new Vector2(-pix, 0));
         Vector3 worldCoordinates = new Vector3(edge, 0);
        camera.unproject(worldCoordinates);
        return worldCoordinates.x;
    }

    /**
     * x and y are screen coordinates as unproject expects them, with the origin at the top left
     * and y pointing down.
     */
    public static Vector2 unprojectToWorld(OrthographicCamera camera, float x, float y) {
        Vector2 pixels  = new Vector2(x, y);
        Vector3 worldCoordinates = new Vector3(pixels, 0);
        camera.unproject(worldCoordinates);
        return new Vector2(worldCoordinates.x, worldCoordinates.y);
    }
}
