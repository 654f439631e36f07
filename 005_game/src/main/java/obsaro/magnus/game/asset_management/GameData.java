/*
 * Holds the player's saved state: the sound and music switches, a review prompt counter, a stat
 * array, and one LevelPack per pack with each level's state. AssetHandler serializes the object as
 * a whole. checkPackUnlocks counts completions and stars across the packs, compares them with the
 * requirements from LevelManager, and reports each pack it opens through the GameManager to the
 * main menu and the sound manager.
 */
package obsaro.magnus.game.asset_management;

import java.io.Serializable;
import java.util.ArrayList;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.level.LevelManager;
import obsaro.magnus.game.level.LevelPack;
import obsaro.magnus.game.menu.Debug;

public class GameData implements Serializable {	//Filler class for saving features

	/**
	 * The value is kept fixed so that saves written earlier still deserialize after compatible
	 * field changes.
	 */
	public static final long serialVersionUID = 50L;
	/**
	 * This field is transient, so it is null after a save is loaded. setGameManager must be called
	 * before checkPackUnlocks.
	 */
	private transient GameManager gameManager;
	
	public boolean musicEnabled = true;
	public boolean soundEnabled = true;
	public boolean askForReview = true;
	
	public int turnsToAsk = 45;
	
	/**
	 * Fourteen slots; an out-of-range index, or any index of a save made before stats existed,
	 * reads as 0. An out-of-range index is ignored when added to.
	 */
	public int[] stats = {0,1,0,0,0,0,0,0,0,0,0,0,0,0};
	
	public ArrayList<LevelPack> levelPacks;
	
	/**
	 * A fresh save has five packs of 15 levels each, with only the first pack open.
	 */
	public GameData(){
		levelPacks = new ArrayList<LevelPack>();
		
		levelPacks.add(new LevelPack(0, 15, LevelPack.LevelState.UNLOCKED));
		levelPacks.add(new LevelPack(1, 15, LevelPack.LevelState.LOCKED));
		levelPacks.add(new LevelPack(2, 15, LevelPack.LevelState.LOCKED));
		levelPacks.add(new LevelPack(3, 15, LevelPack.LevelState.LOCKED));
		levelPacks.add(new LevelPack(4, 15, LevelPack.LevelState.LOCKED));
	}
	
	public int getStat(int index){
		if(stats != null && index >= 0 && index < stats.length){
			return stats[index];
		}
		return 0;
	}
	
	public void addToStat(int index, int amount){
		// A save from before stats existed deserializes with stats null, because field
		// initializers do not run during deserialization. In that case the array is rebuilt as
		// fourteen zeros.
		if(stats == null){
			stats = new int[14];
			for(int i = 0; i < stats.length; i++){
				stats[i] = 0;
			}
			Debug.print("GameData: Creating new stats array");
		}
		
		if(index >= 0 && index < stats.length){
			stats[index] += amount;
		}
	}
	
	public void setGameManager(GameManager gameManager){
		this.gameManager = gameManager;
	}
	
	public void addLevelPack(LevelPack lp){
		levelPacks.add(lp);
	}
	
	public LevelPack getLevelPack(int index){
		if(index >= 0 && index < levelPacks.size()){
			return levelPacks.get(index);
		}
		return null;
	}
	
	public void replaceLevelPack(int index, LevelPack replacement){
		// ArrayList.set throws for an index outside the list; unlike getLevelPack, there is no
		// range check here.
		levelPacks.set(index, replacement);
	}
	
	public int getLevelPackNumber(LevelPack lp){
		// This returns -1 when the pack is not in the list. Matching uses LevelPack's equals.
		return levelPacks.indexOf(lp);
	}
	
	public ArrayList<LevelPack> getLevelPacks(){
		return levelPacks;
	}
	
	public int getTotalStars(){
		// Packs are walked in order and counting stops at the first LOCKED level, so stars beyond
		// it are not counted. For example, if pack 0 is fully starred and pack 1 is locked from
		// its first level, the result is 15.
		int totalStars = 0;
		for(int i = 0; i < levelPacks.size(); i++){
			LevelPack lp = levelPacks.get(i);
			for(int j = 0; j < lp.amountOfLevels; j++){
				if(lp.getCompletion(j) == LevelPack.LevelState.STAR){
					totalStars++;
				}else if(lp.getCompletion(j) == LevelPack.LevelState.LOCKED){
					return totalStars;
				}
			}
		}
		return totalStars;
	}
	
	public int getTotalCompletions(){
		// This is the same walk as getTotalStars, except that COMPLETED and STAR levels both
		// count.
		int totalCompletions = 0;
		for(int i = 0; i < levelPacks.size(); i++){
			LevelPack lp = levelPacks.get(i);
			for(int j = 0; j < lp.amountOfLevels; j++){
				if (lp.getCompletion(j) == LevelPack.LevelState.COMPLETED || lp.getCompletion(j) == LevelPack.LevelState.STAR) {
					totalCompletions++;
				}else if(lp.getCompletion(j) == LevelPack.LevelState.LOCKED){
					return totalCompletions;
				}
			}
		}
		return totalCompletions;
	}
	
	public void checkPackUnlocks(){
		int totalComp = getTotalCompletions();
		int totalStars = getTotalStars();
		for(int i = 0; i < LevelManager.amountOfLevelPacks; i++){
			if(getLevelPack(i).getLevelPackState() == LevelPack.LevelState.LOCKED){
				// A locked pack opens only once both totals reach its requirements. With 20
				// completions and 8 stars, pack i opens only if it needs at most 20 levels and 8
				// stars. For each pack opened, the game switches to the main menu, shows that
				// pack's unlock screen and plays the unlock sound.
				if(totalComp >= LevelManager.getRequiredLevels(i) && totalStars >= LevelManager.getRequiredStars(i)){
					levelPacks.get(i).unlockPack();
					
					gameManager.setGameState(GameManager.GameState.MAIN_MENU);
					gameManager.mainMenu.showUnlockPackScreen(i);
					gameManager.soundManager.playSound(gameManager.soundManager.unlock);
				}
			}
		}
	}
	
}
