/**
 * Lists the browser's currentPath through its reader; keyPressed runs it on a new thread.
 */
final class FolderLoader implements Runnable {

	private FileBrowser browser;

	public final void run() {
		browser.reader.listPath(browser.currentPath);
	}

	FolderLoader(FileBrowser browser) {
		this.browser = browser;
	}

}
