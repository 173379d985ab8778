/*
 * Saves each of the nine effect choices with a folder of its own through the settings form. Each
 * time it checks the confirmation alert, the single record in each of two record stores, and that
 * a newly built form reads both values back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {
	/**
	 * Opening with false does not create the store, so a missing store throws; it must hold
	 * exactly one record, read from record id 1 as a string.
	 */
	private static String record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, false);
		try {
			assertEquals("one record in " + store, 1, rs.getNumRecords());
			return new String(rs.getRecord(1));
		} finally {
			rs.closeRecordStore();
		}
	}

	@Test
	public void saveStoresPathAndEffectAndTheNextStartShowsThem() throws Exception {
		Phone.waitFor(MenuCanvas.class);
		Phone.key(-2);
		Phone.key(-5);
		SettingsForm form = (SettingsForm) Phone.waitFor(SettingsForm.class);
		Command save = Phone.command("Сохранить");
		Command back = Phone.command("Назад");
		ChoiceGroup effects = (ChoiceGroup) form.get(2);
		String[] names = { "Slide", "Shake", "Blinds", "Wave", "Puzzle", "Wipe", "Explode", "Spiral", "All" };
		assertEquals(names.length, effects.size());
		// Each name maps back to its own index; saving again replaces both records.
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], effects.getString(i));
			int effect = i;
			// The field, the choice and the save all happen in one call on the event thread, so
			// the save sees both changes.
			Phone.sync(() -> {
				((TextField) form.get(0)).setString("/c/folder" + effect + "/");
				effects.setSelectedIndex(effect, true);
				form.commandAction(save, form);
			});
			assertTrue(((Alert) Phone.waitFor(Alert.class)).getString().startsWith("Настройки сохранены!"));
			assertEquals("/c/folder" + i + "/", record("hdir"));
			assertEquals(names[i], record("efname"));

			// A new SettingsForm loads the stored values, so its field and selected index must
			// match what was just saved.
			SettingsForm next = new SettingsForm(Phone.app());
			assertEquals("/c/folder" + i + "/", ((TextField) next.get(0)).getString());
			assertEquals(names[i], i, ((ChoiceGroup) next.get(2)).getSelectedIndex());
		}
		Phone.sync(() -> form.commandAction(back, form));
		Phone.waitFor(MenuCanvas.class);
	}
}
