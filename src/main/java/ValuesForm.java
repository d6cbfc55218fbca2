import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form that edits five integer settings held in static fields and stores them as one record. The
 * statics are shared by every instance and by loadSettings, so a form shows whatever values were
 * current when it was constructed.
 */
public class ValuesForm
extends Form
implements CommandListener {
    private TextField fieldA;
    private TextField fieldB;
    private TextField fieldC;
    private TextField fieldD;
    private TextField fieldE;
    private Command saveCommand;
    private Command backCommand;
    /**
     * Read by the constructor as the fields' initial text, and overwritten by loadSettings and by
     * a save whose parsing succeeds. Being public, they can also be read or changed from other
     * classes.
     */
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    /**
     * Must be declared above the static block. Static initializers run in textual order, and
     * initConstants writes into this array, so putting the block first would hit a null array.
     */
    private static int[] constants = new int[74];

    static {
        // Has to run before the defaults below and before any constructor or loadSettings call.
        // Every size, index and byte value in this class is looked up in the table it fills.
        ValuesForm.initConstants();
        // All five settings start from the same default until loadSettings or a save replaces
        // them.
        firstValue = constants[0];
        secondValue = constants[0];
        thirdValue = constants[0];
        fourthValue = constants[0];
        fifthValue = constants[0];
    }

    public ValuesForm() {
        super(ValuesForm.decodeTitle());
        // The five label arrays are identical except for the byte at index constants[33], so that
        // one entry is what tells one field's label from another. Keep the arrays the same length
        // and layout when editing one.
        byte[] labelABytes = new byte[constants[24]];
        labelABytes[constants[2]] = (byte)constants[2];
        labelABytes[constants[3]] = (byte)constants[25];
        labelABytes[constants[5]] = (byte)constants[2];
        labelABytes[constants[6]] = (byte)constants[26];
        labelABytes[constants[8]] = (byte)constants[2];
        labelABytes[constants[9]] = (byte)constants[13];
        labelABytes[constants[11]] = (byte)constants[2];
        labelABytes[constants[12]] = (byte)constants[27];
        labelABytes[constants[14]] = (byte)constants[2];
        labelABytes[constants[15]] = (byte)constants[28];
        labelABytes[constants[17]] = (byte)constants[2];
        labelABytes[constants[19]] = (byte)constants[10];
        labelABytes[constants[21]] = (byte)constants[2];
        labelABytes[constants[22]] = (byte)constants[29];
        labelABytes[constants[1]] = (byte)constants[2];
        labelABytes[constants[30]] = (byte)constants[29];
        labelABytes[constants[31]] = (byte)constants[2];
        labelABytes[constants[16]] = (byte)constants[13];
        labelABytes[constants[32]] = (byte)constants[2];
        labelABytes[constants[33]] = (byte)constants[34];
        labelABytes[constants[35]] = (byte)constants[2];
        labelABytes[constants[36]] = (byte)constants[37];
        // Under MIDP, TextField throws IllegalArgumentException if the initial text is longer than
        // maxSize (constants[9]) or breaks the constraints (constants[5]). A stored value whose
        // decimal text does not fit would make this constructor fail.
        this.fieldA = new TextField(TextCodec.decodeBytePairs(labelABytes), String.valueOf(firstValue), constants[9], constants[5]);
        byte[] labelBBytes = new byte[constants[24]];
        labelBBytes[constants[2]] = (byte)constants[2];
        labelBBytes[constants[3]] = (byte)constants[25];
        labelBBytes[constants[5]] = (byte)constants[2];
        labelBBytes[constants[6]] = (byte)constants[26];
        labelBBytes[constants[8]] = (byte)constants[2];
        labelBBytes[constants[9]] = (byte)constants[13];
        labelBBytes[constants[11]] = (byte)constants[2];
        labelBBytes[constants[12]] = (byte)constants[27];
        labelBBytes[constants[14]] = (byte)constants[2];
        labelBBytes[constants[15]] = (byte)constants[28];
        labelBBytes[constants[17]] = (byte)constants[2];
        labelBBytes[constants[19]] = (byte)constants[10];
        labelBBytes[constants[21]] = (byte)constants[2];
        labelBBytes[constants[22]] = (byte)constants[29];
        labelBBytes[constants[1]] = (byte)constants[2];
        labelBBytes[constants[30]] = (byte)constants[29];
        labelBBytes[constants[31]] = (byte)constants[2];
        labelBBytes[constants[16]] = (byte)constants[13];
        labelBBytes[constants[32]] = (byte)constants[2];
        labelBBytes[constants[33]] = (byte)constants[38];
        labelBBytes[constants[35]] = (byte)constants[2];
        labelBBytes[constants[36]] = (byte)constants[37];
        this.fieldB = new TextField(TextCodec.decodeBytePairs(labelBBytes), String.valueOf(secondValue), constants[9], constants[5]);
        byte[] labelCBytes = new byte[constants[24]];
        labelCBytes[constants[2]] = (byte)constants[2];
        labelCBytes[constants[3]] = (byte)constants[25];
        labelCBytes[constants[5]] = (byte)constants[2];
        labelCBytes[constants[6]] = (byte)constants[26];
        labelCBytes[constants[8]] = (byte)constants[2];
        labelCBytes[constants[9]] = (byte)constants[13];
        labelCBytes[constants[11]] = (byte)constants[2];
        labelCBytes[constants[12]] = (byte)constants[27];
        labelCBytes[constants[14]] = (byte)constants[2];
        labelCBytes[constants[15]] = (byte)constants[28];
        labelCBytes[constants[17]] = (byte)constants[2];
        labelCBytes[constants[19]] = (byte)constants[10];
        labelCBytes[constants[21]] = (byte)constants[2];
        labelCBytes[constants[22]] = (byte)constants[29];
        labelCBytes[constants[1]] = (byte)constants[2];
        labelCBytes[constants[30]] = (byte)constants[29];
        labelCBytes[constants[31]] = (byte)constants[2];
        labelCBytes[constants[16]] = (byte)constants[13];
        labelCBytes[constants[32]] = (byte)constants[2];
        labelCBytes[constants[33]] = (byte)constants[39];
        labelCBytes[constants[35]] = (byte)constants[2];
        labelCBytes[constants[36]] = (byte)constants[37];
        this.fieldC = new TextField(TextCodec.decodeBytePairs(labelCBytes), String.valueOf(thirdValue), constants[9], constants[5]);
        byte[] labelDBytes = new byte[constants[24]];
        labelDBytes[constants[2]] = (byte)constants[2];
        labelDBytes[constants[3]] = (byte)constants[25];
        labelDBytes[constants[5]] = (byte)constants[2];
        labelDBytes[constants[6]] = (byte)constants[26];
        labelDBytes[constants[8]] = (byte)constants[2];
        labelDBytes[constants[9]] = (byte)constants[13];
        labelDBytes[constants[11]] = (byte)constants[2];
        labelDBytes[constants[12]] = (byte)constants[27];
        labelDBytes[constants[14]] = (byte)constants[2];
        labelDBytes[constants[15]] = (byte)constants[28];
        labelDBytes[constants[17]] = (byte)constants[2];
        labelDBytes[constants[19]] = (byte)constants[10];
        labelDBytes[constants[21]] = (byte)constants[2];
        labelDBytes[constants[22]] = (byte)constants[29];
        labelDBytes[constants[1]] = (byte)constants[2];
        labelDBytes[constants[30]] = (byte)constants[29];
        labelDBytes[constants[31]] = (byte)constants[2];
        labelDBytes[constants[16]] = (byte)constants[13];
        labelDBytes[constants[32]] = (byte)constants[2];
        labelDBytes[constants[33]] = (byte)constants[40];
        labelDBytes[constants[35]] = (byte)constants[2];
        labelDBytes[constants[36]] = (byte)constants[37];
        this.fieldD = new TextField(TextCodec.decodeBytePairs(labelDBytes), String.valueOf(fourthValue), constants[9], constants[5]);
        byte[] labelEBytes = new byte[constants[24]];
        labelEBytes[constants[2]] = (byte)constants[2];
        labelEBytes[constants[3]] = (byte)constants[25];
        labelEBytes[constants[5]] = (byte)constants[2];
        labelEBytes[constants[6]] = (byte)constants[26];
        labelEBytes[constants[8]] = (byte)constants[2];
        labelEBytes[constants[9]] = (byte)constants[13];
        labelEBytes[constants[11]] = (byte)constants[2];
        labelEBytes[constants[12]] = (byte)constants[27];
        labelEBytes[constants[14]] = (byte)constants[2];
        labelEBytes[constants[15]] = (byte)constants[28];
        labelEBytes[constants[17]] = (byte)constants[2];
        labelEBytes[constants[19]] = (byte)constants[10];
        labelEBytes[constants[21]] = (byte)constants[2];
        labelEBytes[constants[22]] = (byte)constants[29];
        labelEBytes[constants[1]] = (byte)constants[2];
        labelEBytes[constants[30]] = (byte)constants[29];
        labelEBytes[constants[31]] = (byte)constants[2];
        labelEBytes[constants[16]] = (byte)constants[13];
        labelEBytes[constants[32]] = (byte)constants[2];
        labelEBytes[constants[33]] = (byte)constants[41];
        labelEBytes[constants[35]] = (byte)constants[2];
        labelEBytes[constants[36]] = (byte)constants[37];
        this.fieldE = new TextField(TextCodec.decodeBytePairs(labelEBytes), String.valueOf(fifthValue), constants[9], constants[5]);
        this.append(this.fieldA);
        this.append(this.fieldB);
        this.append(this.fieldC);
        this.append(this.fieldD);
        this.append(this.fieldE);
        // The first six entries match the first six of the confirmation message built after
        // saving. Editing one array without the other makes the two texts diverge.
        byte[] saveBytes = new byte[constants[11]];
        saveBytes[constants[2]] = (byte)constants[2];
        saveBytes[constants[3]] = (byte)constants[42];
        saveBytes[constants[5]] = (byte)constants[3];
        saveBytes[constants[6]] = (byte)constants[43];
        saveBytes[constants[8]] = (byte)constants[2];
        saveBytes[constants[9]] = (byte)constants[44];
        // MIDP Command arguments are label, command type (constants[8]) and priority
        // (constants[3]).
        this.saveCommand = new Command(TextCodec.decodeBytePairs(saveBytes), constants[8], constants[3]);
        byte[] backBytes = new byte[constants[17]];
        backBytes[constants[2]] = (byte)constants[2];
        backBytes[constants[3]] = (byte)constants[45];
        backBytes[constants[5]] = (byte)constants[2];
        backBytes[constants[6]] = (byte)constants[46];
        backBytes[constants[8]] = (byte)constants[2];
        backBytes[constants[9]] = (byte)constants[47];
        backBytes[constants[11]] = (byte)constants[2];
        backBytes[constants[12]] = (byte)constants[48];
        backBytes[constants[14]] = (byte)constants[2];
        backBytes[constants[15]] = (byte)constants[23];
        // Back uses constants[5] as both its command type and its priority.
        this.backCommand = new Command(TextCodec.decodeBytePairs(backBytes), constants[5], constants[5]);
        this.addCommand(this.saveCommand);
        this.addCommand(this.backCommand);
        // This form is its own listener, so both commands arrive at commandAction.
        this.setCommandListener(this);
    }

    // Builds the form title; separate so it can be passed to super()
    private static String decodeTitle() {
        byte[] titleBytes = new byte[constants[1]];
        titleBytes[constants[2]] = (byte)constants[2];
        titleBytes[constants[3]] = (byte)constants[4];
        titleBytes[constants[5]] = (byte)constants[2];
        titleBytes[constants[6]] = (byte)constants[7];
        titleBytes[constants[8]] = (byte)constants[2];
        titleBytes[constants[9]] = (byte)constants[10];
        titleBytes[constants[11]] = (byte)constants[2];
        titleBytes[constants[12]] = (byte)constants[13];
        titleBytes[constants[14]] = (byte)constants[3];
        titleBytes[constants[15]] = (byte)constants[16];
        titleBytes[constants[17]] = (byte)constants[18];
        titleBytes[constants[19]] = (byte)constants[20];
        titleBytes[constants[21]] = (byte)constants[2];
        titleBytes[constants[22]] = (byte)constants[23];
        return TextCodec.decodeBytePairs(titleBytes);
    }

    /**
     * Fills the static settings from the stored record. Call it before constructing a
     * ValuesForm, because the constructor copies the statics into its fields. If no record is
     * returned, the current values are left unchanged.
     */
    static void loadSettings() {
        // This key must stay byte-for-byte identical to the one built in commandAction. Otherwise
        // settings are saved under one name and looked up under another.
        byte[] keyBytes = new byte[constants[49]];
        keyBytes[constants[2]] = (byte)constants[2];
        keyBytes[constants[3]] = (byte)constants[27];
        keyBytes[constants[5]] = (byte)constants[2];
        keyBytes[constants[6]] = (byte)constants[50];
        keyBytes[constants[8]] = (byte)constants[2];
        keyBytes[constants[9]] = (byte)constants[23];
        keyBytes[constants[11]] = (byte)constants[2];
        keyBytes[constants[12]] = (byte)constants[23];
        keyBytes[constants[14]] = (byte)constants[2];
        keyBytes[constants[15]] = (byte)constants[10];
        keyBytes[constants[17]] = (byte)constants[2];
        keyBytes[constants[19]] = (byte)constants[51];
        keyBytes[constants[21]] = (byte)constants[2];
        keyBytes[constants[22]] = (byte)constants[52];
        keyBytes[constants[1]] = (byte)constants[2];
        keyBytes[constants[30]] = (byte)constants[27];
        keyBytes[constants[31]] = (byte)constants[2];
        keyBytes[constants[16]] = (byte)constants[28];
        keyBytes[constants[32]] = (byte)constants[2];
        keyBytes[constants[33]] = (byte)constants[10];
        keyBytes[constants[35]] = (byte)constants[2];
        keyBytes[constants[36]] = (byte)constants[29];
        keyBytes[constants[24]] = (byte)constants[2];
        keyBytes[constants[53]] = (byte)constants[29];
        byte[] record;
        if ((record = Storage.loadRecord(TextCodec.decodeBytePairs(keyBytes))) != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(record);
            DataInputStream dataIn = new DataInputStream(byteIn);
            try {
                // The five ints are read in the order commandAction writes them: 20 bytes,
                // big-endian. A shorter record throws EOFException part-way, which is swallowed.
                // Settings read before that point keep their new values and the rest keep their
                // old ones.
                firstValue = dataIn.readInt();
                secondValue = dataIn.readInt();
                thirdValue = dataIn.readInt();
                fourthValue = dataIn.readInt();
                fifthValue = dataIn.readInt();
                dataIn.close();
                byteIn.close();
            }
            catch (Exception ex) {}
        }
    }

    /**
     * Every command ends by returning to GameCanvas.instance. Only the save command stores
     * anything first.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            OutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            try {
                // All five fields are parsed before anything is written. Integer.parseInt throws
                // NumberFormatException on empty or non-numeric text or a value outside int range.
                // The catch below then skips the save and the message, but statics assigned before
                // the failing field keep their parsed values.
                firstValue = Integer.parseInt(this.fieldA.getString());
                secondValue = Integer.parseInt(this.fieldB.getString());
                thirdValue = Integer.parseInt(this.fieldC.getString());
                fourthValue = Integer.parseInt(this.fieldD.getString());
                fifthValue = Integer.parseInt(this.fieldE.getString());
                // Record layout is five 4-byte big-endian ints in field order, 20 bytes in all.
                // loadSettings reads them back in this same order.
                dataOut.writeInt(firstValue);
                dataOut.writeInt(secondValue);
                dataOut.writeInt(thirdValue);
                dataOut.writeInt(fourthValue);
                dataOut.writeInt(fifthValue);
                byte[] keyBytes = new byte[constants[49]];
                keyBytes[constants[2]] = (byte)constants[2];
                keyBytes[constants[3]] = (byte)constants[27];
                keyBytes[constants[5]] = (byte)constants[2];
                keyBytes[constants[6]] = (byte)constants[50];
                keyBytes[constants[8]] = (byte)constants[2];
                keyBytes[constants[9]] = (byte)constants[23];
                keyBytes[constants[11]] = (byte)constants[2];
                keyBytes[constants[12]] = (byte)constants[23];
                keyBytes[constants[14]] = (byte)constants[2];
                keyBytes[constants[15]] = (byte)constants[10];
                keyBytes[constants[17]] = (byte)constants[2];
                keyBytes[constants[19]] = (byte)constants[51];
                keyBytes[constants[21]] = (byte)constants[2];
                keyBytes[constants[22]] = (byte)constants[52];
                keyBytes[constants[1]] = (byte)constants[2];
                keyBytes[constants[30]] = (byte)constants[27];
                keyBytes[constants[31]] = (byte)constants[2];
                keyBytes[constants[16]] = (byte)constants[28];
                keyBytes[constants[32]] = (byte)constants[2];
                keyBytes[constants[33]] = (byte)constants[10];
                keyBytes[constants[35]] = (byte)constants[2];
                keyBytes[constants[36]] = (byte)constants[29];
                keyBytes[constants[24]] = (byte)constants[2];
                keyBytes[constants[53]] = (byte)constants[29];
                // Taking the bytes before flushing still captures all five ints, because
                // DataOutputStream has no buffer of its own and writes straight into the
                // ByteArrayOutputStream. The cast is needed because byteOut is declared as
                // OutputStream.
                Storage.saveRecord(TextCodec.decodeBytePairs(keyBytes), ((ByteArrayOutputStream)byteOut).toByteArray());
                dataOut.flush();
                byteOut.flush();
                // Reached only when every parse and the save call returned without throwing.
                // Otherwise no confirmation is shown.
                byte[] messageBytes = new byte[constants[54]];
                messageBytes[constants[2]] = (byte)constants[2];
                messageBytes[constants[3]] = (byte)constants[42];
                messageBytes[constants[5]] = (byte)constants[3];
                messageBytes[constants[6]] = (byte)constants[43];
                messageBytes[constants[8]] = (byte)constants[2];
                messageBytes[constants[9]] = (byte)constants[44];
                messageBytes[constants[11]] = (byte)constants[2];
                messageBytes[constants[12]] = (byte)constants[13];
                messageBytes[constants[14]] = (byte)constants[2];
                messageBytes[constants[15]] = (byte)constants[55];
                messageBytes[constants[17]] = (byte)constants[2];
                messageBytes[constants[19]] = (byte)constants[7];
                messageBytes[constants[21]] = (byte)constants[2];
                messageBytes[constants[22]] = (byte)constants[10];
                messageBytes[constants[1]] = (byte)constants[2];
                messageBytes[constants[30]] = (byte)constants[13];
                messageBytes[constants[31]] = (byte)constants[3];
                messageBytes[constants[16]] = (byte)constants[16];
                messageBytes[constants[32]] = (byte)constants[18];
                messageBytes[constants[33]] = (byte)constants[20];
                messageBytes[constants[35]] = (byte)constants[2];
                messageBytes[constants[36]] = (byte)constants[23];
                messageBytes[constants[24]] = (byte)constants[2];
                messageBytes[constants[53]] = (byte)constants[13];
                messageBytes[constants[49]] = (byte)constants[2];
                messageBytes[constants[56]] = (byte)constants[23];
                messageBytes[constants[57]] = (byte)constants[2];
                messageBytes[constants[58]] = (byte)constants[46];
                messageBytes[constants[59]] = (byte)constants[2];
                messageBytes[constants[60]] = (byte)constants[7];
                messageBytes[constants[18]] = (byte)constants[2];
                messageBytes[constants[61]] = (byte)constants[51];
                messageBytes[constants[13]] = (byte)constants[2];
                messageBytes[constants[62]] = (byte)constants[46];
                messageBytes[constants[63]] = (byte)constants[2];
                messageBytes[constants[64]] = (byte)constants[13];
                messageBytes[constants[65]] = (byte)constants[2];
                messageBytes[constants[66]] = (byte)constants[55];
                messageBytes[constants[67]] = (byte)constants[2];
                messageBytes[constants[68]] = (byte)constants[69];
                messageBytes[constants[70]] = (byte)constants[2];
                messageBytes[constants[71]] = (byte)constants[51];
                messageBytes[constants[72]] = (byte)constants[2];
                messageBytes[constants[73]] = (byte)constants[52];
                NotificationTicker.enqueue(TextCodec.decodeBytePairs(messageBytes));
            }
            catch (Exception ex) {
            }
        }
        // Runs whether the save branch succeeded, failed or was skipped, so both back and save
        // leave the form.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    /**
     * Each entry is computed from string lengths, XORs and shifts and is fixed once the class is
     * loaded. Entries serve at once as array sizes, indices and byte values. Changing one changes
     * every label, key and message that refers to it.
     */
    private static void initConstants() {
        // Evaluates to -1, which becomes the starting value of all five settings.
        ValuesForm.constants[0] = - " ".length();
        ValuesForm.constants[1] = (0x37 ^ 0x30) << " ".length();
        ValuesForm.constants[2] = (0x49 ^ 0x66) << " ".length() & ~((0x40 ^ 0x6F) << " ".length());
        ValuesForm.constants[3] = " ".length();
        ValuesForm.constants[4] = 0xE9 ^ 0xAA;
        ValuesForm.constants[5] = " ".length() << " ".length();
        ValuesForm.constants[6] = "   ".length();
        ValuesForm.constants[7] = -(0x77 ^ 0x57);
        ValuesForm.constants[8] = " ".length() << (" ".length() << " ".length());
        ValuesForm.constants[9] = 0x37 ^ 0x32;
        ValuesForm.constants[10] = 0xCB ^ 0xA2;
        ValuesForm.constants[11] = "   ".length() << " ".length();
        ValuesForm.constants[12] = 0x9E ^ 0x99;
        ValuesForm.constants[13] = " ".length() << (0x3B ^ 0x3E);
        ValuesForm.constants[14] = " ".length() << "   ".length();
        ValuesForm.constants[15] = 0x54 ^ 0x5D;
        ValuesForm.constants[16] = 0x22 ^ 0x33;
        ValuesForm.constants[17] = (0x20 ^ 0x25) << " ".length();
        ValuesForm.constants[18] = (0xBE ^ 0xB1) << " ".length();
        ValuesForm.constants[19] = 0x27 ^ 0x2C;
        ValuesForm.constants[20] = -(0x56 ^ 0x1F);
        ValuesForm.constants[21] = "   ".length() << (" ".length() << " ".length());
        ValuesForm.constants[22] = 0x52 ^ 0x5F;
        ValuesForm.constants[23] = (0x78 ^ 0x65) << (" ".length() << " ".length());
        ValuesForm.constants[24] = (0xBC ^ 0xB7) << " ".length();
        ValuesForm.constants[25] = 0x78 ^ 0x31;
        ValuesForm.constants[26] = (0x68 ^ 0x79) << (" ".length() << " ".length());
        ValuesForm.constants[27] = 0xC3 ^ 0x90;
        ValuesForm.constants[28] = 0xF7 ^ 0x9C;
        ValuesForm.constants[29] = (0x84 ^ 0x9F) << (" ".length() << " ".length());
        ValuesForm.constants[30] = 0x22 ^ 0x2D;
        ValuesForm.constants[31] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        ValuesForm.constants[32] = (0x9D ^ 0x94) << " ".length();
        ValuesForm.constants[33] = 0x21 ^ 0x32;
        ValuesForm.constants[34] = 0xF5 ^ 0xC4;
        ValuesForm.constants[35] = (0x63 ^ 0x66) << (" ".length() << " ".length());
        ValuesForm.constants[36] = 0x51 ^ 0x44;
        ValuesForm.constants[37] = (0x25 ^ 0x38) << " ".length();
        ValuesForm.constants[38] = (0xA4 ^ 0xBD) << " ".length();
        ValuesForm.constants[39] = 6 ^ 0x35;
        ValuesForm.constants[40] = (0x27 ^ 0x2A) << (" ".length() << " ".length());
        ValuesForm.constants[41] = 0x3B ^ 0xE;
        ValuesForm.constants[42] = (0x3E ^ 0x2D) << (" ".length() << " ".length());
        ValuesForm.constants[43] = -(0x34 ^ 0x64);
        ValuesForm.constants[44] = 0x76 ^ 3;
        ValuesForm.constants[45] = (0x3E ^ 0x2B) << (" ".length() << " ".length());
        ValuesForm.constants[46] = (3 ^ 0xE) << "   ".length();
        ValuesForm.constants[47] = 0x58 ^ 0x37;
        ValuesForm.constants[48] = -(0x97 ^ 0x88);
        ValuesForm.constants[49] = "   ".length() << "   ".length();
        ValuesForm.constants[50] = 0xE6 ^ 0x83;
        ValuesForm.constants[51] = (0xF ^ 0x38) << " ".length();
        ValuesForm.constants[52] = 0x4E ^ 0x29;
        ValuesForm.constants[53] = 0x3B ^ 0x2C;
        ValuesForm.constants[54] = (0x94 ^ 0x9F) << (" ".length() << " ".length());
        ValuesForm.constants[55] = 0x48 ^ 0x2B;
        ValuesForm.constants[56] = 0xB9 ^ 0xA0;
        ValuesForm.constants[57] = (0x45 ^ 0x48) << " ".length();
        ValuesForm.constants[58] = 0x39 ^ 0x22;
        ValuesForm.constants[59] = (0x5A ^ 0x5D) << (" ".length() << " ".length());
        ValuesForm.constants[60] = 0x32 ^ 0x2F;
        ValuesForm.constants[61] = 0xB6 ^ 0xA9;
        ValuesForm.constants[62] = 0x27 ^ 6;
        ValuesForm.constants[63] = (0x21 ^ 0x30) << " ".length();
        ValuesForm.constants[64] = 0xE7 ^ 0xC4;
        ValuesForm.constants[65] = (0xA ^ 3) << (" ".length() << " ".length());
        ValuesForm.constants[66] = 0x5B ^ 0x7E;
        ValuesForm.constants[67] = (0x38 ^ 0x2B) << " ".length();
        ValuesForm.constants[68] = 0x44 ^ 0x63;
        ValuesForm.constants[69] = -(0x89 ^ 0x85);
        ValuesForm.constants[70] = (0x76 ^ 0x73) << "   ".length();
        ValuesForm.constants[71] = 0x88 ^ 0xA1;
        ValuesForm.constants[72] = (0x31 ^ 0x24) << " ".length();
        ValuesForm.constants[73] = 0xA ^ 0x21;
    }
}
