/*
 * What the score board needs from the game, which hands itself to GameBoard: drawing, leaving
 * the board, and getAppProperty (MIDlet's) for the board's settings.
 */
import javax.microedition.lcdui.Graphics;

public interface GameCallbacks {
	void resumeGame();
	void paintGame(Graphics g);
	void drawPanel(Graphics g, int x, int y, int width, int height);
	void drawLeftText(Graphics g, String text);
	void drawRightText(Graphics g, String text);
	void drawHighlight(Graphics g, int y, int width, int height, boolean isSelected);
	String getAppProperty(String key);
}
