/*
 * Full-screen main menu that draws four items over a blue background, with a green bar and bold
 * black text marking the selected item. UP and DOWN move the selection with wraparound. FIRE acts
 * on the selected index: it starts a slide show, opens settings, shows the about screen, or quits.
 * Layout values are computed once in the constructor from the screen size.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {
    private YourSlide app;
    private Image logo;
    private Font regularFont;
    private Font selectedFont;
    private int screenWidth;
    private int screenHeight;
    private int itemSpacing;
    private int centerX;
    private int startY;
    private String[] menuItems = {"Начать", "Настройки", "О программе", "Выход"};
    private int selectedIndex;
    private int cursorWidth;
    private int cursorHeight;
    
    public MenuCanvas(YourSlide app) {
        this.setFullScreenMode(true);
        this.app = app;
        regularFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        selectedFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // For a 320 px screen this gives 32 - 5 = 27 px between the tops of successive items,
        // starting at the vertical centre.
        itemSpacing = (screenHeight / 10) - 5;
        centerX = screenWidth / 2;
        startY = screenHeight / 2;
        // The cursor bar is a fixed 125 by 22 px, centred on centerX, whatever the text width or
        // font height.
        cursorWidth = 125;
        cursorHeight = 22;
        selectedIndex = 0;
        try {
            // If loading fails, logo stays null, and paint checks for that before drawing it.
            logo = Image.createImage("/res/logo.png");
        } catch (Exception e) {
            // The menu is still shown without a logo
        }
    }

    protected final void paint(Graphics g) {
        // Background
        g.setColor(0, 0, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        
        // Draw menu items
        g.setColor(255, 255, 255);
        g.setFont(regularFont);
        if (logo != null) {
            g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Each item is top-anchored at startY + i * itemSpacing and centred horizontally.
        for (int i = 0; i < menuItems.length; i++) {
            g.drawString(menuItems[i], centerX, startY + (i * itemSpacing), Graphics.HCENTER | Graphics.TOP);
        }
        
        // Draw cursor
        g.setColor(0, 255, 0);
        // The bar is filled after all items, so it covers the plain text of the selected row,
        // which is then redrawn in bold black.
        g.fillRect(centerX - (cursorWidth / 2), startY + (selectedIndex * itemSpacing), cursorWidth, cursorHeight);
        
        // Highlight cursor item
        g.setColor(0, 0, 0);
        g.setFont(selectedFont);
        g.drawString(menuItems[selectedIndex], centerX, startY + (selectedIndex * itemSpacing), Graphics.HCENTER | Graphics.TOP);
        
        // Repaint
        this.repaint();
    }
    
    public final void keyPressed(int keyCode) {
        // Key codes go through getGameAction, so device-specific navigation and select keys map to
        // the same cases.
        switch (this.getGameAction(keyCode)) {
            case Canvas.FIRE: {
                // Show selected 
                switch (selectedIndex) {
                    case 0: {
                        // Begin slide show
                        this.app.presentation = new SlideShowCanvas(this.app);
                        // A new SlideShowCanvas is built each time this item is chosen, and it is
                        // stored in the app before being shown.
                        this.app.display.setCurrent(this.app.presentation);
                        break;
                    }
                    
                    case 1: {
                        // Settings screen
                        this.app.showSettings();
                        break;
                    }
                                        
                    case 2: {
                        // Show about screen
                        this.app.viewer = new AboutCanvas(this.app);
                        this.app.display.setCurrent(this.app.viewer);
                        break;
                    }
                    
                    case 3: {
                        // Quit!
                        this.app.destroyApp(false);
                        // A MIDlet's notifyDestroyed does not invoke destroyApp, so destroyApp is
                        // called first to run its cleanup.
                        this.app.notifyDestroyed();
                        break;
                    }
                }
                
                break;
            }
            
            case Canvas.UP: {
                selectedIndex--;
                // Wraps from the first item to the last: pressing UP at index 0 selects index 3.
                if (selectedIndex < 0) {
                    selectedIndex = menuItems.length - 1;
                }
                break;
            }
            
            case Canvas.DOWN: {
                selectedIndex++;
                // Wraps from the last item to the first: pressing DOWN at index 3 selects index 0.
                // No repaint is requested here; paint requests a new repaint on each call, which
                // picks up the changed index.
                if (selectedIndex > menuItems.length - 1) {
                    selectedIndex = 0;
                }
                break;
            }
        }
    }
}
