/*
 * Wave transition that cuts the image into strips, either horizontal bands (orientation 2) or
 * vertical columns. Each strip's wave starts stepDuration after the previous strip's and lasts
 * halfDuration. During that time the strip is offset across its length by amplitude times one sine
 * period.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WaveTransition extends Transition {
	private int stripCount = 0;
	private int amplitude = 0;
	private long halfDuration = 0;
	private long stepDuration = 0;

    public final void start(long duration) {
		super.start(duration);
		// For example, a duration of 2000 with 20 strips gives a half of 1000 and a step of 50.
		// The last strip starts at 950 and settles at 1950. stripCount must be non-zero here.
		this.halfDuration = duration / 2L;
		this.stepDuration = (duration - this.halfDuration) / this.stripCount;
	}

	protected final void drawFrame(Graphics gImage, Image screen,
			long currentTime) {
		int imgWidth = screen.getWidth();
		int imgHeight = screen.getHeight();
		int segSize = (this.orientation == 2 ? screen.getHeight()
				: screen.getWidth()) / this.stripCount;

		for (int i = 0; i < this.stripCount; i++) {
			int posY = 0;
			// This goes to zero or below once the strip's wave has begun.
			long timeToStart = i * this.stepDuration - currentTime;

			// strips whose wave is active are shifted by one sine period
			if ((timeToStart <= 0L)
					&& (timeToStart + this.halfDuration > 0L)) {
				// percent runs from 0 down to -99, so the sine covers one full period and the
				// offset returns to 0 at both ends.
				long percent = timeToStart * 100L / this.halfDuration;
				posY = (int) (this.amplitude * Math
						.sin((percent << 1) * Math.PI / 100.0));
			}

			if (this.orientation == 2) {
				gImage.setClip(posY, i * segSize, imgWidth, segSize);
				gImage.drawImage(screen, posY, 0,
						Graphics.TOP | Graphics.LEFT);
			} else {
				gImage.setClip(i * segSize, posY, segSize, imgHeight);
				gImage.drawImage(screen, 0, posY, Graphics.TOP
						| Graphics.LEFT);
			}
		}
	}

	public WaveTransition(int stripCount, int amplitude, int orientation) {
		setOrientation(1);
		this.stripCount = 20;
		this.amplitude = 10;
	}
}
