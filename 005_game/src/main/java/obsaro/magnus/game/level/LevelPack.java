/*
 * Serializable record of one level pack's lock state and per-level progress; titles, star and
 * level requirements come from LevelManager's tables by pack ID. The constructor locks every level
 * except the first, which takes the pack's own lock state. setCompletion keeps a starred level
 * starred, lets a completed level only become starred, and unlocks the next level by recursion.
 */
package obsaro.magnus.game.level;

import java.io.Serializable;

public class LevelPack implements Serializable{

	public static final long serialVersionUID = 50L;

	public static enum LevelState{

		LOCKED(0),
		UNLOCKED(0),
		COMPLETED(0),
		/**
		 * Only STAR carries 1, so summing getStar over levels counts earned stars.
		 */
		STAR(1);

		int star = 0;

		private LevelState(int star){

			this.star = star;
		}

		public int getStar(){

			return star;
		}
	}

	public LevelState levelPackState = LevelState.LOCKED;

	public int levelPackID;

	public int amountOfLevels;

	public LevelState[] levelStates;

	public LevelPack(int levelPackID, int amountOfLevels, LevelState lockState) {

		levelPackState = lockState;

		this.levelPackID = levelPackID;

		this.amountOfLevels = amountOfLevels;

		levelStates = new LevelState[amountOfLevels];

		for(int i = 0; i < levelStates.length; i++){

			levelStates[i] = LevelState.LOCKED;
		}

		// Needs amountOfLevels of at least 1, otherwise this index throws.
		levelStates[0] = lockState;
	}

	public int getLevelPackID(){

		return levelPackID;
	}

	public String getLevelPackName(){

		return LevelManager.getPackTitle(levelPackID);
	}

	public int getRequiredStars(){

		return LevelManager.getRequiredStars(levelPackID);
	}

	public int getRequiredLevels(){

		return LevelManager.getRequiredLevels(levelPackID);
	}

	public void setCompletion(int levelID, LevelState state){

		if(levelID >= 0 && levelID < levelStates.length){

			if(levelStates[levelID] != LevelState.STAR){

				if (levelStates[levelID] == LevelState.COMPLETED){

					if(state == LevelState.STAR){

						levelStates[levelID] = state;
					}
				}
				else{

					levelStates[levelID] = state;

					if(state == LevelState.COMPLETED || state == LevelState.STAR){

						// Completing level 13 unlocks 14; completing 14 stops the recursion.
						if(levelID + 1 <= 14){

							setCompletion(levelID + 1, LevelState.UNLOCKED);
						}
					}
				}
			}
		}
	}

	public LevelState getCompletion(int levelID){

		if(levelID >= 0 && levelID < levelStates.length){

			return levelStates[levelID];
		}
		else{

			return LevelState.LOCKED;
		}
	}

	public LevelState getLevelPackState(){

		return levelPackState;
	}

	public boolean isPackCompleted(){

		// Only the last level decides, since levels unlock in order.
		if(levelStates[levelStates.length - 1] == LevelState.COMPLETED || levelStates[levelStates.length - 1] == LevelState.STAR){

			return true;
		}
		else{

			return false;
		}
	}

	public void unlockPack(){

		levelPackState = LevelState.UNLOCKED;
		levelStates[0] = LevelState.UNLOCKED;
	}

	public void recheckUnlocks(){


	}
}
