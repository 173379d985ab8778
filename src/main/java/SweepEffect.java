import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SweepEffect extends Transition {
    
    // Sweep effect parameters
    private int slices = 4;
    /**
     * Set in start(); drawFrame divides by it, so start() must run first.
     */
    private long sliceTime = 0;
    
    /**
     * Creates a new SweepEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public SweepEffect(int transitionTime, int slices, int orientation) {
        // Configure effect
        this.setDirection(2);
        
        // Configure effect
        this.setEffect(1);
        this.checkEffect(0);
        
        // Effect properties
        this.slices = 10;
    }
    
    /*
     * Start the transition.
     */
    public final void start(long totalMS) {
        // Start transition
        super.start(totalMS);
        
        // Process transition properties
        this.sliceTime = totalMS / this.slices;
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Get graphics clip drawing parameters (translation defined)
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        // The clip is read before this frame changes it; the slices fly out to the edges of this
        // area.
        int clipHeight = g.getClipHeight();
        
        // Target image dimensions
        int height = target.getHeight();
        int width = target.getWidth();
        
        // Slice dimensions
        int sliceSize = this.direction == 2 || this.direction == 5 ? height / this.slices : width / this.slices;
        
        int offset = 0;
        
        // Orientation parameters
        switch (this.direction) {
            // Left
            case 2: {
                // At the end of its move a slice sits one full image width left of the clip, out
                // of view.
                offset = clipX - width;
                break;
            }
            
            // Top
            case 1: {
                offset = clipY - height;
                break;
            }
            
            // Right
            case 5: {
                // At the end of its move a slice starts at the right edge of the clip.
                offset = clipX + clipWidth;
                break;
            }
            
            // Bottom
            case 6: {
                offset = clipY + clipHeight;
                break;
            }
        }
        
        // Draw each slice that is still moving
        for (int i = 0; i < this.slices; i++) {
            // Check if visible
            if (time <= (i + 1) * this.sliceTime) {
                // Calculate display parameters
                int x = (int) (time >= i * this.sliceTime ? offset * (time - (i * this.sliceTime)) / this.sliceTime : 0);
                
                // Clip screen (move slice across using this translate value)
                if (this.direction == 2 || this.direction == 5) {
                    // The clip moves with the slice, so only that band is drawn at its shifted
                    // position.
                    g.setClip(x, i * sliceSize, width, sliceSize);
                    g.drawImage(target, x, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.setClip(i * sliceSize, x, sliceSize, height);
                    g.drawImage(target, 0, x, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }
}
