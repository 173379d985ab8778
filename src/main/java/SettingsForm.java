/*
 * Settings screen with a path text field, a button that opens a new FileBrowser, and an exclusive
 * choice of transition effect. At construction it reads record 1 of two record stores: the path
 * from "hdir" and the effect name from "efname". Saving deletes both stores if one was opened
 * before, recreates them, and writes the path and the chosen name. On a fresh store that write
 * gets record ID 1 again under MIDP, so the next start reads the new values back.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsForm extends Form implements CommandListener,
		ItemCommandListener {
	private TextField pathField;
	private ChoiceGroup effectChoice;
	private Command saveCommand;
	private Command backCommand;
	/**
	 * The order matches the choice items, so a choice index and an array index mean the same
	 * effect. The effect is saved by its name.
	 */
	private String[] effectNames = { "Slide", "Shake", "Blinds", "Wave",
			"Puzzle", "Wipe", "Explode", "Spiral", "All" };
	private YourSlide app;
	/**
	 * This stays null when "hdir" could not be opened at construction. In that case the first save
	 * skips deleting the stores.
	 */
	private RecordStore store;
	private int selectedEffect = 0;
	private StringItem openItem;
	/**
	 * The default command of the button item below.
	 */
	private static Command selectCommand = new Command("Выбрать", Command.ITEM, 1);

	public SettingsForm(YourSlide app) {
		super("Настройки");

		this.app = app;

		// 512 is the maximum length.
		this.pathField = new TextField("Путь к файлам", "", 512,
				TextField.ANY);

		// Exactly one effect is selected.
		this.effectChoice = new ChoiceGroup("Эффекты", Choice.EXCLUSIVE, this.effectNames,
				null);

		this.saveCommand = new Command("Сохранить", Command.OK, 1);
		this.backCommand = new Command("Назад", Command.BACK, 2);
		this.openItem = new StringItem(null, "Выбрать", Item.BUTTON);
		this.openItem.setDefaultCommand(selectCommand);
		this.openItem.setItemCommandListener(this);

		this.append(this.pathField);
		this.append(this.openItem);
		this.append(this.effectChoice);
		this.addCommand(this.saveCommand);
		this.addCommand(this.backCommand);
		this.setCommandListener(this);
		try {
			// Opening with create set to false throws when the store does not exist. The whole
			// load is then skipped, leaving an empty path and the first effect selected.
			this.store = RecordStore.openRecordStore("hdir", false);
			byte arrPath[] = store.getRecord(1);
			String sDir = new String(arrPath);
			this.pathField.setString(sDir);
			store.closeRecordStore();
			this.store = RecordStore.openRecordStore("efname", false);
			byte arrfxName[] = store.getRecord(1);
			String sfxName = new String(arrfxName);

			// A stored name that matches none of these leaves selectedEffect at 0, which is
			// "Slide".
			if (sfxName.equals("Slide")) {
				selectedEffect = 0;
			} else if (sfxName.equals("Shake"))
				selectedEffect = 1;
			if (sfxName.equals("Blinds")) {
				selectedEffect = 2;
			} else if (sfxName.equals("Wave"))
				selectedEffect = 3;
			if (sfxName.equals("Puzzle")) {
				selectedEffect = 4;
			} else if (sfxName.equals("Wipe"))
				selectedEffect = 5;
			if (sfxName.equals("Explode")) {
				selectedEffect = 6;
			} else if (sfxName.equals("Spiral"))
				selectedEffect = 7;
			if (sfxName.equals("All")) {
				selectedEffect = 8;
			}
			this.effectChoice.setSelectedIndex(selectedEffect, true);
			store.closeRecordStore();
		} catch (RecordStoreException rse) {
		}

	}

	public final void setPath(String path) {
		this.pathField.setString(path);
	}

	public final void commandAction(Command c, Item item) {
		if (c == selectCommand) {
			// A new browser is built on each press. Its constructor starts its own repaint thread
			// and a root listing.
			app.browser = new FileBrowser(app);
			app.display.setCurrent(app.browser);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == this.saveCommand) {
			if (store != null) {
				try {
					// Deleting first lets the next addRecord land on ID 1, which the constructor
					// reads.
					RecordStore.deleteRecordStore("hdir");
					RecordStore.deleteRecordStore("efname");
					store = null;
				} catch (RecordStoreException rse) {
				}
			}
			try {
				String path = pathField.getString();
				byte[] arrData = path.getBytes();

				this.store = RecordStore.openRecordStore("hdir", true);
				this.store.addRecord(arrData, 0, arrData.length);
				this.store.closeRecordStore();

				int indexElement = this.effectChoice.getSelectedIndex();

				// An exclusive group always has one selected index, so this lookup stays within
				// effectNames.
				String name = effectNames[indexElement];
				arrData = name.getBytes();
				this.store = RecordStore.openRecordStore("efname", true);
				this.store.addRecord(arrData, 0, arrData.length);
				this.store.closeRecordStore();
				Alert alert = new Alert(null, "Настройки сохранены! ", null,
						AlertType.INFO);
				// The alert shows and then returns to the screen that was current, which is this
				// form.
				app.display.setCurrent(alert);
			} catch (RecordStoreException rse) {
			}

			
		}
		if (c == this.backCommand) {
			app.returnToMenu();
		}
	}
}
