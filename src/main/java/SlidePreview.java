import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlidePreview {
	Transition transition = null;
	Image image = null;
	int width = 0;
	int height = 0;
	
	
	public final void setTransition(Transition t) {
		this.transition = t;
	}

	/**
	 * Draws the transition's current frame with the image's anchor point at x, y. The effects draw
	 * at 0, 0 of the image, so the origin is moved to its top-left while they render; the
	 * translation and the clip are put back afterwards.
	 */
	public final void paint(Graphics g, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.translate(x, y);
		transition.render(g, image);
		g.translate(-x, -y);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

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
