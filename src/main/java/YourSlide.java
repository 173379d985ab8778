/*
 * MIDlet that owns the shared Display and screens, which other classes reach through package
 * fields. Settings are built, and their stored values read, once in the constructor. returnToMenu
 * drops the presentation before showing the menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class YourSlide extends MIDlet {
	Display display = Display.getDisplay(this);
	private MenuCanvas mainMenu = new MenuCanvas(this);
	SlideShowCanvas presentation;
	SettingsForm settings;
	FileBrowser browser;
	AboutCanvas viewer;

	public YourSlide() {
		settings = new SettingsForm(this);
	}

	public void startApp() {
		display.setCurrent(mainMenu);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	public final void showSettings() {
		display.setCurrent(settings);
	}

	public final void returnToMenu() {
		presentation = null;
		display.setCurrent(mainMenu);
	}
}
