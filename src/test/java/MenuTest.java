/*
 * Checks the start menu by reading painted pixels. The menu fills the full 320-pixel height with a
 * blue background and a logo at the top, and a green cursor edge marks one of four items. UP and
 * DOWN wrap at both ends, and SELECT opens the item under the cursor. The cursor keeps its item
 * after the user returns from another screen, and a menu built while its logo resource is missing
 * still draws the cursor on the first item.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
	private static final int BLUE = 0x0000FF, GREEN = 0x00FF00;

	/** The row whose left cursor edge is green; items start at half the height, 27 px apart. */
	private static int cursorRow() throws Exception {
		// Samples x 60 one pixel below each item's top, at rows 161, 188, 215 and 242, and fails
		// if more than one of them is green.
		Image screen = Phone.paint();
		int row = -1;
		for (int i = 0; i < 4; i++) {
			if (Phone.rgb(screen, 120 - 60, 160 + i * 27 + 1) == GREEN) {
				assertEquals("one cursor", -1, row);
				row = i;
			}
		}
		return row;
	}

	@Test
	public void startShowsTheFullScreenMenuAndFireOpensTheItemUnderTheCursor() throws Exception {
		Phone.app();
		MenuCanvas menu = (MenuCanvas) Phone.waitFor(MenuCanvas.class);
		assertEquals(320, menu.getHeight());
		Image screen = Phone.paint();
		assertEquals(BLUE, Phone.rgb(screen, 2, 318));
		assertNotEquals("the logo", BLUE, Phone.rgb(screen, 2, 2));
		assertEquals(0, cursorRow());

		// DOWN and SELECT open the settings; after returning, another DOWN and SELECT open the
		// about screen, so the cursor is on row 2.
		Phone.key(-2);
		Phone.key(-5);
		Phone.waitFor(SettingsForm.class);
		Phone.sync(Phone.app()::returnToMenu);
		Phone.waitFor(MenuCanvas.class);
		Phone.key(-2);
		Phone.key(-5);
		Phone.waitFor(AboutCanvas.class);
		Phone.sync(Phone.app()::returnToMenu);
		Phone.waitFor(MenuCanvas.class);
		assertEquals(2, cursorRow());
	}

	@Test
	public void upAndDownWrapAtBothEnds() throws Exception {
		Phone.sync(Phone.app()::returnToMenu);
		Phone.waitFor(MenuCanvas.class);
		int start = cursorRow();
		// From row start, 4-start DOWN presses go one past the last item.
		for (int i = 0; i < 4 - start; i++) {
			Phone.key(-2);
		}
		assertEquals("DOWN from the last item", 0, cursorRow());
		Phone.key(-1);
		assertEquals("UP from the first item", 3, cursorRow());
		// From the last item, UP goes to 2, then two DOWN presses go to 3 and wrap to 0.
		Phone.key(-1);
		Phone.key(-2);
		Phone.key(-2);
		assertEquals(0, cursorRow());
	}

	@Test
	public void theMenuIsShownWithoutItsLogo() throws Exception {
		YourSlide app = Phone.app();
		File logo = new File(MenuCanvas.class.getResource("/res/logo.png").toURI());
		File away = new File(logo.getPath() + ".away");
		MenuCanvas menu;
		// The logo resource is renamed away only while this menu is constructed, and the finally
		// block restores it for the menus built later.
		assertTrue(logo.renameTo(away));
		try {
			menu = new MenuCanvas(app);
		} finally {
			away.renameTo(logo);
		}
		MenuCanvas shown = menu;
		Phone.sync(() -> app.display.setCurrent(shown));
		// Waits up to 100 ticks for the new menu to be shown before sampling it.
		for (int i = 0; i < 100 && app.display.getCurrent() != menu; i++) {
			Phone.tick();
		}
		int row = cursorRow();
		Phone.sync(app::returnToMenu);
		// The app's own menu is put back before the assert, so a failure does not leave the menu
		// without its logo on screen.
		while (app.display.getCurrent() == menu) {
			Phone.tick();
		}
		assertEquals("the items and the cursor", 0, row);
	}
}
