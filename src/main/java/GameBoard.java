/*
 * The score board, one page a level: mode 2 is a page's table of rows (name, value), mode 1 the
 * form where a row's entry is typed, to be sent to the score server at the JAD attribute
 * Score-URL and kept in the record store. The board's own drawing is offset by x and y.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Shows a per-level score table and an entry form on one full-screen canvas, and mode switches
 * between the two. prepare works out how many rows fit, allocates fresh page-by-row arrays, sets
 * status 1 and starts its worker threads with this board. The static helpers take the board as an
 * argument and give other code the record store, the network post and the board's arrays and
 * inputs. keyPressed edits the form or moves the selection, then repaints. paint draws the game
 * first, then the board shifted by x and y, then the soft key labels.
 */
public class GameBoard extends Canvas {
	static boolean active = false;
	// By status: 1 loading, 2 ready, 3 sending, 5 saving, 6 no connection, 7 refused.
	private static final String[] messages = { "", "Loading", "Ready", "Sending", "", "Saving",
			"No connection", "Refused" };
	/**
	 * mode is 2 for the table and 1 for the form; page and row select the highlighted cell; status
	 * indexes messages, so it must stay within 0 to 7.
	 */
	int mode, page, row, leftMargin, topMargin, status;
	/**
	 * field picks the form input that keys edit, 0 for name and 1 for value; rows is recomputed by
	 * each prepare.
	 */
	private int textX, rightMargin, rows, field;
	private final String game;
	private final GameCallbacks callbacks;
	private final Font font;
	/**
	 * bottom is fixed at top + height when the board is built, so a later setTopMargin changes how
	 * many rows fit but not where the status line is drawn.
	 */
	private final int x, y, pages, width, bottom, rowHeight;
	/**
	 * shownValues holds the text painted for each value, so it reflects values and submitted only
	 * after updateEntries runs.
	 */
	private String[][] names, values, shownValues;
	private boolean[][] submitted;
	private final StringBuffer nameInput = new StringBuffer();
	private final StringBuffer valueInput = new StringBuffer();

	public GameBoard(String game, GameCallbacks callbacks, Font font, int x, int y, int pages,
			int top, int width, int height, int screenWidth, int screenHeight) {
		setFullScreenMode(true);
		this.game = game;
		this.callbacks = callbacks;
		this.font = font;
		this.x = x;
		this.y = y;
		this.pages = pages;
		this.width = width;
		topMargin = top;
		bottom = top + height;
		// Two pixels of padding above and below the text, which is drawn at rowY + 2.
		rowHeight = font.getHeight() + 4;
	}

	void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	void setTextX(int textX) {
		this.textX = textX;
	}

	void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	// Each visit loads the saved entries afresh.
	void prepare() {
		mode = 2;
		page = 0;
		row = 0;
		// Example: bottom 200, topMargin 40 and a 16-pixel font give rowHeight 20 and (200 - 40) /
		// 20 = 8 rows; the integer division drops leftover pixels.
		rows = (bottom - topMargin) / rowHeight;
		// New arrays on each call drop any earlier entries, so loading fills them from scratch.
		names = new String[pages][rows];
		values = new String[pages][rows];
		shownValues = new String[pages][rows];
		submitted = new boolean[pages][rows];
		setStatus(this, 1);
		new BoardLoadThread(this).start();
		new RedrawThread(this).start();
	}

	void redraw() {
		repaint();
	}

	// A submitted row's value shows with a mark.
	void updateEntries() {
		for (int p = 0; p < pages; p++) {
			for (int r = 0; r < rows; r++) {
				shownValues[p][r] = values[p][r] + (submitted[p][r] ? " *" : "");
			}
		}
	}

	// Only accepted entries are saved; of two records for a row, the later wins.
	static void loadData(GameBoard board) {
		try {
			RecordStore store = RecordStore.openRecordStore(board.game, true);
			// Record IDs are read in ascending order from 1, so a later record for the same page
			// and row overwrites an earlier one; any exception ends the loop and keeps the rows
			// read so far.
			for (int id = 1; id < store.getNextRecordID(); id++) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store
						.getRecord(id)));
				// Fields are read in the order saveEntry writes them: page, row, name, value.
				int p = in.readInt();
				int r = in.readInt();
				board.names[p][r] = in.readUTF();
				board.values[p][r] = in.readUTF();
				board.submitted[p][r] = true;
			}
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("load: " + e);
		}
	}

	static int saveEntry(GameBoard board, int row) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The page is read from the board at call time, so it must still be the page being
			// submitted; the row comes from the caller.
			out.writeInt(board.page);
			out.writeInt(row);
			out.writeUTF(board.names[board.page][row]);
			out.writeUTF(board.values[board.page][row]);
			RecordStore store = RecordStore.openRecordStore(board.game, true);
			// Each save appends a new record rather than replacing one; the method returns 0 on
			// success and 1 on any exception.
			store.addRecord(bytes.toByteArray(), 0, bytes.size());
			store.closeRecordStore();
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	// Posts game, page, name and value, a line each: 0 when the server accepts them, its HTTP
	// code when it refuses them, -1 when it can't be reached.
	static int sendEntry(GameBoard board, String name, String value) {
		try {
			HttpConnection connection = (HttpConnection) Connector.open(board.callbacks
					.getAppProperty("Score-URL"));
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			// The body is four newline-ended lines in UTF-8, the layout the score server reads
			// line by line.
			out.write((board.game + "\n" + board.page + "\n" + name + "\n" + value + "\n")
					.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			connection.close();
			// Any code other than 200 is passed back, e.g. 400 for a refused entry.
			return code == HttpConnection.HTTP_OK ? 0 : code;
		} catch (Exception e) {
			return -1;
		}
	}

	static void setStatus(GameBoard board, int status) {
		board.status = status;
	}

	static StringBuffer getNameInput(GameBoard board) {
		return board.nameInput;
	}

	static StringBuffer getValueInput(GameBoard board) {
		return board.valueInput;
	}

	static String[][] getNames(GameBoard board) {
		return board.names;
	}

	static String[][] getValues(GameBoard board) {
		return board.values;
	}

	static boolean[][] getSubmitted(GameBoard board) {
		return board.submitted;
	}

	protected void paint(Graphics g) {
		callbacks.paintGame(g);
		g.setFont(font);
		g.translate(x, y);
		// The status line is centred at bottom in both modes; statuses 0 and 4 show an empty
		// string.
		g.drawString(messages[status], width >> 1, bottom, Graphics.TOP | Graphics.HCENTER);
		// The mode test sits in each loop condition, so only one of the two loops draws anything.
		for (int r = 0; mode == 2 && r < rows; r++) {
			int rowY = topMargin + r * rowHeight;
			callbacks.drawHighlight(g, rowY, width, rowHeight, r == row);
			if (names[page][r] != null) {
				g.drawString(names[page][r], textX, rowY + 2, Graphics.TOP | Graphics.LEFT);
				// Values are right aligned at width - rightMargin; a row with no name shows only
				// its highlight.
				g.drawString(shownValues[page][r], width - rightMargin, rowY + 2,
						Graphics.TOP | Graphics.RIGHT);
			}
		}
		for (int f = 0; mode == 1 && f < 2; f++) {
			// Each field takes two row heights, label then input: with topMargin 40 and rowHeight
			// 20, field 1's label is at y 80 and its text at y 101.
			int fieldY = topMargin + f * 2 * rowHeight;
			callbacks.drawPanel(g, textX - 3, fieldY + rowHeight - 2, width - textX - rightMargin
					+ 21, rowHeight + 2);
			g.drawString(f == 0 ? "Name" : "Value", textX, fieldY, Graphics.TOP | Graphics.LEFT);
			g.drawString((f == 0 ? nameInput : valueInput) + (f == field ? "_" : ""), textX,
					fieldY + rowHeight + 1, Graphics.TOP | Graphics.LEFT);
		}
		// Undone before the soft key labels, so those are drawn in screen coordinates.
		g.translate(-x, -y);
		callbacks.drawLeftText(g, mode == 2 ? "Enter" : "Send");
		callbacks.drawRightText(g, "Back");
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		StringBuffer input = field == 0 ? nameInput : valueInput;
		// Deletion and typed characters are checked first, so in the form any key code of 32 or
		// above appends a character and never reaches the FIRE or arrow branches.
		if (mode == 1 && keyCode == -8) {
			input.setLength(Math.max(0, input.length() - 1));
		} else if (mode == 1 && keyCode >= 32) {
			input.append((char) keyCode);
		} else if (keyCode == -7 && mode == 1) {
			mode = 2;
		} else if (keyCode == -7) {
			callbacks.resumeGame();
		} else if ((keyCode == -6 || action == FIRE) && mode == 1) {
			new SubmitThread(this).start();
		} else if (keyCode == -6 || action == FIRE) {
			// Opening the form clears both inputs and puts the cursor in the name field.
			mode = 1;
			field = 0;
			nameInput.setLength(0);
			valueInput.setLength(0);
		} else if (mode == 1 && (action == UP || action == DOWN)) {
			field = 1 - field;
		} else if (mode == 2) {
			// Page and row are clamped: with 3 pages and page 2, RIGHT gives min(2, 3) = 2, and
			// LEFT on page 0 gives max(0, -1) = 0.
			page = Math.max(0, Math.min(pages - 1, page + (action == RIGHT ? 1 : 0)
					- (action == LEFT ? 1 : 0)));
			row = Math.max(0, Math.min(rows - 1, row + (action == DOWN ? 1 : 0)
					- (action == UP ? 1 : 0)));
		}
		redraw();
	}
}
