/*
 * Runs one game: it sizes the screen, builds the Board, lays out an on-screen keypad on touch
 * devices, and starts a thread whose loop advances the board once every currentSleep milliseconds.
 * Key and pointer events change the shared flags run, skip and gameOver and the value
 * currentSleep, all of which the loop reads, and they move the player piece directly. Each tick
 * also handles level-ups, which shorten the delay, and pushes level and score to the static panel
 * values before a repaint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Canv extends Canvas implements Runnable{
	int level, mode, score, nextScore;
	long sleep, currentSleep;
	int w, h;
	int fh;
	Font font;
	Board board;
	boolean run;
	boolean gameOver;
	boolean skip;
	volatile Thread thread;
	Main main;
	long currentTime;
	int LSOFT;
	int RSOFT;
	int keyX, keyY, keyW, keyH;
	boolean hasVirtKey;
	boolean key1, key2, key3, key4, key5;
	int key1X, key2X, key3X, key4X, key5X;
	int key1Y, key2Y, key3Y, key4Y, key5Y;
	int key1W, key2W, key3W, key4W, key5W;
	int key1H, key2H, key3H, key4H, key5H;
	static void init(Canv c){
		c.setFullScreenMode(true);
		c.w = c.getWidth();
		c.h = c.getHeight();
		c.font = Font.getDefaultFont();
		c.fh = c.font.getHeight();
		
		c.keyW = c.keyH = c.keyY = c.keyX = 0;
		// Touch devices give the bottom sixth of the height to the keypad; keyH stays 0 otherwise,
		// so the board gets the full height.
		if (c.hasVirtKey = c.hasPointerEvents()) {
			c.keyX = 0;
			c.keyY = c.h - c.h / 6;
			c.keyW = c.w;
			c.keyH = c.h / 6;
			initKey(c);
		}
			
		c.board = new Board(c.w, c.h - c.keyH, c.mode);
		initSoft(c);
		changeSleep(c);
		c.currentSleep = c.sleep;
		c.score = c.level = 0;
		// The first level-up comes at 10 points.
		c.nextScore = 10;
		c.startRun();
	}
	/**
	 * The first listed class that loads picks the soft-key codes at the same index; otherwise key
	 * 21 is used if its name contains SOFT, and if both fail LSOFT and RSOFT stay 0.
	 */
	static void initSoft(Canv c){
		String [] s = {
			"com.nokia.mid.ui.FullCanvas",
			"com.siemens.mp.game.Light"};
		int [] l = {
			-6,
			-1,
			-21};
		int [] r = {
			-7,
			-4,
			-22};

		for (int i=0; i<s.length; i++) {
			try {
				Class.forName(s[i]);
				c.LSOFT = l[i];
				c.RSOFT = r[i];
				return;
			} catch (Throwable th) {
			}
		}
		try {
			if (c.getKeyName(21).toUpperCase().indexOf("SOFT") >= 0) {
				c.LSOFT = 21;
				c.RSOFT = 22;
				return;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Key1 fills the top half row; the other four share the bottom half in quarters with 6-pixel
	 * gaps, e.g. keyW 240 gives widths of 53 at x 3, 62, 121 and 180.
	 */
	static void initKey(Canv c){
		c.key1X = c.keyX + 3;
		c.key1Y = c.keyY + 3;
		c.key1W = c.keyW - 7;
		c.key1H = c.keyH / 2 - 7;

		c.key2X = c.keyX + 3;
		c.key2Y = c.keyY + c.keyH / 2 + 3;
		c.key2W = c.keyW / 4 - 7;
		c.key2H = c.keyH / 2 - 7;
		c.key3X = c.key2X + c.key2W + 6;
		c.key3Y = c.key2Y;
		c.key3W = c.key2W;
		c.key3H = c.key2H;
		c.key4X = c.key3X + c.key3W + 6;
		c.key4Y = c.key3Y;
		c.key4W = c.key3W;
		c.key4H = c.key3H;
		c.key5X = c.key4X + c.key4W + 6;
		c.key5Y = c.key4Y;
		c.key5W = c.key4W;
		c.key5H = c.key4H;

		c.key5 = c.key4 = c.key3 = c.key2 = c.key1= false;
	}
	public void paint(Graphics g){
		g.setColor(0x111111);
		g.fillRect(0, 0, w, h);
		board.paint(g);
		if (hasVirtKey) {
			int color1 = 0x888888, color2 = 0x555555;
			g.setColor(0x000000);
			g.fillRect(keyX, keyY, keyW, keyH);
			g.setColor(0xeeeeee);
			g.drawLine(keyX, keyY, keyX + keyW, keyY);

			// Pressed keys are filled with the darker color.
			g.setColor(key1 ? color2 : color1);
			g.fillRoundRect(key1X, key1Y, key1W, key1H, 4 , 4);
			g.setColor(key2 ? color2 : color1);
			g.fillRoundRect(key2X, key2Y, key2W, key2H, 4 , 4);
			g.setColor(key3 ? color2 : color1);
			g.fillRoundRect(key3X, key3Y, key3W, key3H, 4 , 4);
			g.setColor(key4 ? color2 : color1);
			g.fillRoundRect(key4X, key4Y, key4W, key4H, 4 , 4);
			g.setColor(key5 ? color2 : color1);
			g.fillRoundRect(key5X, key5Y, key5W, key5H, 4 , 4);

			g.setColor(0xeeeeee);
			g.drawRoundRect(key1X, key1Y, key1W, key1H, 4 , 4);
			g.drawRoundRect(key2X, key2Y, key2W, key2H, 4 , 4);
			g.drawRoundRect(key3X, key3Y, key3W, key3H, 4 , 4);
			g.drawRoundRect(key4X, key4Y, key4W, key4H, 4 , 4);
			g.drawRoundRect(key5X, key5Y, key5W, key5H, 4 , 4);

			g.drawString("^", key1X + key1W / 2, key1Y, Graphics.HCENTER | Graphics.TOP);
			g.drawString("---", key2X + key2W / 2, key2Y, Graphics.HCENTER | Graphics.TOP);
			g.drawString("<", key3X + key3W / 2, key3Y, Graphics.HCENTER | Graphics.TOP);
			g.drawString(">", key4X + key4W / 2, key4Y, Graphics.HCENTER | Graphics.TOP);
			g.drawString("---", key5X + key5W / 2, key5Y, Graphics.HCENTER | Graphics.TOP);
		}
		if (gameOver) {
			g.setColor(0xee3333);
			g.setFont(font);
			g.drawString("Game Over", board.boardX + board.boardW / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
		}
		else if (!run) {
			g.setColor(0x00ff00);
			g.setFont(font);
			g.drawString("PAUSE", board.boardX + board.boardW / 2, h / 2, Graphics.HCENTER | Graphics.TOP);
		}
	}
	public void run(){
		long t;
		while (!gameOver) {
			try{
				Thread.sleep(20);
			}catch (Exception e) {
			}
			// While paused the thread keeps polling every 20 ms without advancing.
			if (!run)
				continue;
			t = System.currentTimeMillis();
			// A tick runs only once currentSleep ms have passed since the last one, so a fast drop
			// takes effect on the next poll.
			if (t < currentTime + currentSleep)
				continue;
			currentTime = t;
			// Game ends here, but the rest of this tick still runs once before the loop exits; the hi
			// score is stored after that tick's points.
			if (!board.downSprites()) {
				stopRun();
			}
			board.firstSpriteNewInstance(skip);
			board.getBoardBorder().changeKoor();
			score = board.getScore();
			// Level-up example: score 10 reaches nextScore 10, becomes 60 with the bonus, level
			// becomes 1 and the next target is 70.
			if (score >= nextScore) {
				score += 50;
				level++;
				nextScore = score + level * 10;
				changeSleep(this);
				// The loop waits on currentSleep; fast drop keeps SKIP_SLEEP until UP is released.
				if (!skip)
					currentSleep = sleep;
				// Writes the bonus back so the board keeps counting from it.
				board.setScore(score);
			}
			BoardInfo.setLevel(level);
			BoardInfo.setScore(score);
			if (gameOver)
				BoardInfo.hiScoreStore();
			repaint();
		}
	}
	public void keyPressed(int key){
		// RSOFT may be 0, which getGameAction rejects; it has no game action anyway.
		switch (key == RSOFT ? 0 : getGameAction(key)) {
			case UP:
				currentSleep = Options.SKIP_SLEEP;
				skip = true;
				break;
			case LEFT:
				if (run && !gameOver)
					board.moveLeftSprite();
				break;
			case RIGHT:
				if (run && !gameOver)
					board.moveRightSprite();
				break;
			case DOWN:
				break;
			case FIRE:
				pauseRun();
				break;
			default:
				// The right soft key saves the hi score, ends the game and returns to the category
				// list.
				if (key == RSOFT) {
					BoardInfo.hiScoreStore();
					stopRun();
					if (main != null)
						main.menuActivity();
				}
				else if (key == KEY_NUM0) {
					// Key 0 toggles fast drop by replaying an UP press or release.
					if (!skip)
						keyPressed(getKeyCode(UP));
					else
						keyReleased(getKeyCode(UP));
				}
				break;
		}
		repaint();
	}
	public void keyReleased(int key){
		switch (getGameAction(key)) {
			case UP:
				// Releasing UP restores the level's delay and ends fast drop.
				currentSleep = sleep;
				skip = false;
				break;
		}
	}
	public void pointerPressed(int x,int y){
		if (!hasVirtKey)
			return;
		// A touch above the keypad acts as FIRE, toggling pause.
		if (y < keyY) {
			keyPressed(getKeyCode(FIRE));
			return;
		}
		if (isKey(x, y, 1)) {
			keyPressed(getKeyCode(UP));
			key1 = true;
		}
		else if (isKey(x, y, 2)) {
			keyPressed(LSOFT);
			key2 = true;
		}
		else if (isKey(x, y, 3)) {
			keyPressed(getKeyCode(LEFT));
			key3 = true;
		}
		else if (isKey(x, y, 4)) {
			keyPressed(getKeyCode(RIGHT));
			key4 = true;
		}
		else if (isKey(x, y, 5)) {
			keyPressed(RSOFT);
			key5 = true;
		}
	}
	public void pointerReleased(int x,int y){
		// Only key1 sends a release; a pressed key is let go wherever the finger lifts.
		if (key1 || isKey(x, y, 1)) {
			keyReleased(getKeyCode(UP));
			key1 = false;
		}
		else if (key2 || isKey(x, y, 2)) {
			key2 = false;
		}
		else if (key3 || isKey(x, y ,3)) {
			key3 = false;
		}
		else if (key4 || isKey(x, y, 4)) {
			key4 = false;
		}
		else if (key5 || isKey(x, y, 5)) {
			key5 = false;
		}
	}
	/**
	 * Bounds are strict, so a touch on a key's outline or in the gaps hits no key.
	 */
	public boolean isKey(int x, int y, int key){
		switch (key) {
			case 1:
				return x > key1X && x < key1X + key1W && y > key1Y && y < key1Y + key1H;
			case 2:
				return x > key2X && x < key2X + key2W && y > key2Y && y < key2Y + key2H;
			case 3:
				return x > key3X && x < key3X + key3W && y > key3Y && y < key3Y + key3H;
			case 4:
				return x > key4X && x < key4X + key4W && y > key4Y && y < key4Y + key4H;
			case 5:
				return x > key5X && x < key5X + key5W && y > key5Y && y < key5Y + key5H;
			default:
				return false;
		}
	}
	public void startRun(){
		run = true;
		gameOver = false;
		if (thread == null)
			thread = new Thread(this);
		thread.start();
	}
	public void pauseRun(){
		// The loop reads run on each poll, and paint shows PAUSE while it is false and the game is
		// not over.
		run = !run;
	}
	public void stopRun(){
		gameOver = true;
	}
	/**
	 * Starts from BEGIN_SLEEP and takes 6/7 of it per level with integer division; a start of 700
	 * gives 600 at level 1 and 514 at level 2.
	 */
	static void changeSleep(Canv c){
		c.sleep = Options.BEGIN_SLEEP;
		for (int i=0; i<c.level; i++)
			c.sleep = 6 * c.sleep / 7;
	}
	public void moveRight(){
		board.moveRightSprite();
	}
	public void moveLeft(){
		board.moveLeftSprite();
	}
	/**
	 * Shows the category list before ending the game; with no Main it does nothing.
	 */
	public void back(){
		if (main != null) {
			main.menuActivity();
			stopRun();
		}
	}
	public int getScore(){
		return score;
	}
	public int getLevel(){
		return level;
	}
	public Canv(int mode){
		super();
		this.mode = mode;
		init(this);
	}
	public Canv(Main main, int mode){
		super();
		this.mode = mode;
		this.main = main;
		init(this);
	}
}
