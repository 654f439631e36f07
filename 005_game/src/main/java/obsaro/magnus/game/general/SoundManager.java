/*
 * Holds the game's sound effect handles and its single music track. loadSounds queues every effect
 * on the asset handler, and assignSounds must run after loading to fetch the handles into the
 * fields. update, called repeatedly, clears the one-sound limit that playSound enforces and keeps
 * music going: the menu song loops, while level songs play once each and cycle through musicNames.
 * startMusic disposes the previous track before loading the next, so only one track is held at a
 * time.
 */
package obsaro.magnus.game.general;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.AssetHandler;
import obsaro.magnus.game.menu.Debug;

public class SoundManager {

    public Sound menuClick;
    public Sound swipe;
    public Sound lastMove;
    public Sound death;
    public Sound normalWin;
    public Sound starWin;
    public Sound buttonGate;
    public Sound arrow;
    public Sound iceSlip;
    public Sound teleport;
    public Sound buttonTeleport;
    public Sound unlock;

    /**
     * Level song names, picked by songNum in order.
     */
    public String[] musicNames = {"levelone", "leveltwo", "levelthree"};
    public String menuMusicName = "menumusic";
    public Music currentMusic;
    /**
     * Starts true, so the first update with music enabled starts the menu song rather than a level
     * song.
     */
    public boolean playingMenuMusic = true;
    /**
     * Set by the first effect played after an update, blocking further effects until the next
     * update.
     */
    public boolean playedSound = false;

    /**
     * Index into musicNames, kept within its bounds by nextSongIndex.
     */
    public int songNum = 0;

    private GameManager game;

    public SoundManager(GameManager game) {
        this.game = game;
    }

    /**
     * Clears the one-sound limit each call and, when music is enabled, starts the menu song if
     * nothing is loaded in the menu, or the next level song if the previous level song ended.
     */
    public void update() {
        playedSound = false;
        if (game.gameData.musicEnabled) {
            if (currentMusic == null && playingMenuMusic) {
                startMenuSong();
            } else if (currentMusic == null || (!playingMenuMusic && !currentMusic.isPlaying())) {
                // The index advances before playing, so after startLevelMusic plays song 0 the
                // next finished-song check starts song 1.
                nextSongIndex();
                startMusic(musicNames[songNum]);
            }
        }
    }

    public void startMenuMusic() {
        // Does nothing if the menu song is already the current mode.
        if (!playingMenuMusic) {
            // If loading fails, playingMenuMusic stays false and update starts a level song
            // instead.
            startMenuSong();
            if (currentMusic != null) {
                playingMenuMusic = true;
            }
        }
    }

    /**
     * Starts the menu song and lets it loop, as startMusic leaves every track unlooped. Its file
     * name differs from menuMusicName.
     */
    public void startMenuSong() {
        startMusic("menusong");
        if (currentMusic != null) {
            currentMusic.setLooping(true);
        }
    }

    public void startLevelMusic() {
        // playingMenuMusic becomes false even if loading fails. With no track loaded, update then
        // advances to the next level song.
        startMusic(musicNames[songNum]);
        playingMenuMusic = false;
    }

    public void nextSongIndex() {
        // Wraps to the start: with three names, 2 becomes 3, which is not less than 3, so it
        // resets to 0.
        songNum++;
        if (songNum >= musicNames.length) {
            songNum = 0;
        }
    }

    public void playSound(Sound sound) {
        // A disabled sound setting or a null sound plays nothing and leaves the limit unused for
        // the next effect.
        if (!playedSound) {
            if (sound != null) {
                if (game.gameData.soundEnabled) {
                    Debug.print("Playing sound" + sound.toString());
                    sound.play();
                    playedSound = true;
                }
            }
        }
    }

    /**
     * Static so sounds can be queued before an instance exists. The names must match those fetched
     * in assignSounds.
     */
    public static void loadSounds(AssetHandler handler) {
        handler.loadSound("menuclick");
        handler.loadSound("swipe");
        handler.loadSound("lastmove");
        handler.loadSound("death");
        handler.loadSound("normalvictory");
        handler.loadSound("starvictory");
        handler.loadSound("buttongate");
        handler.loadSound("arrow");
        handler.loadSound("iceslip");
        handler.loadSound("teleport");
        handler.loadSound("buttonteleport");
        handler.loadSound("unlock");
    }

    public void assignSounds(AssetHandler handler) {
        this.menuClick = handler.getSound("menuclick");
        this.swipe = handler.getSound("swipe");
        this.lastMove = handler.getSound("lastmove");
        this.death = handler.getSound("death");
        this.normalWin = handler.getSound("normalvictory");
        this.starWin = handler.getSound("starvictory");
        this.buttonGate = handler.getSound("buttongate");
        this.arrow = handler.getSound("arrow");
        this.iceSlip = handler.getSound("iceslip");
        this.teleport = handler.getSound("teleport");
        this.buttonTeleport = handler.getSound("buttonteleport");
        this.unlock = handler.getSound("unlock");
    }

    public void stopMusic() {
        // Stops and releases the native music resource.
        if (currentMusic != null) {
            currentMusic.stop();
            currentMusic.dispose();
        }
    }

    public void pauseMusic() {
        if (currentMusic != null) {
            currentMusic.pause();
        }
    }

    public void startMusic(String name) {
        // The old track is released before loading, so switching songs does not keep two tracks
        // alive.
        if (currentMusic != null) {
            currentMusic.stop();
            currentMusic.dispose();
        }
        currentMusic = game.assetHandler.loadMusic(name);
        if (currentMusic != null) {
            // Left unlooped so that update can see through isPlaying that a level song has ended
            // and move to the next one.
            currentMusic.setLooping(false);
            currentMusic.setVolume(.34f);
            currentMusic.play();
            Debug.print("playing music : " + name);
        }
    }

    public void dispose() {
        if (currentMusic != null) {
            currentMusic.dispose();
        }
    }

}
