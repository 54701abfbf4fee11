/*
 * Shows the level grid for the current game mode and starts loading the level the player picks.
 * The constructor runs the rating-prompt counter. show() builds a new batch and Stage on each
 * entry, reading from shared preferences the unlocked level, the last played level, the saved
 * scroll offset and the audio and badge flags. A level click records the choice on GameApp, saves
 * scroll and level, and sets the state to Loading. render() then stops drawing the stage and
 * starts the level on the second loading frame. batch and stage exist only after show(), so
 * render() needs show() to have run first.
 */
package app.screens;

import android.app.Activity;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import it.luclabgames.shoottin.MainActivity;

import game.core.Assets;
import game.core.AudioManager;
import game.core.GameState;
import game.core.LevelConfig;

import game.GameApp;

import app.ui.HitBoxButton;
import app.ui.PagedScrollPane;
import app.ui.RateDialog;
import app.ui.SizedImage;
import app.ui.SizedTextButton;
import app.ui.SpriteButton;
import app.ui.TextLabel;

public class LevelSelectScreen  extends ScreenAdapter
{

	
	private SpriteBatch batch;
	private TextureAtlas atlas;
	
	/**
	 * Sized in screen pixels and centred on the origin, so drawing from minus half width and minus
	 * half height fills the screen; its viewportHeight also sizes the buttons and the level grid.
	 */
	private OrthographicCamera camera = new OrthographicCamera(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
	private Stage stage;
	private Skin skin;
	
	private Assets assets;
	
	private SharedPreferences prefs;
	
	
	private int launchCount;
	
	
	/**
	 * Ratio of the stage size to a 1280x720 layout, used to place the music and sound toggles.
	 */
	private float scaleX,scaleY;
	
	
	private Table levelTable;
	private PagedScrollPane levelScroll;
	
	
	/**
	 * maxLevel is the highest unlocked level id for the current mode; currentLevel is the last
	 * level saved on a click and is drawn highlighted.
	 */
	private int maxLevel,currentLevel,buttonsPerRow;
	
	
	
	private MainActivity mainActivity;
	private Activity  activity;
	
	/**
	 * Horizontal offset of the level pager, saved on each level click and restored in show() so
	 * the player returns to the same page.
	 */
	private float scrollPosition;
	
	
	private TextureRegion panelRegion;
	
	/**
	 * Counts frames rendered in the Loading state; show() resets it to 0.
	 */
	private int loadFrames;
	
	/**
	 * Holds a GameState value: Active draws the stage, Loading hides it and leads to startLevel().
	 */
	private Enum<?> state;
	
	public LevelSelectScreen(Activity activity )
	{
		camera.update();
		mainActivity = MainActivity.getInstance();
		this.activity = activity;
		this.prefs =  GameApp.getInstance().getPreferences();
		assets = 	 Assets.getInstance();
		skin = assets.getSkin();
		
		
		// Ask for a rating every few launches until the game has been rated
		launchCount = prefs.getInt("countrate", 1);
		// Worked trace with no rating stored, starting from the default 1: first construction
		// stores 2; the second stores 3, prompts and resets to 0; the counter then climbs 1, 2, 3,
		// so later prompts come on every third construction.
		if((launchCount <= 3) & (!prefs.getBoolean("israted", false)))
		{
			launchCount++;
			prefs.edit().putInt("countrate", launchCount).commit();
		}
		
		// After a prompt the counter is stored as 0, so the next prompt needs three more
		// increments.
		if((launchCount >= 3) & (!prefs.getBoolean("israted", false)))
		{
			
			promptRating();
			launchCount = 0;
			prefs.edit().putInt("countrate", launchCount).commit();
		}
		
			
		
		
		atlas = Assets.getInstance().getBackgroundAtlas();
	
	}	
	
	private void promptRating() 
	{    	
    	try
    	{
    		// Android dialogs must be built on the UI thread, not the render thread that runs this
    		// screen. Any exception from posting the dialog is discarded.
    		activity.runOnUiThread(new Runnable() 
    		{
        		@Override
        		public void run() 
        		{
        			RateDialog rd = new RateDialog();     
        	        rd.show(activity, "https://play.google.com/store/apps/details?id=com.example.game");
        		}
        	});
    	}
    	catch(Exception e)
    	{
    		
    	}
        
	}


	@Override
	public void dispose() 
	{
		
		// batch and stage are created in show(), so they can still be null if the screen is
		// disposed without being shown.
		if(batch != null) batch.dispose();
		if(stage != null) stage.dispose();
		
	}
	
	/**
	 * Builds one cell of the grid. Ids up to maxLevel get their number as text and can be clicked;
	 * higher ids get a blank, disabled button. For example, with maxLevel 3 and currentLevel 2,
	 * buttons 1 to 3 show numbers, 2 in red, and 4 onward are blank.
	 */
	public SizedTextButton createLevelButton(int id)
	{
		SizedTextButton b;
		
		if(id <= maxLevel)
		{
			b = new SizedTextButton("", skin,"buttonLevel",0,0,10,10);
			b.setText(Integer.toString(id));
			b.getLabel().setStyle(GameApp.getInstance().levelFont.createLabelStyle());
		
			if(id == currentLevel) b.getLabel().setColor(Color.FIREBRICK);
		}
		else
		{
			b = new SizedTextButton("", skin,"buttonLevel",0,0,10,10);
			b.setDisabled(true);
		}
		
		
		
		
		// The actor name carries the level id, because the single shared listener reads the id
		// back from the clicked actor.
		b.setName(Integer.toString(id));
		b.addListener(levelClickListener);

		return b;
	}
	
	/**
	 * One listener instance is shared by every level button; it tells them apart only by actor
	 * name.
	 */
	public  ClickListener levelClickListener = new ClickListener()
    {
    	           
                @Override
                public void clicked(InputEvent event, float x, float y) 
                {
                	AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                
                	String name = event.getListenerActor().getName();
                	
                	
                	// selectedLevel and the scroll offset are stored before the unlock check, so
                	// they change even when a locked id is clicked.
                	GameApp.getInstance().selectedLevel = Integer.parseInt(name);
                	
                	
                	scrollPosition = levelScroll.getScrollX();
    				prefs.edit().putFloat("scroll", scrollPosition).commit();
                	
                	
                	// Only unlocked ids save levelcount, build the LevelConfig and switch to
                	// Loading; a locked id leaves the screen as it is.
                	if(Integer.parseInt(name) <= maxLevel)
                	{
                		
                		prefs.edit().putInt("levelcount", Integer.parseInt(name)).commit();
		                  
		                GameApp.getInstance().levelConfig = LevelConfig.forLevel(Integer.parseInt(name));
		                
		                // render() picks this up on the next frame, stops drawing the stage and
		                // starts counting loading frames.
		                state = GameState.Loading;
                	}
                	
                }
      };
	
	
	@Override
	public void hide() 
	{
		
		MainActivity.instance.setBannerVisible(false);
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        batch.begin();    
        // The background is drawn on every frame, including loading frames, with the camera's
        // origin-centred projection.
        batch.draw(atlas.findRegion("back"), -camera.viewportWidth/2, -camera.viewportHeight/2, camera.viewportWidth, camera.viewportHeight);
        batch.end();
        
        if(state == GameState.Loading)
        {
            batch.begin();
            batch.end();
            
            // The first Loading frame shows only the background with the count at 1. The level
            // starts on the second frame, and the equality test makes it fire once per entry into
            // Loading.
            loadFrames++;
            
            	// Start the level once a loading frame has been shown
            	if(loadFrames == 2 ) GameApp.getInstance().startLevel();
        
        }
        else if(state == GameState.Active)
        {
		 	
		   stage.act(delta);
		   stage.draw();
		  
        }
        
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() 
	{

		// Each show() returns to the Active state, so coming back to this screen draws the grid
		// again and allows a new load.
		state = GameState.Active;
		loadFrames = 0;
		
		
		// Game mode 2 reads the challenge unlock key and any other mode reads the training key.
		// Either defaults to 1, leaving only level 1 open.
		if(GameApp.getInstance().gameMode  == 2)
		{
			maxLevel = prefs.getInt("levelopenchallange", 1);
		}
		else
		{
			maxLevel = prefs.getInt("levelopentraining", 1);
		}
		
		
		MainActivity.instance.setBannerVisible(true);
		
		panelRegion = skin.getRegion("panelT");
		

		buttonsPerRow = 5;
		
    	// Makes libGDX consume the Android back key instead of passing it to the system.
    	Gdx.input.setCatchKey(Keys.BACK, true);
    	
    	
		//******** IMPOSTO IL BATCH
        batch = new SpriteBatch();    
        batch.setProjectionMatrix(camera.combined);
       
        
        // A 16:10 virtual size based on screen height. For example, a 1080-pixel-high screen gives
        // a 1728x1080 stage that is stretched to fill the window.
        float targetWidth = Gdx.graphics.getHeight()*1.6f;
        float targetHeight = Gdx.graphics.getHeight();
       
        stage = new Stage(new StretchViewport(targetWidth,targetHeight));
        
       
        //**********CALCOLO IL FATTORE DI SCALA E A QUALE RISOLUZIONE MI TROVO
        float worldHeight = 720;
        float worldWidth = 1280;
        // For the 1728x1080 example, scaleX is 1.35 and scaleY is 1.5, so the music toggle sits at
        // x = 1246 × 1.35 ≈ 1682 and is 67.5 wide.
        scaleX = stage.getWidth()/worldWidth;
        scaleY = stage.getHeight()/worldHeight;
      
    	// The stage must be the input processor for the button and pager listeners to receive
    	// touches.
    	Gdx.input.setInputProcessor(stage);
    	
        skin = assets.getSkin();
		
        float ratio = 0.1f;
        // Buttons are a tenth of the screen height, for example 108 pixels on a 1080-pixel screen.
        float buttonSize = camera.viewportHeight*ratio;
		
        
        
    	// Starts one button width off the left edge, for example at x = -108, with its centre
    	// level with the top edge of the stage.
    	Actor buttonExit = new HitBoxButton(skin,"buttonExit",-buttonSize,stage.getHeight() - buttonSize/2,buttonSize,buttonSize);
	    buttonExit.setName("buttonExit");
	    
	    buttonExit.addListener(new ChangeListener() 
	    {   
	           		 
	     	   @Override
			   public void changed(ChangeEvent event, Actor actor) 
			   {
				   AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);   
				   GameApp.getInstance().showMainMenu();
			   }
			        
		 });
	    
	    // Slides right by 1.5 button widths over two seconds, for example from -108 to 54,
	    // overshooting slightly because of swingOut.
	    buttonExit.addAction(Actions.moveBy(buttonSize + buttonSize/2, 0f, 2, Interpolation.swingOut));
	    
	    
	    
	    // LABEL TYPE ********************
	    
	    Actor labelType; 
        if(GameApp.getInstance().gameMode  == 2)
	    {
	        labelType = new TextLabel("CHALLENGE",GameApp.getInstance().titleFont.createLabelStyle(),0,0,Align.center);
	    }
	    else
	    {
	        labelType = new TextLabel("TRAINING",GameApp.getInstance().titleFont.createLabelStyle(),0,0,Align.center);
	    }
       
        // Centred horizontally using the label's own width, one button height below the top.
        labelType.setPosition(stage.getWidth()/2-labelType.getWidth()/2, stage.getHeight()-buttonSize);
        labelType.setName("labelType");
        
        stage.addActor(labelType);
	    
	    
        
	    
	    //MUSIC BUTTON **********************
        	
        SpriteButton checkMusic = new SpriteButton(skin,"music",scaleX*1246,scaleY*698 - scaleX*50/4,scaleX*50,scaleY*50);
        checkMusic.setName("checkBoxMusic");
        // The initial checked state comes from the stored flag and defaults to on.
        checkMusic.setChecked(prefs.getBoolean("musicenabled", true));
        
        
        checkMusic.addListener(new ChangeListener() 
		{ 
             @Override
            public void changed (ChangeEvent event, Actor actor) 
             {
                                     	
            	   AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                   
            	   boolean enabled;
            	   
            	   
                   if (((Button)actor).isChecked())
                   {
                	   enabled = true;
                	   
                       AudioManager.getInstance().setMusicEnabled( true ); 
                   }
                   else
                   {
                	   enabled = false;
                	   
                	   AudioManager.getInstance().setMusicEnabled( false );
                	   // Turning music off also stops the track that is playing, not just future
                	   // playback.
                	   AudioManager.getInstance().stopMusic();
                   }
                   
                   // The new state is saved so it is restored the next time show() builds the
                   // toggle.
                   prefs.edit().putBoolean("musicenabled", enabled).commit();
             }
         });
        
        
        //SOUND BUTTON ******************************
        SpriteButton checkSound = new SpriteButton(skin,"sound",scaleX*1246,scaleY*630,scaleX*50,scaleY*50);
        checkSound.setName("checkBoxSound");
        checkSound.setChecked(prefs.getBoolean("soundenabled", true));
        
        checkSound.addListener(new ChangeListener() 
		{ 
             @Override
            public void changed (ChangeEvent event, Actor actor) 
             {
                                     	
            	   AudioManager.getInstance().playSound(AudioManager.SoundEffect.CLICK.name(), 0.5f);
                
            	   boolean enabled;
            	   
            	   
                   if(((Button)actor).isChecked())
                   {
                	   enabled = true;
                	   
                	   AudioManager.getInstance().setSoundEnabled( true );
                	   
                   }
                   else
                   {
                	   enabled = false;
                	   
                	   AudioManager.getInstance().setSoundEnabled( false );
                	   
                   }
                   
                   prefs.edit().putBoolean("soundenabled", enabled).commit();
             }
         });
        
 
        
        
      // BOMB BADGE*********************************
        Actor badgeBomb = new SizedImage(assets.getGameAtlas().findRegion("star_bomb"),stage.getWidth() - buttonSize,stage.getHeight() - buttonSize,buttonSize*0.8f,buttonSize);
       
        badgeBomb.setName("badgeBomb");
        
        // The three badges are laid out right to left from the top-right corner, one button width
        // apart, and each is shown only if its preference flag is set.
        if(prefs.getBoolean("bomblover", false))
        {
        	badgeBomb.setVisible(true);
        }
        else
        {
        	badgeBomb.setVisible(false);
        }
        
        
        
       
        // BOTTLE BADGE*********************************
        Actor badgeBottle = new SizedImage(assets.getGameAtlas().findRegion("star_bottle"),stage.getWidth() - buttonSize*2,stage.getHeight() - buttonSize,buttonSize*0.8f,buttonSize);
       
        badgeBottle.setName("badgeBottle");
        
        if(prefs.getBoolean("sharpshooter", false))
        {
        	badgeBottle.setVisible(true);
        }
        else
        {
        	badgeBottle.setVisible(false);
        }
          
        // MARSHALL BADGE*************************************
        Actor badgeMarshall = new SizedImage(assets.getGameAtlas().findRegion("star_marshall"),stage.getWidth() - buttonSize*3,stage.getHeight() - buttonSize,buttonSize*0.8f,buttonSize);
       
        badgeMarshall.setName("badgeMarshall");
        
        if(prefs.getBoolean("marshall", false))
        {
        	badgeMarshall.setVisible(true);
        }
        else
        {
        	badgeMarshall.setVisible(false);
        }
  
        stage.addActor(buttonExit);
        stage.addActor(checkMusic);
        stage.addActor(checkSound);
        stage.addActor(badgeBomb);
        stage.addActor(badgeBottle);
        stage.addActor(badgeMarshall);
         
        
        
        
        
        //LEVEL BOARD********************************************************
	       currentLevel = prefs.getInt("levelcount", 1);
	     
	        scrollPosition = prefs.getFloat("scroll", 0);
	        
	      
	        // LEVEL TABLE
	        
	        levelTable = new Table();
	        levelTable.center();
	        
	        // In units of screen height h, the table spans x = 0.15h and y = 0.2h, with a width of
	        // 1.375h (5.5 quarter-height cells) and a height of 0.6h. For h = 1080 that is a
	        // 1485x648 area.
	        levelTable.setBounds(camera.viewportHeight*0.15f, camera.viewportHeight/2 - camera.viewportHeight*0.30f,    (camera.viewportHeight/4)*5.5f,camera.viewportHeight*0.6f);
	        levelTable.clear();
	        stage.addActor(levelTable);
	        
	       
	        levelScroll = new PagedScrollPane();
	        levelScroll.setFlingTime(1.5f);
	        
	        // Page gap equals one button size, h/4.
	        levelScroll.setPageSpacing(camera.viewportHeight/4);
	       
	        
	        // Level ids run from 1 across rows and pages, so the 40 buttons carry ids 1 to 40 in
	        // reading order.
	        int count = 1;
	        
	        // 4 pages of 2 rows with 5 level buttons each
	        for(int pageIndex = 0;pageIndex<4;pageIndex++)
	        {
	        	Table page = new Table();
	        	page.defaults().pad(10f);
	        	        	
	        	for(int rowIndex = 0; rowIndex < 2;rowIndex++)
	        	{  
	        		
	        		 page.row();
	        		 	        		 
	        		 for(int i=0;i < 5; i++ )
	     		    {
	        			 
	        			 		// Each button is a square of a quarter of the screen height,
	        			 		// padded by 10 through the page defaults.
	        			 		page.add(createLevelButton(count)).width(camera.viewportHeight/4).height(camera.viewportHeight/4);
	        			 		
	        			 		count++;
	        			
	     		    }
	    	       
	       }
	       
	       levelScroll.addPage(page);
	        }
	        
	        // The pager is laid out before the saved offset is applied, so its pages are sized
	        // when the restored scroll is set.
	        levelScroll.layout();
	        
	       
	        levelScroll.setScrollX(scrollPosition);
	       
	        
	        // The pager fills the table, so the table's bounds set the visible grid area.
	        levelTable.add(levelScroll).expand().fill();
	        
	        
        
		
	}
	
	

	
}
