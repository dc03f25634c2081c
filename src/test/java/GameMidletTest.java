/*
 * Boots GameMidlet in the headless emulator with game.jad and starts the stub score server on the
 * port taken from Score-URL. The tests then run as steps in name order, and each one leaves the
 * board in the state the next one expects. press sends key events and waits for the event queue to
 * drain, and awaitStatus polls the board's status. The server is stopped once for the
 * no-connection test and again after all the tests.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import javax.microedition.media.Player;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** What a player does, in order, on GameMidlet booted in the headless emulator with game.jad. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMidletTest {
	static Process server;

	@BeforeClass
	public static void boot() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--logCallLocation", "false",
				"--appclassloader", "system", "--resizableDevice", "240", "320", "GameMidlet",
				"--propertiesjad", "game.jad" });
		// Waits up to 200 × 50 ms = 10 s for the MIDlet to create its canvas before reading its
		// properties.
		for (int i = 0; i < 200 && GameMidlet.canvas == null; i++) {
			Thread.sleep(50);
		}
		// The stub listens on the port of the URL the MIDlet posts to, so both agree without a
		// second setting.
		int port = new URL(GameMidlet.instance.getAppProperty("Score-URL")).getPort();
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/ScoreServer.java", "" + port).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// readLine blocks until the server prints a line; startup goes on once the start message
		// appears.
		while (!out.readLine().startsWith("score server")) {
		}
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
	}

	// Waits until the event thread has handled the keys.
	static void press(int[] keys) throws Exception {
		for (int i = 0; i < keys.length; i++) {
			display().keyPressed(keys[i]);
			display().keyReleased(keys[i]);
		}
		// A one-element array lets the anonymous Runnable set a flag; callSerially runs it after
		// the events queued before it, and the poll gives up after 100 × 20 ms = 2 s.
		final boolean[] done = { false };
		display().getDisplay().callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		for (int i = 0; i < 100 && !done[0]; i++) {
			Thread.sleep(20);
		}
	}

	static void awaitStatus(int status) throws Exception {
		// Polls for up to 5 s, then asserts, so a status that never arrives fails with both values
		// shown.
		for (int i = 0; i < 100 && GameMidlet.board.status != status; i++) {
			Thread.sleep(50);
		}
		assertEquals(status, GameMidlet.board.status);
	}

	@Test
	public void test1StartShowsCanvasWithSounds() {
		assertSame(GameMidlet.canvas, display().getCurrent());
		assertEquals(320, GameMidlet.canvas.getHeight());
		// Each of the seven sounds must have loaded, since SoundPlayer leaves a failed one null.
		for (int i = 0; i < 7; i++) {
			assertNotNull("sound " + i, GameMidlet.soundPlayer.players[i]);
		}
	}

	@Test
	public void test2PauseAndResume() throws Exception {
		MIDletBridge.getMIDletAccess(GameMidlet.instance).pauseApp();
		assertTrue(GameMidlet.paused);
		MIDletBridge.getMIDletAccess(GameMidlet.instance).startApp();
		assertFalse(GameMidlet.paused);
	}

	@Test
	public void test3LeftSoftKeyOpensAndLoadsBoard() throws Exception {
		press(new int[] { -6 });
		assertSame(GameMidlet.board, display().getCurrent());
		awaitStatus(2);
	}

	@Test
	public void test4BrowseStaysWithinPagesAndRows() throws Exception {
		// The presses go past the ends on purpose: keyPressed clamps page to 0..pages - 1, so page
		// must stop at the last level.
		press(new int[] { -3, -4, -4, -4, -4, -4 });
		assertEquals(GameMidlet.canvas.levelCount - 1, GameMidlet.board.page);
		press(new int[] { -3, -3, -3, -3, -3, -1, -2, -2, -1 });
		assertEquals(0, GameMidlet.board.page);
		assertEquals(1, GameMidlet.board.row);
	}

	@Test
	public void test5AcceptedEntryIsSavedAndReloaded() throws Exception {
		GameBoard board = GameMidlet.board;
		// Row 1: "ann" as the name, "429" and a clear as the value.
		press(new int[] { -5, 97, 110, 110, -2, 52, 50, 57, -8, -6 });
		// Waits up to 5 s for row 1 of page 0 to be marked submitted.
		for (int i = 0; i < 100 && !GameBoard.getSubmitted(board)[0][1]; i++) {
			Thread.sleep(50);
		}
		awaitStatus(2);
		// The first press returns the form to the table and the second resumes the game; reopening
		// runs prepare, which starts from fresh arrays, so the assertions see only what was loaded
		// back.
		press(new int[] { -7, -7 });
		press(new int[] { -6 });
		awaitStatus(2);
		assertEquals("ann", GameBoard.getNames(board)[0][1]);
		// The deletion key drops the last character, so the typed 429 becomes 42.
		assertEquals("42", GameBoard.getValues(board)[0][1]);
		assertTrue(GameBoard.getSubmitted(board)[0][1]);
	}

	@Test
	public void test6EmptyNameIsRefused() throws Exception {
		press(new int[] { -5, -2, 55, -6 });
		// Status 7 shows Refused; the stub answers 400 to an empty name.
		awaitStatus(7);
	}

	@Test
	public void test7NoServerIsNoConnection() throws Exception {
		server.destroy();
		// waitFor makes sure the process has exited before the post, so the connection fails and
		// sendEntry returns -1.
		server.waitFor();
		press(new int[] { -1, 98, -6 });
		awaitStatus(6);
	}

	@Test
	public void test8RightSoftKeyLeavesBoard() throws Exception {
		press(new int[] { -7, -7 });
		assertFalse(GameBoard.active);
		assertSame(GameMidlet.canvas, display().getCurrent());
	}

	@Test
	public void test9RightSoftKeyQuits() throws Exception {
		// The player is read before the key that quits, and it must then report CLOSED.
		Player music = GameMidlet.soundPlayer.players[0];
		press(new int[] { -7 });
		assertEquals(Player.CLOSED, music.getState());
	}
}
