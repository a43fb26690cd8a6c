/*
 * Supplies shared helpers for the game: a single random source, a movement step size, and three
 * small images drawn in code. Images are built on first request and cached in static fields, so
 * later calls return the same Image object.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Options {

	static Random rand = new Random();

	static Image spritesImg;
	static Image spriteImg;
	static Image boardImg;

	public static long BEGIN_SLEEP = 500;
	public static long SKIP_SLEEP = 20;
	/**
	 * Step used by Piece moves; with the value 10 it equals the width of every image drawn below.
	 */
	public static int P_W = 10;
	
	public static int random(int to) {
		// Gives a value in [0, to); Random.nextInt throws IllegalArgumentException when to is zero
		// or negative.
		return rand.nextInt(to);
	}

	/**
	 * Returns a value in [from, to); for example random(2, 5) gives 2, 3 or 4. to must be greater
	 * than from.
	 */
	public static int random(int from, int to) {
		return from + random(to - from);
	}
	
	/**
	 * Draws a one-pixel white border around a coloured interior: codes 0 and 1 give 10x10 images
	 * and code 2 a 10x20 image; any other code returns null.
	 */
	public static Image createImg(int what) {
		switch (what) {
		case 0: 
			if (spritesImg != null) return spritesImg;
			spritesImg = Image.createImage(10, 10);
			Graphics g0 = spritesImg.getGraphics();
			g0.setColor(0xffffff);
			g0.fillRect(0, 0, 10, 10);
			g0.setColor(0x888888);
			g0.fillRect(1, 1, 8, 8);
			return spritesImg;
		case 1: 
			if (spriteImg != null) return spriteImg;
			spriteImg = Image.createImage(10, 10);
			Graphics g1 = spriteImg.getGraphics();
			g1.setColor(0xffffff);
			g1.fillRect(0, 0, 10, 10);
			g1.setColor(0xcccc33);
			g1.fillRect(1, 1, 8, 8);
			return spriteImg;
		case 2: 
			if (boardImg != null) return boardImg;
			boardImg = Image.createImage(10, 20);
			Graphics g2 = boardImg.getGraphics();
			g2.setColor(0xffffff);
			g2.fillRect(0, 0, 10, 20);
			g2.setColor(0x8888dd);
			g2.fillRect(1, 1, 8, 18);			
			return boardImg;
		}
		return null;
	}

}
