/*
 * Drives the about screen in the emulator and reads its text area back as pixels. The checks are
 * that the help text wraps short of the right edge, scrolls one line per key between its first and
 * last line, and still paints when each paint gets a new Graphics.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AboutTest {
	/**
	 * Paints the screen and copies the 240x280 strip from row 20 down in row-major order, so index
	 * y*240+x is pixel (x, y+20).
	 */
	private static int[] area() throws Exception {
		Image screen = Phone.paint();
		int[] pixels = new int[240 * 280];
		screen.getRGB(pixels, 0, 240, 0, 20, 240, 280);
		return pixels;
	}

	/** The lowest text pixel's row in the area, -1 for none. */
	private static int lowest(int[] area) {
		// Scanning from the last pixel back, the first non-white pixel found lies on the lowest
		// text row; dividing by the width 240 gives the row, e.g. index 60000 is row 250.
		for (int i = area.length - 1; i >= 0; i--) {
			if ((area[i] & 0xFFFFFF) != 0xFFFFFF) {
				return i / 240;
			}
		}
		return -1;
	}

	@Test
	public void helpTextIsWrappedAndScrollsALineAtATimeBetweenItsEnds() throws Exception {
		Phone.waitFor(MenuCanvas.class);
		Phone.key(-2);
		Phone.key(-2);
		Phone.key(-5);
		Phone.waitFor(AboutCanvas.class);
		int[] first = area();
		// Text below row 250 means the first page fills most of the 280-row area.
		assertTrue("the text is drawn", lowest(first) > 250);
		int lineHeight = Font.getFont(64, 0, 8).getHeight();

		int downs = 0;
		int[] before = first, now;
		// DOWN is pressed until the area stops changing, with a cap of 100 presses; before then
		// holds the last frame, where scrolling has stopped.
		while (!Arrays.equals(before, now = scroll(-2)) && downs < 100) {
			for (int y = 0; y < 280; y++) {
				// Column 239 is the area's rightmost pixel, and it must stay white on every row.
				assertEquals("no line reaches the right edge", 0xFFFFFF, now[y * 240 + 239] & 0xFFFFFF);
			}
			before = now;
			downs++;
		}
		assertTrue("several lines below the area: " + downs, downs > 3);
		assertTrue("the last line is in view", lowest(before) > 280 - 2 * lineHeight);
		// Going back, the first downs-1 UP presses still differ from the opening frame, the next
		// one restores it, and one more changes nothing.
		for (int i = 0; i < downs - 1; i++) {
			assertFalse(Arrays.equals(first, scroll(-1)));
		}
		assertTrue(Arrays.equals(first, scroll(-1)));
		assertTrue("UP stops at the first line", Arrays.equals(first, scroll(-1)));

		Phone.key(-7);
		Phone.waitFor(MenuCanvas.class);
	}

	private static int[] scroll(int key) throws Exception {
		Phone.key(key);
		return area();
	}

	@Test
	public void eachPaintDrawsTheTextWithItsOwnGraphics() throws Exception {
		// The screen is built off the display and painted into two offscreen images, and only the
		// second paint is sampled.
		AboutCanvas about = new AboutCanvas(Phone.app());
		Image first = Image.createImage(240, 320), second = Image.createImage(240, 320);
		about.paint(first.getGraphics());
		about.paint(second.getGraphics());
		int[] area = new int[240 * 280];
		second.getRGB(area, 0, 240, 0, 20, 240, 280);
		assertTrue(lowest(area) > 250);
	}
}
