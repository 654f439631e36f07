/*
 * Advances a sprite animation by the frame time on each update, either by stepping through a run
 * of atlas frames or by spinning a single region through 0 to 360 degrees. The constructor used
 * fixes the mode. The caller calls update once per rendered frame and then reads getCurrentFrame
 * or getCurrentAngle to draw.
 */
package obsaro.magnus.game.asset_management;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animation {

	// Variables holding animation data
	private TextureRegion[] textureRegions;
	private float secondsPerFrame;
	private int amountOfFrames;

	private int currentFrame = 0;
	private float currentAngle = 0;
	
	public boolean cycleCompleted = false;
	
	private int startFrame = 0;
	//A rotation animation is an animation that is not played frame by frame but rotates in angles 
	public boolean isRotationAnimation;
	
	private float rotationsPerSecond = 0;
	
	private float timer = 0;
	
	// Constructor for a rotation animation
	public Animation(TextureRegion textReg, float rotationsPerSecond){
		isRotationAnimation = true;
		textureRegions = new TextureRegion[1];
		textureRegions[0] = textReg;
		this.rotationsPerSecond = rotationsPerSecond;
	}
	
	// Constructor for a frame by frame animation
	public Animation(TextureRegion[] textureRegions,float secondsPerFrame, int amountOfFrames, int startFrame){
		this.textureRegions = textureRegions;
		this.secondsPerFrame = secondsPerFrame;
		this.amountOfFrames = amountOfFrames;
		this.startFrame = startFrame;
		isRotationAnimation = false;
	}
	
	public void update(){
		if(isRotationAnimation){
			// The degrees added are delta × rotations per second × 360. For example, 0.016 s at
			// 0.5 rotations per second adds 2.88 degrees.
			currentAngle += (Gdx.graphics.getDeltaTime() * rotationsPerSecond) * 360;
			if(currentAngle >= 360){
				currentAngle -= 360;
			}
		}else{
			timer += Gdx.graphics.getDeltaTime();
			if(timer > secondsPerFrame){
				// The timer is set to zero rather than reduced by secondsPerFrame, so at most one
				// frame advances per update and any leftover time is dropped.
				timer = 0;
				currentFrame++;
				if(currentFrame >= amountOfFrames){
					currentFrame = 0;
					cycleCompleted = true;
				}
				
			}
		}
	}
	
	public void dispose(){
	}
	
	public void reset(){
		currentFrame = 0;
		timer = 0;
	}
	
	/**
	 * Frames are counted from startFrame, so one shared array can hold several animations. With
	 * startFrame 5 and 5 frames, the indices run from 5 to 9.
	 */
	public int getCurrentFrameIndex(){
		return startFrame + currentFrame;
	}
	
	public float getCurrentAngle(){
		return currentAngle;
	}
	
	public TextureRegion getStartFrame(){
		return textureRegions[startFrame];
	}
	
	public TextureRegion getCurrentFrame(){
		return textureRegions[startFrame + currentFrame];
	}
}
