/*
 * A full-screen folder browser. A loader thread fills the entry list through onFilesListed, key
 * presses move a scrolling selection over that list, and a second thread repaints the canvas every
 * 10 ms. Folders come first in the list, each ending in '/', with '..' in front of them when the
 * listing is not the root. Files come after the folders. Opening a folder changes currentPath
 * before a loader thread starts, and a null listing puts the path back to the last one that was
 * listed. Key -6 passes currentPath to the settings form.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FileBrowser extends Canvas implements Runnable, FileListListener {
    private int width;
    private int height;
    private Image folderIcon;
    private Image fileIcon;
    private Font barFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    private Font listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private int listTop;
    private int rowHeight;
    /**
     * firstVisible and visibleEnd mark the scroll window as a half-open range [firstVisible,
     * visibleEnd) of entry indexes. The key handler shifts both ends together, so the range stays
     * maxRows wide, and visibleEnd may run past entryCount.
     */
    private int firstVisible;
    private int visibleEnd;
    private int maxRows;
    private int selectedIndex = 0;
    /**
     * Package-visible so the loader runnables can read it. It is kept ending in '/', so a folder
     * name can be appended directly.
     */
    String currentPath = "/";
    /**
     * The path of the last listing that succeeded. onFilesListed restores currentPath from it when
     * a listing comes back null.
     */
    private String listedPath = "/";
    private Vector entries = new Vector();
    private int entryCount = 0;
    /**
     * Entries at indexes [0, dirCount) are folders, '..' included. Only those rows respond to key
     * -5.
     */
    private int dirCount = 0;
    private Thread thread = null;
    protected FileLister reader = null;
    private YourSlide app;

    public final synchronized void paint(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.setFont(this.barFont);
        graphics.setColor(0x3d00);
        // The top bar shows the path and the bottom bar holds the two key labels. The bottom bar
        // is drawn at the fixed y 300, whatever the canvas height.
        graphics.fillRect(0, 0, this.width, 20);
        graphics.fillRect(0, 300, this.width, 20);
        graphics.setColor(0xffffff);
        graphics.drawString(this.currentPath, 2, 2, 0);
        graphics.drawString("Эта папка", 2, 302, 0);
        graphics.drawString("Отмена", 182, 302, 0);
        graphics.setColor(0);
        graphics.setFont(this.listFont);
        // Clamps the window end to the list size. For example, with visibleEnd 16 and only 5
        // entries, the loop stops at index 5.
        int end = (this.visibleEnd < this.entryCount) ? this.visibleEnd : this.entryCount;
        int k = 0;
        int i = this.firstVisible;
        do {
            if (i >= end) {
                return;
            }
            // Row k of the window is drawn one row below listTop. For example, with listTop 16 and
            // rowHeight 14, row 0 is drawn at y 30.
            graphics.drawString((String)this.entries.elementAt(i), 16, this.listTop + (k + 1) * this.rowHeight, 0);
            if (this.selectedIndex == i) {
                graphics.setColor(0x7f00);
                graphics.fillRect(0, this.listTop + (k + 1) * this.rowHeight, this.width, this.rowHeight);
                graphics.setColor(0xffffff);
                graphics.drawString((String)this.entries.elementAt(i), 16, this.listTop + (k + 1) * this.rowHeight, 0);
            }
            // The icon comes from the index alone, because onFilesListed keeps every folder before
            // dirCount.
            if (i < this.dirCount) {
                graphics.drawImage(this.folderIcon, 0, this.listTop + (k + 1) * this.rowHeight, 0);
            } else {
                graphics.drawImage(this.fileIcon, 0, this.listTop + (k + 1) * this.rowHeight, 0);
            }
            graphics.drawString((String)this.entries.elementAt(i), 16, this.listTop + (k + 1) * this.rowHeight, 0);
            graphics.setColor(0);
            k++;
            ++i;
        } while (true);
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Key -1 moves the selection up one entry. While the window is not at the top, the
            // window also moves up one, so the selected row stays on the same screen line.
            case -1: {
                if (this.selectedIndex == 0) {
                    return;
                }
                if (this.firstVisible != 0) {
                    --this.selectedIndex;
                    --this.firstVisible;
                    --this.visibleEnd;
                    return;
                }
                --this.selectedIndex;
                return;
            }
            // Key -2 moves the selection down one entry. The window scrolls only when the next
            // entry would fall at or past visibleEnd.
            case -2: {
                if (this.selectedIndex >= this.entries.size() - 1) {
                    return;
                }
                if (this.visibleEnd > this.selectedIndex + 1) {
                    ++this.selectedIndex;
                    return;
                }
                ++this.selectedIndex;
                ++this.visibleEnd;
                ++this.firstVisible;
                return;
            }
            // Key -5 opens the selected folder. File rows are ignored.
            case -5: {
                if (this.selectedIndex >= this.dirCount) {
                    return;
                }
                String choice = (String)this.entries.elementAt(this.selectedIndex);
                if (choice.equals("..")) {
                    // The search starts before the trailing '/' to find the parent. For example,
                    // "/a/b/" finds '/' at index 2 and becomes "/a/". "/a/" becomes "/" through
                    // index 0, and "/" itself gives -1 and stays "/".
                    int pos = this.currentPath.lastIndexOf('/', this.currentPath.length() - 2);
                    if (pos != -1) {
                        this.currentPath = this.currentPath.substring(0, pos + 1);
                    } else {
                        this.currentPath = "/";
                    }
                    new Thread(new ParentFolderLoader(this)).start();
                    return;
                }
                if (this.selectedIndex >= this.dirCount) return;
                // Folder names end in '/', so the new path stays slash-terminated.
                this.currentPath = this.currentPath + choice;
                new Thread(new FolderLoader(this)).start();
                return;
            }
            // Key -6 hands the current folder to the settings form and shows that form. This
            // matches the left label on the bottom bar.
            case -6: {
                this.app.settings.setPath(this.currentPath);
                this.app.display.setCurrent(this.app.settings);
                return;
            }
            // Key -7 returns to the settings form without changing its path.
            case -7: {
                this.app.showSettings();
                return;
            }
        }
    }

    /**
     * A null enumeration keeps the previous listing and its folder; otherwise selection and window
     * reset to the top. Synchronized with paint, which must not see the list half built.
     */
    public final synchronized void onFilesListed(Enumeration enumeration, boolean rootDir) {
        if (enumeration == null) {
            this.currentPath = this.listedPath;
            return;
        }
        this.entries.removeAllElements();
        this.dirCount = 0;
        this.firstVisible = 0;
        this.visibleEnd = this.maxRows;
        this.selectedIndex = 0;
        // Only non-root listings get a '..' row. It sits at index 0 and counts as a folder.
        if (!rootDir) {
            this.entries.addElement("..");
            ++this.dirCount;
        }
        while (enumeration.hasMoreElements()) {
            String file = (String)enumeration.nextElement();
            if (file.endsWith("/")) {
                // Each folder is inserted at the end of the folder block, so folders keep their
                // listing order ahead of all files.
                this.entries.insertElementAt(file, this.dirCount);
                ++this.dirCount;
                continue;
            }
            this.entries.addElement(file);
        }
        this.entryCount = this.entries.size();
        // Recorded only after a listing succeeds, which makes it the fallback for the next failed
        // one.
        this.listedPath = this.currentPath;
    }

    /**
     * Repaints every 10 ms for the life of the canvas. The entry list itself is drawn only under
     * the lock that onFilesListed also holds.
     */
    public final void run() {
        while (true) {
            this.repaint();
            try {
                Thread.sleep(10);
            }
            catch (Exception exception) {
            }
        }
    }

    public FileBrowser(YourSlide midlet) {
        this.app = midlet;
        this.setFullScreenMode(true);
        this.reader = new FileLister(this);
        this.width = this.getWidth();
        this.height = this.getHeight();
        this.listTop = this.plainFont.getHeight();
        this.rowHeight = this.listFont.getHeight();
        this.firstVisible = 0;
        // Four plain-font lines are reserved for the bars and margins. For example, a height of
        // 320, a listTop of 16 and a rowHeight of 16 give (320 - 64) / 16 = 16 rows.
        this.maxRows = (this.height - 4 * this.listTop) / this.rowHeight;
        this.visibleEnd = this.maxRows;
        this.currentPath = "/";
        // Any failure while loading an image is swallowed here.
        try {
            this.folderIcon = Image.createImage("/res/folder.png");
            this.fileIcon = Image.createImage("/res/file.png");
        }
        catch (Exception exception) {
        }
        this.thread = new Thread(this);
        this.thread.start();
        // The first listing starts on its own thread, and its result arrives later through
        // onFilesListed.
        new Thread(new RootListLoader(this)).start();
    }
}
