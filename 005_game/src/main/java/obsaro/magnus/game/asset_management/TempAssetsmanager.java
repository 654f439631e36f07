/*
 * Holds the game's shared textures in static fields and loads them on demand, alongside map, audio
 * and save-file access. loadGroup reads a texture atlas from the folder of the tile type
 * GraphicsManager picked, so GraphicsManager.init should run first; before that the default SMALL
 * folder is used. A group's atlas is read only while its guard field is still null, and dispose
 * releases the atlases every region draws from. Maps use the same tile folder, sounds and music
 * come from a fixed sound folder, and progress is stored as one serialized GameData object in
 * local storage.
 */
package obsaro.magnus.game.asset_management;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.SerializationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TempAssetsmanager {
    
    /**
     * Appended to the local storage path, so the save file sits in a subfolder of the app's local
     * storage; saveGameData creates that folder when it is missing.
     */
    public static final String SAVEFILEPATH = "/apartdata/save.dat";
    public static final String AUDIO_PATH = "sound/";
    
    /**
     * MENU_TEXTURES makes loadGroup read menutextures.pack and LEVEL_TEXTURES makes it read
     * players.pack.
     */
    public enum TextureGroup{
        MENU_TEXTURES,
        LEVEL_TEXTURES,
        UNIVERSAL_TEXTURES
    }
    
    //MAIN MENU
    public static TextureAtlas mainTextureAtlas;
    /**
     * Each button region here also gets a tinted Sprite copy below, built from the same region in
     * loadGroup.
     */
    public static TextureRegion wideButtonTexture;
    public static TextureRegion tallButtonTexture;
    public static TextureRegion mediumButtonTexture;
    public static TextureRegion smallButtonTexture;
    public static TextureRegion miniButtonTexture;    
    public static Sprite wideButtonDownSprite;
    public static Sprite tallButtonDownSprite;
    public static Sprite mediumButtonDownSprite;
    public static Sprite smallButtonDownSprite;
    public static Sprite smallButtonSprite;
    public static Sprite miniButtonDownSprite;
    public static Sprite wideMiniButtonDownSprite;
    
    public static TextureRegion wideMiniButtonTexture;
    
    public static TextureRegion musicOnIcon;
    public static TextureRegion musicOffIcon;
    public static TextureRegion soundOnIcon;
    public static TextureRegion soundOffIcon;
    public static TextureRegion xInABoxIcon;
    public static TextureRegion lockIcon;
    public static TextureRegion smallStar;    
    public static TextureRegion star;
    public static TextureRegion emptyStar;    
    public static TextureRegion pointingArrow;
    
    public static TextureRegion playIcon;
    public static TextureRegion backIcon;
    public static TextureRegion restartIcon;
    public static TextureRegion menuIcon;
    public static TextureRegion bigXIcon;
    public static TextureRegion checkIcon;
    
    public static TextureRegion playerOneBig;
    public static TextureRegion playerTwoBig;
    
    /**
     * Five entries each, filled in the order forest, mountain, desert, laboratory, universe; index
     * i of both arrays refers to the same button.
     */
    public static TextureRegion[] packButtonTextures;
    public static Sprite[] packButtonDownSprites;
    
    public static void init(){
        
    }
    
    public static void loadGroup(TextureGroup group){
        if(group == TextureGroup.MENU_TEXTURES){
            // wideButtonTexture stays null until this branch has run, so calls for the menu group
            // after the first load do nothing.
            if(wideButtonTexture == null){
                // The atlas folder comes from the current tile type, for example
                // large/menutextures.pack for LARGE, so the regions already match the chosen tile
                // size.
                mainTextureAtlas = new TextureAtlas(GraphicsManager.getTileType().getPath() + "menutextures.pack");
                wideButtonTexture = mainTextureAtlas.findRegion("widebutton");
                // The filter is set on the atlas page texture, so it applies to every region
                // packed on that page; the widebutton region must exist, because a missing name
                // gives null and this call would then throw.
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
                playIcon = mainTextureAtlas.findRegion("playicon");
                backIcon = mainTextureAtlas.findRegion("backicon");
                restartIcon = mainTextureAtlas.findRegion("restarticon");
                menuIcon = mainTextureAtlas.findRegion("menuicon");
                bigXIcon = mainTextureAtlas.findRegion("bigxicon");
                checkIcon = mainTextureAtlas.findRegion("checkicon");
                
                playerOneBig = mainTextureAtlas.findRegion("playerOneBig");
                playerTwoBig = mainTextureAtlas.findRegion("playerTwoBig");
                
                packButtonTextures = new TextureRegion[5];
                packButtonDownSprites = new Sprite[5];
                packButtonTextures[0] = mainTextureAtlas.findRegion("forestbutton");
                packButtonTextures[1] = mainTextureAtlas.findRegion("mountainbutton");
                packButtonTextures[2] = mainTextureAtlas.findRegion("desertbutton");
                packButtonTextures[3] = mainTextureAtlas.findRegion("laboratorybutton");
                packButtonTextures[4] = mainTextureAtlas.findRegion("universebutton");
                
                // Sprite colours multiply the texture colour when drawn, so 0.9 darkens each
                // channel by a tenth while alpha stays 1.
                Color downTint = new Color(0.9f, 0.9f, 0.9f, 1f);
                
                // The loop bound comes from the sprite array but also indexes the texture array,
                // so both must keep the same length.
                for(int i=0; i < packButtonDownSprites.length; i++){
                    // A new Sprite holds its own colour, so tinting it leaves the plain region
                    // untouched.
                    packButtonDownSprites[i] = new Sprite(packButtonTextures[i]);
                    packButtonDownSprites[i].setColor(downTint);
                }
                
                wideButtonDownSprite = new Sprite(wideButtonTexture);
                wideButtonDownSprite.setColor(downTint);
                tallButtonDownSprite = new Sprite(tallButtonTexture);
                tallButtonDownSprite.setColor(downTint);
                mediumButtonDownSprite = new Sprite(mediumButtonTexture);
                mediumButtonDownSprite.setColor(downTint);
                smallButtonSprite = new Sprite(smallButtonTexture);
                // This button gets explicit tints for both states; each channel of the down colour
                // is lower than the normal one, so pressing darkens it.
                smallButtonSprite.setColor(new Color(0.6392157f, 0.7137255f, 0.69803923f, 1));
                smallButtonDownSprite = new Sprite(smallButtonTexture);
                smallButtonDownSprite.setColor(new Color(0.5686275f, 0.64705884f, 0.627451f, 1));
                miniButtonDownSprite = new Sprite(miniButtonTexture);
                miniButtonDownSprite.setColor(downTint);
                wideMiniButtonDownSprite = new Sprite(wideMiniButtonTexture);
                wideMiniButtonDownSprite.setColor(downTint);
            }
        }
        else if(group == TextureGroup.LEVEL_TEXTURES){
            // Guarded by the atlas field, so the level group is read once and later calls leave
            // the arrays as they are.
            if(playersTextureAtlas == null){
                playersTextureAtlas = new TextureAtlas(GraphicsManager.getTileType().getPath() + "players.pack");
                playerShadow = playersTextureAtlas.findRegion("playershadow");
                playerShadow.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                playerSwirl = playersTextureAtlas.findRegion("swirl");
                playerSwirlPurple = playersTextureAtlas.findRegion("swirlpurple");
                
                // findRegion with an index picks numbered frames of one name, here frames 0 to 4;
                // one loop fills all six direction arrays, so they must share playerOneDown's
                // length.
                for(int i=0; i < playerOneDown.length; i++){
                    playerOneDown[i] = playersTextureAtlas.findRegion("playeronedown", i);
                    playerTwoDown[i] = playersTextureAtlas.findRegion("playertwodown", i);
                    playerOneSide[i] = playersTextureAtlas.findRegion("playeroneside", i);
                    playerTwoSide[i] = playersTextureAtlas.findRegion("playertwoside", i);
                    playerOneUp[i] = playersTextureAtlas.findRegion("playeroneup", i);
                    playerTwoUp[i] = playersTextureAtlas.findRegion("playertwoup", i);
                }
                
                // The poof animation runs over its own array length of eight frames.
                for(int i=0; i < cloudPoof.length; i++){
                    cloudPoof[i] = playersTextureAtlas.findRegion("poof", i);
                }
            }
        }
    }
    
    /**
     * Static fields are initialised when the class loads, before any static method runs, so
     * loadGroup can fill these arrays even though they are declared after it.
     */
    public static TextureAtlas playersTextureAtlas;
    
    public static TextureRegion playerShadow;
    public static TextureRegion playerSwirl;
    public static TextureRegion playerSwirlPurple;

    public static TextureRegion[] playerOneDown = new TextureRegion[5];
    public static TextureRegion[] playerOneSide = new TextureRegion[5];
    public static TextureRegion[] playerOneUp = new TextureRegion[5];

    public static TextureRegion[] playerTwoDown = new TextureRegion[5];
    public static TextureRegion[] playerTwoSide = new TextureRegion[5];
    public static TextureRegion[] playerTwoUp = new TextureRegion[5];
    
    public static TextureRegion[] cloudPoof = new TextureRegion[8];

    /**
     * Disposing an atlas frees its page textures, which every region and Sprite above draws from;
     * the null checks skip groups that were never loaded.
     */
    public static void dispose(){
        if(mainTextureAtlas != null){
            mainTextureAtlas.dispose();
        }
        if(playersTextureAtlas != null){
            playersTextureAtlas.dispose();
        }
    }
    
    private static TextureRegion getTextureRegion(Texture text, float x, float y, float width, float height){
        // Source rectangles are given in 48-pixel tile units and scaled to the current tile size;
        // with LARGE (76/48) a rectangle at x 48 with width 24 becomes x 76 with width 38 after
        // rounding.
        float scale = GraphicsManager.getTileType().getScaleFactor();
        return new TextureRegion(text, 
                Math.round(x * scale), Math.round(y * scale), 
                Math.round(width * scale), Math.round(height * scale));
    }
    
    public static TiledMap loadMap(String path){
        // Each tile size folder has its own map files, so the same relative path loads the map
        // drawn for the current tile size.
        String fullPath = GraphicsManager.getTileType().getPath() + path;
        Gdx.app.log("GraphicsManager ", "Loading file : " + fullPath);
        
        TiledMap tempMap = null;
        
        try{
            TmxMapLoader.Parameters param = new TmxMapLoader.Parameters();
            // A ratio other than 1 means the viewport is scaled to fit the screen, so magnified
            // textures are smoothed with Linear while minified ones use Nearest.
            if(GraphicsManager.getScaleRatio() != 1f){
                param.textureMagFilter = Texture.TextureFilter.Linear;
                param.textureMinFilter = Texture.TextureFilter.Nearest;
            }
            tempMap = new TmxMapLoader().load(fullPath, param);
            
        }catch(SerializationException e){
            // Only a SerializationException is caught, and in that case null is returned, so
            // callers must check for null; any other exception propagates.
            Gdx.app.log("AssetsLoader", "LEVEL NOT AVAILABLE - " + fullPath);
        }
        return tempMap;
    }
    
    public static Sound loadSound(String name){
        // The name is given without an extension, so "click" opens sound/click.wav from the
        // internal assets; the caller owns the returned Sound and must dispose it.
        return Gdx.audio.newSound(Gdx.files.internal(AUDIO_PATH + name + ".wav"));
    }
    
    public static Music loadMusic(String name){
        // Music is streamed rather than loaded whole, from sound/<name>.mp3, and must also be
        // disposed by the caller.
        return Gdx.audio.newMusic(Gdx.files.internal(AUDIO_PATH + name + ".mp3"));
    }
    
    public static GameData loadSaveData(){
        File file = new File(Gdx.files.getLocalStoragePath() + SAVEFILEPATH);
        
        GameData gd;
        // On a first run there is no file, so fresh data is written at once and the file exists at
        // the next start.
        if(!file.exists()){
            gd = new GameData();
            saveGameData(gd);
            Gdx.app.log("AssetsHandler", "Creating new game data");
            Gdx.app.log("AssetsHandler", file.getAbsolutePath());
        }else{
            // Try-with-resources closes both streams whether reading succeeds or fails, including
            // when returning from inside the block.
            try (FileInputStream fin = new FileInputStream(file);
                    ObjectInputStream objIn = new ObjectInputStream(fin)) {
                // The stored object must be of a class that can still be loaded; a
                // ClassNotFoundException or I/O error falls through to the reset below.
                gd = (GameData) objIn.readObject();
                return gd;
                
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            //the save file could not be read, so it is replaced with fresh game data
            gd = new GameData();
            // Writing the fresh data right away replaces the unreadable file, so the next load
            // starts from valid data.
            saveGameData(gd);
        }
        return gd;
    }
    
    public static void saveGameData(GameData gd){
        Gdx.app.log("AssetsHandler", "Saving current gamedata");
        
        try{
            // Built the same way as in loadSaveData, so what is written here is what the next load
            // reads.
            File file = new File(Gdx.files.getLocalStoragePath() + SAVEFILEPATH);
            if(!file.exists()){
                // mkdirs creates any missing parent folders; without them createNewFile would fail
                // with an IOException.
                file.getParentFile().mkdirs();
                Gdx.app.log("AssetsHandler", file.getAbsolutePath());
                file.createNewFile();
            }
            
            // FileOutputStream truncates an existing file, so each save replaces the whole
            // previous contents; the object stream is closed before the file stream, which flushes
            // its data.
            try (FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream objOut = new ObjectOutputStream(fos)) {
                // writeObject needs GameData and everything it references to be Serializable;
                // otherwise it throws a NotSerializableException, which is an IOException and is
                // logged below.
                objOut.writeObject(gd);
                Gdx.app.log("AssetsHandler", file.getAbsolutePath());
            }
        } catch (FileNotFoundException e) {
            // Failures are only logged, and the method returns normally in every case.
            Gdx.app.log("AssetsHandler", "FILE WAS NOT FOUND WHEN SAVING FILE");
            e.printStackTrace();
        } catch (IOException e) {
            Gdx.app.log("AssetsHandler", "COULD NOT CREATE NEW SAVE FILE");
            e.printStackTrace();
        }
    }
}
