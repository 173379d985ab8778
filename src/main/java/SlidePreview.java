import javax.microedition.lcdui.Image;

public final class SlidePreview {
	Transition transition = null;
	Image image = null;
	int width = 0;
	int height = 0;
	
	
	public final void play(long duration) {
		transition.start(2000);
	}

	/**
	 * Size is read from img at once, so img must be non-null.
	 */
	public SlidePreview(Image img) {
		this.image = img;
		width = image.getWidth();
		height = image.getHeight();
	}
}
