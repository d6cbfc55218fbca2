import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The helper's settings (ActionHandler 128): the list of its settings forms, each under its own
 * title; choosing one opens it (its commands return to the game canvas), Cancel returns to the
 * game canvas. The forms show the values stored when the list was opened.
 */
public final class ConfigForm extends List implements CommandListener {
    private final Displayable[] forms;

    public ConfigForm() {
        super(Texts.configTitle, List.IMPLICIT);
        forms = new Displayable[] { SettingsForm.getInstance(), new TimerForm(Texts.timerTitle), new ValuesForm(), new UpgradeForm(), new HpFilterForm(), new Class_SettingsForm(Texts.scheduleTitle), new ModeForm() };
        for (int i = 0; i < forms.length; i++) {
            append(forms[i].getTitle(), null);
        }
        addCommand(new Command(Texts.cancel, Command.CANCEL, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        Display.getDisplay(MainMidlet.midlet).setCurrent(command == SELECT_COMMAND ? forms[getSelectedIndex()] : GameCanvas.instance);
    }
}
