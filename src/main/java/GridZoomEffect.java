import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GridZoomEffect extends Transition {

    // Number of slices
    private int spread = 7;
    private int rows = 4;
    private int columns = 8;
    
    /**
     * Creates a new GridZoomEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public GridZoomEffect(int rows, int columns, int spread) {
        // Configure effect
        this.setEffect(2);
        
        // Configure grid
        this.spread = 7;
        this.columns = 4;
        this.rows = 4;
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Variables
        int percent = this.percentOf(time);
        
        // Calculate grid size
        int gridWidth = target.getWidth() / this.columns;
        int gridHeight = target.getHeight() / this.rows;
        
        // Calculate final position (based on spread)
        int x1 = (target.getWidth() - gridWidth) / 2;
        // Top-left corner of a cell placed at the image centre; cells are pushed away from this
        // point.
        int y1 = (target.getHeight() - gridHeight) / 2;
        
        // Draw grids (spreading, zooming slices)
        for (int x = 0; x < this.columns; x++) {
            for (int y = 0; y < this.rows; y++) {
                // Calculate final grid dimensions
                int scrX2 = x * gridWidth + (x * gridWidth - x1) * this.spread;
                int scrY2 = y * gridHeight + (y * gridHeight - y1) * this.spread;
                
                // Calculate grid position
                int scrX = x * gridWidth + (scrX2 - x * gridWidth) * percent / 100;
                // Linear move from the home position at 0 percent to the final position at 100
                // percent.
                int scrY = y * gridHeight + (scrY2 - y * gridHeight) * percent / 100;
                
                // Draw grid (with zoom and spread)
                g.setClip(scrX, scrY, gridWidth, gridHeight);

                // Draw the image
                g.drawImage(target, scrX - x * gridWidth, scrY - y * gridHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
