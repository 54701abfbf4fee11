/*
 * Draws a logo over a solid background for a few frames, then loads assets and moves to setup or
 * to the main menu depending on two stored settings flags. The atlas here holds only the logo,
 * built from a single internal texture.
 */
package app.screens;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.GameApp;

public class SplashScreen  extends ScreenAdapter
{

	private final SpriteBatch batch;
	private TextureAtlas atlas;
	
	/**
	 * Centred on the origin, so the logo is drawn with negative offsets to centre it on screen.
	 */
	private final OrthographicCamera camera = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	
	private int frameCount;
	
	private SharedPreferences prefs;
	
	public SplashScreen()
	{
		
		 
        camera.update();
        
		batch = new SpriteBatch();    
        batch.setProjectionMatrix(camera.combined);
        
        
        
        prefs = GameApp.getInstance().getPreferences();
        
        
        atlas = new TextureAtlas();
        
        atlas.addRegion("logoSplash", new TextureRegion(new Texture(Gdx.files.internal("data/images/luclabgames_logo.png"))));
       
        
        // The ad banner is hidden while the splash is visible.
        GameApp.getInstance().activity.setBannerVisible(false);
        
	}	
	
	@Override
	public void dispose() 
	{

		super.dispose();
		batch.dispose();
		atlas.dispose();
		
	}

	@Override
	public void hide() 
	{

		super.hide();
	}

	
	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0.27450980392156862745098039215686f, 0.27450980392156862745098039215686f, 0.27450980392156862745098039215686f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();       
    
        // Draws a square half the screen height in size, centred on the screen.
        batch.draw(atlas.findRegion("logoSplash"), -camera.viewportHeight/4, -camera.viewportHeight/4, camera.viewportHeight/2, camera.viewportHeight/2);
        
       
        batch.end();  
       
        
        frameCount++;
      
        // The hand-off happens from the fifth rendered frame onward, so the logo is shown for a
        // few frames first. In the menu branch, assets are loaded before the menu is shown.
        if(frameCount > 4)
        {
            // Both settings flags stored: load and go straight to the menu
            if(!(prefs.getBoolean("settingpulse", false) & prefs.getBoolean("settingpulsez", false)))
        	{
        		GameApp.getInstance().showSetup();
        		GameApp.getInstance().loadAssets();
        	} 	
        	else
        	{
        		GameApp.getInstance().loadAssets();
        		GameApp.getInstance().showMainMenu();
        	} 
        }
        	
	}

	@Override
	public void resize(int width, int height) 
	{

	}



	
}
