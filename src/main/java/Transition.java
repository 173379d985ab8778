/*
 * Base for time-driven image transitions. start records the duration and start time. Each render
 * call then computes the elapsed time, caps it at the duration, and passes it to the subclass's
 * drawFrame. The first render past the duration draws the last frame and sets finished. Later
 * calls, and calls before start, draw the image unchanged at 0, 0. Effect 1 runs the time
 * backwards.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Transition {
	private int effect = 0;
	int orientation = 0;
	int direction = 2;
	private boolean running = false;
	private boolean playing = false;
	boolean finished = false;
	private long duration = 0;
	private long startTime = 0;

	
	public void start(long duration) {
		this.duration = duration;
		this.startTime = System.currentTimeMillis();
		this.finished = false;
		this.playing = true;
	}

	

	public final void setOrientation(int orientation) {
		if ((orientation == 1) || (orientation == 0) || (orientation == 2))
			this.orientation = orientation;
		else
			throw new IllegalArgumentException("Invalid orientation");
	}

	public final void setEffect(int effectCode) {
		if ((effectCode == 1) || (effectCode == 2) || (effectCode == 0))
			this.effect = effectCode;
		else
			throw new IllegalArgumentException("Invalid FX type");
	}

	public final void setDirection(int direction) {
		if ((direction == 1) || (direction == 5) || (direction == 6) || (direction == 2))
			this.direction = direction;
		else
			throw new IllegalArgumentException("Invalid direction");
	}

	protected final void checkEffect(int effect) {
		if (this.effect == 0)
			throw new IllegalArgumentException("Invalid FX type");
	}

	public final void render(Graphics gImage, Image screen) {
		if (this.playing) {
			long elapsedTime;

			// For example, with a duration of 2000, a call 2500 ms after start draws the frame for
			// 2000 and then stops playing.
			if ((elapsedTime = System.currentTimeMillis()
					- this.startTime) > this.duration) {
				elapsedTime = this.duration;
				this.finished = true;
				this.playing = false;
			}

			// effect 1 plays the transition backwards
			if (this.effect == 1) 
				elapsedTime = this.duration - elapsedTime; 
			this.drawFrame(gImage, screen, elapsedTime);
		} else {
			gImage.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	protected final int percentOf(long time) {
		// For example, a time of 500 in a duration of 2000 gives 25. A duration of 0 makes this
		// long division throw ArithmeticException.
		return (int) (100 * time / this.duration);
	}

	protected abstract void drawFrame(Graphics gImage, Image screen,
			long currentTime);
}
