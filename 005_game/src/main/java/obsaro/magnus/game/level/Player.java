package obsaro.magnus.game.level;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.Animation;
import obsaro.magnus.game.asset_management.GraphicsManager;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;

/**
 * The class creates, moves and manage both player parts.
 */
public class Player {

	/**
	 * States only move forward, from PLAYING to ENDING_ANIMATION to STOPPED.
	 */
	public static enum PlayState{

		PLAYING, ENDING_ANIMATION, STOPPED;
	}

	public PlayState playState = PlayState.PLAYING;

	private GameManager gameManager;
	private Level level;

	public PlayerPart firstPart;
	public PlayerPart secondPart;

	private Animation poofAnimation;

	public Player(GameManager gameManager, Level level, float firstPosX, float firstPosY, float secondPosX, float secondPosY){

		this.gameManager = gameManager;
		this.level = level;

		firstPart = new PlayerPart(gameManager, gameManager.assetHandler.playerOneDown, gameManager.assetHandler.playerOneSide, gameManager.assetHandler.playerOneUp, level, firstPosX, firstPosY, 1);

		secondPart = new PlayerPart(gameManager, gameManager.assetHandler.playerTwoDown, gameManager.assetHandler.playerTwoSide, gameManager.assetHandler.playerTwoUp, level, secondPosX, secondPosY, 2);

		poofAnimation = new Animation(gameManager.assetHandler.cloudPoof, 0.05f, gameManager.assetHandler.cloudPoof.length, 0);
	}

	/**
	 * Returns true if the two parts should touch each other.
	 *
	 * @return boolean.
	 */
	public boolean doesTouch(){

		// Both axis gaps must be strictly below a quarter tile; a 32-pixel tile needs gaps under
		// 8.
		float minDist = GraphicsManager.getTileType().getSize() / 4f;

		if(Math.abs(firstPart.posX - secondPart.posX) < minDist && Math.abs(firstPart.posY - secondPart.posY) < minDist)
			return true;
		else
			return false;
	}

	/**
	 * Registers a player move if there is actually a move.
	 */
	public void setMovement(PlayerPart.Direction direction){

		// If the player can accept new movements.
		if(playState == PlayState.PLAYING){

			// If the move results in an actual movement of the player parts.
			boolean hasIncremented = false;

			// A move is counted only if at least one part's next direction actually changes, and
			// at most once even when both change.
			PlayerPart.Direction previousDirection = firstPart.getNextMovementDirection();

			firstPart.setNextMovementDirection(direction);

			if(firstPart.getNextMovementDirection() != previousDirection){
				level.incrementMoveCounter();
				hasIncremented = true;
			}

			previousDirection = secondPart.getNextMovementDirection();

			secondPart.setNextMovementDirection(direction);

			if(secondPart.getNextMovementDirection() != previousDirection && !hasIncremented){
				level.incrementMoveCounter();
			}
		}
	}

	/**
	 * Update the player.
	 */
	public void update(){

		// If the player is not stopped.
		if(playState != PlayState.STOPPED){

			// Update the player parts.
			firstPart.update();
			// Both parts move before the touch test, so it uses this frame's positions.
			secondPart.update();

			// If the player is currently playing and the parts touch each other
			// and none of them is dead.
			if(playState == PlayState.PLAYING && doesTouch() && !firstPart.isDead && !secondPart.isDead){

				// Play the end animation.
				playState = PlayState.ENDING_ANIMATION;

				// Finishing in the fewest possible moves, or fewer, plays the star sound.
				if(level.amountOfMoves <= level.getLeastPossibleMoves()){

					gameManager.soundManager.playSound(gameManager.soundManager.starWin);
				}else{

					gameManager.soundManager.playSound(gameManager.soundManager.normalWin);
				}

			}else if(playState == PlayState.ENDING_ANIMATION){

				// Update the ending animation.
				poofAnimation.update();

				// The state becomes STOPPED, so update does nothing afterwards and completeLevel
				// runs only once.
				if(poofAnimation.cycleCompleted){

					playState = PlayState.STOPPED;

					firstPart.stopMovement();
					secondPart.stopMovement();

					level.completeLevel();
				}
			}
		}
	}

	/**
	 * Renders the parts and if necessary the poof animation.
	 *
	 * @param batch the SpriteBatch which the player should be added to.
	 */
	public void render(SpriteBatchAdapter batch){

		// If the player is normally playing.
		if(playState == PlayState.PLAYING){

			// Render both parts.
			renderParts(batch);
		}else if(playState == PlayState.ENDING_ANIMATION){

			// If the ending animation is shown.

			// Render the both parts if the animation has not passed frame 3.
			if(poofAnimation.getCurrentFrameIndex() < 3){

				// From frame 3 on only the poof is drawn, placed at the first part's position.
				renderParts(batch);
			}

			// Render the poof animation.
			batch.draw(poofAnimation.getCurrentFrame(), firstPart.posX, firstPart.posY);
		}
	}

	/**
	 * Render the player parts.
	 *
	 * @param batch the Spritebatch which the parts should be added to.
	 */
	private void renderParts(SpriteBatchAdapter batch){

		// If the second part should be rendered before the first part.
		if(firstPart.posY < secondPart.posY){

			// The part with the larger posY is drawn first, so the other overlaps it.
			secondPart.render(batch);
			firstPart.render(batch);
		}

		// If the first part should be rendered before the second part.
		else{

			firstPart.render(batch);
			secondPart.render(batch);
		}
	}

	/**
	 * Disposing everything.
	 */
	public void dispose(){

		// Only the animation is released here; the parts are not.
		poofAnimation.dispose();
		poofAnimation = null;
	}
}
