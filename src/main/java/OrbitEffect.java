import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrbitEffect extends Transition {
    
    // Effect settings
    private int rotationSpeed = 1;
    private int radius = 0;
    private boolean clockwise = true;
    
    /**
     * Creates a new OrbitEffect instance.
     * The parameters are ignored; fixed values are used instead.
     */
    public OrbitEffect(int transitionTime, int rotationSpeed, int radius, boolean clockwise) {
        // Configure effect
        this.clockwise = true;
        
        // Configure effect
        this.setEffect(1);
        this.checkEffect(0);
        
        // Configure orbit
        this.rotationSpeed = 10;
        this.radius = 20;
    }
    
    /*
     * Draw the next frame of the transition based on the transition type.
     */
    protected final void drawFrame(Graphics g, Image target, long time) {
        // Variables
        double angle = 2 * Math.PI * this.rotationSpeed;
        // rotationSpeed 10 gives ten full turns over the transition while the offset radius grows
        // from 0 to 20; at 50 percent the radius is 20*50/100 = 10 px.
        int percent = this.percentOf(time);
        int radius = this.radius * percent / 100;
        
        // Draw image
        g.drawImage(target,(int) (radius * Math.cos(angle * percent / 100.0)),
                        (int) (radius * Math.sin(angle * percent / 100.0)) * (this.clockwise ? 1 : -1),
                        Graphics.TOP | Graphics.LEFT);
    }
}
