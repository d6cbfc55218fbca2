import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The commands of the phone's own text box that TextInput.show() opens: OK takes its text into the
 * field; either command goes back to the game canvas.
 */
public final class TextBoxListener implements CommandListener {
    private final TextInput field;
    private final TextBox box;

    public TextBoxListener(TextInput field, TextBox box) {
        this.field = field;
        this.box = box;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            field.setText(box.getString());
        }
        Display.getDisplay(TextInput.midlet).setCurrent(TextInput.canvas);
    }
}
