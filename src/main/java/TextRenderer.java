/*
 * Draws text for the game screen in one lcdui Font, anchored at its top left corner.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
	private final Font font;

	public TextRenderer(Font font) {
		this.font = font;
	}

	public void drawString(Graphics g, int x, int y, String text) {
		g.setFont(font);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public int stringWidth(String text) {
		return font.stringWidth(text);
	}

	public int getHeight() {
		return font.getHeight();
	}
}
