/*
 * Presses UP and then SELECT on the menu, then checks that the host no longer holds a context for
 * the MIDlet or keeps it as current.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		YourSlide app = Phone.app();
		Phone.waitFor(MenuCanvas.class);
		Phone.key(-1);
		Phone.key(-5);
		assertNull("the host dropped the MIDlet", MIDletBridge.getMIDletContext(app));
		assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	}
}
