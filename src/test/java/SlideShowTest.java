/*
 * Plays slideshows from the folder saved in the settings and checks them from painted pixels. With
 * the wipe effect, solid red, green and blue pictures follow each other in the folder's listing
 * order. The "All" choice changes the effect at each picture. A missing or wrong folder shows an
 * error drawn in red across the middle, as does a picture that cannot be loaded, after the
 * pictures before it have played.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class SlideShowTest {
	private static final int[] COLOURS = { 0xFF0000, 0x00FF00, 0x0000FF };
	private static final String[] NAMES = { "red.png", "green.jpg", "blue.gif" };

	@BeforeClass
	public static void pictures() throws Exception {
		Phone.app();
		for (int i = 0; i < NAMES.length; i++) {
			// Each picture fills the whole 240x320 screen, so any pixel shows its colour.
			Phone.picture("show", NAMES[i], 240, 320, COLOURS[i]);
		}
	}

	/** The index of the colour nearest to the pixel. */
	private static int colour(Image screen, int x, int y) {
		int rgb = Phone.rgb(screen, x, y);
		int best = 0;
		for (int i = 1; i < COLOURS.length; i++) {
			// For the pure colours drawn, every other colour's masked channel is zero, so the
			// matching index wins, e.g. 0x0000FF keeps best 0 against green, then blue's 0xFF
			// beats 0.
			if ((rgb & COLOURS[i]) > (rgb & COLOURS[best]) * 2) {
				best = i;
			}
		}
		return best;
	}

	private static void back(SlideShowCanvas show) throws Exception {
		// This key leaves the show for the menu.
		Phone.key(-11);
		Phone.waitFor(MenuCanvas.class);
	}

	@Test
	public void playsEachPictureOverTheOneBeforeAndComesBackToTheFirst() throws Exception {
		Phone.save("/c/show/", "Wipe");
		Vector listed = Phone.list("/c/show/"), order = new Vector();
		for (int i = 0; i < listed.size(); i++) {
			// order holds the NAMES index of each file in listing order, i.e. the colour index of
			// each picture as the show plays them.
			order.addElement(new Integer(Arrays.asList(NAMES).indexOf(listed.elementAt(i))));
		}
		assertEquals(NAMES.length, order.size());

		SlideShowCanvas show = Phone.startShow();
		// The wipe shows the new picture from the right edge over the old one on the left.
		Vector seen = new Vector();
		long start = System.currentTimeMillis();
		// A wipe shows two colours at the left and right edges; a pair is recorded only when the
		// right colour differs from the last one recorded, so each change is counted once, until
		// four pairs or 15 s.
		while (seen.size() < 4 * 2 && System.currentTimeMillis() - start < 15000) {
			Image screen = Phone.paint();
			int left = colour(screen, 5, 160), right = colour(screen, 235, 160);
			if (left != right && (seen.isEmpty() || ((Integer) seen.lastElement()).intValue() != right)) {
				seen.addElement(new Integer(left));
				seen.addElement(new Integer(right));
			}
			Phone.tick();
		}
		assertEquals("four slides", 4 * 2, seen.size());
		long time = System.currentTimeMillis() - start;
		// Four slides at about 2 s each must take more than 5 s.
		assertTrue("about 2 s a picture: " + time, time > 5000);
		// The first slide goes on from where the last show stopped; each next one follows it.
		for (int slide = 1; slide < 4; slide++) {
			// Pair k holds the old picture on the left and the new one on the right. Each old
			// picture must be the previous slide's new one, and each new one the next in listing
			// order, wrapping round, e.g. with order [2, 0, 1] blue is followed by red.
			Object before = seen.elementAt(2 * slide - 1);
			assertEquals("behind slide " + slide, before, seen.elementAt(2 * slide));
			assertEquals("slide " + slide, order.elementAt((order.indexOf(before) + 1) % order.size()),
					seen.elementAt(2 * slide + 1));
		}
		back(show);
	}

	@Test
	public void allChangesTheEffectAtEachPicture() throws Exception {
		Phone.save("/c/show/", "All");
		SlideShowCanvas show = Phone.startShow();
		// These are the effects named first, second and third in the settings list: Slide, Shake
		// and Blinds.
		Class[] expected = { SweepEffect.class, ShakeEffect.class, SliceEffect.class };
		for (int i = 0; i < expected.length; i++) {
			SlidePreview slide = Phone.slide(show);
			assertSame(expected[i], slide.transition.getClass());
			// Waits up to 200 ticks for the show to publish its next slide.
			for (int t = 0; t < 200 && (Phone.slide(show) == slide || Phone.slide(show) == null); t++) {
				Phone.paint();
				Phone.tick();
			}
		}
		back(show);
	}

	/**
	 * An error is any pure red pixel in rows 140-169 across the full width.
	 */
	private static boolean showsError() throws Exception {
		Image screen = Phone.paint();
		for (int y = 140; y < 170; y++) {
			for (int x = 0; x < 240; x++) {
				if (Phone.rgb(screen, x, y) == 0xFF0000) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void noSavedFolderOrAWrongOneShowsTheError() throws Exception {
		Phone.app();
		// Deleting every record store leaves no folder saved; listRecordStores returns null when
		// no stores exist.
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			RecordStore.deleteRecordStore(stores[i]);
		}
		SlideShowCanvas show = Phone.startShow();
		assertTrue(showsError());
		back(show);
		// Then a folder that does not exist is saved.
		Phone.save("/c/nowhere/", "Slide");
		show = Phone.startShow();
		assertTrue(showsError());
		back(show);
	}

	@Test
	public void aPictureThatCannotBeLoadedPlaysNoBackgroundAndThenStopsTheShow() throws Exception {
		Phone.picture("broken", "p.png", 240, 320, COLOURS[1]);
		Phone.picture("broken", "q.png", 240, 320, COLOURS[1]);
		// The last listed, the first slide's background, is left empty; the first listed comes first.
		new FileOutputStream(new File(Phone.ROOTS, "c/broken/" + Phone.list("/c/broken/").lastElement())).close();
		// currentIndex is static, so setting it on null resets it for the whole class and the show
		// starts from the first listed picture.
		Field index = SlideShowCanvas.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		index.setInt(null, 0);
		Phone.save("/c/broken/", "Slide");
		SlideShowCanvas show = Phone.startShow();
		boolean shown = false;
		// Waits for green at the centre, which means the first picture is playing.
		for (int i = 0; i < 100 && !shown; i++) {
			shown = Phone.rgb(Phone.paint(), 120, 160) == COLOURS[1];
			Phone.tick();
		}
		assertTrue("the first picture plays", shown);
		// Then waits for the error, which must come once the empty file is reached.
		for (int i = 0; i < 100 && !showsError(); i++) {
			Phone.tick();
		}
		assertTrue(showsError());
		back(show);
	}
}
