/*
 * Tests the folder browser opened from the settings form, against real folders created under the
 * emulator's file system roots. The list layout is worked out from font heights so that rows can
 * be read back from painted pixels. Each check waits until the painted list has the expected row
 * count, then reads which row is highlighted. The tests go into folders and back out through "..",
 * scroll a list longer than the screen, and leave the browser for the settings form with or
 * without the folder.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Vector;

import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileBrowserTest {
	private static int listTop, rowHeight, maxRows;

	@BeforeClass
	public static void folders() throws Exception {
		Phone.app();
		// Rows start after one list-top height and are rowHeight apart; maxRows is what fits in
		// 320 minus four list-top heights, e.g. with 16 and 14 pixels, (320-64)/14 = 18.
		listTop = Font.getFont(64, 0, 0).getHeight();
		rowHeight = Font.getFont(64, 1, 8).getHeight();
		maxRows = (320 - 4 * listTop) / rowHeight;
		String[] names = { "browse/f1.png", "browse/d1/x.png", "browse/f2.txt", "browse/d2/y.png", "browse/d2/z.png",
				"browse/f3.png", "browse/d3/w.txt" };
		for (int i = 0; i < names.length; i++) {
			file("e/" + names[i]);
		}
		// The many folder gets maxRows+6 files, so its listing plus ".." is longer than the
		// screen.
		for (int i = 0; i < maxRows + 6; i++) {
			file("e/many/p" + i + ".txt");
		}
	}

	private static void file(String path) throws Exception {
		File f = new File(Phone.ROOTS, path);
		// Parents are created first, so a path such as browse/d1/x.png also makes folder d1.
		f.getParentFile().mkdirs();
		f.createNewFile();
	}

	/** Row k of the list: -1 for none, 1 for a highlighted row, 0 for a plain row with a name. */
	private static int row(Image screen, int k) {
		// Row k's top is (k+1) row heights below listTop. A 0x007F00 pixel at x 230 just under
		// that top marks the highlight; otherwise any non-white pixel in x 16-119 means a name is
		// drawn.
		int top = listTop + (k + 1) * rowHeight;
		if (Phone.rgb(screen, 230, top + 1) == 0x007F00) {
			return 1;
		}
		for (int y = top; y < top + rowHeight; y++) {
			for (int x = 16; x < 120; x++) {
				if (Phone.rgb(screen, x, y) != 0xFFFFFF) {
					return 0;
				}
			}
		}
		return -1;
	}

	/** Waits for a listing of n entries; returns the highlighted row. */
	private static int waitForRows(int n) throws Exception {
		// Only maxRows fit on screen, so a longer listing must fill exactly maxRows.
		n = Math.min(n, maxRows);
		// Polls up to 250 ticks, counting drawn rows from the top; a matching count returns the
		// highlighted row, or -1 when none is highlighted.
		for (int i = 0; i < 250; i++) {
			Image screen = Phone.paint();
			int rows = 0, highlight = -1;
			while (rows < maxRows && row(screen, rows) != -1) {
				if (row(screen, rows) == 1) {
					highlight = rows;
				}
				rows++;
			}
			if (rows == n) {
				return highlight;
			}
			Phone.tick();
		}
		throw new AssertionError("no listing of " + n + " rows");
	}

	private static FileBrowser open() throws Exception {
		// The browse button is the form's second item, and its default command opens the browser.
		Phone.sync(Phone.app()::showSettings);
		SettingsForm form = (SettingsForm) Phone.waitFor(SettingsForm.class);
		Item button = form.get(1);
		Command browse = Phone.defaultCommand(button);
		Phone.sync(() -> form.commandAction(browse, button));
		FileBrowser browser = (FileBrowser) Phone.waitFor(FileBrowser.class);
		// The browser starts at "/", listing one row per root.
		assertEquals("/", browser.currentPath);
		waitForRows(Phone.list(FileSystemRegistry.listRoots()).size());
		return browser;
	}

	/** Moves the selection from the top to index and presses SELECT. */
	private static void select(int index) throws Exception {
		for (int i = 0; i < index; i++) {
			Phone.key(-2);
		}
		Phone.key(-5);
	}

	@Test
	public void opensFoldersFirstAndDotDotAndPutsTheFolderIntoTheSettings() throws Exception {
		FileBrowser browser = open();
		// The root listing has no "..", so a root's index is its row; inside a folder every entry
		// moves down one, since row 0 is "..".
		select(Phone.list(FileSystemRegistry.listRoots()).indexOf("e/"));
		assertEquals("/e/", browser.currentPath);
		Vector inE = Phone.list("/e/");
		waitForRows(1 + inE.size());
		select(1 + inE.indexOf("browse/"));
		assertEquals("/e/browse/", browser.currentPath);
		Vector listed = Phone.list("/e/browse/"), dirs = new Vector();
		for (int i = 0; i < listed.size(); i++) {
			if (((String) listed.elementAt(i)).endsWith("/")) {
				dirs.addElement(listed.elementAt(i));
			}
		}
		waitForRows(1 + listed.size());
		// Entries 1 to 3 are the folders in listing order; ".." goes back.
		for (int i = 0; i < dirs.size(); i++) {
			select(1 + i);
			assertEquals("/e/browse/" + dirs.elementAt(i), browser.currentPath);
			waitForRows(1 + Phone.list(browser.currentPath).size());
			// select(0) presses SELECT without moving, so the new listing must start with its
			// selection on "..".
			select(0);
			assertEquals("/e/browse/", browser.currentPath);
			waitForRows(1 + listed.size());
		}
		// Row 1+dirs.size() is the first file after the folders, and SELECT on it leaves the path
		// as it is.
		select(1 + dirs.size());
		assertEquals("SELECT on a file", "/e/browse/", browser.currentPath);

		// This key goes back to the settings form and writes the browsed folder into its first
		// field.
		Phone.key(-6);
		SettingsForm form = (SettingsForm) Phone.waitFor(SettingsForm.class);
		assertEquals("/e/browse/", ((TextField) form.get(0)).getString());

		browser = open();
		select(Phone.list(FileSystemRegistry.listRoots()).indexOf("e/"));
		waitForRows(1 + inE.size());
		select(0);
		assertEquals("/", browser.currentPath);
		// This key leaves the browser without writing, so the field keeps the folder saved
		// earlier.
		Phone.key(-7);
		Phone.waitFor(SettingsForm.class);
		assertEquals("/e/browse/", ((TextField) form.get(0)).getString());
	}

	@Test
	public void upAndDownScrollTheListWhenItIsLongerThanTheScreen() throws Exception {
		FileBrowser browser = open();
		select(Phone.list(FileSystemRegistry.listRoots()).indexOf("e/"));
		waitForRows(1 + Phone.list("/e/").size());
		select(1 + Phone.list("/e/").indexOf("many/"));
		int entries = 1 + Phone.list("/e/many/").size();
		// A new listing highlights its first row.
		assertEquals(0, waitForRows(entries));
		// More DOWN presses than entries: the selection stops on the last entry, which sits on the
		// last screen row.
		for (int i = 0; i < entries + 3; i++) {
			Phone.key(-2);
		}
		assertEquals("the last entry, on the last row", maxRows - 1, waitForRows(entries));
		// With entries = maxRows+7, the selection starts on entry maxRows+6; seven UP presses
		// bring it to entry maxRows-1. It is still highlighted on the last row, so the window has
		// moved back to the top.
		for (int i = 0; i < entries - maxRows; i++) {
			Phone.key(-1);
		}
		assertEquals("the window moves with the selection", maxRows - 1, waitForRows(entries));
		for (int i = 0; i < maxRows - 1; i++) {
			Phone.key(-1);
		}
		assertEquals(0, waitForRows(entries));
		// UP on the first entry keeps the selection on "..", so SELECT goes up to /e/.
		Phone.key(-1);
		Phone.key(-5);
		assertEquals("the selection is on \"..\"", "/e/", browser.currentPath);
	}

	@Test
	public void aFolderThatCannotBeListedLeavesTheBrowserInTheOneShown() throws Exception {
		// The folder exists when /e/ is listed and is deleted just before it is opened, so its
		// entry can no longer be listed.
		File gone = new File(Phone.ROOTS, "e/gone");
		gone.mkdirs();
		FileBrowser browser = open();
		select(Phone.list(FileSystemRegistry.listRoots()).indexOf("e/"));
		Vector inE = Phone.list("/e/");
		waitForRows(1 + inE.size());
		gone.delete();
		select(1 + inE.indexOf("gone/"));
		// Polls, since the path may still change after SELECT returns.
		for (int i = 0; i < 100 && !browser.currentPath.equals("/e/"); i++) {
			Phone.tick();
		}
		assertEquals("/e/", browser.currentPath);
	}
}
