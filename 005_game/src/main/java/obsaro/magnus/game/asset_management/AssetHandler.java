/*
 * Queues texture atlases and sounds on a libGDX AssetManager when constructed. It is then polled
 * through update until loading finishes, and at that point it pulls named regions out of the
 * atlases into public fields and builds tinted pressed-state sprites for the buttons. Atlas and
 * map paths are prefixed with the folder of the current tile type from GraphicsManager, so that
 * choice decides which files load. Maps, fonts and music are loaded straight from files on demand,
 * outside the manager. It also reads and writes the GameData save with Java serialization, and
 * falls back to fresh defaults whenever the file is absent or cannot be read.
 */
package obsaro.magnus.game.asset_management;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.SerializationException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.general.SoundManager;
import obsaro.magnus.game.level.LevelManager;

public class AssetHandler {
	
	public static final String AUDIO_PATH = "sound/";
	public static final String PIXEL_INDIE_PATH = "pixelindie/";

	
	public static final String SAVEFILEPATH = "/apartdata/save.dat";
	
	private GameManager gameManager;
	
	public AssetManager assetManager;
	
	private String menuTextPath;
	private String playerTextPath;
	
	public Sprite arrowDownSprite;
	
	//UI Textures
	public TextureRegion wideButtonTexture;
	public TextureRegion tallButtonTexture;
	public TextureRegion smallButtonTexture;
	public TextureRegion mediumButtonTexture;
	public TextureRegion miniButtonTexture;
	public TextureRegion wideMiniButtonTexture;
	
	public TextureRegion musicOnIcon;
	public TextureRegion musicOffIcon;
	public TextureRegion soundOnIcon;
	public TextureRegion soundOffIcon;
	public TextureRegion xInABoxIcon;
	public TextureRegion lockIcon;
	public TextureRegion smallStar;
	public TextureRegion star;
	public TextureRegion emptyStar;
	
	public Sprite wideButtonDownSprite;
	public Sprite tallButtonDownSprite;
	public Sprite mediumButtonDownSprite;
	public Sprite smallButtonSprite;
	public Sprite miniButtonDownSprite;
	public Sprite smallButtonDownSprite;
	public Sprite wideMiniButtonDownSprite;
	
	public TextureRegion[] packButtonTextures;
	public Sprite[] packButtonDownSprites;
	
	public TextureRegion pointingArrow;
	public TextureRegion swipeIcon;
	public TextureRegion cogwheel;
	public TextureRegion playIcon;
	public TextureRegion backIcon;
	public TextureRegion restartIcon;
	public TextureRegion menuIcon;
	public TextureRegion bigXIcon;
	public TextureRegion checkIcon;
	public TextureRegion playerOneBig;
	public TextureRegion playerTwoBig;
	
	//Player Textures
	public TextureRegion[] playerOneDown = new TextureRegion[5];
	public TextureRegion[] playerOneSide = new TextureRegion[5];
	public TextureRegion[] playerOneUp = new TextureRegion[5];
	
	public TextureRegion[] playerTwoDown = new TextureRegion[5];
	public TextureRegion[] playerTwoSide = new TextureRegion[5];
	public TextureRegion[] playerTwoUp = new TextureRegion[5];

	public TextureRegion playerShadow;
	public TextureRegion playerSwirl;
	public TextureRegion playerSwirlPurple;
	
	//Particles
	public TextureRegion[] cloudPoof = new TextureRegion[8];

	
	/**
	 * This flag is set on the first update that sees loading finished, so textures and sounds are
	 * assigned only once. Every region and sprite field stays null until then.
	 */
	private boolean assetsAssigned = false;
	
	public AssetHandler(GameManager gameManager){
		this.gameManager = gameManager;
		this.assetManager = new AssetManager();
		// The tile type's folder prefixes both atlas paths, so the atlases come from the folder
		// that the current tile type names.
		this.menuTextPath = GraphicsManager.getTileType().getPath()+"menutextures.pack";
		this.playerTextPath = GraphicsManager.getTileType().getPath()+"players.pack";
		// This only queues the loads. The atlases can be read once update has returned true.
		startLoading();
	}
	
	private void startLoading(){	//Queue stuff for loading
		assetManager.load(menuTextPath, TextureAtlas.class);		
		assetManager.load(playerTextPath, TextureAtlas.class);
		SoundManager.loadSounds(this);
	}
	
	/**
	 * Call this each frame while loading. Each call lets the AssetManager load a little more, and
	 * it returns true once every queued asset is in. The first true result fills the texture
	 * fields and has the SoundManager take its sounds; later calls skip that step.
	 */
	public boolean update() {			
		boolean done = false;
		if(assetManager.update()){
			done = true;
			if(!assetsAssigned){
				assignTextures();
				this.gameManager.soundManager.assignSounds(this);
				assetsAssigned = true;
			}
		}
		return done;
	}
	
	private void assignTextures(){
		
		TextureAtlas mainTextureAtlas = assetManager.get(menuTextPath, TextureAtlas.class);
		
		wideButtonTexture = mainTextureAtlas.findRegion("widebutton");
		// Setting the filter on the region's texture changes the whole atlas page. Every region
		// packed on the same page as the wide button is then drawn with linear filtering.
		wideButtonTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		tallButtonTexture = mainTextureAtlas.findRegion("tallbutton");
		mediumButtonTexture = mainTextureAtlas.findRegion("semismallbutton");
		smallButtonTexture = mainTextureAtlas.findRegion("smallbutton");
		miniButtonTexture = mainTextureAtlas.findRegion("minibutton");
		wideMiniButtonTexture = mainTextureAtlas.findRegion("wideminibutton");
		musicOnIcon = mainTextureAtlas.findRegion("musiconicon");
		musicOffIcon = mainTextureAtlas.findRegion("musicofficon");
		soundOnIcon = mainTextureAtlas.findRegion("soundonicon");
		soundOffIcon = mainTextureAtlas.findRegion("soundofficon");
		xInABoxIcon = mainTextureAtlas.findRegion("xicon");
		lockIcon = mainTextureAtlas.findRegion("lockicon");
		smallStar = mainTextureAtlas.findRegion("smallstar");
		star = mainTextureAtlas.findRegion("star");
		emptyStar = mainTextureAtlas.findRegion("emptystar");
		pointingArrow = mainTextureAtlas.findRegion("pointingarrow");
		swipeIcon = mainTextureAtlas.findRegion("swipeicon");
		cogwheel = mainTextureAtlas.findRegion("cogwheel");
		playIcon = mainTextureAtlas.findRegion("playicon");
		backIcon = mainTextureAtlas.findRegion("backicon");
		// As with the wide button, this filter applies to the whole page holding the back icon.
		backIcon.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		restartIcon = mainTextureAtlas.findRegion("restarticon");
		menuIcon = mainTextureAtlas.findRegion("menuicon");
		bigXIcon = mainTextureAtlas.findRegion("bigxicon");
		checkIcon = mainTextureAtlas.findRegion("checkicon");
		playerOneBig = mainTextureAtlas.findRegion("playerOneBig");
		playerTwoBig = mainTextureAtlas.findRegion("playerTwoBig");
		
		// Regions are filled by name for pack indices 0 to 4. The loop below wraps the region at
		// each index of the array in a sprite, so every slot needs a region.
		packButtonTextures = new TextureRegion[LevelManager.amountOfLevelPacks];
		packButtonDownSprites = new Sprite[LevelManager.amountOfLevelPacks];
		packButtonTextures[0] = mainTextureAtlas.findRegion("forestbutton");
		packButtonTextures[1] = mainTextureAtlas.findRegion("mountainbutton");
		packButtonTextures[2] = mainTextureAtlas.findRegion("desertbutton");
		packButtonTextures[3] = mainTextureAtlas.findRegion("laboratorybutton");
		packButtonTextures[4] = mainTextureAtlas.findRegion("universebutton");
		
		// A 0.9 tint multiplies each colour channel, so the pressed copies are drawn about 10%
		// darker than the plain regions.
		Color bd = new Color(0.9f, 0.9f, 0.9f, 1);
		for(int i = 0; i < packButtonDownSprites.length; i++){
			packButtonDownSprites[i] = new Sprite(packButtonTextures[i]);
			packButtonDownSprites[i].setColor(bd);
		}
		
		wideButtonDownSprite = new Sprite(wideButtonTexture);
		wideButtonDownSprite.setColor(bd);
		tallButtonDownSprite = new Sprite(tallButtonTexture);
		tallButtonDownSprite.setColor(bd);
		mediumButtonDownSprite = new Sprite(mediumButtonTexture);
		mediumButtonDownSprite.setColor(bd);
		smallButtonSprite = new Sprite(smallButtonTexture);
		// The small button gets its own tint for both the normal and the pressed sprite. The
		// pressed tint is lower in every channel, so it draws darker.
		smallButtonSprite.setColor(new Color(0.6392157f, 0.7137255f, 0.69803923f, 1));
		smallButtonDownSprite = new Sprite(smallButtonTexture);
		smallButtonDownSprite.setColor(new Color(0.5686275f, 0.64705884f, 0.627451f, 1));
		miniButtonDownSprite = new Sprite(miniButtonTexture);
		miniButtonDownSprite.setColor(bd);
		wideMiniButtonDownSprite = new Sprite(wideMiniButtonTexture);
		wideMiniButtonDownSprite.setColor(bd);
		// The pressed arrow reuses the play icon region.
		arrowDownSprite = new Sprite(playIcon);
		arrowDownSprite.setColor(bd);
		
		TextureAtlas playersTextureAtlas = assetManager.get(playerTextPath, TextureAtlas.class);
		playerShadow = playersTextureAtlas.findRegion("playershadow");
		// This filter covers every region sharing the players atlas page with the shadow.
		playerShadow.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		
		playerSwirl = playersTextureAtlas.findRegion("swirl");
		playerSwirlPurple = playersTextureAtlas.findRegion("swirlpurple");
		
		// Indexed lookups fetch atlas entries that were stored with an index, so frame i of each
		// walk cycle comes from the region with index i. All six arrays share the length of
		// playerOneDown, which is five.
		for(int i = 0; i < playerOneDown.length; i++){
			playerOneDown[i] = playersTextureAtlas.findRegion("playeronedown", i);
			playerTwoDown[i] = playersTextureAtlas.findRegion("playertwodown", i);
			playerOneSide[i] = playersTextureAtlas.findRegion("playeroneside", i);
			playerTwoSide[i] = playersTextureAtlas.findRegion("playertwoside", i);
			playerOneUp[i] = playersTextureAtlas.findRegion("playeroneup", i);
			playerTwoUp[i] = playersTextureAtlas.findRegion("playertwoup", i);
		}
		
		for(int i = 0; i <cloudPoof.length; i++){
			cloudPoof[i] = playersTextureAtlas.findRegion("poof", i);
		}
	
	}
	
	public FreeTypeFontGenerator loadFont(String path){
		// The name gets the pixel-indie folder and ".ttf" added, so "title" opens
		// pixelindie/title.ttf. The caller owns the returned generator and has to dispose it.
		return new FreeTypeFontGenerator(Gdx.files.internal(PIXEL_INDIE_PATH+path+".ttf"));
	}
	
	/**
	 * Coordinates are given at base size, then scaled by the tile type's factor and rounded. For
	 * example, x 10 at factor 1.5 becomes pixel 15.
	 */
	private static TextureRegion getTextureRegion(Texture text, float x, float y, float width, float height){
		float scale = GraphicsManager.getTileType().getScaleFactor();
		return new TextureRegion(text, Math.round(x*scale), Math.round(y*scale), Math.round(width*scale), Math.round(height*scale));
	}
	
	public TiledMap loadMap(String path){
		
		path = GraphicsManager.getTileType().getPath()+path;
		Gdx.app.log("GraphicsManager ", "Loading file : " +path);
		TiledMap tempMap = null;
		try{
			TmxMapLoader.Parameters param = new TmxMapLoader.Parameters();
			// Linear filtering is applied only when graphics are scaled, which smooths tiles not
			// drawn at their native size. At a ratio of exactly 1, the loader's defaults stay.
			if(GraphicsManager.getScaleRatio() != 1.0f){
				param.textureMagFilter = Texture.TextureFilter.Linear;
				param.textureMinFilter = Texture.TextureFilter.Linear;
			}
			
			tempMap = new TmxMapLoader().load(path, param);
		}catch(SerializationException e){
			Gdx.app.log("AssetsLoader", "LEVEL NOT AVAILABLE - "+path);
		}
		return tempMap;
	}
	
	public void loadSound(String name){
		// This only queues the sound. getSound with the same name works once update has reported
		// that loading is done.
		assetManager.load(AUDIO_PATH+name+".wav", Sound.class);
	}
	
	public Sound getSound(String name){
		
		return assetManager.get(AUDIO_PATH+name+".wav", Sound.class);
	}
	public Music loadMusic(String name){
		// Music streams straight from the file and is not tracked by the AssetManager, so dispose
		// here does not free it. The caller owns the returned Music.
		return Gdx.audio.newMusic(Gdx.files.internal(AUDIO_PATH+name+".mp3"));
	}
	
	public GameData loadSaveData() {
		GameData gd;
		FileHandle fileHandle = Gdx.files.local(SAVEFILEPATH);
		// On a first launch, a default save is written right away so the file exists from then on.
		if (!fileHandle.exists()){
			gd = new GameData();
			
			saveGameData(gd);
			
			Gdx.app.log("AssetsHandler", "Creating new game data");
			Gdx.app.log("AssetsHandler", fileHandle.path());
			
		}
		else{
			// Any read or class-resolution failure falls back to fresh defaults that overwrite the
			// stored file. A save that cannot be read therefore resets all progress instead of
			// stopping the game.
			try (ObjectInputStream objIn = new ObjectInputStream(fileHandle.read())) {
				gd = (GameData) objIn.readObject();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				gd = new GameData();
				saveGameData(gd);
			} catch (IOException e) {
				e.printStackTrace();
				gd = new GameData();
				saveGameData(gd);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				gd = new GameData();
				saveGameData(gd);
			}
		}
		return gd;
	}
	
	public void saveGameData(GameData gd){
		Gdx.app.log("AssetsHandler", "Saving current gamedata");
		try {
			FileHandle fileHandle = Gdx.files.local(SAVEFILEPATH);
			// The parent folders and the empty file are created first. An IO failure anywhere
			// below is caught and only logged, so that save is skipped.
			if(!fileHandle.exists()){
				fileHandle.file().getParentFile().mkdirs();
				Gdx.app.log("AssetsHandler", fileHandle.path());
				fileHandle.file().createNewFile();
			}
			try (FileOutputStream fos= new FileOutputStream(fileHandle.file());
					ObjectOutputStream objOut = new ObjectOutputStream(fos)) {
				// The whole GameData graph is written, including its level packs. The transient
				// game manager is left out.
				objOut.writeObject(gd);
				Gdx.app.log("AssetsHandler", fileHandle.path());
			}
		} catch (FileNotFoundException e) {
			Gdx.app.log("AssetsHandler", "FILE WAS NOT FOUND WHEN SAVING FILE");
			e.printStackTrace();
		}catch (IOException e) {
			Gdx.app.log("AssetsHandler", "COULD NOT CREATE NEW SAVE FILE");
			e.printStackTrace();
		}
	}

	public void dispose() {
		// This frees the atlases and sounds loaded through the manager. Maps, font generators and
		// music loaded directly are not covered.
		assetManager.dispose();
	}
	
}
