import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class BackgroundJob implements CommandListener {

    public static int valueA;
    public static int valueB;
    public static int valueC;
    public static int valueD;

    private Form form;
    private TextField fieldA;
    private TextField fieldB;
    private TextField fieldC;
    private TextField fieldD;
    private Command saveCommand;
    private Command cancelCommand;
    private ChoiceGroup modeChoice;
    public static boolean enabled;
    /**
     * Every label, the record key, the option count and option indices, and several API constants
     * are read from this table, as lengths, indices and byte values. Changing one entry changes
     * every place that reads it.
     */
    private static int[] ints = new int[77];

    static {
        // This must stay below the array's declaration. Static initializers run in source order,
        // so moving this block above it would make initIntTable write into a null array.
        initIntTable();
    }

    /**
     * Builds the form from the current static values and shows it immediately, so loadSettings
     * must run first if saved values are to appear. Each label is built as a byte array and passed
     * through TextDecoder.decrypt.
     */
    public BackgroundJob() {
        byte[] bytes = new byte[ints[0]];
        bytes[ints[1]] = (byte) ints[2];
        bytes[ints[2]] = (byte) ints[3];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[6];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[9];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[12];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[15];
        bytes[ints[16]] = (byte) ints[1];
        bytes[ints[17]] = (byte) ints[18];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[12];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[23];
        bytes[ints[3]] = (byte) ints[1];
        bytes[ints[24]] = (byte) ints[25];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[15];
        bytes[ints[28]] = (byte) ints[1];
        bytes[ints[29]] = (byte) ints[30];
        bytes[ints[31]] = (byte) ints[1];
        bytes[ints[32]] = (byte) ints[33];
        bytes[ints[34]] = (byte) ints[1];
        bytes[ints[35]] = (byte) ints[15];
        bytes[ints[36]] = (byte) ints[1];
        bytes[ints[37]] = (byte) ints[38];
        bytes[ints[39]] = (byte) ints[1];
        bytes[ints[40]] = (byte) ints[41];
        bytes[ints[42]] = (byte) ints[1];
        bytes[ints[43]] = (byte) ints[6];
        bytes[ints[15]] = (byte) ints[1];
        bytes[ints[44]] = (byte) ints[45];
        this.form = new Form(TextCodec.decodeBytePairs(bytes));
        bytes = new byte[ints[46]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[47];
        bytes[ints[4]] = (byte) ints[42];
        bytes[ints[5]] = (byte) ints[48];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[18];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[49];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[50];
        bytes[ints[16]] = (byte) ints[42];
        bytes[ints[17]] = (byte) ints[51];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[18];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[15];
        bytes[ints[3]] = (byte) ints[2];
        bytes[ints[24]] = (byte) ints[24];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[6];
        bytes[ints[28]] = (byte) ints[1];
        bytes[ints[29]] = (byte) ints[9];
        bytes[ints[31]] = (byte) ints[1];
        bytes[ints[32]] = (byte) ints[12];
        bytes[ints[34]] = (byte) ints[1];
        bytes[ints[35]] = (byte) ints[15];
        bytes[ints[36]] = (byte) ints[1];
        bytes[ints[37]] = (byte) ints[18];
        bytes[ints[39]] = (byte) ints[1];
        bytes[ints[40]] = (byte) ints[12];
        bytes[ints[42]] = (byte) ints[1];
        bytes[ints[43]] = (byte) ints[23];
        bytes[ints[15]] = (byte) ints[1];
        bytes[ints[44]] = (byte) ints[25];
        bytes[ints[0]] = (byte) ints[1];
        bytes[ints[52]] = (byte) ints[15];
        bytes[ints[53]] = (byte) ints[1];
        bytes[ints[54]] = (byte) ints[30];
        bytes[ints[55]] = (byte) ints[1];
        bytes[ints[56]] = (byte) ints[33];
        String choiceLabel = TextCodec.decodeBytePairs(bytes);
        // ints[2] is 1, the value of Choice.EXCLUSIVE, so exactly one option is selected at a
        // time.
        int choiceType = ints[2];
        // There are two options, since ints[4] is 2; the second one goes to index ints[2], which
        // is 1.
        String[] choices = new String[ints[4]];
        int index = ints[1];
        bytes = new byte[ints[10]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[47];
        bytes[ints[4]] = (byte) ints[42];
        bytes[ints[5]] = (byte) ints[48];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[18];
        choices[index] = TextCodec.decodeBytePairs(bytes);
        index = ints[2];
        bytes = new byte[ints[10]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[50];
        bytes[ints[4]] = (byte) ints[42];
        bytes[ints[5]] = (byte) ints[51];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[18];
        choices[index] = TextCodec.decodeBytePairs(bytes);
        this.modeChoice = new ChoiceGroup(choiceLabel, choiceType, choices, null);
        bytes = new byte[ints[28]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[30];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[33];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[15];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[38];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[41];
        bytes[ints[16]] = (byte) ints[1];
        bytes[ints[17]] = (byte) ints[6];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[45];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[15];
        bytes[ints[3]] = (byte) ints[1];
        bytes[ints[24]] = (byte) ints[57];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[58];
        // Constraint ints[4] is 2, which is TextField.NUMERIC, so input is limited to an optional
        // minus sign and digits. An empty field or a number beyond int range can still reach
        // parseInt on save.
        this.fieldA = new TextField(TextCodec.decodeBytePairs(bytes), String.valueOf(valueA), ints[16], ints[4]);
        bytes = new byte[ints[28]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[30];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[33];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[15];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[38];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[41];
        bytes[ints[16]] = (byte) ints[1];
        bytes[ints[17]] = (byte) ints[6];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[45];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[15];
        bytes[ints[3]] = (byte) ints[1];
        bytes[ints[24]] = (byte) ints[59];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[58];
        this.fieldB = new TextField(TextCodec.decodeBytePairs(bytes), String.valueOf(valueB), ints[16], ints[4]);
        bytes = new byte[ints[28]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[30];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[33];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[15];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[38];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[41];
        bytes[ints[16]] = (byte) ints[1];
        bytes[ints[17]] = (byte) ints[6];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[45];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[15];
        bytes[ints[3]] = (byte) ints[1];
        bytes[ints[24]] = (byte) ints[60];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[58];
        this.fieldC = new TextField(TextCodec.decodeBytePairs(bytes), String.valueOf(valueC), ints[16], ints[4]);
        bytes = new byte[ints[28]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[30];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[33];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[15];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[38];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[41];
        bytes[ints[16]] = (byte) ints[1];
        bytes[ints[17]] = (byte) ints[6];
        bytes[ints[19]] = (byte) ints[1];
        bytes[ints[20]] = (byte) ints[45];
        bytes[ints[21]] = (byte) ints[1];
        bytes[ints[22]] = (byte) ints[15];
        bytes[ints[3]] = (byte) ints[1];
        bytes[ints[24]] = (byte) ints[61];
        bytes[ints[26]] = (byte) ints[1];
        bytes[ints[27]] = (byte) ints[58];
        this.fieldD = new TextField(TextCodec.decodeBytePairs(bytes), String.valueOf(valueD), ints[16], ints[4]);
        this.form.append(this.modeChoice);
        this.form.append(this.fieldA);
        this.form.append(this.fieldB);
        this.form.append(this.fieldC);
        this.form.append(this.fieldD);
        bytes = new byte[ints[7]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[62];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[63];
        // The type is ints[7], which is 4, Command.OK, and the priority is 1.
        this.saveCommand = new Command(TextCodec.decodeBytePairs(bytes), ints[7], ints[2]);
        bytes = new byte[ints[16]];
        bytes[ints[1]] = (byte) ints[1];
        bytes[ints[2]] = (byte) ints[50];
        bytes[ints[4]] = (byte) ints[1];
        bytes[ints[5]] = (byte) ints[12];
        bytes[ints[7]] = (byte) ints[1];
        bytes[ints[8]] = (byte) ints[25];
        bytes[ints[10]] = (byte) ints[1];
        bytes[ints[11]] = (byte) ints[6];
        bytes[ints[13]] = (byte) ints[1];
        bytes[ints[14]] = (byte) ints[18];
        this.cancelCommand = new Command(TextCodec.decodeBytePairs(bytes), ints[11], ints[2]);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.form.setCommandListener(this);
        // ints[2] != 0 is true, so the given index becomes selected. When enabled is set it
        // selects index ints[1], otherwise index 1.
        this.modeChoice.setSelectedIndex(enabled ? ints[1] : ints[2], ints[2] != 0);
        Display.getDisplay(MainMidlet.midlet).setCurrent(this.form);
    }

    /**
     * Restores the four values and enabled from the stored record, leaving them untouched when no
     * record is found or reading fails early.
     */
    static void loadSettings() {
        byte[] keyBytes = new byte[ints[36]];
        keyBytes[ints[1]] = (byte) ints[1];
        keyBytes[ints[2]] = (byte) ints[64];
        keyBytes[ints[4]] = (byte) ints[1];
        keyBytes[ints[5]] = (byte) ints[23];
        keyBytes[ints[7]] = (byte) ints[1];
        keyBytes[ints[8]] = (byte) ints[18];
        keyBytes[ints[10]] = (byte) ints[1];
        keyBytes[ints[11]] = (byte) ints[18];
        keyBytes[ints[13]] = (byte) ints[1];
        keyBytes[ints[14]] = (byte) ints[45];
        keyBytes[ints[16]] = (byte) ints[1];
        keyBytes[ints[17]] = (byte) ints[9];
        keyBytes[ints[19]] = (byte) ints[1];
        keyBytes[ints[20]] = (byte) ints[65];
        keyBytes[ints[21]] = (byte) ints[1];
        keyBytes[ints[22]] = (byte) ints[30];
        keyBytes[ints[3]] = (byte) ints[1];
        keyBytes[ints[24]] = (byte) ints[33];
        keyBytes[ints[26]] = (byte) ints[1];
        keyBytes[ints[27]] = (byte) ints[38];
        keyBytes[ints[28]] = (byte) ints[1];
        keyBytes[ints[29]] = (byte) ints[41];
        keyBytes[ints[31]] = (byte) ints[1];
        keyBytes[ints[32]] = (byte) ints[66];
        keyBytes[ints[34]] = (byte) ints[1];
        keyBytes[ints[35]] = (byte) ints[45];
        byte[] data;
        // The key bytes here must match the ones built in commandAction exactly, or settings get
        // saved under one record name and looked for under another. When no record exists, the
        // statics keep whatever they already hold.
        if ((data = Storage.loadRecord(TextCodec.decodeBytePairs(keyBytes))) != null) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);

            // Fields are read in the order commandAction writes them: four big-endian ints, then
            // one boolean byte, 17 bytes in all. A shorter record throws EOFException, which is
            // swallowed. Fields read before the failure keep their new values and the rest keep
            // their old ones.
            try {
                valueA = dataStream.readInt();
                valueB = dataStream.readInt();
                valueC = dataStream.readInt();
                valueD = dataStream.readInt();
                enabled = dataStream.readBoolean();
                dataStream.close();
                byteStream.close();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Save parses, stores and reports the values. Any other command, including cancel, only
     * switches back to the main screen without touching the statics.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            OutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);

            try {
                Integer.parseInt(this.fieldA.getString());
                Integer.parseInt(this.fieldB.getString());
                Integer.parseInt(this.fieldC.getString());
                Integer.parseInt(this.fieldD.getString());
                // Fields are parsed in order and assigned straight to the statics. If a later
                // field is empty or out of int range, the parse above throws before the statics
                // already hold new values. Nothing is then saved and no status message is shown.
                valueA = Integer.parseInt(this.fieldA.getString());
                valueB = Integer.parseInt(this.fieldB.getString());
                valueC = Integer.parseInt(this.fieldC.getString());
                valueD = Integer.parseInt(this.fieldD.getString());
                // Index 0 gives true because ints[2] is 1, and the other index gives (ints[1] & 1)
                // != 0. This mapping must agree with the index the constructor selects for
                // enabled, or the option flips on every save.
                enabled = 0 == this.modeChoice.getSelectedIndex() ? (ints[2] & 1) != 0 : (ints[1] & 1) != 0;
                out.writeInt(valueA);
                out.writeInt(valueB);
                out.writeInt(valueC);
                out.writeInt(valueD);
                out.writeBoolean(enabled);
                byte[] bytes = new byte[ints[36]];
                bytes[ints[1]] = (byte) ints[1];
                bytes[ints[2]] = (byte) ints[64];
                bytes[ints[4]] = (byte) ints[1];
                bytes[ints[5]] = (byte) ints[23];
                bytes[ints[7]] = (byte) ints[1];
                bytes[ints[8]] = (byte) ints[18];
                bytes[ints[10]] = (byte) ints[1];
                bytes[ints[11]] = (byte) ints[18];
                bytes[ints[13]] = (byte) ints[1];
                bytes[ints[14]] = (byte) ints[45];
                bytes[ints[16]] = (byte) ints[1];
                bytes[ints[17]] = (byte) ints[9];
                bytes[ints[19]] = (byte) ints[1];
                bytes[ints[20]] = (byte) ints[65];
                bytes[ints[21]] = (byte) ints[1];
                bytes[ints[22]] = (byte) ints[30];
                bytes[ints[3]] = (byte) ints[1];
                bytes[ints[24]] = (byte) ints[33];
                bytes[ints[26]] = (byte) ints[1];
                bytes[ints[27]] = (byte) ints[38];
                bytes[ints[28]] = (byte) ints[1];
                bytes[ints[29]] = (byte) ints[41];
                bytes[ints[31]] = (byte) ints[1];
                bytes[ints[32]] = (byte) ints[66];
                bytes[ints[34]] = (byte) ints[1];
                bytes[ints[35]] = (byte) ints[45];
                // The buffer already holds all 17 bytes here, because DataOutputStream writes
                // straight through to the ByteArrayOutputStream. The flush calls below do not
                // change what is saved.
                Storage.saveRecord(TextCodec.decodeBytePairs(bytes), ((ByteArrayOutputStream) buffer).toByteArray());
                out.flush();
                buffer.flush();
                bytes = new byte[ints[67]];
                bytes[ints[1]] = (byte) ints[1];
                bytes[ints[2]] = (byte) ints[68];
                bytes[ints[4]] = (byte) ints[2];
                bytes[ints[5]] = (byte) ints[69];
                bytes[ints[7]] = (byte) ints[1];
                bytes[ints[8]] = (byte) ints[41];
                bytes[ints[10]] = (byte) ints[1];
                bytes[ints[11]] = (byte) ints[15];
                bytes[ints[13]] = (byte) ints[1];
                bytes[ints[14]] = (byte) ints[70];
                bytes[ints[16]] = (byte) ints[1];
                bytes[ints[17]] = (byte) ints[71];
                bytes[ints[19]] = (byte) ints[1];
                bytes[ints[20]] = (byte) ints[45];
                bytes[ints[21]] = (byte) ints[1];
                bytes[ints[22]] = (byte) ints[15];
                bytes[ints[3]] = (byte) ints[2];
                bytes[ints[24]] = (byte) ints[24];
                bytes[ints[26]] = (byte) ints[42];
                bytes[ints[27]] = (byte) ints[72];
                bytes[ints[28]] = (byte) ints[1];
                bytes[ints[29]] = (byte) ints[18];
                bytes[ints[31]] = (byte) ints[1];
                bytes[ints[32]] = (byte) ints[15];
                bytes[ints[34]] = (byte) ints[1];
                bytes[ints[35]] = (byte) ints[18];
                bytes[ints[36]] = (byte) ints[1];
                bytes[ints[37]] = (byte) ints[12];
                bytes[ints[39]] = (byte) ints[1];
                bytes[ints[40]] = (byte) ints[71];
                bytes[ints[42]] = (byte) ints[1];
                bytes[ints[43]] = (byte) ints[9];
                bytes[ints[15]] = (byte) ints[1];
                bytes[ints[44]] = (byte) ints[12];
                bytes[ints[0]] = (byte) ints[1];
                bytes[ints[52]] = (byte) ints[15];
                bytes[ints[53]] = (byte) ints[1];
                bytes[ints[54]] = (byte) ints[70];
                bytes[ints[55]] = (byte) ints[1];
                bytes[ints[56]] = (byte) ints[73];
                bytes[ints[46]] = (byte) ints[1];
                bytes[ints[74]] = (byte) ints[9];
                bytes[ints[75]] = (byte) ints[1];
                bytes[ints[76]] = (byte) ints[65];
                // This is reached only when all four fields parsed and saveRecord returned without
                // an exception.
                NotificationTicker.enqueue(TextCodec.decodeBytePairs(bytes));
            } catch (Exception ignored) {
            }
        }

        // This runs for every command, and also after a swallowed failure, so the form is always
        // replaced by GameCanvas.instance.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    /**
     * Returns true when value equals any of the four stored settings.
     */
    public static boolean matchesSetting(int value) {
        // Because || binds looser than |, this reads as A || B || (C | D), and once reached both C
        // and D are compared. A match yields ints[2] != 0, which is true since ints[2] is 1;
        // otherwise the result is ints[1] != 0.
        return value == valueA || value == valueB || value == valueC | value == valueD ? ints[2] != 0 : ints[1] != 0;
    }

    // Fills the constant table used to build the encoded label bytes.
    private static void initIntTable() {
        ints[0] = (13 ^ 28) << 1;
        ints[1] = (74 ^ 83) << 1 & ~((66 ^ 91) << 1);
        ints[2] = 1;
        ints[3] = 1 << (1 << (1 << 1));
        ints[4] = 1 << 1;
        ints[5] = 3;
        ints[6] = -(143 ^ 144);
        ints[7] = 1 << (1 << 1);
        ints[8] = 63 ^ 58;
        ints[9] = (163 ^ 148) << 1;
        ints[10] = 3 << 1;
        ints[11] = 90 ^ 93;
        ints[12] = (104 ^ 101) << 3;
        ints[13] = 1 << 3;
        ints[14] = 152 ^ 145;
        ints[15] = 1 << (132 ^ 129);
        ints[16] = (83 ^ 86) << 1;
        ints[17] = 74 ^ 65;
        ints[18] = (23 ^ 10) << (1 << 1);
        ints[19] = 3 << (1 << 1);
        ints[20] = 40 ^ 37;
        ints[21] = (74 ^ 77) << 1;
        ints[22] = 28 ^ 19;
        ints[23] = 37 ^ 64;
        ints[24] = 48 ^ 33;
        ints[25] = 227 ^ 140;
        ints[26] = (182 ^ 191) << 1;
        ints[27] = 66 ^ 81;
        ints[28] = (91 ^ 94) << (1 << 1);
        ints[29] = 157 ^ 136;
        ints[30] = 74 ^ 3;
        ints[31] = (99 ^ 104) << 1;
        ints[32] = 110 ^ 121;
        ints[33] = (215 ^ 198) << (1 << 1);
        ints[34] = 3 << 3;
        ints[35] = 4 ^ 29;
        ints[36] = (62 ^ 51) << 1;
        ints[37] = 219 ^ 192;
        ints[38] = 194 ^ 147;
        ints[39] = (37 ^ 34) << (1 << 1);
        ints[40] = 33 ^ 60;
        ints[41] = 17 ^ 100;
        ints[42] = (37 ^ 42) << 1;
        ints[43] = 2 ^ 29;
        ints[44] = 175 ^ 142;
        ints[45] = 63 ^ 86;
        ints[46] = (97 ^ 100) << 3;
        ints[47] = (107 ^ 74) << 1;
        ints[48] = -(217 ^ 138);
        ints[49] = 134 ^ 169;
        ints[50] = (213 ^ 192) << (1 << 1);
        ints[51] = -(10 ^ 91);
        ints[52] = 33 ^ 2;
        ints[53] = (75 ^ 66) << (1 << 1);
        ints[54] = 94 ^ 123;
        ints[55] = (170 ^ 185) << 1;
        ints[56] = 19 ^ 52;
        ints[57] = 112 ^ 65;
        ints[58] = (135 ^ 154) << 1;
        ints[59] = (35 ^ 58) << 1;
        ints[60] = 69 ^ 118;
        ints[61] = (128 ^ 141) << (1 << 1);
        ints[62] = 210 ^ 157;
        ints[63] = 219 ^ 144;
        ints[64] = 75 ^ 24;
        ints[65] = 164 ^ 195;
        ints[66] = 55 ^ 86;
        ints[67] = (27 ^ 16) << (1 << 1);
        ints[68] = (14 ^ 29) << (1 << 1);
        ints[69] = -(56 ^ 104);
        ints[70] = 228 ^ 135;
        ints[71] = -(167 ^ 135);
        ints[72] = -(200 ^ 129);
        ints[73] = -(37 ^ 41);
        ints[74] = 78 ^ 103;
        ints[75] = (90 ^ 79) << 1;
        ints[76] = 8 ^ 35;
    }
}
