import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SliceEffect extends Transition {
    
    // Number of slices
    private int slices = 0;
    
    /**
     * Creates a new SliceEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public SliceEffect(int transitionTime, int slices, int orientation) {
        // Configure effect
        this.slices = 10;
        this.setOrientation(1);
        this.setEffect(1);
        // Orientation 0 is rejected. Orientation 2 slices along the height; any other value slices
        // along the width.
        if (this.orientation == 0) {
            throw new IllegalArgumentException("Invalid FX orientation");
        }
        this.checkEffect(0);
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Variables
        int accumulator = 0;
        int percent = this.percentOf(time);
        // Orientation 2 slices along the height, otherwise along the width
        int total = this.orientation == 2 ? target.getHeight() : target.getWidth();
        int slice = total / this.slices;
        // Leftover pixels go one each to the first slices. E.g. a width of 105 gives slice 10 and
        // remain 5, so slices 0 to 4 are 11 px wide.
        int remain = total - slice * this.slices;
        
        // Calculate drawing parameters
        for (int i = 0; i < this.slices; i++) {
            // Variables
            int depth = (slice + (i < remain ? 1 : 0)) * (100 - percent) / 100;
            
            // Draw image
            if (this.orientation == 2) {
                g.setClip(0, accumulator, target.getWidth(), depth);
            } else {
                // Each slice shrinks toward its leading edge and has zero depth at 100 percent.
                g.setClip(accumulator, 0, depth, target.getHeight());
            }

            // Draw the image
            g.drawImage(target, 0, 0, Graphics.TOP | Graphics.LEFT);

            // Update accumulator
            accumulator += slice + (i < remain ? 1 : 0);
        }
    }
}
