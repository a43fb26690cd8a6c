/*
 * Keeps the playfield: a looping stack of falling pieces, one player piece that moves between
 * fixed columns, the side border and the info panel. Positions live in the int fields and are
 * copied onto the sprites only in paint. Each tick the caller runs downSprites and then
 * firstSpriteNewInstance, which returns a piece that passed the bottom to the top of the stack and
 * adds to score.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;

public class Board{
	Piece[] pieces;
	Piece piece;
	LayerManager lm;
	int [] piecesX, piecesY;
	int pieceX, pieceY;
	int pieceH;
	int w, h, boardW, boardH;
	int boardX, boardY;
	int lastPiece;
	BoardBorder border;
	BoardInfo info;
	int score;
	int mode;
	public void paint(Graphics g){
		for (int i=0; i<pieces.length; i++) {
			pieces[i].setPosition(piecesX[i], piecesY[i]);
		}
		piece.setPosition(pieceX, pieceY);
		lm.paint(g, 0, 0);
		info.paint(g);
	}
	public int getSpritesX(int i){
		return piecesX[i];
	}
	public int getSpritesY(int i){
		return piecesY[i];
	}
	public int getSpriteX(){
		return pieceX;
	}
	public int getSpriteY(){
		return pieceY;
	}
	public void setSpritesX(int i, int x){
		piecesX[i] = x;
	}
	public void setSpritesY(int i, int y){
		piecesY[i] = y;
	}
	public void setSpriteX(int x){
		pieceX = x;
	}
	public void setSpriteY(int y){
		pieceY = y;
	}
	public Piece getSprites(int i){
		return pieces[i];
	}
	public Piece getSprite(){
		return piece;
	}
	/**
	 * Moves every falling piece down by P_W, even after one fails; returns false if any piece's
	 * isDown check against the player piece, made before that piece moves, is false.
	 */
	public boolean downSprites(){
		boolean b = true;
		for (int i=0; i<pieces.length; i++) {
			if (!pieces[i].isDown(piece))
				b = false;
			down(i);
		}
		return b;
	}
	public void moveRightSprite(){
		// Columns are 3*P_W wide starting at boardX, so this equality stops the piece in the last
		// column; with mode 2 it stops at boardX + 3*P_W.
		if (boardW + boardX - 3 * Options.P_W == pieceX)
			return;
		pieceX += Options.P_W * 3;
	}
	public void moveLeftSprite(){
		if (boardX == pieceX)
			return;
		pieceX -= Options.P_W * 3;
	}
	public void down(int i){
		piecesY[i] += Options.P_W;
	}
	public int getLastPiece(){
		return lastPiece;
	}
	public void setLastPiece(int lastPiece){
		this.lastPiece = lastPiece;
	}
	public void firstSpriteNewInstance(boolean skip){
		int i;
		boolean instance = false;
		for (i=0; i<piecesY.length; i++) {
			if (piecesY[i] >= boardH) {
				instance = true;
				break;
			}
		}
		if (instance) {
			if (skip)
				score += 6;
			else
				score++;
			// Recycles only the first piece found and puts it pieceH above its cyclic predecessor,
			// so index 0 follows the last index.
			int last = (i == 0) ? pieces.length - 1: i - 1;
			piecesY[i] = piecesY[last] - pieceH;
			piecesX[i] = boardX + Options.random(mode) * (boardW / mode);
		}
	}
	public BoardBorder getBoardBorder(){
		return border;
	}
	public int getScore(){
		return score;
	}
	public void setScore(int score){
		this.score = score;
	}
	public BoardInfo getBoardInfo(){
		return info;
	}
	public Board(int w, int h, int mode){
		this.w = w;
		this.h = h;
		this.mode = mode;
		// One piece per 8*P_W of height plus one, e.g. h = 40*P_W gives 6 pieces.
		int len = h / (4 * 2 * Options.P_W) + 1;
		pieces = new Piece[len];
		piecesX = new int[len];
		piecesY = new int[len];
		piece = new Piece(1);

		boardW = Options.P_W * 3 * mode;
		// boardW is mode columns of 3*P_W; the board is centered, then shifted left by one column
		// to leave room for the panel on its right.
		boardX = (w - boardW) / 2 - boardW / mode;
		boardH = h;
		boardY = 0;
		pieceX = boardX;
		pieceY = boardH - 4 * Options.P_W;

		lm = new LayerManager();

		border = new BoardBorder(boardX, boardY, boardW, boardH);
		border.appendLayerManager(lm);
		info = new BoardInfo(boardX + boardW + Options.P_W, boardY, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).stringWidth("00000000"), boardH);
		
		pieceH = Options.P_W * 4 + 6 * Options.P_W;

		for (int i=0; i<len; i++) {
			pieces[i] = new Piece(0);
			piecesX[i] = boardX + Options.random(mode) * (boardW / mode);
			piecesY[i] = -i * pieceH;
			pieces[i].setPosition(piecesX[i], piecesY[i]);
		}

		int len2 = piece.getNum();
		for (int i =0; i<len; i++)
			for (int j=0; j<len2; j++)
				lm.append(pieces[i].getSprite(j));

		for (int j=0; j<len2; j++)
			lm.append(piece.getSprite(j));

		lastPiece = 5;
	}
}
