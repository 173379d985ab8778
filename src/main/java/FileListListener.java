/*
 * Callback receiving listed names and whether they are file-system roots.
 */
import java.util.Enumeration;

public interface FileListListener {
    public void onFilesListed(final Enumeration filenames, final boolean isRootList);
}
