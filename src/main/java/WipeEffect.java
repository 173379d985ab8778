import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WipeEffect extends Transition {
    
    /**
     * Creates a new WipeEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public WipeEffect(int time, int orientation) {
        // Configure effect
        this.setDirection(5);
        
        // Configure effect
        this.setEffect(1);
        this.checkEffect(0);
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Variables
        int percent = this.percentOf(time);
        
        // Orientation parameters
        int x = 0;
        int y = 0;
        int drawWidth = target.getWidth();
        // These defaults cover the whole image, so a direction outside 1, 2, 5 and 6 draws it
        // unclipped.
        int drawHeight = target.getHeight();
        
        // Check orientation
        switch (this.direction) {
            // Bottom wipe
            case 1: {
                // Calculate draw area
                int displayHeight = target.getHeight() * (100 - percent) / 100;
                
                // Variable adjustment
                drawWidth = target.getWidth();
                drawHeight = displayHeight;
                // The visible band stays on the bottom edge. E.g. height 320 at 25 percent gives
                // displayHeight 240 and y 80.
                y = target.getHeight() - displayHeight;
                
                break;
            }
            
            // Left wipe
            case 2: {
                // Calculate draw area
                int displayWidth = target.getWidth() * (100 - percent) / 100;
                
                // Variable adjustment
                drawWidth = displayWidth;
                // x stays 0, so the band shrinks toward the left edge.
                drawHeight = target.getHeight();
                
                break;
            }
            
            // Right wipe
            case 5: {
                // Calculate draw area
                int displayWidth = target.getWidth() * (100 - percent) / 100;
                
                // Variable adjustment
                drawWidth = displayWidth;
                drawHeight = target.getHeight();
                // The visible band stays on the right edge. The image itself never moves; only the
                // clip shrinks.
                x = target.getWidth() - displayWidth;
                
                break;
            }
            
            // Top wipe
            case 6: {
                // Calculate draw area
                int displayHeight = target.getHeight() * (100 - percent) / 100;
                
                // Variable adjustment
                drawWidth = target.getWidth();
                // y stays 0, so the band shrinks toward the top edge.
                drawHeight = displayHeight;
                
                break;
            }
        }
        
        // Draw top-left location
        g.setClip(x, y, drawWidth, drawHeight);

        // Draw image
        g.drawImage(target, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
