/*
 * Starts the app and drives its menus: the main list leads to the category list, the hi score form
 * or an about form, and picking a category starts a game canvas. Most screens and commands are
 * built once in the constructor and kept in static fields, and commandAction switches screens by
 * comparing the command and the displayable.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements CommandListener{
	static Main main;
	static Display dsp;
	static Canv canv;
	
	static List menu, menu2;
	static Form formHiScore;
	static int status;
	
	static Command ok, back, exit;
	static String aboutStr;
	public void commandAction(Command c, Displayable d){
		if (c == exit)
			destroyApp(false);
		else if (c == ok) {
			if (d == menu) {
				int sel = menu.getSelectedIndex();
				if (sel == 0) {
					dsp.setCurrent(menu2);
				}
				else if (sel == 2) {
					Form f = new Form("About for game");
					f.append(aboutStr);
					f.addCommand(back);
					f.setCommandListener(this);
					dsp.setCurrent(f);
				}
				else if (sel == 1) {
					// The form is rebuilt each time so it shows the hi score currently stored by
					// Rms.
					formHiScore.deleteAll();
					formHiScore.append("Hi score: " + Rms.getHiScore());
					dsp.setCurrent(formHiScore);
				}
				else if (sel == 3)
					destroyApp(false);
			}
			else if (d == menu2) {
				// The category index plus 2 becomes the mode, so the board has 2 or 3 columns.
				canv = new Canv(this, menu2.getSelectedIndex() + 2);
				dsp.setCurrent(canv);
			}
		}
		else if (c == back)
			dsp.setCurrent(menu);
	}
	/**
	 * Called by the canvas when a game is left; it returns to category selection rather than the
	 * main menu.
	 */
	public void menuActivity(){
		dsp.setCurrent(menu2);
	}
	public void startApp(){
	}
	public void pauseApp(){
	}
	public void destroyApp(boolean unconditional){
		notifyDestroyed();
	}
	public Main(){
		status = 0;
		main = this;
		dsp = Display.getDisplay(this);
		menu = new List("Zed", List.IMPLICIT);
		menu.setSelectCommand(ok = new Command("OK", Command.OK, 1));
		menu.addCommand(exit = new Command("Exit", Command.EXIT, 1));
		back = new Command("Back", Command.BACK, 1);
		menu.setCommandListener(this);
		
		menu.append("Start game", null);
		menu.append("Hi score", null);
		menu.append("About", null);
		menu.append("Exit", null);

		menu2 = new List("Game category", List.IMPLICIT, new String [] {"Category 1", "Category 2"}, null);
		menu2.setSelectCommand(ok);
		menu2.addCommand(back);
		menu2.setCommandListener(this);
		
		formHiScore = new Form("Hi score");
		formHiScore.addCommand(back);
		formHiScore.setCommandListener(this);
		dsp.setCurrent(menu);
aboutStr = 
"игра написана для конкурса..." + "\n" +
" Автор: ... " + "\n" +
" Благодарю за тестирование: ...";
	}
}
