/*
 * Checks the slide transitions two ways. First, in the running show: each effect saved in the
 * settings must be the one playing, must finish, and the next slide must use it too. Second, on
 * SlidePreview objects painted into offscreen images, where pixels are sampled on the first frame
 * and after the play time is up. A solid red 320x240 picture, built once, sits centred on a white
 * 400x400 screen, so its edges are easy to find.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class EffectsTest {
	private static final int RED = 0xFF0000, WHITE = 0xFFFFFF;
	private static Image picture;

	@BeforeClass
	public static void pictures() throws Exception {
		Phone.app();
		// Two one-colour pictures give the show in /c/fx/ something to play.
		Phone.picture("fx", "a.png", 120, 160, 0x00FF00);
		Phone.picture("fx", "b.png", 200, 100, 0x0000FF);
		// Wider than high, so that column strips differ from row strips.
		picture = Image.createImage(320, 240);
		Graphics g = picture.getGraphics();
		g.setColor(RED);
		g.fillRect(0, 0, 320, 240);
	}

	@Test
	public void eachSavedEffectPlaysInTheShowAndTheShowGoesOn() throws Exception {
		String[] names = { "Slide", "Shake", "Blinds", "Wave", "Puzzle", "Wipe", "Explode", "Spiral" };
		// This array runs parallel to names, so index i pairs a settings name with the transition
		// class it must create.
		Class[] effects = { SweepEffect.class, ShakeEffect.class, SliceEffect.class, WaveTransition.class,
				RandomTileEffect.class, WipeEffect.class, GridZoomEffect.class, OrbitEffect.class };
		for (int i = 0; i < names.length; i++) {
			Phone.save("/c/fx/", names[i]);
			SlideShowCanvas show = Phone.startShow();
			SlidePreview slide = Phone.slide(show);
			assertSame(effects[i], slide.transition.getClass());
			long start = System.currentTimeMillis();
			// Paints and ticks until the show publishes a different slide, giving up after 4
			// seconds.
			while ((Phone.slide(show) == slide || Phone.slide(show) == null) && System.currentTimeMillis() - start < 4000) {
				Phone.paint();
				Phone.tick();
			}
			assertTrue(names[i] + " ends", slide.transition.finished);
			assertSame(effects[i], Phone.slide(show).transition.getClass());
			Phone.key(-11);
			Phone.waitFor(MenuCanvas.class);
		}
	}

	/**
	 * Each call builds new effect objects, so finished flags and play state from one test do not
	 * carry into another.
	 */
	private static Transition[] effects() {
		return new Transition[] { new SweepEffect(10, 1, 2), new SliceEffect(10, 1, 1), new RandomTileEffect(10, 10, 1),
				new WipeEffect(5, 1), new WaveTransition(20, 10, 1), new GridZoomEffect(7, 4, 4), new ShakeEffect(20, 1),
				new OrbitEffect(10, 20, 1, true) };
	}

	/** Paints the slide centred on a 400x400 white screen; the picture covers x 40-359, y 80-319. */
	private static Image paint(SlidePreview slide) {
		Image screen = Image.createImage(400, 400);
		// With VCENTER|HCENTER the point (200, 200) is the picture's middle, so its left edge is
		// 200-160=40 and its top 200-120=80.
		slide.paint(screen.getGraphics(), 200, 200, Graphics.VCENTER | Graphics.HCENTER);
		return screen;
	}

	@Test
	public void firstFramesShowNothingYetOrTheWholePicture() throws Exception {
		Transition[] effects = effects();
		// Only the first six effects are sampled here; shake and spiral are left out.
		for (int i = 0; i < 6; i++) {
			SlidePreview slide = new SlidePreview(picture);
			slide.setTransition(effects[i]);
			slide.play(2000);
			Image screen = paint(slide);
			// Sweep, blinds, puzzle and wipe start from nothing; wave and explode from the whole
			// picture, the wave's column strips across its full width.
			int expected = i < 4 ? WHITE : RED;
			String name = effects[i].getClass().getName();
			// The centre, a point near the top-left corner and one near the bottom-right corner
			// show the expected colour, while x 30 lies left of the picture and stays white.
			assertEquals(name, expected, Phone.rgb(screen, 200, 200));
			assertEquals(name, expected, Phone.rgb(screen, 42, 82));
			assertEquals(name, expected, Phone.rgb(screen, 340, 300));
			assertEquals(name, WHITE, Phone.rgb(screen, 30, 200));
		}
	}

	@Test
	public void onceTheTimeIsUpEachEffectEndsAndDrawsTheWholePicture() throws Exception {
		Transition[] effects = effects();
		SlidePreview[] slides = new SlidePreview[effects.length];
		for (int i = 0; i < effects.length; i++) {
			slides[i] = new SlidePreview(picture);
			slides[i].setTransition(effects[i]);
			slides[i].play(2000);
		}
		// Sleeps 100 ms past the 2000 ms each slide was given to play.
		Thread.sleep(2100);
		for (int i = 0; i < effects.length; i++) {
			String name = effects[i].getClass().getName();
			// One paint is made before finished is read, and the sampled frame is a second paint.
			paint(slides[i]);
			assertTrue(name, effects[i].finished);
			Image screen = paint(slides[i]);
			// Points (40, 80) and (359, 319) are the picture's first and last pixels; the points
			// one past each edge must be white.
			assertEquals(name, RED, Phone.rgb(screen, 40, 80));
			assertEquals(name, RED, Phone.rgb(screen, 359, 319));
			assertEquals(name, WHITE, Phone.rgb(screen, 39, 200));
			assertEquals(name, WHITE, Phone.rgb(screen, 360, 200));
			assertEquals(name, WHITE, Phone.rgb(screen, 200, 79));
		}
	}
}
