/*
 * Represents a shape made of six 10-pixel sprites that move together by one step in each
 * direction. isDown tests a move down by moving the sprites, checking for collisions against
 * another piece and then moving them back, so the position is unchanged when it returns.
 */
import javax.microedition.lcdui.game.Sprite;

public class Piece {

	Sprite sprites[];
	int spritesNum = 6;

	/**
	 * Places the six sprites on a three-column grid; for x=0 and y=0 they go to (10,0), (0,10),
	 * (20,10), (10,20), (0,30) and (20,30).
	 */
	public void setPosition(int x, int y) {
		sprites[0].setPosition(x + 10, y);
		sprites[1].setPosition(x, y + 10);
		sprites[2].setPosition(x + 20, y + 10);
		sprites[3].setPosition(x + 10, y + 20);
		sprites[4].setPosition(x, y + 30);
		sprites[5].setPosition(x + 20, y + 30);
	}
	
	public Sprite getSprite(int i) {
		// Indexes of spritesNum or more give null, but a negative index still reaches the array
		// and throws.
		if (i < spritesNum) return sprites[i];
		return null;
	}
	
	public int getNum() {
		return spritesNum;
	}
	
	public void down() {
		sprites[0].move(0, Options.P_W);
		sprites[1].move(0, Options.P_W);
		sprites[2].move(0, Options.P_W);
		sprites[3].move(0, Options.P_W);
		sprites[4].move(0, Options.P_W);
		sprites[5].move(0, Options.P_W);
	}
	
	public void up() {
		sprites[0].move(0, -Options.P_W);
		sprites[1].move(0, -Options.P_W);
		sprites[2].move(0, -Options.P_W);
		sprites[3].move(0, -Options.P_W);
		sprites[4].move(0, -Options.P_W);
		sprites[5].move(0, -Options.P_W);
	}
	
	public void right() {
		sprites[0].move(Options.P_W, 0);
		sprites[1].move(Options.P_W, 0);
		sprites[2].move(Options.P_W, 0);
		sprites[3].move(Options.P_W, 0);
		sprites[4].move(Options.P_W, 0);
		sprites[5].move(Options.P_W, 0);
	}
	
	public void left() {
		sprites[0].move(-Options.P_W, 0);
		sprites[1].move(-Options.P_W, 0);
		sprites[2].move(-Options.P_W, 0);
		sprites[3].move(-Options.P_W, 0);
		sprites[4].move(-Options.P_W, 0);
		sprites[5].move(-Options.P_W, 0);
	}
	
	/**
	 * Returns true only when, one step lower, no sprite of this piece overlaps any sprite of p.
	 * collidesWith is called with false, so it compares bounding rectangles, not pixels. The up()
	 * call on both paths restores the original position.
	 */
	public boolean isDown(Piece p) {
		down();
		for (int i = spritesNum - 1; i >= 0; i--) {
			for (int j = 0; j < p.getNum(); j++) {
				if (p.getSprite(j).collidesWith(sprites[i], false)) {
					up();
					return false;
				}
			}
		}
		up();
		return true;
	}
	
	public Piece(int what) {
		sprites = new Sprite[spritesNum];
		for (int i = 0; i < spritesNum; i++) {
			// All six sprites share the one cached image that Options returns for this code.
			sprites[i] = new Sprite(Options.createImg(what));
		}
	}

}
