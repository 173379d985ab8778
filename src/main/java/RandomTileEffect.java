import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RandomTileEffect extends Transition {
    
    // Number of tiles
    private int rows = 4;
    private int columns = 8;
    
    // Tile effect parameters
    private int[] order = null;
    /**
     * Both stay 0 until start(); drawFrame expects start() to have been called first.
     */
    private long stagger = 0;
    private long tileDuration = 0;
    
    /**
     * Creates a new RandomTileEffect instance.
     * The parameters are ignored; a fixed 10x10 grid is used.
     */
    public RandomTileEffect(int transitionTime, int rows, int columns) {
        // Configure effect
        this.setEffect(2);
        this.checkEffect(0);
        
        // Configure tiles
        this.columns = 10;
        this.rows = 10;
        
        // Generate random effect order
        Random rand = new Random();
        // order[tile] is the tile's rank in a shuffled sequence; once filled it holds each value
        // 0..99 exactly once.
        this.order = new int[this.rows * this.columns];
        
        // Empty placeholder values
        for (int i = 0; i < this.order.length; i++) {
            // -1 marks a free slot; ranks are never negative, so it cannot clash.
            this.order[i] = -1;
        }
        
        // Fill with random values
        for (int i = 0; i < this.order.length; i++) {
            // Probe forward from a random slot to the next free one, wrapping at the end. A free
            // slot always exists because fewer than order.length ranks have been placed.
            int index = rand.nextInt(this.order.length);
            while (this.order[index] != -1) {
                index = (index + 1) % this.order.length;
            }
            
            // Set value
            this.order[index] = i;
        }
    }
    
    /*
     * Start the transition.
     */
    public final void start(long totalMS) {
        // Start transition
        super.start(totalMS);
        
        // Configure effect
        this.tileDuration = totalMS / 8;
        // E.g. totalMS 800 gives tileDuration 100 and stagger 700/100 = 7 ms, so the last tile
        // (rank 99) starts at 693 and finishes at 793.
        this.stagger = (totalMS - this.tileDuration) / (this.columns * this.rows);
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Target image dimensions
        int width = target.getWidth();
        int height = target.getHeight();
        
        // Tile height dimension
        int tileWidth = width / this.columns;
        // Integer division, so the width % 10 and height % 10 leftover pixels on the right and
        // bottom edges lie outside every tile clip.
        int tileHeight = height / this.rows;
        
        // Draw tiles from the top left to the bottom right (left to right)
        for (int col = 0; col < this.columns; col++) {
            for (int row = 0; row < this.rows; row++) {
                // Column-major index; any mapping works because the ranks are shuffled.
                int index = col * this.rows + row;
                
                // Tile dimensions
                int scrWidth = tileWidth;
                int scrHeight = tileHeight;
                
                // Calculate start time (staggered) and post-transition 'time remaining'
                long start = time - this.order[index] * this.stagger;
                // remaining >= 0 means the tile's zoom has finished.
                long remaining = start - this.tileDuration;
                
                // Check whether the tile has started
                if (start >= 0) {
                    // Check whether the tile is complete
                    if (remaining >= 0) {
                        // Draw full tile
                        g.setClip(col * tileWidth, row * tileHeight, tileWidth, tileHeight);
                    } else {
                        // Calculate target tile percent
                        int percent = (int) (start * 100 / this.tileDuration);
                        
                        // Adjust tile size
                        scrWidth = tileWidth * percent / 100;
                        // The tile grows from its centre: at 50 percent a 24 px tile shows 12 px,
                        // inset 6 px.
                        scrHeight = tileHeight * percent / 100;
                        
                        // Draw partial tile (zoom)
                        g.setClip(col * tileWidth + (tileWidth - scrWidth) / 2,
                                  row * tileHeight + (tileHeight - scrHeight) / 2,
                                  scrWidth, scrHeight);
                    }
                    
                    // Draw tile
                    g.drawImage(target, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
