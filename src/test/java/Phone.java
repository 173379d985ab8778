import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.ui.CommandUI;

/**
 * Starts YourSlide once per test JVM in MicroEmulator's windowless host, as the phone does, and
 * does what the phone does for a test: hands the screens keys and commands, and paints them.
 */
final class Phone {
	/** The JSR-75 file system roots, under user.home (target/home in the build). */
	static final File ROOTS = new File(System.getProperty("user.home"), ".microemulator/filesystem");

	private static YourSlide app;
	private static DisplayAccess access;

	static synchronized YourSlide app() throws Exception {
		if (app == null) {
			new File(ROOTS, "c").mkdirs();
			new File(ROOTS, "e").mkdirs();
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"--impl", "org.microemu.cldc.file.FileSystem", "--resizableDevice", "240", "320", "YourSlide" });
			for (int i = 0; i < 1000 && !(MIDletBridge.getCurrentMIDlet() instanceof YourSlide); i++) {
				Thread.sleep(10);
			}
			app = (YourSlide) MIDletBridge.getCurrentMIDlet();
			access = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		}
		return app;
	}

	/** Waits for the display to show a screen of the given class. */
	static Displayable waitFor(Class type) throws Exception {
		Display display = app().display;
		for (int i = 0; i < 500 && !type.isInstance(display.getCurrent()); i++) {
			Thread.sleep(10);
		}
		Displayable current = display.getCurrent();
		if (!type.isInstance(current)) {
			throw new AssertionError("expected " + type.getName() + ", shown: " + current);
		}
		return current;
	}

	/**
	 * Runs r on the phone's event thread, after the keys and paints before it, and waits for it. The
	 * tests change and repaint screens only there: a repaint from another thread can meet the host's
	 * own paint and fail in its event queue.
	 */
	static void sync(Runnable r) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		app.display.callSerially(() -> {
			r.run();
			done.countDown();
		});
		done.await(5, TimeUnit.SECONDS);
	}

	/** Hands a key to the current screen as the phone does, and waits until it is handled. */
	static void key(int keyCode) throws InterruptedException {
		access.keyPressed(keyCode);
		sync(() -> {
		});
	}

	/** Has the phone paint the current screen, and returns what the screen shows. */
	static Image paint() throws InterruptedException {
		int[] pixels = new int[240 * 320];
		sync(access::repaint);
		access.serviceRepaints();
		J2SEDeviceDisplay display = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
		sync(() -> display.getDisplayImage().getRGB(pixels, 0, 240, 0, 0, 240, 320));
		return Image.createRGBImage(pixels, 240, 320, false);
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	/** The command with this label on the current screen, as its soft key gives it. */
	static Command command(String label) {
		Vector commands = access.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** The command a button item sends when it is pressed. */
	static Command defaultCommand(Item item) throws Exception {
		Field f = Item.class.getDeclaredField("defaultCommand");
		f.setAccessible(true);
		return (Command) f.get(item);
	}

	/**
	 * The slide that a slideshow plays now, or null. The show publishes a new slide before it sets
	 * the slide's effect, so this waits for the effect.
	 */
	static SlidePreview slide(SlideShowCanvas show) throws Exception {
		Field f = SlideShowCanvas.class.getDeclaredField("transition");
		f.setAccessible(true);
		SlidePreview slide = (SlidePreview) f.get(show);
		for (int i = 0; i < 100 && slide != null && slide.transition == null; i++) {
			tick();
			slide = (SlidePreview) f.get(show);
		}
		return slide;
	}

	/** Starts the slideshow from the menu, whose cursor is on "Начать". */
	static SlideShowCanvas startShow() throws Exception {
		waitFor(MenuCanvas.class);
		key(-5);
		return (SlideShowCanvas) waitFor(SlideShowCanvas.class);
	}

	/** Saves a folder and an effect through the settings form, and goes back to the menu. */
	static void save(String path, String effect) throws Exception {
		sync(app()::showSettings);
		SettingsForm form = (SettingsForm) waitFor(SettingsForm.class);
		ChoiceGroup effects = (ChoiceGroup) form.get(2);
		Command save = command("Сохранить"), back = command("Назад");
		sync(() -> {
			form.setPath(path);
			for (int i = 0; i < effects.size(); i++) {
				if (effects.getString(i).equals(effect)) {
					effects.setSelectedIndex(i, true);
				}
			}
			form.commandAction(save, form);
			form.commandAction(back, form);
		});
		waitFor(MenuCanvas.class);
	}

	/** Writes a picture of one colour into a folder under root c/. */
	static void picture(String folder, String name, int width, int height, int rgb) throws Exception {
		File dir = new File(ROOTS, "c/" + folder);
		dir.mkdirs();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), new File(dir, name));
	}

	/** The names of an enumeration, in its order. */
	static Vector list(Enumeration e) {
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			v.addElement(e.nextElement());
		}
		return v;
	}

	/** A folder's entries in the file system's listing order. */
	static Vector list(String path) throws Exception {
		FileConnection fc = (FileConnection) Connector.open("file://" + path);
		Vector v = list(fc.list());
		fc.close();
		return v;
	}

	/** Sleeps a tick; the tests poll with it instead of sleeping fixed times. */
	static void tick() throws InterruptedException {
		Thread.sleep(20);
	}
}
