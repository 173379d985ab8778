/**
 * Runnable that, when run, has the owner's reader list the owner's currentPath.
 */
final class ParentFolderLoader implements Runnable {
    private FileBrowser owner;

  ParentFolderLoader(FileBrowser owner) {
    this.owner = owner;
  }
  public final void run() {
    this.owner.reader.listPath(this.owner.currentPath);
  }
}
