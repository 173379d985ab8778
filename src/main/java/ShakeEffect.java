import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShakeEffect extends Transition {
    
    // Internal variables
    private int amplitude = 0;
    private Random random = null;
    
    /**
     * Creates a new ShakeEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public ShakeEffect(int time, int orientation) {
        // Configure random
        this.random = new Random();
        
        // Configure shake
        this.amplitude = 20;
        this.setOrientation(1);
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Variables
        int x = this.orientation == 2 ? 0 : this.random.nextInt(this.amplitude * 2) - this.amplitude;
        // The translation is undone after drawing so later painting on g is not shifted.
        int y = this.orientation == 1 ? 0 : this.random.nextInt(this.amplitude * 2) - this.amplitude;
        
        // Translate the graphics X, Y coords
        g.translate(x, y);
        
        // Draw image
        g.drawImage(target, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        // Translate graphics back
        g.translate(-x, -y);
    }
}
