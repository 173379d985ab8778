/*
 * Lists the entries of a directory, or the file-system roots when the path is "/", and hands the
 * result to the listener given at construction. listPath is synchronized, so calls on one instance
 * run one at a time.
 */
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class FileLister {
    private FileListListener listener;
    
    public FileLister(FileListListener listener) {
        this.listener = listener;
    }
    
    public final synchronized void listPath(String dir) {
        FileConnection fc = null;
        Enumeration filenames = null;
        boolean isRootList = false;
        try {
            if (dir.equals("/")) {
                filenames = FileSystemRegistry.listRoots();
                isRootList = true;
            } else {
                fc = (FileConnection) Connector.open("file://" + dir);
                if (fc != null) {
                    filenames = fc.list();
                }
            }
        } catch (SecurityException exception) {
            System.out.println("Security exception");
            filenames = null;
        } catch (Exception except) {
            System.out.println("FileLister.listPath - Exception:" + except.toString());
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (Exception except) {
                System.out.println("FileLister.listPath Exception " + except.toString());
            }
            // Because this runs in finally, the listener is always called after the connection is
            // closed, even on failure, when filenames stays null.
            listener.onFilesListed(filenames, isRootList);
        }
    }
}
