import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text broken into lines that fit the width of an area, drawn from the area's top and scrolled a
 * line at a time.
 */
public final class TextScroller {
	private int areaX, areaY, areaWidth, areaHeight;
	private Font font;
	private Vector lines = new Vector();
	private int firstLine = 0;

	public final void setArea(int x, int y, int width, int height) {
		this.areaX = x;
		this.areaY = y;
		this.areaWidth = width;
		this.areaHeight = height;
	}

	/**
	 * Breaks the text at spaces; a word wider than the area gets a line of its own. g is not kept,
	 * as a paint's Graphics is only valid during that paint.
	 */
	public final void setText(Graphics g, String text, int face, int style, int size) {
		this.font = Font.getFont(face, style, size);
		lines.removeAllElements();
		firstLine = 0;
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.stringWidth(joined) > areaWidth) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
	}

	public final void draw(Graphics graphics) {
		graphics.setColor(0);
		graphics.setFont(font);
		for (int i = firstLine; i < lines.size(); i++) {
			int y = areaY + (i - firstLine) * font.getHeight();
			if (y >= areaY + areaHeight) {
				break;
			}
			graphics.drawString((String) lines.elementAt(i), areaX, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void scrollUp() {
		if (firstLine > 0) {
			firstLine--;
		}
	}

	/**
	 * Stops once the last line is in view.
	 */
	public final void scrollDown() {
		if (firstLine + areaHeight / font.getHeight() < lines.size()) {
			firstLine++;
		}
	}
}
