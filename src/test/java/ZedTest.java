/*
 * Exercises the game through the running emulator. start launches the emulator when no MIDlet is
 * running and returns to the main menu; pick fires the OK command on a chosen list row; play
 * starts a category and runs one loop tick. Tests then set board and score fields directly, call
 * tick to advance one step, and read the same statics and fields the game uses. State is shared
 * across tests, so stopGame ends the loop thread after each one and clearStore resets the hi score
 * where a test depends on it.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the MIDlet as MicroEmulator starts it: the test JVM shares its Main, so the statics are
 * the live menus, display and canvas.
 */
public class ZedTest {

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Every wait has a 20 second limit, checked on each 5 ms poll, and fails the test with
		// "timed out" rather than hanging.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static void showing(Object d) throws InterruptedException {
		waitFor(() -> Main.dsp.getCurrent() == d);
	}

	static void pick(javax.microedition.lcdui.List list, int index) {
		list.setSelectedIndex(index, true);
		// Calls the handler directly with the selected row, as if OK were pressed, so the list
		// need not be on screen.
		Main.main.commandAction(Main.ok, list);
	}

	/** Runs one tick of the game loop; the next one is then a minute away. */
	static void tick(Canv c) throws InterruptedException {
		// Sprites take the board's positions when painted, as between two real ticks.
		c.repaint();
		c.serviceRepaints();
		// Zeroing currentTime lets the wait tell a fresh tick from an old one. It ends once the
		// loop thread has written a nonzero time and sits in a timed sleep, or once the thread has
		// ended because the game is over. The 60 second delay keeps a second tick from running
		// while the test inspects the board.
		c.currentSleep = 60000;
		c.currentTime = 0;
		waitFor(() -> !c.thread.isAlive()
				|| c.currentTime != 0 && c.thread.getState() == Thread.State.TIMED_WAITING);
	}

	static Canv play(int category) throws InterruptedException {
		pick(Main.menu2, category);
		// Main.canv is read after the pick, so each call gets the canvas of the game it just
		// started.
		Canv c = Main.canv;
		showing(c);
		tick(c);
		return c;
	}

	/** Falling pieces in the right lane, the player in the left one, piece 0 a step above the bottom. */
	static void aboutToPass(Board b) {
		// Lanes are 3 * P_W wide, so this x is the second lane from boardX.
		for (int i = 0; i < b.pieces.length; i++)
			b.piecesX[i] = b.boardX + 3 * Options.P_W;
		b.piecesY[0] = b.boardH - Options.P_W;
	}

	static void key(Canv c, int gameAction) {
		// Maps the game action to this device's key code so the canvas gets a real key event.
		c.keyPressed(c.getKeyCode(gameAction));
	}

	static void tap(Canv c, int x, int y, int w, int h) {
		// Presses and releases at the centre of the rectangle; for example, x 10 and w 20 give 20.
		c.pointerPressed(x + w / 2, y + h / 2);
		c.pointerReleased(x + w / 2, y + h / 2);
	}

	static void clearStore() {
		try {
			// Deleting a store that does not exist throws; that case is ignored so the next read
			// starts from hi score 0.
			RecordStore.deleteRecordStore(Rms.strHiScore);
		} catch (Exception e) {
		}
	}

	@Before
	public void start() throws InterruptedException {
		// With the system class loader the emulator runs the test's own Main class, whose statics
		// the tests read. The relaunch also covers a MIDlet destroyed by the exit test.
		if (Main.main == null || MIDletBridge.getCurrentMIDlet() != Main.main)
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Main"});
		Main.dsp.setCurrent(Main.menu);
		showing(Main.menu);
	}

	@After
	public void stopGame() throws InterruptedException {
		Canv c = Main.canv;
		if (c != null) {
			// Main.canv is null until a game starts. The join has a limit so a stuck loop cannot
			// block the next test.
			c.stopRun();
			c.thread.join(20000);
		}
	}

	@Test
	public void mainMenuAboutAndBack() throws InterruptedException {
		assertEquals("Zed", Main.menu.getTitle());
		assertEquals(4, Main.menu.size());
		assertEquals("Exit", Main.menu.getString(3));
		// Row 2 opens a Form whose first item holds the about text.
		pick(Main.menu, 2);
		waitFor(() -> Main.dsp.getCurrent() instanceof Form);
		Form about = (Form) Main.dsp.getCurrent();
		assertEquals(Main.aboutStr, ((StringItem) about.get(0)).getText());
		Main.main.commandAction(Main.back, about);
		showing(Main.menu);
	}

	@Test
	public void hiScoreIsReadAfreshEachTime() throws InterruptedException {
		clearStore();
		pick(Main.menu, 1);
		showing(Main.formHiScore);
		assertEquals("Hi score: 0", ((StringItem) Main.formHiScore.get(0)).getText());
		Main.main.commandAction(Main.back, Main.formHiScore);
		showing(Main.menu);
		Rms.setHiScore(42);
		pick(Main.menu, 1);
		// A single item on the second visit shows the form is refilled, not appended to, and the
		// value is read again from the store.
		assertEquals(1, Main.formHiScore.size());
		assertEquals("Hi score: 42", ((StringItem) Main.formHiScore.get(0)).getText());
	}

	@Test
	public void categoriesStartTwoAndThreeLaneGames() throws InterruptedException {
		pick(Main.menu, 0);
		showing(Main.menu2);
		assertEquals("Game category", Main.menu2.getTitle());
		Main.main.commandAction(Main.back, Main.menu2);
		showing(Main.menu);
		Canv two = play(0);
		// Each lane is 3 * P_W wide, so two lanes give 6 * P_W and three give 9 * P_W.
		assertEquals(2 * 3 * Options.P_W, two.board.boardW);
		assertTrue(two.thread.isAlive());
		two.stopRun();
		Canv three = play(1);
		assertNotSame(two, three);
		assertEquals(3 * 3 * Options.P_W, three.board.boardW);
		assertTrue(three.thread.isAlive());
	}

	@Test
	public void tickDropsPiecesMovesBorderAndRecyclesForOnePoint() throws InterruptedException {
		Canv c = play(0);
		Board b = c.board;
		int n = b.pieces.length;
		aboutToPass(b);
		int[] y = b.piecesY.clone();
		int borderY = b.border.sprites1[0].getY();
		tick(c);
		for (int i = 1; i < n; i++)
			assertEquals(y[i] + Options.P_W, b.piecesY[i]);
		// Piece 0 starts at boardH - P_W and passes the bottom on this step. It is recycled one
		// pieceH above where the last piece sits after the step, which earns the single point.
		assertEquals(y[n - 1] + Options.P_W - b.pieceH, b.piecesY[0]);
		assertEquals(borderY + Options.P_W, b.border.sprites1[0].getY());
		assertEquals(1, c.score);
		assertEquals(1, BoardInfo.score);
		assertFalse(c.gameOver);
	}

	@Test
	public void collisionEndsGameAndStoresHiScore() throws InterruptedException {
		clearStore();
		Canv c = play(0);
		Board b = c.board;
		BoardInfo.setScore(7);
		// Piece 0 just above the player: one more step makes their cells overlap.
		b.piecesX[0] = b.pieceX;
		b.piecesY[0] = b.pieceY - 3 * Options.P_W;
		tick(c);
		assertTrue(c.gameOver);
		c.thread.join(20000);
		assertFalse(c.thread.isAlive());
		// The score set before the collision is what the store keeps. After game over, a key press
		// no longer moves the player.
		assertEquals(7, Rms.getHiScore());
		int x = b.pieceX;
		key(c, Canvas.RIGHT);
		assertEquals(x, b.pieceX);
	}

	@Test
	public void playerMovesOneLaneWithinTheBoard() throws InterruptedException {
		Canv c = play(1);
		Board b = c.board;
		int lane = 3 * Options.P_W;
		key(c, Canvas.LEFT);
		// LEFT from the start leaves the player at boardX. Two moveRight calls from the middle
		// stop at the right lane, and once FIRE pauses the game LEFT is ignored.
		assertEquals(b.boardX, b.pieceX);
		key(c, Canvas.RIGHT);
		assertEquals(b.boardX + lane, b.pieceX);
		c.moveRight();
		c.moveRight();
		assertEquals(b.boardX + 2 * lane, b.pieceX);
		c.moveLeft();
		assertEquals(b.boardX + lane, b.pieceX);
		key(c, Canvas.FIRE);
		key(c, Canvas.LEFT);
		assertEquals(b.boardX + lane, b.pieceX);
	}

	@Test
	public void fastDropSpeedsUpAndScoresSix() throws InterruptedException {
		Canv c = play(0);
		Board b = c.board;
		aboutToPass(b);
		key(c, Canvas.UP);
		assertEquals(Options.SKIP_SLEEP, c.currentSleep);
		tick(c);
		// The piece passes while fast drop is on, which scores 6 instead of 1. KEY_NUM0 toggles
		// the same mode on and off rather than holding it.
		assertEquals(6, c.score);
		c.keyReleased(c.getKeyCode(Canvas.UP));
		assertFalse(c.skip);
		assertEquals(Options.BEGIN_SLEEP, c.currentSleep);
		c.keyPressed(Canvas.KEY_NUM0);
		assertTrue(c.skip);
		assertEquals(Options.SKIP_SLEEP, c.currentSleep);
		c.keyPressed(Canvas.KEY_NUM0);
		assertFalse(c.skip);
		assertEquals(Options.BEGIN_SLEEP, c.currentSleep);
	}

	@Test
	public void pauseStopsTheLoopAndOnScreenKeysAct() throws InterruptedException {
		Canv c = play(0);
		Board b = c.board;
		key(c, Canvas.FIRE);
		assertFalse(c.run);
		// With run false the loop does not tick, so currentTime stays 0 for the whole 300 ms
		// watch.
		c.currentTime = 0;
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end) {
			assertEquals(0, c.currentTime);
			Thread.sleep(5);
		}
		// A press in the upper half of the area above the on-screen keys resumes play. key1 holds
		// fast drop only while pressed, key4 and key3 move right and left, and key5 ends the game
		// and returns to the category list.
		c.pointerPressed(c.w / 2, c.keyY / 2);
		assertTrue(c.run);
		c.pointerPressed(c.key1X + c.key1W / 2, c.key1Y + c.key1H / 2);
		assertTrue(c.skip);
		c.pointerReleased(c.key1X + c.key1W / 2, c.key1Y + c.key1H / 2);
		assertFalse(c.skip);
		tap(c, c.key4X, c.key4Y, c.key4W, c.key4H);
		assertEquals(b.boardX + 3 * Options.P_W, b.pieceX);
		tap(c, c.key3X, c.key3Y, c.key3W, c.key3H);
		assertEquals(b.boardX, b.pieceX);
		tap(c, c.key5X, c.key5Y, c.key5W, c.key5H);
		assertTrue(c.gameOver);
		showing(Main.menu2);
	}

	@Test
	public void levelUpAddsFiftyAndSpeedsUp() throws InterruptedException {
		Canv c = play(0);
		c.board.setScore(10);
		tick(c);
		// A score of 10 at this tick triggers a level-up that adds 50, giving 60, and sets the
		// next threshold to 70.
		assertEquals(60, c.score);
		assertEquals(1, c.level);
		assertEquals(70, c.nextScore);
		// Each level cuts the delay to six sevenths, rounded down at each step: from 100 it gives
		// 85, then 72, not the 73 of 100 * 36 / 49.
		assertEquals(Options.BEGIN_SLEEP * 6 / 7, c.sleep);
		assertEquals(c.sleep, c.currentSleep);
		assertEquals(1, BoardInfo.level);
		assertEquals(60, BoardInfo.score);
		// While fast drop is on, a level-up leaves the delay the loop waits on alone.
		key(c, Canvas.UP);
		c.board.setScore(70);
		tick(c);
		assertEquals(2, c.level);
		assertEquals(140, c.nextScore);
		// Only sleep changes here; currentSleep keeps the 60000 set by tick until UP is released
		// and the new delay applies.
		assertEquals(60000, c.currentSleep);
		c.keyReleased(c.getKeyCode(Canvas.UP));
		assertEquals(Options.BEGIN_SLEEP * 6 / 7 * 6 / 7, c.currentSleep);
	}

	@Test
	public void rightSoftKeyStoresHiScoreAndShowsCategories() throws InterruptedException {
		clearStore();
		Canv c = play(0);
		BoardInfo.setScore(9);
		// The right soft key ends the game at once, stores the score and returns to the category
		// list.
		c.keyPressed(c.RSOFT);
		assertTrue(c.gameOver);
		assertEquals(9, Rms.getHiScore());
		showing(Main.menu2);
		c.thread.join(20000);
		assertFalse(c.thread.isAlive());
	}

	@Test
	public void exitCommandAndMenuItemDestroyTheMidlet() throws InterruptedException {
		Main.main.commandAction(Main.exit, Main.menu);
		// Both the Exit command and row 3 destroy the MIDlet; start relaunches it between the two.
		assertNotSame(Main.main, MIDletBridge.getCurrentMIDlet());
		start();
		pick(Main.menu, 3);
		assertNotSame(Main.main, MIDletBridge.getCurrentMIDlet());
	}
}
