/*
 * Draws two columns of border sprites just outside the left and right edges of the board and
 * scrolls them to suggest motion. changeKoor cycles through offsets 0, P_W and 2*P_W, returning to
 * the start on every third call.
 */
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public class BoardBorder{
	Sprite [] sprites1, sprites2;
	int spritesNum;
	int changeKoorNum;
	public void appendLayerManager(LayerManager lm){
		for (int i=0; i<spritesNum; i++)
			lm.append(sprites1[i]);
		for (int i=0; i<spritesNum; i++)
			lm.append(sprites2[i]);
	}
	public void changeKoor(){
		switch (changeKoorNum) {
			case 0:
				moveDown();
				changeKoorNum = 1;
				break;
			case 1:
				moveDown();
				changeKoorNum = 2;
				break;
			case 2:
				// Undoes the two previous moveDown calls.
				moveUp();
				moveUp();
				changeKoorNum = 0;
				break;
		}
	}
	public void moveUp(){
		for (int i=0; i<spritesNum; i++)
			sprites1[i].move(0, - Options.P_W);
		for (int i=0; i<spritesNum; i++)
			sprites2[i].move(0, - Options.P_W);
	}
	public void moveDown(){
		for (int i=0; i<spritesNum; i++)
			sprites1[i].move(0, Options.P_W);
		for (int i=0; i<spritesNum; i++)
			sprites2[i].move(0, Options.P_W);
	}
	public BoardBorder(int x, int y, int w, int h){
		// One sprite per 3*P_W of height, plus one to cover the remainder; with y = 0 they are
		// spaced 3*P_W apart.
		int len = h / (3 * Options.P_W) + 1;
		spritesNum = len;
		sprites1 = new Sprite[len];
		sprites2 = new Sprite[len];
		int SY = 3 * Options.P_W + y;
		int SX = x - Options.P_W;
		for (int i=0; i<sprites1.length; i++) {
			sprites1[i] = new Sprite(Options.createImg(2));
			sprites1[i].setPosition(SX, i * SY);
		}
		SX += Options.P_W + w;
		for (int i=0; i<sprites2.length; i++) {
			sprites2[i] = new Sprite(Options.createImg(2));
			sprites2[i].setPosition(SX, i * SY);
		}
		changeKoorNum = 0;
	}
}
