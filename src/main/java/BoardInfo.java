/*
 * Draws the side panel with level, score and hi score, each label in the medium font and each
 * value in the small font, stacked one font height apart with separator lines. score, hiScore and
 * level are static, so the setters work without an instance, and hiScoreStore writes the best
 * score through Rms.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BoardInfo{
	/**
	 * The constructor resets score and level and reloads hiScore, so each new panel starts a fresh
	 * game.
	 */
	static int score, hiScore, level;
	int x, y, w, h;
	Font nfont, sfont;
	int fh;
	static int rectColor, lineColor, fontColor;
	public void paint(Graphics g){
		int x = this.x, y = this.y;
		g.setColor(rectColor);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
		int cx = x + w / 2;
		//level
		y += fh;
		g.setColor(fontColor);
		g.setFont(nfont);
		g.drawString("Level", cx, y, Graphics.HCENTER | Graphics.TOP);
		y += fh;
		g.setFont(sfont);
		g.drawString(Integer.toString(level), cx, y, Graphics.HCENTER | Graphics.TOP);
		y += fh;
		g.setColor(lineColor);
		g.drawLine(cx - w / 2, y, cx + w / 2, y);
		//score
		y += fh / 2;
		g.setColor(fontColor);
		g.setFont(nfont);
		g.drawString("Score", cx, y, Graphics.HCENTER | Graphics.TOP);
		y += fh;
		g.setFont(sfont);
		g.drawString(Integer.toString(score), cx, y, Graphics.HCENTER | Graphics.TOP);
		y += fh;
		g.setColor(lineColor);
		g.drawLine(cx - w / 2, y, cx + w / 2, y);
		//hi score
		y += fh / 2;
		g.setColor(fontColor);
		g.setFont(nfont);
		g.drawString("Hi Score", cx, y, Graphics.HCENTER | Graphics.TOP);
		y += fh;
		g.setFont(sfont);
		g.drawString(Integer.toString(hiScore), cx,y, Graphics.HCENTER | Graphics.TOP);
	}
	/**
	 * hiScore follows score as soon as it is exceeded, so the panel shows a new record live; it is
	 * saved only by hiScoreStore.
	 */
	public static void setScore(int t){
		score = t;
		if (score > hiScore)
			hiScore = t;
	}
	public static void setLevel(int t){
		level = t;
	}
	public static void hiScoreStore(){
		Rms.setHiScore(hiScore);
	}
	public BoardInfo(int x, int y, int w, int h){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		score = 0;
		level = 0;
		hiScore = Rms.getHiScore();
		nfont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		sfont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		fh = nfont.getHeight();
		rectColor = 0xffffff;
		lineColor = 0x999999;
		fontColor = 0xeeee33;
	}
}
