/*
 * Extends the libGDX SpriteBatch so world drawing and UI drawing follow different position rules.
 * The draw and drawScaled calls multiply positions by GraphicsManager's render scale, which is
 * tile size over 100, but the drawUI calls skip that scaling and add the camera's bottom-left
 * offset instead. setPosition must be called with the current camera before UI drawing, since it
 * loads the projection and refreshes those offsets.
 */
package obsaro.magnus.game.asset_management;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SpriteBatchAdapter extends SpriteBatch {
    
    public float xOff = 0f;
    public float yOff = 0f;
    
    public void setPosition(OrthographicCamera camera){
        // Camera position is the centre of the view, so subtracting half the viewport gives the
        // bottom-left corner; a centre x of 500 with width 800 gives xOff 100.
        xOff = camera.position.x - (camera.viewportWidth / 2f);
        yOff = camera.position.y - (camera.viewportHeight / 2f);
        super.setProjectionMatrix(camera.combined);
    }
    
    public float getxOffset(){
        return xOff;
    }
    
    public float getyOffset(){
        return yOff;
    }
    
    @Override
    public void draw(TextureRegion text, float posX, float posY){
        // Read on every call, so it follows the current tile type; with LARGE (76) a position of
        // (200, 100) lands at (152, 76), while the region keeps its native pixel size.
        float renderScale = GraphicsManager.getRenderScale();
        super.draw(text, posX * renderScale, posY * renderScale);
    }
    
    public void drawUI(TextureRegion text, float posX, float posY){
        super.draw(text, xOff + posX, yOff + posY);
    }
    
    public void drawUI(TextureRegion text, float posX, float posY, boolean flipped){
        // Drawing from the whole texture with the region's source rectangle lets flipped mirror it
        // horizontally; width and height equal the region's own size, so nothing is stretched.
        super.draw(text.getTexture(), posX + xOff, posY + yOff, text.getRegionWidth(), text.getRegionHeight(),
                text.getRegionX(), text.getRegionY(), text.getRegionWidth(), text.getRegionHeight(),
                flipped, false);
    }
    
    public void draw(TextureRegion text, float posX, float posY, float angle){
        float renderScale = GraphicsManager.getRenderScale();
        // An origin at the region's centre makes the rotation turn about its middle; scale stays 1
        // and the angle is in degrees.
        super.draw(text, posX * renderScale, posY * renderScale,
                          text.getRegionWidth()/2f, text.getRegionHeight()/2f,
                          text.getRegionWidth(), text.getRegionHeight(),
                          1, 1, angle);
    }
    
    public void draw(TextureRegion text, float posX, float posY, boolean flipX){
        float renderScale = GraphicsManager.getRenderScale();
        super.draw(text.getTexture(), posX * renderScale, posY * renderScale, 
                text.getRegionWidth(), text.getRegionHeight(),
                text.getRegionX(), text.getRegionY(), text.getRegionWidth(), text.getRegionHeight(),
                flipX, false);
    }
    
    public void drawScaled(TextureRegion region, float x, float y, float width, float height){
        float renderScale = GraphicsManager.getRenderScale();
        // Only the position is scaled; width and height are used exactly as given.
        super.draw(region, x * renderScale, y * renderScale, width, height);
    }
    
    @Override
    public void draw(Texture texture, float x, float y){
        float renderScale = GraphicsManager.getRenderScale();
        super.draw(texture, x * renderScale, y * renderScale);
    }
    
    public void drawScaled(Texture texture, float x, float y, float width, float height){
        float renderScale = GraphicsManager.getRenderScale();
        super.draw(texture, x * renderScale, y * renderScale, width, height);
    }
    
}
