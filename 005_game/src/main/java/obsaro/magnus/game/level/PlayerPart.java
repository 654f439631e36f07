package obsaro.magnus.game.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import obsaro.magnus.game.GameManager;
import obsaro.magnus.game.asset_management.Animation;
import obsaro.magnus.game.asset_management.SpriteBatchAdapter;
import obsaro.magnus.game.menu.Debug;

/**
 * Represents either player one or player two.
 */
public class PlayerPart {
  private GameManager gameManager;
  // sprite batch variables
  public float posX;
  public float posY;

  private float moveSpeed = 225f;

  // direction for moving and for animation frames
  private Direction currentMovementDirection = Direction.STOP;
  private Direction nextMovementDirection = Direction.STOP;
  private Direction animationDirection = Direction.DOWN;
  // information about current state
  public boolean isDead = false;
  public boolean hasTeleported = false;
  public boolean onDirectionTile = false;
  public boolean onIceTile = false;
  public boolean slidingAnimation = false;
  public boolean confused = false;
  public boolean alternateUniverse = false;
  // temporary target position (used to change currentMovementDirection)
  private float targetPositionX = 0f;
  private float targetPositionY = 0f;

  private TextureRegion playerShadow;
  private Level level;
  // player number, 1 for the first part and 2 for the second part
  private int playerID;

  // animation classes
  private Animation downAnimation;
  private Animation sideAnimation;
  private Animation upAnimation;
  // the poof animation to play on death
  private Animation poofAnimation;
  // the confused animation looping around player heads
  private Animation confusedAnimation;
  private TextureRegion universeConfusedTexture;

  /**
   * Construct a player part with the specified textures (in each possible direction),
   * a reference to the GameManager and Level objects, position, and playerID.
   *
   * @param downTextures The textures to animate when the player part is traveling in the down direction. Texture 0 should be used while standing still
   * @param sideTextures The textures to animate when the player part is traveling in the left or right direction. Texture 0 should be used while standing still
   * @param upTextures   The textures to animate when the player part is traveling in the up direction. Texture 0 should be used while standing still
   * @param level        A reference to the parent Level
   * @param x            The starting x position
   * @param y            The starting y position
   * @param playerID     An integer representing the player number (one for first player and two for second)
   */
  public PlayerPart(GameManager gameManager, TextureRegion[] downTextures, TextureRegion[] sideTextures, TextureRegion[] upTextures, Level level, float x, float y, int playerID) {
    // set references
    this.gameManager = gameManager;
    this.playerShadow = gameManager.assetHandler.playerShadow;
    this.level = level;
    // set position
    posX = x;
    posY = y;
    this.playerID = playerID;
    // set initial target position
    targetPositionX = x;
    targetPositionY = y;

    // create animations
    downAnimation = new Animation(downTextures, 0.075f, downTextures.length, 0);
    sideAnimation = new Animation(sideTextures, 0.075f, sideTextures.length, 0);
    upAnimation = new Animation(upTextures, 0.075f, upTextures.length, 0);
    poofAnimation = new Animation(gameManager.assetHandler.cloudPoof, 0.05f, gameManager.assetHandler.cloudPoof.length, 0);
    confusedAnimation = new Animation(gameManager.assetHandler.playerSwirl, 1.5f);
    universeConfusedTexture = gameManager.assetHandler.playerSwirlPurple;

    moveSpeed = gameManager.getRollSpeed();
  }

  /**
   * Update basic animations based on elapsed Gdx.graphics.getDeltaTime() time
   */
  public void update() {
    if (isDead) {
      poofAnimation.update();

      if (poofAnimation.cycleCompleted) {
        level.failLevel();
      }

    } else {
      // The step is in world units, where one tile is 100 units; moveSpeed comes from
      // getRollSpeed(), so the 225 default is always replaced.
      move(moveSpeed * Gdx.graphics.getDeltaTime());

      if (animationDirection == Direction.DOWN) {
        downAnimation.update();
      } else if (animationDirection == Direction.LEFT || animationDirection == Direction.RIGHT) {
        sideAnimation.update();
      } else if (animationDirection == Direction.UP) {
        upAnimation.update();
      }
      if (confused) {
        confusedAnimation.update();
      }

      // die on lethal tiles, and on tiles blocked for this player
      if (level.getProperty(getTileX(), getTileY()) == 1) {
        die();
      } else if ((level.getProperty(getTileX(), getTileY()) == 9 && playerID == 2) ||
          (level.getProperty(getTileX(), getTileY()) == 10 && playerID == 1)) {
        die();
      }
    }
  }

  /**
   * Change player currentMovementDirection to the specified Direction
   */
  public void setNextMovementDirection(Direction dir) {
    if (!isDead) {
      // The remap runs before any other check, so all later logic sees the mapped direction. The
      // alternate universe turns input one step clockwise and overrides confusion, which only
      // reverses it. STOP passes through both unchanged.
      if (alternateUniverse) {
        if (dir == Direction.RIGHT) {
          dir = Direction.DOWN;
        } else if (dir == Direction.DOWN) {
          dir = Direction.LEFT;
        } else if (dir == Direction.LEFT) {
          dir = Direction.UP;
        } else if (dir == Direction.UP) {
          dir = Direction.RIGHT;
        }
      } else {
        if (confused) {
          dir = getOppositeDirection(dir);
        }
      }

      if (currentMovementDirection == Direction.STOP) {
        changeCurrentDirection(dir);

      } else {
        // Reversing takes effect at once, mid-step, except on direction or ice tiles, which keep
        // the part moving.
        if (dir.getXDirection() * -1 == currentMovementDirection.getXDirection() && dir.getYDirection() * -1 == currentMovementDirection.getYDirection() && !onDirectionTile && !onIceTile) {
          changeCurrentDirection(dir);
        } else {
          int targetProperty = level.getProperty(getTargetTileX(), getTargetTileY());
          // custom instant turn
          Direction previousDirection = currentMovementDirection;
          float minDist = 70f;
          float targetXDist = Math.abs(targetPositionX - posX);
          float targetYDist = Math.abs(targetPositionY - posY);
          // An instant turn is allowed only just after leaving a tile, with more than 70 of the
          // 100 units still to go. The part snaps back to that tile's centre so the turn uses its
          // tile rules. Example: moving right from 200 to target 300 at posX 220 (distance 80)
          // snaps to 200.
          if (((targetXDist > minDist && targetYDist == 0) || (targetXDist == 0 && targetYDist >= minDist)) && !onDirectionTile && !onIceTile) {
            posX = posX - (Level.unitPerTile - targetXDist) * currentMovementDirection.getXDirection();
            posY = posY - (Level.unitPerTile - targetYDist) * currentMovementDirection.getYDirection();
            targetPositionX = posX;
            targetPositionY = posY;
            changeCurrentDirection(dir);
            // came back to normal direction
            if (currentMovementDirection == dir) {
              posX = posX + (Level.unitPerTile - targetXDist) * previousDirection.getXDirection();
              posY = posY + (Level.unitPerTile - targetYDist) * previousDirection.getYDirection();
            }
          } else if (targetProperty != 8 && (targetProperty < 2 || targetProperty > 5)) {
            nextMovementDirection = dir;
          } else if (targetProperty == 8) {
            animationDirection = dir;
            if (!slidingAnimation && dir != currentMovementDirection && currentMovementDirection != Direction.STOP) {
              gameManager.soundManager.playSound(gameManager.soundManager.iceSlip);
            }
            slidingAnimation = true;
          }
        }
      }
    }
  }

  /**
   * Tile effects apply only when the part sits exactly on its target. move() lands on the target
   * exactly by adding the remaining distance, which is why the float comparison holds.
   */
  private void changeCurrentDirection(Direction dir) {
    if (slidingAnimation) {
      slidingAnimation = false;
    } else {
      animationDirection = dir;
    }

    if (posX == targetPositionX && posY == targetPositionY) {
      // reset teleport boolean when teleporter tile passed
      int tileX = (int) targetPositionX / Level.unitPerTile;
      int tileY = (int) targetPositionY / Level.unitPerTile;
      int property = level.getProperty(tileX, tileY);
      // hasTeleported stays set while on a teleporter, so arriving on the paired teleporter does
      // not send the part straight back.
      if (property != 6) {
        hasTeleported = false;
      }
      if (property >= 2 && property <= 5) {
        onDirectionTile = true;
      } else {
        onDirectionTile = false;
      }
      if (property == 8) {
        onIceTile = true;
      } else {
        onIceTile = false;
      }
      if (property != -1) {
        // change direction based on direction tiles
        switch (property) {
          case 8: // ice tile: keep sliding in the current direction
            if (currentMovementDirection != Direction.STOP) {
              dir = currentMovementDirection;
            }
            break;
          case 2: // right
            dir = Direction.RIGHT;
            animationDirection = Direction.RIGHT;
            break;
          case 3: // down
            dir = Direction.DOWN;
            animationDirection = Direction.DOWN;
            break;
          case 4: // left
            dir = Direction.LEFT;
            animationDirection = Direction.LEFT;
            break;
          case 5: // up
            dir = Direction.UP;
            animationDirection = Direction.UP;
            break;
          case 6: // teleporter tile
            if (!hasTeleported) {
              int otherX = level.getOtherTeleporterX(tileX, tileY);
              int otherY = level.getOtherTeleporterY(tileX, tileY);
              // A -1 coordinate means there is no paired teleporter: the part stays put, but the
              // sound still plays.
              if (otherX != -1 && otherY != -1) {
                posX = otherX * Level.unitPerTile;
                posY = otherY * Level.unitPerTile;
                targetPositionX = posX;
                targetPositionY = posY;
                hasTeleported = true;
              }
              gameManager.soundManager.playSound(gameManager.soundManager.teleport);
            }
            break;
          case 7: // button pressed
            level.pressButton();
            break;
        }
        // The arrow sound plays only when the arrow actually changes the heading.
        if (property >= 2 && property <= 5 && dir != currentMovementDirection) {
          gameManager.soundManager.playSound(gameManager.soundManager.arrow);
        }
      } else {
        onDirectionTile = false;
      }
    }

    // update target position
    targetPositionX = targetPositionX + (dir.getXDirection() * Level.unitPerTile);
    targetPositionY = targetPositionY + (dir.getYDirection() * Level.unitPerTile);

    // check if moving to new position is allowed (if direction tile)
    int targetTileX = (int) targetPositionX / Level.unitPerTile;
    int targetTileY = (int) targetPositionY / Level.unitPerTile;
    int tileProperty = level.getProperty(targetTileX, targetTileY);
    // check if there is a solid tile in the target position
    if (level.isSolid((int) targetPositionX / Level.unitPerTile, (int) targetPositionY / Level.unitPerTile)) {
      stopMovement();

    } else {
      if (tileProperty >= 2 && tileProperty <= 5) {
        Direction tileDirection;
        if (tileProperty == 2)
          tileDirection = Direction.RIGHT;
        else if (tileProperty == 3)
          tileDirection = Direction.DOWN;
        else if (tileProperty == 4)
          tileDirection = Direction.LEFT;
        else
          tileDirection = Direction.UP;
        // A direction tile pointing straight back at the mover cannot be entered. The part turns
        // to face it and stops.
        if ((dir.getXDirection() * -1 == tileDirection.getXDirection() && dir.getYDirection() * -1 == tileDirection.getYDirection())) {
          animationDirection = dir;
          stopMovement();
          return;
        }
      }

      // Setting the next direction as well makes the part keep going the same way until new input
      // arrives.
      currentMovementDirection = dir;
      nextMovementDirection = dir;
    }
  }

  /**
   * The tile comes from the current position, not the target, so mid-step it is one tile from
   * wherever the part is now.
   */
  public boolean isNextTileSolid(Direction dir) {
    float tempTargetPosX = posX + (dir.getXDirection() * Level.unitPerTile);
    float tempTargetPosY = posY + (dir.getYDirection() * Level.unitPerTile);
    int targetTileX = (int) tempTargetPosX / Level.unitPerTile;
    int targetTileY = (int) tempTargetPosY / Level.unitPerTile;
    return level.isSolid(targetTileX, targetTileY);
  }

  public Direction getCurrentMovementDirection() {
    return currentMovementDirection;
  }

  public Direction getAnimationDirection() {
    return animationDirection;
  }

  public Direction getNextMovementDirection() {
    return nextMovementDirection;
  }

  public void setConfused(boolean confused, boolean alternateUniverse) {
    this.confused = confused;
    this.alternateUniverse = alternateUniverse;
  }

  /**
   * Any distance left after reaching the target is spent recursively in the new direction.
   * Recursion ends once the part stops with no queued direction.
   */
  private void move(float moveAmount) {
    // smooth movement
    if (currentMovementDirection == Direction.STOP) {
      if (nextMovementDirection != Direction.STOP) {
        changeCurrentDirection(nextMovementDirection);
        move(moveAmount);
      }

    } else {
      if (currentMovementDirection == Direction.LEFT || currentMovementDirection == Direction.RIGHT) {
        float xDist = Math.abs(posX - targetPositionX);
        if (moveAmount > xDist) {
          posX += xDist * currentMovementDirection.getXDirection();
          changeCurrentDirection(nextMovementDirection);
          move(moveAmount - xDist);
        } else {
          posX += (moveAmount * currentMovementDirection.getXDirection());
        }

        // The cross axis closes at a quarter of the speed and snaps once within that amount.
        // Example: an offset of 20 with moveAmount 8 shrinks by 2 each frame.
        float yDist = posY - targetPositionY;
        if (moveAmount / 4f > Math.abs(yDist)) {
          posY -= yDist;
        } else {
          posY -= ((yDist > 0) ? 1 : -1) * (moveAmount / 4f);
        }

      } else {
        float yDist = Math.abs(posY - targetPositionY);
        if (moveAmount > yDist) {
          posY += yDist * currentMovementDirection.getYDirection();
          changeCurrentDirection(nextMovementDirection);
          move(moveAmount - yDist);
        } else {
          posY += (moveAmount) * currentMovementDirection.getYDirection();
        }

        float xDist = posX - targetPositionX;
        if (moveAmount / 4f > Math.abs(xDist)) {
          posX -= xDist;
        } else {
          posX -= ((xDist > 0) ? 1 : -1) * (moveAmount / 4f);
        }

      }
    }
  }

  /**
   * Stops player part movement until new commands received
   */
  public void stopMovement() {
    // Setting the target to the current position makes the next direction change re-read the tile
    // the part is on.
    currentMovementDirection = Direction.STOP;
    nextMovementDirection = Direction.STOP;
    downAnimation.reset();

    targetPositionX = posX;
    targetPositionY = posY;
  }

  /**
   * Stop movement, mark the player part as dead and play the death sound
   */
  public void die() {
    stopMovement();

    Debug.print(Integer.toString((int) (posX / Level.unitPerTile)) + "isDead");
    Debug.print(Integer.toString((int) (posY / Level.unitPerTile)) + "isDead");

    isDead = true;
    gameManager.soundManager.playSound(gameManager.soundManager.death);
    // Adds 1 to game stat index 2 on each death.
    gameManager.gameData.addToStat(2, 1);
  }

  public void render(SpriteBatchAdapter batch) {
    float renderPosX = posX;
    // Everything is drawn raised by 10% of the standing down frame's height.
    float renderPosY = posY + downAnimation.getStartFrame().getRegionHeight() * 0.1f;
    if (isDead) {
      if (!poofAnimation.cycleCompleted) {
        batch.draw(poofAnimation.getCurrentFrame(), renderPosX, renderPosY);
      }
      // The body and shadow stay visible under the poof only for frames 0 to 2.
      if (poofAnimation.getCurrentFrameIndex() >= 3 || poofAnimation.cycleCompleted) {
        return;
      }
    }

    batch.draw(playerShadow, renderPosX, renderPosY);

    // draw current animation frame depending on animationDirection of animation
    if (currentMovementDirection == Direction.STOP) {
      // draw standing still regular frame of animation
      switch (animationDirection) {
        case LEFT:
          // LEFT and RIGHT share the side frames; only the extra true argument tells them apart.
          batch.draw(sideAnimation.getStartFrame(), renderPosX, renderPosY, true);
          break;
        case RIGHT:
          batch.draw(sideAnimation.getStartFrame(), renderPosX, renderPosY);
          break;
        case UP:
          batch.draw(upAnimation.getStartFrame(), renderPosX, renderPosY);
          break;
        case DOWN:
          batch.draw(downAnimation.getStartFrame(), renderPosX, renderPosY);
          break;
      }
    } else {
      // draw moving frame
      switch (animationDirection) {
        case LEFT:
          batch.draw(sideAnimation.getCurrentFrame(), renderPosX, renderPosY, true);
          break;
        case RIGHT:
          batch.draw(sideAnimation.getCurrentFrame(), renderPosX, renderPosY);
          break;
        case UP:
          batch.draw(upAnimation.getCurrentFrame(), renderPosX, renderPosY);
          break;
        case DOWN:
          batch.draw(downAnimation.getCurrentFrame(), renderPosX, renderPosY);
          break;
      }
    }

    // draw alternate universe confused graphic
    if (alternateUniverse) {
      // The swirl angle only advances while confused is set, because update() drives
      // confusedAnimation only then.
      batch.draw(universeConfusedTexture, renderPosX + 26f, renderPosY + 100f, confusedAnimation.getCurrentAngle());

      // draw regular confusion graphic
    } else if (confused) {
      batch.draw(confusedAnimation.getStartFrame(), renderPosX + 26f, renderPosY + 100f, confusedAnimation.getCurrentAngle());
    }
  }

  public Direction getOppositeDirection(Direction dir) {
    switch (dir) {
      case LEFT:
        return Direction.RIGHT;
      case RIGHT:
        return Direction.LEFT;
      case UP:
        return Direction.DOWN;
      case DOWN:
        return Direction.UP;
      default:
        return Direction.STOP;
    }
  }

  /**
   * Mid-step the position is biased 25 units back against the movement, so the tile switches after
   * 75 of 100 units. Example: moving right from 0, posX 70 gives tile 0 and posX 80 gives tile 1.
   * When stopped, the position rounds to the nearest tile.
   */
  public int getTileX() {
    float subDist = -25f;
    return (int) ((posX + 50 + currentMovementDirection.getXDirection() * subDist) / Level.unitPerTile);
  }

  public int getTileY() {
    float subDist = -25f;
    return (int) ((posY + 50 + currentMovementDirection.getYDirection() * subDist) / Level.unitPerTile);
  }

  public int getTargetTileX() {
    return ((int) targetPositionX) / Level.unitPerTile;
  }

  public int getTargetTileY() {
    return ((int) targetPositionY) / Level.unitPerTile;
  }

  /**
   * Enumeration for up, down, right, and left directions containing their xDirection and yDirection (1 for positive, -1 for negative)
   */
  public enum Direction {
    /**
     * y is positive upward, so UP increases posY. STOP's zero offsets turn position arithmetic
     * into a no-op.
     */
    UP(0, 1, 0), DOWN(0, -1, 180), RIGHT(1, 0, 270), LEFT(-1, 0, 90), STOP(0, 0, 0);

    private int xDirection;
    private int yDirection;

    private float angle;

    Direction(int xDir, int yDir, float angle) {
      xDirection = xDir;
      yDirection = yDir;
      this.angle = angle;
    }

    /**
     * Return the xDirection int corresponding to the current Direction. (1 for positive, -1 for negative)
     *
     * @return the xDirection int corresponding to the current Direction. (1 for positive, -1 for negative)
     */
    public int getXDirection() {
      return xDirection;
    }

    /**
     * Return the yDirection int corresponding to the current Direction. (1 for positive, -1 for negative)
     *
     * @return the yDirection int corresponding to the current Direction. (1 for positive, -1 for negative)
     */
    public int getYDirection() {
      return yDirection;
    }
  }
}
