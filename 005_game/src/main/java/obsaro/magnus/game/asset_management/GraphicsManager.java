package obsaro.magnus.game.asset_management;

import com.badlogic.gdx.Gdx;

import obsaro.magnus.game.menu.Debug;

/**
 * GraphicsManager class is used to work out the tile size and the viewport
 * dimensions dependent on the dimensions of the screen.
 */
public final class GraphicsManager {
    //The amount of tiles rendered in at the maximum tiling amount
    public final static int maxRenderedHeight = 13;
    public final static int maxRenderedWidth = 19;
    
    //The full screen dimensions, with width and height in landscape orientation
    private static int screenHeight;
    private static int screenWidth;
    
    //The canvas width and height after calculating based on how many tiles would fit
    private static float viewportHeight;
    private static float viewportWidth;
    
    //Determines which kind of the size of the tiles
    private static TileType tileType = TileType.SMALL;
    private static float scaleRatio = 1f;
    
    //This is the minimum required number of tiles to render the map with, not less.
    private static int minRenderedWidth = 15;
    private static int minRenderedHeight = 9;

    /**
     * Records screen and viewport sizes, picks the tile type and works out the scale ratio. It has
     * to run before any getter here or any asset load, since tile paths and render scale come from
     * the chosen tile type.
     */
    public static void init(int width, int height){
        screenHeight = height;
        screenWidth = width;
        viewportHeight = height;
        viewportWidth = width;
        
        // In portrait the viewport starts as a width by width square. The screen fields and the
        // local width and height are swapped, so everything after this sees landscape numbers.
        if(height > width){ //in portrait mode, width and height are switched
            viewportWidth = width;
            viewportHeight = width;
            
            screenHeight = width;
            screenWidth = height;
            
            int temp = height;
            height = width;
            width = temp;
        }
        
        Gdx.app.log("GraphicsManager","Initializing - Width : " + width + ", height : " + height);
        // The tile type must be chosen before calculateViewport, which reads the tile type's
        // minimum sizes.
        tileType = calculateTileSize(width, height);
        
        Debug.print("Tile size: " + tileType.getSize());
        calculateViewport(width,height);
        
        // Relative to the landscape screen height, e.g. a viewport of 1386 on a 1080 high screen
        // gives about 1.28.
        scaleRatio = viewportHeight / screenHeight;
        Debug.print("scalefactor: " + scaleRatio);
    }
    
    public static float getScaleRatio(){
        return scaleRatio;
    }
    
    public static float getFullWidth() {
        return screenWidth;
    }
    
    public static float getFullHeight() {
        return screenHeight;
    }
    
    public static TileType getTileType() {
        return tileType;
    }
    
    /**
     *  This determines the detailed viewport size, for filling the remaining few extra pixels with a linear style
     *  where we can keep the actual sizes of the tiles but with a more blended width and height.
     *  
     * @param width
     * @param height
     */
    private static void calculateViewport(int width, int height){
        // If the screen already holds the minimum tile count at this tile size, the viewport is
        // the screen itself.
        if(width >= tileType.getMinWidth() && height >= tileType.getMinHeight()){
            viewportWidth = width;
            viewportHeight = height;
        }else{
            // Below the minimum, e.g. 400x300 with SMALL tiles (minimum 420x252), the ratio 1.33
            // is under 15/9, so the viewport becomes 420 wide and 315 high.
            float ratio = (float)width / height;
            float defaultRatio = (float)minRenderedWidth / minRenderedHeight;
            
         // Otherwise we set it to the extremes that fits inside the screen
            if(ratio < defaultRatio){
                //viewport should be full width, and the height should then be based on this
                viewportWidth = tileType.getMinWidth();
                viewportHeight = tileType.getMinWidth() / ratio;
            }else{
                //should be full height and the given width based on this
                viewportHeight = tileType.getMinHeight();
                viewportWidth = tileType.getMinHeight() * ratio;
            }
        }
        
        Debug.print("ratio : " + viewportWidth / viewportHeight);
        Debug.print("height tiles : " + viewportHeight / tileType.getSize());
        Debug.print("width tiles : " + viewportWidth / tileType.getSize());
        Debug.print("width: " + viewportWidth);
        Debug.print("height: " + viewportHeight);
    }
    
    public static float getViewportHeight(){
        return viewportHeight;
    }
    
    public static float getViewportWidth(){
        return viewportWidth;
    }
    
    public static float getRenderScale(){
        return tileType.getSize() / 100f;
    }
    
    //Picks the tile size from the largest one whose minimum tile count fits the given dimensions
    private static TileType calculateTileSize(int width, int height){
       // Each tier uses a tile size only while the screen is under that size's maximum tile count
       // (19x13). At or above it, the next larger size is used. E.g. 1920x1080 passes LARGE's
       // minimum (1140x684) but not its maximum height (988), so X_LARGE is chosen.
       if(width >= TileType.XX_LARGE.getMinWidth() && height >= TileType.XX_LARGE.getMinHeight()){
           return TileType.XX_LARGE;
           }
       else if(width >= TileType.X_LARGE.getMinWidth() && height >= TileType.X_LARGE.getMinHeight()){
           if(width < TileType.X_LARGE.getMaxWidth() && height < TileType.X_LARGE.getMaxHeight()){
               return TileType.X_LARGE;
           }else{
               return TileType.XX_LARGE;
           }
       }
       else if(width >= TileType.LARGE.getMinWidth() && height >= TileType.LARGE.getMinHeight()){
           if(width < TileType.LARGE.getMaxWidth() && height < TileType.LARGE.getMaxHeight()){
               return TileType.LARGE;
           }else{
               return TileType.X_LARGE;
           }
       }
       else if(width >= TileType.SEMI_LARGE.getMinWidth() && height >= TileType.SEMI_LARGE.getMinHeight()){
           if(width < TileType.SEMI_LARGE.getMaxWidth() && height < TileType.SEMI_LARGE.getMaxHeight()){
               return TileType.SEMI_LARGE;
           }else{
               return TileType.LARGE;
           }
       }
       else if(width >= TileType.MEDIUM.getMinWidth() && height >= TileType.MEDIUM.getMinHeight()){
           if(width < TileType.MEDIUM.getMaxWidth() && height < TileType.MEDIUM.getMaxHeight()){
               return TileType.MEDIUM;
           }else{
               return TileType.SEMI_LARGE;
           }
       }
       else if(width >= TileType.SMALL.getMinWidth() && height >= TileType.SMALL.getMinHeight()){
           if(width < TileType.SMALL.getMaxWidth() && height < TileType.SMALL.getMaxHeight()){
               return TileType.SMALL;
           }else{
               return TileType.MEDIUM;
           }
       }else{
           // Screens smaller than even SMALL's minimum still get SMALL, and calculateViewport then
           // grows the viewport to the minimum.
           return TileType.SMALL;
       }
    }
    
    //file path independent from the size of the graphics
    public static String pixelIndependentPath() {
        return "pixelindie/";
    }
    
    public enum TileType{
        SMALL(28, "small/"),
        MEDIUM(48, "medium/"),
        SEMI_LARGE(54, "semilarge/"),
        LARGE(76, "large/"),
        X_LARGE(108, "xlarge/"),
        XX_LARGE(154, "xxlarge/");
        
        private int size;
        private String path;
        private float scaleFactor;
        TileType(int size, String path){
            this.size = size;
            this.path = path;
            // Relative to MEDIUM's 48 pixels, so MEDIUM is 1.0 and XX_LARGE is about 3.21.
            scaleFactor = size / 48f;
        }
        
        public int getSize(){
            return size;
        }
        
        public String getPath(){
            return path;
        }
        
        public float getScaleFactor(){
            return scaleFactor;
        }
        
        public int getMaxWidth(){
            // Minimum and maximum pixel spans come from the tile count times the tile size, e.g.
            // LARGE spans 1140 to 1444 pixels wide.
            return size * maxRenderedWidth;
        }
        
        public int getMaxHeight(){
            return size * maxRenderedHeight;
        }
        
        public int getMinWidth(){
            return size * minRenderedWidth;
        }
        
        public int getMinHeight(){
            return size * minRenderedHeight;
        }
    }
}
