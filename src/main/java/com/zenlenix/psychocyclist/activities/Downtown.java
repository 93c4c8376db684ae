/*
 * Runs one side-scrolling cycling level on AndEngine. The resource callbacks pack the cyclist,
 * obstacle, token, power, menu and ad images into textures, and onLoadScene builds a scene whose
 * parallax background speed also serves as the game speed. Repeating timers spawn rows of
 * obstacles from obstacleSets, add distance score and prune off-screen obstacles, while one update
 * handler checks each listed obstacle against the current cyclist sprite for landings, pickups and
 * crashes. currAnim, isJumping, jumpFactor and obstacleSetList are the state shared by the touch
 * listener, the timers and that handler. A crash stops every handler, computes the final score
 * into ConfigParams.Scoring and shows a menu whose retry rebuilds the scene.
 */
package com.zenlenix.psychocyclist.activities;

import static com.zenlenix.psychocyclist.preferences.ConfigParams.Screen.CAMERA_HEIGHT;
import static com.zenlenix.psychocyclist.preferences.ConfigParams.Screen.CAMERA_WIDTH;
import static com.zenlenix.psychocyclist.preferences.Settings.MUSIC_ENABLED;
import static com.zenlenix.psychocyclist.preferences.Settings.SOUNDS_ENABLED;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;

import com.andoop.highscore.api.HighScoreManager;
import com.zenlenix.psychocyclist.background.AutoParallaxBackground2;
import com.zenlenix.psychocyclist.background.ParallaxBackground2.ParallaxEntity2;
import com.zenlenix.psychocyclist.gameobjects.Obstacle;
import com.zenlenix.psychocyclist.preferences.ConfigParams;
import com.zenlenix.psychocyclist.preferences.ConfigParams.Actions;
import com.zenlenix.psychocyclist.preferences.ConfigParams.Animation;
import com.zenlenix.psychocyclist.preferences.ConfigParams.Background;
import com.zenlenix.psychocyclist.preferences.ConfigParams.GamePlay;
import com.zenlenix.psychocyclist.preferences.ConfigParams.Positions;
import com.zenlenix.psychocyclist.preferences.Constants.ObstacleTypes;
import com.zenlenix.psychocyclist.preferences.Constants.ObstacleTypes.PowerTypes;
import com.zenlenix.psychocyclist.preferences.Constants.ObstacleTypes.TokenTypes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.FadeInModifier;
import org.anddev.andengine.entity.shape.modifier.FadeOutModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier.IShapeModifierListener;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceModifier;
import org.anddev.andengine.entity.shape.modifier.ease.EaseBounceOut;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.MathUtils;

/**
 * Acts as its own menu click listener, so the game-over menu's buttons arrive at
 * onMenuItemClicked.
 */
public class Downtown extends BaseGameActivity implements IOnMenuItemClickListener {
	private Camera mCamera;
	private Texture cyclistTex,
			powerTexture, 
			hurdleTexture, 
			saviorTexture,
			tokenTexture, 
			menuTexture;
	private TiledTextureRegion cyclistRegion, 
	cyclistJumpRegion, 
	cyclistTripRegion,
	cyclistHeliRegion, 
	cyclistFlameRegion,
	cyclistWheelieRegion;
	private Scene downTownScene;
	private TextureRegion pBGRegionSky;
	private TextureRegion pBGRegionWall;
	private Sound collideSound;
	private AnimatedSprite cyclist;
	private AnimatedSprite cyclistFlame;
	private AnimatedSprite cyclistHeliPower;
	private AnimatedSprite cyclistWheelie;
	/**
	 * True while a jump, a landing or a power move owns the cyclist. The touch listener starts a
	 * jump only when it is false, and power handlers set it to block jumps until they end.
	 */
	boolean isJumping = false;
	/**
	 * Multiplies jump height and duration: 1 normally and 1.75 during the superJump power. Values
	 * above 1.5 make jumps play the super-jump sound and stay half transparent, and values of 1.7
	 * or more stop further powers from being picked up.
	 */
	float jumpFactor = 1;
	private TextureRegion menuRetryRegion,
			menuSubmitScoreRegion,
			menuQuitRegion,
			adBgTextureRegion;
	
	private Texture adTexture;
	/**
	 * Holds one region per file in the advertisement folder, in listing order, each 49 px below
	 * the previous one in adTexture; createMenuScene shows the entry at adIndex.
	 */
	public ArrayList<TextureRegion> adTextureRegion = new ArrayList<TextureRegion>();
	/**
	 * Menu item IDs 0, 1 and 2 are dispatched in onMenuItemClicked; the ad backdrop and the ad use
	 * the literal IDs 11 and 12.
	 */
	protected static final int MENU_RETRY = 0;
	protected static final int MENU_QUIT = MENU_RETRY + 1;
	protected static final int MENU_SUBMIT = MENU_QUIT + 1;
	
	private TextureRegion pBGRegionSil;
	private TextureRegion pBGRegionBuildings;
	private AutoParallaxBackground2 apBG;
	private Font mFont;
	private Texture mFontTexture;
	/**
	 * Spawn patterns. Each set is a list of rows of cells, with the bottom row last: 0 is empty, 1
	 * a savior, -1 a hurdle, -2 a power and -3 a token. The row count sets vertical placement and
	 * the row length sets spacing in createObstacleSet. The score timer draws from the first six
	 * sets and the power/token timer from the last two, so sets 6 and 7 must stay at the end.
	 */
	private int[][][] obstacleSets = { { {0}, {0}, {1}, }, { {0}, {0}, {-1}, },
			{ {0, 0, 0}, {0, 0, 0}, {1, 0, 1}, },
			{ {0, 0, 0, 0}, {0, 0, 0, 0}, {1, 0, 0, 1}, },
			{ {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {1, 1, 1, 1, 1}, },
			{ {0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0}, {1, 1, 0, 1, 0, 1, 1}, },
		{ {0}, {0}, {-3}, },
		{ {-2}, {0}, {0}, {0}, },  
	};
	
	/**
	 * Every spawned obstacle still in play. createObstacleSet fills it, the collision handler
	 * scans it each frame, and removeHurdlesFromList and clearOnScreenObstacles prune it on the
	 * update thread.
	 */
	ArrayList<Obstacle> obstacleSetList = new ArrayList<Obstacle>();
	MenuScene gameOverScene;
	private TimerHandler hurdleSaviorTimer;
	private TimerHandler powerTokenTimer;
	private Music downTownMusic;
	/**
	 * The sprite currently on the layer that represents the cyclist. changeAnimation and
	 * restoreOriginalAnimation swap it, and all collision, jump and power code reads it rather
	 * than cyclist.
	 */
	private AnimatedSprite currAnim = null;
	/**
	 * totalScore grows by the background speed every 0.2 s and by each token's subtype value; the
	 * three counters record collected tokens for the final score.
	 */
	private int totalScore = 0,
	goldTokens = 0,
	silverTokens = 0,
	bronzeTokens = 0;
	private ChangeableText scoreText;
	private Text tokenText;
	private HighScoreManager scoreManager;
	/**
	 * Chosen on each scene build; it picks both the ad image and the market search opened when the
	 * ad is clicked.
	 */
	private int adIndex;
	/**
	 * Per-frame times for every cyclist animation: frameCount entries, all equal to timePerFrame,
	 * filled in onLoadScene.
	 */
	private long[] durations;
	private Text gameOverText;
	/**
	 * Scratch listing reused by each loader; after onLoadResources it holds the token file names.
	 */
	private String[] obstacles;
	private Texture pBGTexture;
	/**
	 * Image regions per obstacle kind, indexed in folder-listing order.
	 */
	private TextureRegion[] hurdleRegion,
	saviorRegion,
	powerRegion,
	tokenRegion;
	private Sound bottleGrabSound;
	private Sound superJumpSound;
	private Sound heliSound;
	private Sound chainSound;
	private Sound tokenSound;
	private Sound flameSound;
	private String adPath[];

	@Override
	public Engine onLoadEngine() {
		// The camera covers exactly CAMERA_WIDTH by CAMERA_HEIGHT, and RatioResolutionPolicy
		// scales that view to the screen while keeping its aspect ratio.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		scoreManager = new HighScoreManager(this);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);

		// Both flags are set here, before the engine is built, because onLoadResources passes the
		// engine's music and sound managers to MusicFactory and SoundFactory.
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);

		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {

		// Cyclist
		cyclistTex = new Texture(512, 512, TextureOptions.BILINEAR);
		// All six cyclist sheets share one 512 by 512 texture as a grid of 256-wide by 128-high
		// slots: cycling and fall on the top row, jump and flame below them, heli and wheelie on
		// the third row. A sheet larger than its slot would overlap its neighbour.
		cyclistRegion = TextureRegionFactory.createTiledFromAsset(cyclistTex,
				this, "gfx/Downtown/cyclist/cycling.png", 0, 0, Animation.Cyclist.columns, Animation.Cyclist.rows);

		cyclistTripRegion = TextureRegionFactory.createTiledFromAsset(
				cyclistTex, this, "gfx/Downtown/cyclist/fall.png", 256, 0, Animation.Cyclist.columns, Animation.Cyclist.rows);
		cyclistJumpRegion = TextureRegionFactory.createTiledFromAsset(
				cyclistTex, this, "gfx/Downtown/cyclist/jump.png", 0, 128, Animation.Cyclist.columns, Animation.Cyclist.rows);
		cyclistFlameRegion = TextureRegionFactory.createTiledFromAsset(
				cyclistTex, this, "gfx/Downtown/cyclist/flame.png", 256, 128, Animation.Cyclist.columns, Animation.Cyclist.rows);
		cyclistHeliRegion = TextureRegionFactory.createTiledFromAsset(
				cyclistTex, this, "gfx/Downtown/cyclist/heli-power.png", 0, 256, Animation.Cyclist.columns, Animation.Cyclist.rows);
		cyclistWheelieRegion = TextureRegionFactory.createTiledFromAsset(
				cyclistTex, this, "gfx/Downtown/cyclist/wheelie.png", 256, 256, Animation.Cyclist.columns, Animation.Cyclist.rows);

		// Power
		powerTexture = new Texture(64, 64, TextureOptions.BILINEAR);

		// Hurdle
		hurdleTexture = new Texture(256, 128, TextureOptions.BILINEAR);

		// Savior
		saviorTexture = new Texture(256, 128, TextureOptions.BILINEAR);

		// Token
		tokenTexture = new Texture(128, 32, TextureOptions.BILINEAR);

		// -----------------------------------------------------------------

		loadSaviors(saviorTexture, "gfx/Downtown/saviors");
		// Each loader packs one asset folder into its own texture. Savior and hurdle images go
		// into 80 by 64 cells, power images into 32 by 32 cells.
		loadHurdles(hurdleTexture, "gfx/Downtown/hurdles");
		loadPowers(powerTexture, "gfx/Downtown/powers");

		try {
			// Tokens go in a single row of 32 px cells in the 128 by 32 tokenTexture, so token i
			// sits at x = 32·i. The order of tokenRegion follows the listing and decides the
			// subtype in createObstacleSet: index 0 bronze, 1 silver, 2 gold.
			obstacles = this.getAssets().list("gfx/Downtown/tokens");
			// adPath is listed here because the ad loop below reads it.
			adPath = this.getAssets().list("gfx/advertisement");

			tokenRegion = new TextureRegion[obstacles.length];

			for (int i = 0; i < tokenRegion.length; i++) {
				tokenRegion[i] = TextureRegionFactory.createFromAsset(
						tokenTexture, Downtown.this, "gfx/Downtown/tokens"
								+ "/" + obstacles[i], i * 32, 0);
			}

		} catch (IOException e) {
		}

		// -----------------------------------------------------------------

		// Background
		this.pBGTexture = new Texture(512, 1024, TextureOptions.DEFAULT);
		// The four background images are stacked down the 512 by 1024 texture. Each starts at the
		// summed heights of the images above it, so they never overlap, whatever their sizes.
		pBGRegionWall = TextureRegionFactory.createFromAsset(pBGTexture, this, "gfx/Downtown/background/2.png", 0, 0);
		pBGRegionBuildings = TextureRegionFactory.createFromAsset(pBGTexture, this, "gfx/Downtown/background/3.png", 0, pBGRegionWall.getHeight());
		pBGRegionSil = TextureRegionFactory.createFromAsset(pBGTexture, this, "gfx/Downtown/background/4.png", 0, pBGRegionWall.getHeight() + pBGRegionBuildings.getHeight());
		pBGRegionSky = TextureRegionFactory.createFromAsset(pBGTexture, this, "gfx/Downtown/background/sky.png", 0, pBGRegionWall.getHeight() + pBGRegionBuildings.getHeight() + pBGRegionSil.getHeight());

		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR);
		// Bold default typeface at 24 px, antialiased and white; each text tints it with setColor.
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE); 
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);


		// MENU TEXTURES
		menuTexture = new Texture(512, 512, TextureOptions.BILINEAR);
		// Menu buttons and the ad backdrop are stacked in menuTexture the same way, each placed
		// below the summed heights of the earlier ones.
		menuRetryRegion = TextureRegionFactory.createFromAsset(menuTexture, this, "menu/btn_retry.png", 0, 0);
		menuSubmitScoreRegion = TextureRegionFactory.createFromAsset(menuTexture, this, "menu/btn_submit_score.png", 0, menuRetryRegion.getHeight());
		menuQuitRegion = TextureRegionFactory.createFromAsset(menuTexture, this, "menu/btn_main_menu.png", 0, menuRetryRegion.getHeight() + menuSubmitScoreRegion.getHeight());
		adBgTextureRegion = TextureRegionFactory.createFromAsset(menuTexture, this, "gfx/ads_bg.png", 0, menuRetryRegion.getHeight() + menuSubmitScoreRegion.getHeight() + menuQuitRegion.getHeight());
	
		adTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		for (int i = 0; i < adPath.length; i++) {
			adTextureRegion.add(TextureRegionFactory.createFromAsset(adTexture, this, "gfx/advertisement"+"/"+adPath[i], 0, 0 + i*49));
		}
		// -----------------------------------------------------------------

		try {
			// The music loops for the whole run; onLoadScene releases it and creates it again
			// before playing.
			downTownMusic = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), Downtown.this, "sfx/Downtown/bg-music.mp3");
			downTownMusic.setLooping(true);	
			
			collideSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this, "sfx/Downtown/collide-sound.mp3");
			flameSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/fire-tyres.mp3");
			bottleGrabSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/jump-power.mp3");
		    superJumpSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/super-jump.mp3");
		    heliSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/heli-power.mp3");
		    chainSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/slide-power.mp3");
		    tokenSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), Downtown.this,"sfx/Downtown/token-collect.mp3");	        
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Textures go to the texture manager only after every region has been placed on them; the
		// font texture was loaded separately above.
		this.mEngine.getTextureManager().loadTextures(pBGTexture, cyclistTex, powerTexture, hurdleTexture,
				saviorTexture, tokenTexture, menuTexture, adTexture);

	}
	
	/**
	 * Lists the folder and places file k at column k mod 3 and row k div 3 of an 80 by 64 grid,
	 * with the row count rounded up. For example, 7 files give 7/3 + 1 = 3 rows, and file 4 lands
	 * at (80, 64). The bounds check skips the empty cells of a partial last row. On an
	 * IOException, saviorRegion is left unassigned.
	 */
	public void loadSaviors(Texture texture, String path) {
		try {
			obstacles = this.getAssets().list(path);
			saviorRegion = new TextureRegion[obstacles.length];
			int maxCols = 3;
			int maxRows = (saviorRegion.length/maxCols) + (saviorRegion.length%maxCols == 0 ? 0: 1);

			for (int i = 0; i < maxRows; i++) {
				for (int j = 0; j < maxCols; j++) {
					if (i*maxCols + j < saviorRegion.length) {
						saviorRegion[i*maxCols + j] = TextureRegionFactory.createFromAsset(texture,
								Downtown.this, path+"/"+obstacles[i*maxCols + j], j * 80, i * 64);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Uses the same 3-column, 80 by 64 grid as loadSaviors and fills hurdleRegion. Its index is
	 * the hurdle index that createObstacleSet draws at random, and the later files become
	 * reachable only as the score rises.
	 */
	public void loadHurdles(Texture texture, String path) {
		try {
			obstacles = this.getAssets().list(path);
			hurdleRegion = new TextureRegion[obstacles.length];
			int maxCols = 3;
			int maxRows = (hurdleRegion.length/maxCols) + (hurdleRegion.length%maxCols == 0 ? 0: 1);

			for (int i = 0; i < maxRows; i++) {
				for (int j = 0; j < maxCols; j++) {
					if (i*maxCols + j < hurdleRegion.length) {
						hurdleRegion[i*maxCols + j] = TextureRegionFactory.createFromAsset(texture,
								Downtown.this, path+"/"+obstacles[i*maxCols + j], j * 80, i * 64);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Uses a two-column grid of 32 by 32 cells in the 64 by 64 powerTexture: index 0 at (0,0), 1
	 * at (32,0), 2 at (0,32) and 3 at (32,32). createObstacleSet maps these indices to superJump,
	 * fireSpeed, slide and levitate, in that order.
	 */
	public void loadPowers(Texture texture, String path) {
		try {
			obstacles = this.getAssets().list(path);
			powerRegion = new TextureRegion[obstacles.length];
			int maxCols = 2;
			int maxRows = (powerRegion.length/maxCols) + (powerRegion.length%maxCols == 0 ? 0: 1);

			for (int i = 0; i < maxRows; i++) {
				for (int j = 0; j < maxCols; j++) {
					if (i*maxCols + j < powerRegion.length) {
						powerRegion[i*maxCols + j] = TextureRegionFactory.createFromAsset(texture,
								Downtown.this, path+"/"+obstacles[i*maxCols + j], j * 32, i * 32);
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Builds a fresh scene each time it is called, both at start and on retry. It sets up the
	 * background, the cyclist sprites, the score text, the touch listener for jumps, the collision
	 * handler and the spawn, score and cleanup timers, then starts or stops music according to
	 * MUSIC_ENABLED.
	 */
	@Override
	public Scene onLoadScene() {
		
		// Reads the package version and prints its name and code to standard output. Any exception
		// prints a fixed message instead, so the scene still builds.
		try {
			ComponentName comp = new ComponentName(this, Downtown.class.getClass());
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					comp.getPackageName(), 0);
			System.out.println("Verson name" + pinfo.versionName);
			System.out.println("Verson name" + pinfo.versionCode);
		} catch (Exception e1) {
			System.out.println("Oye...Error aa gaya :(");
		}

		// Picks an ad case from 0 to 6, matching the cases handled in onMenuItemClicked.
		adIndex = MathUtils.random(0, 6);

		// A single layer; getTopLayer is where the cyclist, the obstacles and the texts all go.
		this.downTownScene = new Scene(1);
		

		// The sky is stretched to fill the whole camera. The other layers keep their image sizes
		// and sit from the bottom up: the wall at the bottom edge, the buildings directly above
		// the wall, and the silhouette placed above the wall by its own height.
		Sprite sky = new Sprite(0, CAMERA_HEIGHT - pBGRegionSky.getHeight(), pBGRegionSky);
		sky.setWidth(CAMERA_WIDTH);
		sky.setHeight(CAMERA_HEIGHT);
		Sprite wall = new Sprite(0, CAMERA_HEIGHT - pBGRegionWall.getHeight(), pBGRegionWall);
		Sprite buildings = new Sprite(0, CAMERA_HEIGHT - pBGRegionWall.getHeight() - pBGRegionBuildings.getHeight(), pBGRegionBuildings);
		Sprite sil = new Sprite(0, CAMERA_HEIGHT - pBGRegionWall.getHeight() - pBGRegionSil.getHeight(), pBGRegionSil);

		// The background's speed is the game's speed: obstacle travel times, the distance score
		// and whether a touch may jump all read apBG.getSpeed(). The sky gets factor 0, so it
		// stays still.
		this.apBG = new AutoParallaxBackground2(0, 0, 0, Animation.Powers.normalSpeed);
		this.apBG.addParallaxEntity(new ParallaxEntity2(0.0f, sky));
		this.apBG.addParallaxEntity(new ParallaxEntity2(Background.PARALLAX_SIL_SPEED, sil));
		this.apBG.addParallaxEntity(new ParallaxEntity2(Background.PARALLAX_BUILDING_SPEED, buildings));
		this.apBG.addParallaxEntity(new ParallaxEntity2(Background.PARALLAX_WALL_SPEED, wall));
		this.downTownScene.setBackground(this.apBG);

		// All alternative cyclist sprites start at the same spawn point. Power swaps copy the
		// current sprite's position into them, while getBaseX and getBaseY keep this spawn point
		// as the ground position to return to.
		cyclist = new AnimatedSprite(Positions.Cyclist.X, Positions.Cyclist.Y, cyclistRegion);
		AnimatedSprite cyclistJump = new AnimatedSprite(Positions.Cyclist.X, Positions.Cyclist.Y, cyclistJumpRegion);
		cyclistFlame = new AnimatedSprite(Positions.Cyclist.X, Positions.Cyclist.Y, cyclistFlameRegion);
		
		cyclistHeliPower = new AnimatedSprite(Positions.Cyclist.X, Positions.Cyclist.Y, cyclistHeliRegion);
		cyclistWheelie = new AnimatedSprite(Positions.Cyclist.X, Positions.Cyclist.Y, cyclistWheelieRegion);
		
		// Only cyclist is animated now; the others start animating when they are swapped in.
		durations = new long[Animation.Cyclist.frameCount];
		Arrays.fill(durations, Animation.Cyclist.timePerFrame);
		cyclist.animate(durations);
		
		// Centred horizontally by measuring the string in the font. It is added to the game-over
		// menu, not to this scene.
		gameOverText = new Text((CAMERA_WIDTH - this.mFont.getStringWidth("GAME OVER")) / 2, 5, this.mFont, "GAME OVER");
		gameOverText.setColor(1, 0, 0);
		
		// ChangeableText keeps room for a fixed number of characters, here the 14 of the sample
		// string given as the limit.
		scoreText = new ChangeableText(5, 5,
				this.mFont, "Score: 0", "Score: XXXXXXX".length());
		scoreText.setText("Score: 01");
		scoreText.setText("Score: 23456789");
		scoreText.setText("Score: 0");
		scoreText.setColor(0, 0, 0);
		scoreText.setPosition(5, 5);
	
		scoreText.addShapeModifier(new FadeInModifier(0.5f));
		this.downTownScene.getTopLayer().addEntity(scoreText); 
        this.downTownScene.getTopLayer().addEntity(cyclist);
        // currAnim must start as the sprite that is on the layer, since every swap removes
        // currAnim before adding its replacement.
        this.currAnim = cyclist;
        
        this.downTownScene.setOnSceneTouchListener(new IOnSceneTouchListener() {
        	
			@Override
			public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {	
				// A jump starts only when no jump or power move holds the cyclist and the
				// background runs at normal speed, which rules out fireSpeed. Every touch is
				// consumed by returning true.
				if (!isJumping) {
					if (apBG.getSpeed() == Animation.Powers.normalSpeed) {
						isJumping = true;
						
						currAnim.stopAnimation();
						
						// With jumpFactor above 1.5, that is during superJump, the jump plays its
						// own sound and the sprite stays half transparent.
						if (jumpFactor > 1.5f) {
								if (SOUNDS_ENABLED) {
									superJumpSound.setVolume(100);
				        			superJumpSound.play();
				        		}
							currAnim.setAlpha(0.5f);
						}else {
							currAnim.setAlpha(1);
						}
						
						// The sequence calls its listener when the last stage ends. Stage one
						// rotates up to rotationAngle over half the scaled jump time while rising
						// jumpHeight·jumpFactor in a fixed 0.75 s. Stage two falls back to the
						// base position over the other half with a bouncing ease. With jumpFactor
						// 1.75 the rise is 1.75·jumpHeight. The start positions are captured when
						// the touch arrives.
						currAnim.addShapeModifier(new SequenceModifier(
								
								new IShapeModifierListener() {
									@Override
									public void onModifierFinished(IShapeModifier pShapeModifier, IShape pShape) {
										
										// The sprite swap is posted to the update thread, where
										// the layer's entities are changed between updates.
										Downtown.this.runOnUpdateThread(new Runnable() {
											
											@Override
											public void run() {
												isJumping = false;
												
												if (!isJumping) {
													// restoreOriginalAnimation forces alpha to 1, so the
													// superJump transparency is reapplied right after
													// it, and the tilt left by the jump is rotated back
													// to 0 over half a second.
													restoreOriginalAnimation();
													
													if (jumpFactor > 1.5f) {
														currAnim.setAlpha(0.5f);
													}else {
														currAnim.setAlpha(1);
													}
													currAnim.addShapeModifier(new RotationModifier(.5f, Actions.rotationAngle, 0));
												}
											}
										});
									}
								},
								
								new ParallelModifier(new RotationModifier(Actions.jumpTime * jumpFactor / 2 , 0, Actions.rotationAngle), 
										new MoveModifier(0.75f,currAnim.getX(), currAnim.getX(), currAnim.getY(), currAnim.getY() - Actions.jumpHeight * jumpFactor)),
										
								new MoveModifier(Actions.jumpTime * jumpFactor / 2,currAnim.getX(), currAnim.getBaseX(), currAnim.getY() - Actions.jumpHeight * jumpFactor, currAnim.getBaseY(), 
										EaseBounceOut.getInstance()) 
								));
					}
				}
				
				return true;
			}
		});
        
        // Runs every frame. Its own fields are shared with the helper methods below: onTop is set
        // while the cyclist rides a savior, and powerApplied while a power other than superJump
        // lasts. powerApplied suppresses landings, further pickups and crashes.
        this.downTownScene.registerUpdateHandler(new IUpdateHandler() {
        	
        	private float orginalAlpha;
			boolean onTop = false;
        	private  boolean powerApplied = false;
        	
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				try {
					// Any exception in a pass is swallowed, which ends that frame's scan early;
					// the next frame scans again.
					for (final Obstacle currObstacle : obstacleSetList) {
						// Passed obstacles are skipped for collisions but still take part in the
						// onTop drop check below.
						if (!currObstacle.hasPassed()) {
							if (currAnim.collidesWith(currObstacle)) {
								// Landing: the cyclist touches a savior from above while no power
								// holds it. Only the first frame of a landing clears the jump
								// modifiers and snaps the sprite so its bottom rests on the
								// savior's base Y. Clearing isJumping lets the player jump again
								// from the top.
								if (currObstacle.getType() == ObstacleTypes.savior && cyclistOnTop(currObstacle) && !powerApplied) {
										if (!onTop) {
											
											currAnim.clearShapeModifiers();
											restoreOriginalAnimation();
											
											currAnim.setPosition(currAnim.getBaseX(), currObstacle.getBaseY() - currAnim.getHeight());
										}
											onTop = true;	
											currObstacle.setCyclistOnTop(onTop);
											isJumping = false;
								} else {
									// A power is picked up only when none is active and jumpFactor
									// is below 1.7, which excludes superJump's 1.75. It is marked
									// passed so it is collected once.
									if (currObstacle.getType() == ObstacleTypes.power
											&& !powerApplied
											&& jumpFactor < 1.7f) {
										
										currObstacle.addShapeModifier(new FadeOutModifier(.5f));
										currObstacle.setPassed(true);
										applyPower(currObstacle);
									} else if (currObstacle.getType() == ObstacleTypes.token ) { 
									
											// Tokens are not marked passed, so this runs on every
											// overlapping frame; the pointsAwarded check in
											// applyToken makes the award happen once.
											currObstacle.addShapeModifier(new FadeOutModifier(.5f));
											applyToken(currObstacle);
									} else if ((currObstacle.getType() == ObstacleTypes.hurdle || currObstacle.getType() == ObstacleTypes.savior) 
											&& (currAnim.getX() <= currObstacle.getX() + currObstacle.getWidth() - 5) && !powerApplied) {
										// A hurdle, or a savior not landed on, trips the cyclist
										// while the cyclist's left edge is still within the
										// obstacle's right edge less 5 px; the 5 px margin lets a
										// rider who is just clearing the edge through. Active
										// powers make the cyclist immune.
										tripCyclist();		
									}
								}
							}
							
						}
					
						// Leaving a savior: while onTop is set, once the cyclist's left edge is
						// past an obstacle's right edge less 5 px, that obstacle is marked passed.
						// The cyclist then drops to base in 0.1 s, rotates back and resumes
						// pedalling.
						if (onTop
								&& (currAnim.getX() > currObstacle.getX()
										+ currObstacle.getWidth() - 5)) {
							currObstacle.setPassed(true);
							currAnim.addShapeModifier(new MoveModifier(0.1f,
									currAnim.getBaseX(), currAnim.getBaseX(),
									currAnim.getY(), currAnim.getBaseY(),
									EaseBounceOut.getInstance()));
							currAnim.addShapeModifier(new RotationModifier(0.2f, Actions.rotationAngle, 0));
							currAnim.animate(durations);
							onTop = false;
						}
					}
				} catch (Exception e) {
				}
			}
			
			// Awards a token once: plays the sound, counts the token by subtype, floats a text of
			// the subtype value toward the top-left corner and adds that value to totalScore. The
			// float takes pointsTime divided by the background speed, so it is quicker under
			// fireSpeed.
			private void applyToken(final Obstacle currObstacle) {
				if (!currObstacle.pointsAwarded()) {
					if (SOUNDS_ENABLED) {
						tokenSound.setVolume(100);
	        			tokenSound.play();
	        		}
					currObstacle.addShapeModifier(new FadeOutModifier(.5f));
					currObstacle.awardPoints();
					switch (currObstacle.getSubType()) {
					case TokenTypes.bronze:
						bronzeTokens++;
						break;
					case TokenTypes.silver:
						silverTokens++;
						break;
					case TokenTypes.gold:
						goldTokens++;
						break;
					default:
						break;
					}
					float time = Animation.Tokens.pointsTime / apBG.getSpeed();
					tokenText = new Text(currObstacle.getX(), currObstacle.getY(), mFont, ""+currObstacle.getSubType());
					tokenText.addShapeModifier(new MoveModifier(time, tokenText.getX(), -tokenText.getWidth(), tokenText.getY(), -tokenText.getHeight(), new IShapeModifierListener() {
						@Override
						public void onModifierFinished(
								IShapeModifier pShapeModifier, IShape pShape) {
							// Removal is posted to the update thread instead of changing the layer
							// inside the modifier callback.
							Downtown.this.runOnUpdateThread(new Runnable() {

								@Override
								public void run() {
									downTownScene.getTopLayer().removeEntity(tokenText);
								}
							});
						}
					}));
					downTownScene.getTopLayer().addEntity(tokenText);
					
					// Here the subtype constant itself is the points; the token counters add
					// further weighted points in tripCyclist.
					totalScore += currObstacle.getSubType(); 
				}

			}

			// Applies the power named by the obstacle's subtype. Each of the three sprite-swapping
			// powers registers a one-shot TimerHandler that unregisters itself, restores the base
			// sprite and eases the cyclist back to base before clearing the flags, so jumps resume
			// only once the cyclist is down.
			private void applyPower(final Obstacle currObstacle) {
				
				switch (currObstacle.getSubType()) {
				case PowerTypes.levitate:
					// Levitate uses the heli sprite, upright and lifted to mid-screen, for 5.5 s.
					// Meanwhile powerApplied and isJumping block crashes, landings and jumps.
					changeAnimation(cyclistHeliPower, durations, true);
					
					currAnim.setRotation(0);
					currAnim.setPosition(currAnim.getX(), CAMERA_HEIGHT/2);
					
					powerApplied = true;
					isJumping = true;
					
					if (SOUNDS_ENABLED) {
						heliSound.setVolume(100);
	        			heliSound.play();
	        		}
					
					downTownScene.registerUpdateHandler(new TimerHandler(5.5f, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							downTownScene.unregisterUpdateHandler(pTimerHandler);

							restoreOriginalAnimation();
							
							// The return starts from CAMERA_HEIGHT/2, the height set above, rather
							// than from the sprite's current Y.
							currAnim.addShapeModifier(new MoveModifier(.5f,
									currAnim.getX(), currAnim.getBaseX(), CAMERA_HEIGHT/2,
									currAnim.getBaseY(), new IShapeModifierListener() {
										@Override
										public void onModifierFinished(
												IShapeModifier pShapeModifier,
												IShape pShape) {
											Downtown.this.runOnUpdateThread(new Runnable() {

														@Override
														public void run() {
															if (SOUNDS_ENABLED) {
																heliSound.stop();
															}
															currAnim.animate(durations, true);
															powerApplied = false;
															isJumping = false;
														}
													});

										}
									}, EaseBounceOut.getInstance()));
						}

					}));
					break;
				case PowerTypes.slide:
					
					// Slide copies the current sprite's transform and colour into the wheelie
					// sprite as changeAnimation does. It then starts a two-part animation: frames
					// 0 to 3 with loop count 1, then, when that ends, frames 3 to 5 repeating,
					// each frame at the normal frame time.
					downTownScene.getTopLayer().removeEntity(currAnim);
					
					cyclistWheelie.setPosition(currAnim);
					cyclistWheelie.setRotation(currAnim.getRotation());
					cyclistWheelie.setScale(currAnim.getScaleX(), currAnim.getScaleY());
					cyclistWheelie.setWidth(currAnim.getWidth());
					cyclistWheelie.setHeight(currAnim.getHeight());
					cyclistWheelie.setCurrentTileIndex(0);
					cyclistWheelie.setColor(currAnim.getRed(), currAnim.getGreen(), currAnim.getBlue(), currAnim.getAlpha());
					
					currAnim = cyclistWheelie;
				
						powerApplied = true;
						isJumping = true;
				
						cyclistWheelie.setZIndex(-100);
						final long t = durations[0];
						
						if (SOUNDS_ENABLED) {
							chainSound.setVolume(100);
		        			chainSound.play();
		        		}
						
						currAnim.animate(new long[]{t,t,t,t}, 0,3,1, new IAnimationListener() {
						@Override
				        public void onAnimationEnd(final AnimatedSprite pAnimatedSprite) {
				            Downtown.this.runOnUpdateThread(new Runnable() {
				                @Override
				                public void run() {
				                        currAnim.animate(new long[]{t,t,t}, 3,5,true);
				                }
				            });
				        }
					});

				// The wheelie rides 20 px below base for 5.5 s; the timer eases it back to base
				// from wherever it is.
				downTownScene.getTopLayer().addEntity(currAnim);
				currAnim.setPosition(currAnim.getBaseX(), currAnim.getBaseY() + 20);
				
				downTownScene.registerUpdateHandler(new TimerHandler(5.5f, new ITimerCallback() {

					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						downTownScene.unregisterUpdateHandler(pTimerHandler);

						restoreOriginalAnimation();
						
						currAnim.addShapeModifier(new MoveModifier(.5f,
								currAnim.getX(), currAnim.getBaseX(), currAnim.getY(),
								currAnim.getBaseY(), new IShapeModifierListener() {
									@Override
									public void onModifierFinished(
											IShapeModifier pShapeModifier,
											IShape pShape) {
										Downtown.this.runOnUpdateThread(new Runnable() {

													@Override
													public void run() {
														if (SOUNDS_ENABLED) {
															chainSound.stop();
														}
														currAnim.animate(durations, true);
														powerApplied = false;
														isJumping = false;
													}
												});

									}
								}));
						}
				}));
					break;
				case PowerTypes.fireSpeed:
					// fireSpeed puts the flame sprite at mid-screen, removes hurdles and saviors,
					// and sets the background to highSpeed for 10.5 s. highSpeed on its own blocks
					// jumps, because the touch listener requires normalSpeed. It also raises the
					// distance score per tick and shortens travel times for newly spawned
					// obstacles; obstacles already moving keep their times.
					changeAnimation(cyclistFlame, durations, true);
					clearOnScreenObstacles();
					
					currAnim.setPosition(currAnim.getX(), CAMERA_HEIGHT/2);
					apBG.setSpeed(Animation.Powers.highSpeed);
					
					powerApplied = true;
					
					if (SOUNDS_ENABLED) {
						flameSound.setVolume(100);
	        			flameSound.play();
	        		}
					
					downTownScene.registerUpdateHandler(new TimerHandler(10.5f, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							downTownScene.unregisterUpdateHandler(pTimerHandler);

							restoreOriginalAnimation();
							
							currAnim.addShapeModifier(new MoveModifier(.5f,
									currAnim.getX(), currAnim.getBaseX(), CAMERA_HEIGHT/2,
									currAnim.getBaseY(), new IShapeModifierListener() {
										@Override
										public void onModifierFinished(
												IShapeModifier pShapeModifier,
												IShape pShape) {
											Downtown.this.runOnUpdateThread(new Runnable() {

														@Override
														public void run() {
															if (SOUNDS_ENABLED) {
																flameSound.stop();
															}
															currAnim.animate(durations, true);
															// Normal speed is restored only once the cyclist is
															// back at base, so jumps stay blocked until then.
															apBG.setSpeed(Animation.Powers.normalSpeed);
															powerApplied = false;
															isJumping = false;
														}
													});

										}
									}, EaseBounceOut.getInstance()));
						}

					}));
					break;
				// superJump sets jumpFactor to 1.75 and alpha to half for 10.5 s. It leaves
				// powerApplied false, so hurdles still trip the cyclist; the jumpFactor check in
				// onUpdate is what blocks other powers meanwhile.
				case PowerTypes.superJump:
					if (SOUNDS_ENABLED) {
						bottleGrabSound.setVolume(100);
	        			bottleGrabSound.play();
	        		}
					
					jumpFactor = 1.75f;
					final float originalRed = currAnim.getRed();
					final float originalGreen = currAnim.getGreen();
					final float originalBlue = currAnim.getBlue();
					orginalAlpha = currAnim.getAlpha();
					
					currAnim.setAlpha(.5f);
					
					downTownScene.registerUpdateHandler(new TimerHandler(10.5f, new ITimerCallback() {

						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							downTownScene.unregisterUpdateHandler(pTimerHandler);
							jumpFactor = 1;
							// The alpha captured at pickup is put back on whichever sprite is
							// current when the timer fires.
							currAnim.setAlpha(orginalAlpha);
							powerApplied = false;
						}

					}));
					break;
				default:
					break;
				}

			}

			// Removes every hurdle and savior in the list from both the layer and the list; powers
			// and tokens stay.
			private void clearOnScreenObstacles() {
				for (final Obstacle currObstacle : obstacleSetList) {
					switch (currObstacle.getType()) {
					case ObstacleTypes.hurdle:
					case ObstacleTypes.savior:
						// Removal is posted because this runs inside the collision loop over
						// obstacleSetList. An obstacle off the layer no longer moves, so it leaves
						// the list too. The savior case falls into the power case, which only breaks.
						Downtown.this.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								downTownScene.getTopLayer().removeEntity(currObstacle);
								obstacleSetList.remove(currObstacle);
							}}
						);
					case ObstacleTypes.power:
					case ObstacleTypes.token:
					default:
						break;
					}
				}
				
			}

			// True when the cyclist is off the ground, overlaps the obstacle horizontally (an end
			// of either span lies inside the other), and has its bottom edge no lower than 1.25
			// times the obstacle's top Y. Since Y grows downward, an obstacle top at y1 = 200
			// accepts a bottom edge down to 250, 50 px into the obstacle; the tolerance grows with
			// y1.
			boolean cyclistOnTop(Sprite currObstacle) {
				final float x1 = currObstacle.getX();
				final float y1 = currObstacle.getY();
				final float x2 = currObstacle.getX() + currObstacle.getWidth();
				final float y2 = currObstacle.getY();
				final float x3 = currAnim.getX();
				final float y3 = currAnim.getY() + currAnim.getHeight();
				final float x4 = currAnim.getX() + currAnim.getWidth();
				final float y4 = currAnim.getY() + currAnim.getHeight();

				return (!cyclistOnGround())
						&& ((x3 >= x1 && x3 <= x2) 
								|| (x4 >= x1 && x4 <= x2)
								|| (x1 >= x3 && x1 <= x4) 
								|| (x2 >= x3  && x2 <= x4)) 
						&& (y3 <= y1 * 1.25 || y4 <= y1 * 1.25);
			}

			// Uses exact float equality: true only when the sprite's Y equals its base Y, as it
			// does after a bounce modifier ends on base. Any other Y, even slightly off, counts as
			// airborne.
			boolean cyclistOnGround() {
				return currAnim.getBaseY() == currAnim.getY();
			}

			// Ends the run. It replaces the current sprite with the fall animation, played once at
			// the base position, freezes every obstacle, pauses the background and computes the
			// final score into ConfigParams.Scoring.
			private void tripCyclist() {
				try {
					if (SOUNDS_ENABLED) {
						collideSound.setVolume(100);
	        			collideSound.play();
	        		}
					if (downTownMusic.isPlaying()) {
						downTownMusic.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing the modifiers stops a jump in progress before the sprite is removed.
				currAnim.clearShapeModifiers();
				AnimatedSprite fall = new AnimatedSprite(currAnim.getBaseX(), currAnim.getBaseY(), cyclistTripRegion);
				downTownScene.getTopLayer().removeEntity(currAnim);
				fall.animate(durations, false);
				downTownScene.getTopLayer().addEntity(fall);

				for (final Sprite currObstacles : obstacleSetList) {
					currObstacles.clearShapeModifiers();
				}

				// Removes every update handler on the scene, including this collision handler and
				// all spawn, score and cleanup timers, so the run freezes. The game-over timer
				// must be registered after this call, or it would be removed too.
				downTownScene.clearUpdateHandlers();
				apBG.setPaused(true);
           	
				ConfigParams.Scoring.distanceCovered = totalScore;
				ConfigParams.Scoring.goldTokens = goldTokens;
				ConfigParams.Scoring.silverTokens = silverTokens;
				ConfigParams.Scoring.bronzeTokens = bronzeTokens;
				// Final score = totalScore plus each token count times its points constant. For
				// example, totalScore 340 with 2 gold and 1 bronze gives 340 + 2·goldPoints +
				// bronzePoints. Token subtype values are already inside totalScore from
				// applyToken.
				ConfigParams.Scoring.score = ConfigParams.Scoring.distanceCovered 
						+ ConfigParams.Scoring.goldTokens*TokenTypes.goldPoints 
						+ ConfigParams.Scoring.silverTokens*TokenTypes.silverPoints 
						+ ConfigParams.Scoring.bronzeTokens*TokenTypes.bronzePoints;
				
				downTownScene.registerUpdateHandler(new TimerHandler(1.5f,
						new ITimerCallback() {

							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								downTownScene.unregisterUpdateHandler(pTimerHandler);
								onTop = false;
								isJumping = false;
								powerApplied = false;
								jumpFactor = 1;
								 // After 1.5 s the flags are reset for the next run. The menu
								 // becomes a child scene: the frozen scene is still drawn behind
								 // it, but the menu takes the updates and touches.
								 gameOverScene = createMenuScene();
								downTownScene.setChildScene(gameOverScene, false,
										true, true);
								// White, so the score reads on the menu's black background.
								scoreText.setColor(1, 1, 1);
								return;
							}

						}));

			}
		});
        
			// Fires every 3 s, resetting itself each time, and spawns one obstacle set chosen by
			// the current score.
			hurdleSaviorTimer = new TimerHandler(3f ,new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();
					Random random = new Random();
					
					// The pool of sets grows with score, from nextInt(2) (a single savior or
					// hurdle) up to nextInt(6) (the five- and seven-wide rows). A score exactly on
					// a step boundary falls to the last branch.
					if(totalScore < GamePlay.levelStep) {
						createObstacleSet(random.nextInt(2));	
					} else if (totalScore > GamePlay.levelStep 
							&& totalScore < 2*GamePlay.levelStep) {
						createObstacleSet(random.nextInt(3));
					} else if (totalScore > 2*GamePlay.levelStep 
							&& totalScore < 3*GamePlay.levelStep) {
						createObstacleSet(random.nextInt(4));
					} else if (totalScore > 3*GamePlay.levelStep 
							&& totalScore < 4*GamePlay.levelStep) {
						createObstacleSet(random.nextInt(5));
					} else {
						createObstacleSet(random.nextInt(6));
					}
				}
			});
		downTownScene.registerUpdateHandler(hurdleSaviorTimer);

			// Fires every 9 s and spawns set 6 or 7, the last two in obstacleSets: nextInt(2)
			// gives 0 or 1, plus 8 − 2 = 6, so either a token or a power.
			powerTokenTimer = new TimerHandler(9f, new ITimerCallback() {
				
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();
					Random random = new Random();
					
					createObstacleSet(random.nextInt(2) + obstacleSets.length -2);						
				}
			});
		downTownScene.registerUpdateHandler(powerTokenTimer);
		
			// Adds the background speed to totalScore every 0.2 s. The compound assignment
			// truncates the float sum back to int, so a speed of 2.5 adds 2 per tick and a speed
			// below 1 adds nothing.
			downTownScene.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					pTimerHandler.reset();
					totalScore += 1 * apBG.getSpeed();
					scoreText.setText("Score: "+ totalScore);
				}
			}));
        
        // Every 3 s, posts removeHurdlesFromList to the update thread, so obstacles leave the list
        // outside the collision handler's loop.
        downTownScene.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();	
				
				 Downtown.this.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						removeHurdlesFromList();
					}
				});
				
			}
		})); 
    

        
		try {
			// When music is enabled and not playing, it is created again and started. When it is
			// enabled but already playing, or disabled, it is stopped.
			if (MUSIC_ENABLED) {
				if (!downTownMusic.isPlaying()) {
					try {
	        			// Music is created again on every scene build because retry calls
	        			// onLoadScene again; the one it replaces is released first.
	        			downTownMusic.release();
	        			downTownMusic =  MusicFactory.createMusicFromAsset(mEngine .getMusicManager(), Downtown.this, "sfx/Downtown/bg-music.mp3"); 
	        			downTownMusic.setLooping(true);
	        			downTownMusic.setVolume(10);
	        			downTownMusic.play();
					} catch (Exception e) {
					}
        		} else {
        			downTownMusic.stop();
        		}
			}else {
				downTownMusic.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return this.downTownScene;

	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Lays out the game-over menu: the title, the final score under it, then the retry, submit and
	 * main-menu buttons stacked and centred from 5 px below the score, each right under the
	 * previous one. The ad backdrop and the ad at adIndex are both centred on the bottom edge. IDs
	 * 11 and 12 are the backdrop and the ad; only 12 is handled on click.
	 */
	protected MenuScene createMenuScene() {
		final MenuScene menuScene = new MenuScene(mCamera);
		menuScene.setBackground(new ColorBackground(0, 0, 0));

		// scoreText is moved from the game's top-left corner to sit under the title, and it shows
		// ConfigParams.Scoring.score rather than the running distance.
		scoreText.setPosition((CAMERA_WIDTH - scoreText.getWidth()-10)/2, gameOverText.getY() + gameOverText.getHeightScaled()+20);
		scoreText.setText("Score: "+ ConfigParams.Scoring.score);

		float yStart = scoreText.getY() + scoreText.getHeight();

		final SpriteMenuItem retryBtn = new SpriteMenuItem(MENU_RETRY,
				menuRetryRegion);
		retryBtn.setPosition((CAMERA_WIDTH - retryBtn.getWidth())/2, yStart + 5);

		final SpriteMenuItem submitBtn = new SpriteMenuItem(MENU_SUBMIT,
				menuSubmitScoreRegion);
		submitBtn.setPosition((CAMERA_WIDTH - submitBtn.getWidth())/2,
				yStart + 5 + retryBtn.getHeight());

		final SpriteMenuItem quitBtn = new SpriteMenuItem(MENU_QUIT, menuQuitRegion);
		quitBtn.setPosition((CAMERA_WIDTH - quitBtn.getWidth())/2, yStart + 5
				+ retryBtn.getHeight() + submitBtn.getHeight());

		int adY = CAMERA_HEIGHT- adBgTextureRegion.getHeight();
		final SpriteMenuItem adBg = new SpriteMenuItem(11, adBgTextureRegion);
		adBg.setPosition((CAMERA_WIDTH - adBg.getWidth())/2,  adY);
		// adTextureRegion must hold an entry at adIndex; get throws for an index beyond its size.
		final SpriteMenuItem ad = new SpriteMenuItem(12, adTextureRegion.get(adIndex));
		ad.setPosition((CAMERA_WIDTH - ad.getWidth())/2,adY);
		
		
		gameOverText.setScale(1.5f);

		menuScene.addMenuItem(retryBtn);
		menuScene.addMenuItem(submitBtn);
		menuScene.addMenuItem(quitBtn);
		menuScene.addMenuItem(adBg);
		menuScene.addMenuItem(ad);
		

		menuScene.getTopLayer().addEntity(gameOverText);
		menuScene.getTopLayer().addEntity(scoreText);
	
		
		menuScene.setOnMenuItemClickListener(this);

		return menuScene;
	}

	/**
	 * Back stops the music, and the key then goes to the base activity's default handling.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		try {
			if (pKeyCode == KeyEvent.KEYCODE_BACK) {
				if (downTownMusic.isPlaying()) {
					downTownMusic.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		// Retry tears down the menu, resets the old scene and zeroes both the shared and the local
		// scores. It then builds a fresh scene through onLoadScene and hands it to the engine.
		// jumpFactor and the flags were already reset by the game-over timer.
		case MENU_RETRY:
			gameOverScene.reset();
	
			this.downTownScene.clearChildScene();
			this.downTownScene.reset();
			
			ConfigParams.Scoring.distanceCovered = 0;
			ConfigParams.Scoring.goldTokens = 0;
			ConfigParams.Scoring.silverTokens = 0;
			ConfigParams.Scoring.bronzeTokens = 0;
			ConfigParams.Scoring.score = 0;
			
			goldTokens = 0;
			silverTokens = 0;
			bronzeTokens = 0;
			totalScore = 0;
			// The ended run's obstacles stay halted where they stood; the new run must not meet them.
			obstacleSetList.clear();

			
			// onLoadScene sets currAnim back to the base cyclist and registers every handler
			// again, since the crash cleared the old ones.
			this.downTownScene = this.onLoadScene();
		    this.mEngine.setScene(downTownScene);
			
			return true;
		// Quit stops the music and finishes this activity.
		case MENU_QUIT:

			try {
	          	if (downTownMusic.isPlaying()) {
					downTownMusic.stop();
				}
			}catch (Exception e) { 
				e.printStackTrace();
			}
			
			finish();
			return true;
			
		case MENU_SUBMIT:
			// Submits the final score computed in tripCyclist.
			scoreManager.submitScore(ConfigParams.Scoring.score);
			return true;
		// ID 12 is the ad item. It opens a market search view for the ad shown, chosen by the same
		// adIndex. If no app handles the market scheme, startActivity throws
		// ActivityNotFoundException, which is caught so the menu stays open.
		case 12:
			try {
				switch (adIndex) {
				case 0:
					Intent braintwist = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"Brain Twister\"pub:\"Example Studio\""));
					startActivity(braintwist);
					break;
				case 1:
					Intent vamp = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"vampire\"pub:\"Example Studio\""));
					startActivity(vamp);
					break;

				case 2:
					Intent gangwars = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"gang wars\"pub:\"Example Studio\""));
					startActivity(gangwars);
					break;
				case 3:
					Intent cocktail = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"Color Cocktail\"pub:\"Example Studio\""));
					startActivity(cocktail);
					break;
				case 4:
					Intent street = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"street\"pub:\"Example Studio\""));
					startActivity(street);
					break;
				case 5:
					Intent miss = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"miss\"pub:\"Example Studio\""));
					startActivity(miss);
					break;
				case 6:
					Intent soccer = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=\"soccer\"pub:\"Example Studio\""));
					startActivity(soccer);
					break;
				default:
					break;
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			
			return true;
		// Other items, including the backdrop with ID 11, are not handled, and false is returned.
		default:
			return false;
		}
	}

	/**
	 * Builds every nonzero cell of the chosen set as an Obstacle and sends it leftward with a
	 * MoveModifier. One random image index per kind is drawn per call, so every savior in a set
	 * looks alike. Cell (r, c) starts at x = CAMERA_WIDTH + w·c and y = CAMERA_HEIGHT − 30 −
	 * rows·h + r·h, so the bottom row sits 30 px above the screen bottom and the rows stack
	 * upward.
	 */
	private void createObstacleSet(int obstacleSetIndex) {

		Random randomGenerator = new Random();
		Obstacle obstacle = null;
		int idxHurdle = 0;
		int idxToken = 0;
		int idxSavior = randomGenerator.nextInt(saviorRegion.length);
		int idxPower = randomGenerator.nextInt(powerRegion.length);
		
		// Higher scores unlock later hurdle and token images: below 500, the last three hurdle
		// files and the last two token files are excluded. A score of exactly 500 or 1000, or any
		// score of 1500 and up, takes the last branch, where idxToken stays 0, a bronze token.
		// hurdleRegion needs more than three entries and tokenRegion more than two, or nextInt
		// gets a nonpositive bound and throws.
		if (totalScore < 500) {
			idxHurdle = randomGenerator.nextInt(hurdleRegion.length -3);
			idxToken = randomGenerator.nextInt(tokenRegion.length -2);
		} else if (totalScore > 500
				&& totalScore < 1000) {
			idxHurdle = randomGenerator.nextInt(hurdleRegion.length -2);
			idxToken = randomGenerator.nextInt(tokenRegion.length -1);
		} else if (totalScore > 1000
				&& totalScore < 1500) {
			idxHurdle = randomGenerator.nextInt(hurdleRegion.length -1);
			idxToken = randomGenerator.nextInt(tokenRegion.length);
		} else {
			idxHurdle = randomGenerator.nextInt(hurdleRegion.length);
		}
		
		for (int r = 0; r < obstacleSets[obstacleSetIndex].length; r++) {
			for (int c = 0; c < obstacleSets[obstacleSetIndex][r].length; c++) {

				float startX;
				float startY;
				float toX;
				float time;
				
				switch (obstacleSets[obstacleSetIndex][r][c]) {
				case 0:
					break;
				case 1: // Savior 
					startX = CAMERA_WIDTH + saviorRegion[idxSavior].getWidth() * c;
					startY = CAMERA_HEIGHT - 30 - (obstacleSets[obstacleSetIndex].length * saviorRegion[idxSavior].getHeight()) + (saviorRegion[idxSavior].getHeight() * r);
					obstacle = new Obstacle(startX, startY, saviorRegion[idxSavior]);
					obstacle.setType(ObstacleTypes.savior);
					
					// toX = w·(c − rowLength) keeps each cell's spacing: in a 3-wide row, c = 0
					// ends at −3w and c = 2 at −w. Every cell travels CAMERA_WIDTH + rowLength·w
					// in the same time, so the row moves as one block.
					toX = obstacle.getWidth() * (c - obstacleSets[obstacleSetIndex][r].length);
					
					// Sets 0 and 1, the single savior and the single hurdle, use 2 s divided by
					// speed instead of the configured time. Dividing by speed makes obstacles
					// spawned during fireSpeed arrive sooner.
					if (obstacleSetIndex < 2) {
						time = 2 / apBG.getSpeed();
					} else {
						time = Animation.Saviors.animTime / apBG.getSpeed();
					}
					
					obstacle.addShapeModifier(new MoveModifier(time, obstacle.getX(), toX, obstacle.getY(), obstacle.getY()));
					break;
				case -1: // Hurdle
					startX = CAMERA_WIDTH + hurdleRegion[idxHurdle].getWidth() * c;
					startY = CAMERA_HEIGHT - 30 - (obstacleSets[obstacleSetIndex].length * hurdleRegion[idxHurdle].getHeight()) + (hurdleRegion[idxHurdle].getHeight() * r);
					obstacle = new Obstacle(startX, startY, hurdleRegion[idxHurdle]);
					obstacle.setType(ObstacleTypes.hurdle);
					
					toX = obstacle.getWidth() * (c - obstacleSets[obstacleSetIndex][r].length);
					
					if (obstacleSetIndex < 2) {
						time = 2 / apBG.getSpeed();
					} else {
						time = Animation.Hurdles.animTime / apBG.getSpeed();
					}
					
					obstacle.addShapeModifier(new MoveModifier(time, obstacle.getX(), toX, obstacle.getY(), obstacle.getY()));
					break;
				case -2: // Power
					startX = CAMERA_WIDTH + powerRegion[idxPower].getWidth() * c;
					startY = CAMERA_HEIGHT - 30 - (obstacleSets[obstacleSetIndex].length * powerRegion[idxPower].getHeight()) + (powerRegion[idxPower].getHeight() * r);
					obstacle = new Obstacle(startX, startY, powerRegion[idxPower]);
					obstacle.setType(ObstacleTypes.power);
					// The power subtype follows the image index: 0 superJump, 1 fireSpeed, 2
					// slide, 3 levitate. So the listing order of powerRegion decides which power
					// each image grants.
					switch (idxPower) {
					case 0:
						obstacle.setSubType(PowerTypes.superJump);
					break;
					case 1:
						obstacle.setSubType(PowerTypes.fireSpeed);
					break;
					case 2:
						obstacle.setSubType(PowerTypes.slide);
						// Slide powers are placed at 1.5 times their computed Y, lower on the
						// screen.
						obstacle.setPosition(obstacle.getX(), (obstacle.getY()*3)/2);
					break;
					case 3:
						obstacle.setSubType(PowerTypes.levitate);
					break;
					default:
						break;
					}
					
					toX = obstacle.getWidth() * (c - obstacleSets[obstacleSetIndex][r].length);
					time = Animation.Powers.animTime / apBG.getSpeed();
					obstacle.addShapeModifier(new MoveModifier(time, obstacle.getX(), toX, obstacle.getY(), obstacle.getY()));
					break;
				case -3: // Token
					startX = CAMERA_WIDTH + tokenRegion[idxToken].getWidth() * c;
					startY = CAMERA_HEIGHT - 30 - (obstacleSets[obstacleSetIndex].length * tokenRegion[idxToken].getHeight()) + (tokenRegion[idxToken].getHeight() * r);
					obstacle = new Obstacle(startX, startY, tokenRegion[idxToken]);
					obstacle.setType(ObstacleTypes.token);
					// The token subtype likewise follows idxToken: 0 bronze, 1 silver, 2 gold; any
					// other index leaves the subtype unset.
					switch (idxToken) {
					case 0:
						obstacle.setSubType(TokenTypes.bronze);
					break;
					case 1:
						obstacle.setSubType(TokenTypes.silver);
					break;
					case 2:
						obstacle.setSubType(TokenTypes.gold);
					break;
					default:
						break;
					}
					
					time = Animation.Tokens.animTime / apBG.getSpeed();
					// Tokens travel diagonally, from their start to just off the left edge, while
					// moving to mid-screen height.
					obstacle.addShapeModifier(new MoveModifier(time, obstacle.getX(), -obstacle.getWidth(), obstacle.getY(), CAMERA_HEIGHT/2));
					break;

				default:
					break;
				}

				// Only nonzero cells produce an obstacle. Each one is added both to the layer and
				// to obstacleSetList for the collision handler.
				if (obstacleSets[obstacleSetIndex][r][c] != 0) {
					obstacle.setZIndex(0);
					this.downTownScene.getTopLayer().addEntity(obstacle);
					this.obstacleSetList.add(obstacle);
				}
			}
		}
	}

	/**
	 * Counts the cells equal to the given code across all rows. For example, set 5's bottom row
	 * 1,1,0,1,0,1,1 with code 1 gives 5, and set 2 gives 2.
	 */
	public int countObstaclesInMatrix(int[][] obstacleMatrix, int obstacleType) {
		int count = 0;
		for (int l  = 0; l < obstacleMatrix.length; l++) {
			for (int j = 0; j < obstacleMatrix[l].length; j++) {
				if (obstacleMatrix[l][j] == obstacleType) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Removes every obstacle wholly past the left edge (x ≤ −width) or the top edge (y ≤ −height)
	 * from both the layer and the list; tokens end at exactly −width, so they qualify. Matches are
	 * gathered first and removed after the loop, because removing from obstacleSetList while
	 * iterating it would throw ConcurrentModificationException. Exceptions are dropped.
	 */
	public void removeHurdlesFromList() {
		try {
			ArrayList<Obstacle> removeableList = new ArrayList<Obstacle>();
			if(!obstacleSetList.isEmpty()) {
				for (Obstacle currObstacle : obstacleSetList) {
					if (currObstacle.getX() <= -currObstacle.getWidth() || currObstacle.getY() <= -currObstacle.getHeight()) {
						this.downTownScene.getTopLayer().removeEntity(currObstacle);
						removeableList.add(currObstacle);
					}
				}
				obstacleSetList.removeAll(removeableList);
				removeableList.clear();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps the cyclist on the layer for toSprite. It copies position, rotation, scale, size and
	 * colour, including alpha, so the swap looks seamless, resets to frame 0 and starts the given
	 * animation. currAnim must be the sprite on the layer when this is called, since it is the one
	 * removed.
	 */
	public void changeAnimation(AnimatedSprite toSprite, long[] durations, boolean repeat) {
		this.downTownScene.getTopLayer().removeEntity(currAnim);
		
		toSprite.setPosition(currAnim);
		toSprite.setRotation(currAnim.getRotation());
		toSprite.setScale(currAnim.getScaleX(), currAnim.getScaleY());
		toSprite.setWidth(currAnim.getWidth());
		toSprite.setHeight(currAnim.getHeight());
		toSprite.setCurrentTileIndex(0);
		toSprite.setColor(currAnim.getRed(), currAnim.getGreen(), currAnim.getBlue(), currAnim.getAlpha());	
		
		currAnim = toSprite;

		currAnim.animate(durations, repeat);
		this.downTownScene.getTopLayer().addEntity(currAnim);
	}
	
	/**
	 * Puts the base cyclist back with currAnim's position, scale, size and colour, but with alpha
	 * forced to 1 and rotation not copied; callers reapply transparency or rotation as needed. It
	 * always loops the pedalling animation.
	 */
	public void restoreOriginalAnimation() {
		this.downTownScene.getTopLayer().removeEntity(currAnim);
		
		cyclist.setPosition(currAnim);
		cyclist.setScale(currAnim.getScaleX(), currAnim.getScaleY());
		cyclist.setWidth(currAnim.getWidth());
		cyclist.setHeight(currAnim.getHeight());
		cyclist.setCurrentTileIndex(0);
		cyclist.setColor(currAnim.getRed(), currAnim.getGreen(), currAnim.getBlue(), 1);
		
		currAnim = cyclist;
		
		cyclist.animate(durations, true);
		this.downTownScene.getTopLayer().addEntity(cyclist);
	}
}
