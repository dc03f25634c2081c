/*
 * Runs the game as a MIDlet, keeping all state in static fields that are reached through instance.
 * startApp builds one GameCanvas and only repaints it on later starts. paintGame draws the
 * background, a page title bar in board mode 2, and canvas content for modes 0 to 2. showBoard
 * builds one GameBoard from the screen and bar sizes and activates it, and resumeGame deactivates
 * it. The drawing methods dereference canvas, so startApp must run first.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet implements GameCallbacks {
	static int boardX = -6;
	static int boardY = -7;
	public static boolean started = false;
	public static int leftWidth = 0;
	public static int rightWidth = 0;
	public static int margin = 5;
	public static int contentTop;
	public static GameMidlet instance;
	static GameCanvas canvas = null;
	public static GameBoard board = null;

	// sound files
	private static final String[] soundFiles = { "/menu.mid", "/win.wav",
			"/good.wav", "/bad.wav", "/new.wav", "/win2.wav", "/lost.wav" };
	/**
	 * Loop flags and priorities line up with soundFiles by index, so all three arrays must keep
	 * the same length and order.
	 */
	private static final byte[] soundLoops = { 0, 1, 1, 1, 1, 1, 1 };
	private static final byte[] soundPriorities = { 4, 1, 2, 3, 4, 5, 6 };
	// states
	public static int stateMenu = 1;
	public static int statePlaying = 2;
	public static int statePaused = 3;
	public static int stateOver = 4;
	public static SoundPlayer soundPlayer = null;
	public static int colorFill = 0xf3f5c0;
	private static int colorBorder = 0x623400;
	private static int colorText = 0x623400;
	public static boolean paused = false;
	private static Font font;

	public GameMidlet() {
		instance = this;

		// start sound player
		soundPlayer = new SoundPlayer(1);
		soundPlayer.loadSounds(soundFiles, soundLoops, soundPriorities);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public void startApp() {

		// The first start creates and shows the canvas; later starts after a pause only repaint it
		// and call showNotify.
		if (canvas == null) {
			canvas = new GameCanvas();
			Display.getDisplay(instance).setCurrent(canvas);

		} else {
			canvas.repaint();
			canvas.showNotify();
		}

	}

	public void pauseApp(){
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
	}

	static void quit() {
		soundPlayer.close();
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public final void resumeGame() {
		started = true;
		// Clearing active ends RedrawThread's loop, which runs only while it is true.
		GameBoard.active = false;
		canvas.state = statePaused;
		GameCanvas.lastTime = System.currentTimeMillis();
		Display.getDisplay(instance).setCurrent(canvas);
	}

	public final void drawPanel(Graphics g, int x,
			int y, int width, int height) {
		g.setColor(colorFill);
		// The fill sits one pixel inside the border on every side: with x 0 and width 100, the
		// fill spans pixels 1 to 84 and the border 0 to 85.
		g.fillRect(x + 1, y + 2, width - 16,
				height - 3);
		g.setColor(colorBorder);
		g.drawRect(x, y + 1, width - 15,
				height - 2);
		g.setColor(colorText);
	}

	public final void drawRightText(Graphics g, String text) {
		drawSpeech(g, text, false);
	}

	public final void paintGame(Graphics g) {
		g.setClip(0, 0, ScreenSize.width, ScreenSize.height);

		g.drawImage(canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);

		// With bar height 20 and margin 5, contentTop is 30, the top of the content area.
		contentTop = canvas.barHeight + margin + margin;
		String str;

		if (board.mode == 2) {
			canvas.barSprite.setFrame(1);
			canvas.barSprite.setPosition(canvas.barX, margin);
			canvas.barSprite.paint(g);
			str = canvas.levelData.names[board.page];
			if (board.page > 0) {
				// Shift binds weaker than minus, so this is the name's left edge, (240 - 60) / 2 =
				// 90 for a 60-pixel name, and "<< " ends there.
				canvas.textRenderer.drawString(g, (ScreenSize.width - canvas.textRenderer
						.stringWidth(str) >> 1)
						- canvas.textRenderer.stringWidth("<< "), margin
						+ (canvas.barHeight - canvas.textRenderer.getHeight() >> 1), "<< ");
			}
			if (board.page < canvas.levelCount - 1) {
				// (240 + 60) / 2 = 150 is the name's right edge, so " >>" follows the name and
				// only appears when a next page exists.
				canvas.textRenderer.drawString(g, ScreenSize.width + canvas.textRenderer
						.stringWidth(str) >> 1,
						margin + (canvas.barHeight - canvas.textRenderer.getHeight() >> 1), " >>");
			}
			canvas.textRenderer.drawString(g, ScreenSize.width
					- canvas.textRenderer.stringWidth(str) >> 1, margin
					+ (canvas.barHeight - canvas.textRenderer.getHeight() >> 1), str);
		}
		if ((board.mode == 2)
				|| (board.mode == 0)
				|| (board.mode == 1)) {
			// On a 320-pixel screen with bar 20 and margin 5, the content is 265 pixels tall and
			// starts at y 30, inset 10 pixels on each side.
			canvas.drawContent(10, contentTop, ScreenSize.width - 20,
					ScreenSize.height - contentTop - margin - canvas.barHeight,
					false, g);
		}
	}

	// draws speech bubble text
	private static void drawSpeech(Graphics g, String text, boolean isLeft) {
		// dimensions
		final int PADDING = ((ScreenSize.width > 128) ? 20 : 2);
		// compute width
		final int textWidth = canvas.textRenderer.stringWidth(text) + PADDING;

		// textWidth is the visible bar length, with half the padding placed before the text. The
		// left bar is shifted left so that only textWidth of it shows: a 50-pixel text on a wide
		// screen gives 70.
		if (isLeft) {
			System.out.println(" LAVU");
			canvas.barSprite.setFrame(1);
			canvas.barSprite.setPosition(0 - (canvas.barWidth - textWidth),
					ScreenSize.height - canvas.barHeight);
			canvas.barSprite.paint(g);
			canvas.textRenderer.drawString(g,
					PADDING >> 1,
					ScreenSize.height
							- (canvas.barHeight + canvas.textRenderer.getHeight() >> 1),
					text);
			leftWidth = textWidth;
			return;
		}
		System.out.println(" PRAVU");
		// The right bar starts textWidth from the right edge (240 - 70 = 170, text at 180).
		// Subtracting (bar height + text height) / 2 centres the text vertically in the bar.
		canvas.barSprite.setFrame(1);
		canvas.barSprite.setPosition(ScreenSize.width - textWidth,
				ScreenSize.height - canvas.barHeight);
		canvas.barSprite.paint(g);
		canvas.textRenderer.drawString(g, ScreenSize.width - textWidth
				+ (PADDING >> 1), ScreenSize.height
				- (canvas.barHeight + canvas.textRenderer.getHeight() >> 1), text);
		rightWidth = textWidth;
	}

	public final void drawLeftText(Graphics g, String text) {
		drawSpeech(g, text, true);
	}

	public final void drawHighlight(Graphics g, int y, int width, int height,
			boolean isSelected) {
		// Only a selected row gets a bar in the text colour, inset 2 pixels top and bottom. The
		// colour left set is the fill colour when selected and the text colour otherwise.
		if (isSelected) {
			g.setColor(colorText);
			g.fillRect(1, y + 2, width - 1, height - 4);
		}
		if (isSelected) {
			g.setColor(colorFill);
		} else {
			g.setColor(colorText);
		}
	}

	public final void showBoard(boolean setCurrent) {
		// The board is built once and reused. Screens up to 160 tall take the height left below
		// boardTop and the bar. Taller screens use the height minus 100, so 320 gives 220, and 190
		// is passed.
		if (board == null) {
			int boardTop = canvas.barHeight + 10;
			int boardWidth = ScreenSize.width - 56;
			int boardHeight = (ScreenSize.height <= 160 ? ScreenSize.height
					- canvas.barHeight - boardTop : ScreenSize.height - 100);

			board = new GameBoard("CrupiCrup", this, font, Math.abs(boardX), Math.abs(boardY),
					canvas.levelCount, boardTop + 18, boardWidth, boardHeight - 30,
					ScreenSize.width, ScreenSize.height);
			board.setLeftMargin(37);
			board.setTextX(board.leftMargin);
			board.setRightMargin(37);
			board.setTopMargin(board.topMargin + 6 + GameCanvas.icon.getHeight() + 2);
		}
		canvas.repaint();
		GameBoard.active = true;
		board.prepare();
		if (setCurrent) {
			Display.getDisplay(instance).setCurrent(board);
			board.redraw();
		}
	}
}
