import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TimerForm extends Form implements CommandListener {

    private ChoiceGroup boolGroup;
    private ChoiceGroup modeGroup;
    private TextField   tf_x;
    private TextField   tf_y;
    private TextField   tf_z;

    private Command     saveCommand;

    public static int     x;
    public static int     y;
    public static int     mode;
    public static int     z;
    public static boolean enabled;

    public TimerForm(String header) {
        super(header);


        // Grupo de opciones de dos valores
        String toggleTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 66,
                30, -83,
                0, 116,
                0, 47,
                0, 84,
                30, -81,
                0, 116,
                0, 32,
                0, 117,
                0, 112,
                0, 32,
                0, 109,
                0, 97,
                0, 112,
                0, 32,
                0, 69,
                0, 100,
                0, 111 });
        // EXCLUSIVE keeps exactly one entry selected, so getSelectedIndex always returns a single
        // index.
        int toggleType = ChoiceGroup.EXCLUSIVE;
        String[] toggleEntries = new String[] {
            TextCodec.decodeBytePairs(new byte[] {
                    0, 66,
                    30, -83,
                    0, 116 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 84,
                    30, -81,
                    0, 116 })
        };
        boolGroup = new ChoiceGroup(toggleTitle, toggleType, toggleEntries, null);
        append(boolGroup);

        // Grupo de selección del modo
        String modeTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 77,
                0, 97,
                0, 112,
                0, 32,
                0, 117,
                0, 112 });

        String[] modeEntries = new String[] {
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 50,
                    0, 57 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 51,
                    0, 52 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 52,
                    0, 48 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 52,
                    0, 53 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 53,
                    0, 48 }),
            TextCodec.decodeBytePairs(new byte[] {
                    0, 77,
                    0, 97,
                    0, 112,
                    0, 32,
                    0, 99,
                    30, -91,
                    0, 112,
                    0, 32,
                    0, 49,
                    0, 53,
                    0, 54 })
        };
        modeGroup = new ChoiceGroup(modeTitle, ChoiceGroup.EXCLUSIVE, modeEntries, null);
        append(modeGroup);

        // Entradas de texto para los diferentes valores modificables
        String xTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 71,
                0, 105,
                30, -35 });
        // Text fields start from the current static values, so they show stored settings only if
        // loadSettings ran before this form was built.
        tf_x = new TextField(xTitle, String.valueOf(x), 9, TextField.NUMERIC);
        append(tf_x);

        String yTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 80,
                0, 104,
                0, -6,
                0, 116 });
        tf_y = new TextField(yTitle, String.valueOf(y), 9, TextField.NUMERIC);
        append(tf_y);

        String zTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 75,
                0, 104,
                0, 117,
                0, 32,
                0, 85,
                0, 112 });
        // A limit of 9 characters keeps any numeric entry within int range (999,999,999 <
        // 2,147,483,647), so parsing cannot overflow. Only empty input fails.
        tf_z = new TextField(zTitle, String.valueOf(z), 9, TextField.NUMERIC);
        append(tf_z);

        // Comando para el guardado de los nuevos valores de configuración
        String saveCommandTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 76,
                1, -80,
                0, 117 });
        saveCommand = new Command(saveCommandTitle, Command.OK, 0);
        addCommand(saveCommand);

        // Comando de salida sin guardar
        String exitCommandTitle = TextCodec.decodeBytePairs(new byte[] {
                0, 84,
                0, 104,
                0, 111,
                0, -31,
                0, 116 });
        addCommand(new Command(exitCommandTitle, Command.EXIT, 0));
        setCommandListener(this);


        // Marcado de las distintas opciones según los valores actuales
        boolGroup.setSelectedIndex(enabled ? 0 : 1, true);
        // mode is used directly as an index into the six mode entries, so it must be 0 to 5. A
        // loaded value outside that range makes this call throw.
        modeGroup.setSelectedIndex(mode, true);
    }

    // Carga los valores guardados
    static void loadSettings() {
        // The record name must match the one used when saving, or saved settings are never found.
        String storeName = TextCodec.decodeBytePairs(new byte[] {
                0, 83,
                0, 101,
                0, 116,
                0, 116,
                0, 105,
                0, 110,
                0, 103,
                0, 69,
                0, 100,
                0, 111 });

        // No stored record leaves every static at its current value.
        byte[] data = Storage.loadRecord(storeName);
        if (data != null) {
            ByteArrayInputStream bi = new ByteArrayInputStream(data);
            DataInputStream di = new DataInputStream(bi);
            try {
                // Fields are read in the same order commandAction writes them: x, y, mode, z, then
                // enabled, for 17 bytes (four 4-byte ints and one boolean byte). Changing either
                // order or adding a field breaks records already stored.
                x = di.readInt();
                y = di.readInt();
                mode = di.readInt();
                z = di.readInt();
                enabled = di.readBoolean();
                di.close();
                bi.close();
            }
            catch (Exception e) {
                // errores ignorados
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == saveCommand) {

            // Guardado de los nuevos valores de la configuración seleccionada
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bo);

            try {
                // Obtención de los nuevos valores definidos por el usuario
                x = Integer.parseInt(tf_x.getString());
                y = Integer.parseInt(tf_y.getString());
                // The selected position is stored as mode, so reordering modeEntries changes what
                // existing saved values mean.
                mode = modeGroup.getSelectedIndex();
                z = Integer.parseInt(tf_z.getString());
                enabled = boolGroup.getSelectedIndex() == 0;

                dos.writeInt(x);
                dos.writeInt(y);
                dos.writeInt(mode);
                dos.writeInt(z);
                dos.writeBoolean(enabled);

                // Same record name that loadSettings reads.
                String storeName = TextCodec.decodeBytePairs(new byte[] {
                        0, 83,
                        0, 101,
                        0, 116,
                        0, 116,
                        0, 105,
                        0, 110,
                        0, 103,
                        0, 69,
                        0, 100,
                        0, 111 });

                // DataOutputStream writes straight through to bo, so all 17 bytes are already in
                // the array here.
                Storage.saveRecord(storeName, bo.toByteArray());

                dos.flush();
                bo.flush();

                String message = TextCodec.decodeBytePairs(new byte[] {
                        0, 76,
                        1, -80,
                        0, 117,
                        0, 32,
                        0, 99,
                        0, -32,
                        0, 105,
                        0, 32,
                        1, 17,
                        30, -73,
                        0, 116,
                        0, 32,
                        0, 116,
                        0, 104,
                        0, -32,
                        0, 110,
                        0, 104,
                        0, 32,
                        0, 99,
                        0, -12,
                        0, 110,
                        0, 103 });

                NotificationTicker.enqueue(message);
            }
            catch (Exception e) {
                // errores ignorados
            }
        }

        // Reached for every command, whether exit, a completed save or a failed one, so the form
        // always returns to the main screen.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }
}
