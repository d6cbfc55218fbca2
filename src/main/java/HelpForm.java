import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/** The helper menu's help form (ActionHandler 160): Cancel returns to the game canvas. */
public final class HelpForm extends Form implements CommandListener {
    public HelpForm() {
        super(Texts.helpTitle);
        addCommand(new Command(Texts.cancel, Command.CANCEL, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }
}
