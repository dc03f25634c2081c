/*
 * The game screen, full screen: background, content panel and soft keys (left opens the score
 * board, right quits). It holds the art, level names and text renderer that GameMidlet uses.
 */
import java.io.IOException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Builds the game's full-screen canvas. At construction it loads the background, icon, bar image
 * and level list from resources, and turns any IOException into a RuntimeException so that a
 * missing resource stops startup. paint draws the background, the content panel and the soft key
 * labels through GameMidlet.instance. showNotify and hideNotify keep GameMidlet.paused in step
 * with the canvas being shown, and the two soft keys open the board or quit.
 */
public class GameCanvas extends Canvas {
	public int state, barX, barWidth, barHeight, levelCount;
	public static long lastTime;
	public static Image icon;
	public Image background;
	public Sprite barSprite;
	public LevelData levelData;
	public TextRenderer textRenderer;

	public GameCanvas() {
		setFullScreenMode(true);
		try {
			background = Image.createImage("/background.png");
			icon = Image.createImage("/icon.png");
			Image bar = Image.createImage("/bar.png");
			// Frames are the full image width and half its height, so the image holds two frames
			// stacked vertically.
			barSprite = new Sprite(bar, bar.getWidth(), bar.getHeight() / 2);
			levelData = new LevelData("/levels.txt");
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		barWidth = barSprite.getWidth();
		barHeight = barSprite.getHeight();
		// The minus binds tighter than >>, so barX is (screen width - bar width) / 2: a 240-pixel
		// screen and a 40-pixel bar give 100.
		barX = ScreenSize.width - barWidth >> 1;
		levelCount = levelData.names.length;
		textRenderer = new TextRenderer(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
	}

	// The panel through drawPanel, with the icon centred at its top.
	public void drawContent(int x, int y, int width, int height, boolean selected, Graphics g) {
		GameMidlet.instance.drawPanel(g, x, y, width, height);
		// (width - 15) >> 1 halves the width less 15: a 220-wide panel puts the icon's centre 102
		// pixels right of x.
		g.drawImage(icon, x + (width - 15 >> 1), y + 6, Graphics.TOP | Graphics.HCENTER);
	}

	protected void paint(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The panel spans the screen 10 pixels in from each side, from the top margin down to the
		// margin and bar height above the bottom.
		drawContent(10, GameMidlet.margin, ScreenSize.width - 20, ScreenSize.height
				- 2 * GameMidlet.margin - barHeight, false, g);
		GameMidlet.instance.drawLeftText(g, "Scores");
		GameMidlet.instance.drawRightText(g, "Quit");
	}

	protected void showNotify() {
		GameMidlet.paused = false;
	}

	protected void hideNotify() {
		GameMidlet.paused = true;
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -6) {
			GameMidlet.instance.showBoard(true);
		} else if (keyCode == -7) {
			GameMidlet.quit();
		}
	}
}
