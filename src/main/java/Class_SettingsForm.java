/*
 * Holds two texts of times and two on/off options, lets the user edit them in a form, and keeps
 * them in a stored record that is read back at start. The public statics are the shared state: the
 * static initializer gives them defaults, loadSettings overwrites them from the record, the
 * constructor copies them into the form's fields, and commandAction copies the fields back, writes
 * the record, and rebuilds Bot.firstTimes and Bot.secondTimes through parseTimes. For the form to
 * show stored values, loadSettings has to run before the form is constructed. Every index, byte
 * value and decoded text in the class comes from the constants table, so that table is filled
 * before anything else.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.time.LocalTime;
import java.util.List;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form with a two-item choice group, two text fields and two commands, acting as its own command
 * listener.
 */
public class Class_SettingsForm extends Form implements CommandListener {
    /**
     * Editable copy of firstText; its content is copied back into firstText only when the save
     * command runs.
     */
    private TextField firstField;
    private TextField secondField;
    /**
     * Text of times for Bot.firstTimes; replaced by loadSettings and by a save, and shown as the
     * first field's initial content.
     */
    public static String firstText;
    public static String secondText;
    public static boolean flag;
    /**
     * Stored as the first boolean of the record and shown as the selection of the choice group's
     * first item.
     */
    public static boolean firstOption;
    public static boolean secondOption;
    private ChoiceGroup choiceGroup;
    /**
     * Kept so commandAction can tell the save command apart from the other command by identity.
     */
    private Command saveCommand;
    /**
     * Table of every index, length and byte value used here, filled once by initConstants from the
     * static initializer.
     */
    private static int[] constants;

    static {
        // Has to come first: every statement below reads the constants table, which is null until
        // this call fills it.
        initConstants();
        // The array's length comes from the table, and every index written below must stay under
        // it or the class fails to initialize with an ArrayIndexOutOfBoundsException.
        final byte[] array = new byte[constants[0]];
        array[constants[1]] = (byte) constants[1];
        array[constants[2]] = (byte) constants[3];
        array[constants[4]] = (byte) constants[1];
        array[constants[5]] = (byte) constants[6];
        array[constants[7]] = (byte) constants[1];
        array[constants[8]] = (byte) constants[9];
        array[constants[10]] = (byte) constants[1];
        array[constants[11]] = (byte) constants[12];
        array[constants[13]] = (byte) constants[1];
        array[constants[14]] = (byte) constants[15];
        array[constants[16]] = (byte) constants[1];
        array[constants[17]] = (byte) constants[18];
        array[constants[19]] = (byte) constants[1];
        array[constants[20]] = (byte) constants[3];
        array[constants[21]] = (byte) constants[1];
        array[constants[22]] = (byte) constants[6];
        array[constants[23]] = (byte) constants[1];
        array[constants[24]] = (byte) constants[9];
        array[constants[25]] = (byte) constants[1];
        array[constants[26]] = (byte) constants[12];
        array[constants[27]] = (byte) constants[1];
        array[constants[28]] = (byte) constants[29];
        array[constants[30]] = (byte) constants[1];
        array[constants[31]] = (byte) constants[18];
        array[constants[32]] = (byte) constants[1];
        array[constants[33]] = (byte) constants[3];
        array[constants[34]] = (byte) constants[1];
        array[constants[35]] = (byte) constants[6];
        array[constants[36]] = (byte) constants[1];
        array[constants[37]] = (byte) constants[9];
        array[constants[38]] = (byte) constants[1];
        array[constants[39]] = (byte) constants[15];
        array[constants[40]] = (byte) constants[1];
        array[constants[41]] = (byte) constants[3];
        // Default for firstText, used as long as no stored record replaces it.
        firstText = TextCodec.decodeBytePairs(array);
        // Built like the first array and shares most of its pairs; only the entries at
        // constants[14], constants[28] and constants[41] take different values, so the two
        // defaults differ only there.
        final byte[] array2 = new byte[constants[0]];
        array2[constants[1]] = (byte) constants[1];
        array2[constants[2]] = (byte) constants[3];
        array2[constants[4]] = (byte) constants[1];
        array2[constants[5]] = (byte) constants[6];
        array2[constants[7]] = (byte) constants[1];
        array2[constants[8]] = (byte) constants[9];
        array2[constants[10]] = (byte) constants[1];
        array2[constants[11]] = (byte) constants[12];
        array2[constants[13]] = (byte) constants[1];
        array2[constants[14]] = (byte) constants[12];
        array2[constants[16]] = (byte) constants[1];
        array2[constants[17]] = (byte) constants[18];
        array2[constants[19]] = (byte) constants[1];
        array2[constants[20]] = (byte) constants[3];
        array2[constants[21]] = (byte) constants[1];
        array2[constants[22]] = (byte) constants[6];
        array2[constants[23]] = (byte) constants[1];
        array2[constants[24]] = (byte) constants[9];
        array2[constants[25]] = (byte) constants[1];
        array2[constants[26]] = (byte) constants[12];
        array2[constants[27]] = (byte) constants[1];
        array2[constants[28]] = (byte) constants[42];
        array2[constants[30]] = (byte) constants[1];
        array2[constants[31]] = (byte) constants[18];
        array2[constants[32]] = (byte) constants[1];
        array2[constants[33]] = (byte) constants[3];
        array2[constants[34]] = (byte) constants[1];
        array2[constants[35]] = (byte) constants[6];
        array2[constants[36]] = (byte) constants[1];
        array2[constants[37]] = (byte) constants[9];
        array2[constants[38]] = (byte) constants[1];
        array2[constants[39]] = (byte) constants[15];
        array2[constants[40]] = (byte) constants[1];
        array2[constants[41]] = (byte) constants[43];
        // Default for secondText, used as long as no stored record replaces it.
        secondText = TextCodec.decodeBytePairs(array2);
        // All three booleans test the same entry, so they start with the same value.
        flag = constants[1] != 0;
        firstOption = constants[1] != 0;
        secondOption = constants[1] != 0;
    }

    // Fills the table of indices and encoded byte values used throughout this class
    private static void initConstants() {
        // The size must exceed the highest index written below; adding an entry past it needs this
        // size raised.
        constants = new int[106];
        // Each entry is a fixed integer expression built from XOR, shifts and lengths of string
        // literals, computed once at class load; changing one entry changes every array, length or
        // index that reads it anywhere in the class.
        constants[ 0] = (0xb ^ 0x1a) << " ".length();
        constants[ 1] = (0x52 ^ 0x59) << (" ".length() << " ".length()) & ~((0x14 ^ 0x1f) << (" ".length() << " ".length()));
        constants[ 2] = " ".length();
        constants[ 3] = 0x7F ^ 0x4E;
        constants[ 4] = " ".length() << " ".length();
        constants[ 5] = "   ".length();
        constants[ 6] = 0xF5 ^ 0xC6;
        constants[ 7] = " ".length() << (" ".length() << " ".length());
        constants[ 8] = 0x39 ^ 0x3C;
        constants[ 9] = (0x58 ^ 0x45) << " ".length();
        constants[10] = "   ".length() << " ".length();
        constants[11] = 1 ^ 6;
        constants[12] = (0x8A ^ 0x87) << (" ".length() << " ".length());
        constants[13] = " ".length() << "   ".length();
        constants[14] = 0 ^ 9;
        constants[15] = 0x89 ^ 0xBC;
        constants[16] = (0x83 ^ 0x86) << " ".length();
        constants[17] = 0x83 ^ 0x88;
        constants[18] = (0xE ^ 5) << (" ".length() << " ".length());
        constants[19] = "   ".length() << (" ".length() << " ".length());
        constants[20] = 0xAD ^ 0xA0;
        constants[21] = (8 ^ 0xF) << " ".length();
        constants[22] = 0x99 ^ 0x96;
        constants[23] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[24] = 9 ^ 0x18;
        constants[25] = (0x9F ^ 0x96) << " ".length();
        constants[26] = 0x74 ^ 0x67;
        constants[27] = (0x66 ^ 0x63) << (" ".length() << " ".length());
        constants[28] = 0xD0 ^ 0xC5;
        constants[29] = (0xB7 ^ 0xB0) << "   ".length();
        constants[30] = (0x53 ^ 0x58) << " ".length();
        constants[31] = 0x59 ^ 0x4E;
        constants[32] = "   ".length() << "   ".length();
        constants[33] = 0x34 ^ 0x2D;
        constants[34] = (0x2F ^ 0x22) << " ".length();
        constants[35] = 0x4B ^ 0x50;
        constants[36] = (0x78 ^ 0x7F) << (" ".length() << " ".length());
        constants[37] = 0x75 ^ 0x68;
        constants[38] = (0x80 ^ 0x8F) << " ".length();
        constants[39] = 0xD9 ^ 0xC6;
        constants[40] = " ".length() << (0x5D ^ 0x58);
        constants[41] = 0x66 ^ 0x47;
        constants[42] = 0xA2 ^ 0x95;
        constants[43] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[44] = 0x7A ^ 0x29;
        constants[45] = 0xD8 ^ 0xBD;
        constants[46] = (0x61 ^ 0x7C) << (" ".length() << " ".length());
        constants[47] = 0xA8 ^ 0xC1;
        constants[48] = (0x12 ^ 0x25) << " ".length();
        constants[49] = 0x2F ^ 0x48;
        constants[50] = 0xC3 ^ 0x8C;
        constants[51] = (0x32 ^ 1) << " ".length();
        constants[52] = 0xDB ^ 0x9A;
        constants[53] = 0x3E ^ 0x4B;
        constants[54] = 0 ^ 0x6F;
        constants[55] = 0x32 ^ 0x1D;
        constants[56] = (0x2E ^ 0x27) << "   ".length();
        // Negative entries are used only as byte values; the (byte) cast at each use keeps the low
        // eight bits.
        constants[57] = -(0xE4 ^ 0xA3);
        constants[58] = -(0x10 ^ 0x33);
        constants[59] = (0x46 ^ 0x61) << " ".length();
        constants[60] = (0x78 ^ 0x5B) << " ".length();
        constants[61] = (0x9C ^ 0x8F) << (" ".length() << " ".length());
        constants[62] = 0xFE ^ 0xB9;
        constants[63] = (0x29 ^ 0x2C) << "   ".length();
        constants[64] = 0x64 ^ 0x29;
        constants[65] = -(0x2E ^ 0x7);
        constants[66] = 0x6F ^ 0x4;
        constants[67] = (0x9C ^ 0x91) << "   ".length();
        constants[68] = 0x47 ^ 0x64;
        constants[69] = (0x1F ^ 0x16) << (" ".length() << " ".length());
        constants[70] = 0x97 ^ 0xB2;
        constants[71] = (0xB0 ^ 0xA3) << " ".length();
        constants[72] = 0x64 ^ 0x43;
        constants[73] = 0xA0 ^ 0x89;
        constants[74] = (4 ^ 0x11) << " ".length();
        constants[75] = 0x94 ^ 0xBF;
        constants[76] = 0x98 ^ 0xB5;
        constants[77] = 0xD ^ 0x6E;
        constants[78] = (0x24 ^ 0x33) << " ".length();
        constants[79] = -(0x42 ^ 0x5D);
        constants[80] = (0x17 ^ 0xE) << " ".length();
        constants[81] = (0x26 ^ 0x3D) << " ".length();
        constants[82] = 0x93 ^ 0xAA;
        constants[83] = 0xAC ^ 0x97;
        constants[84] = 0x51 ^ 0x30;
        constants[85] = (0x85 ^ 0x8A) << (" ".length() << " ".length());
        constants[86] = 0x7E ^ 0x43;
        constants[87] = (0x8F ^ 0x90) << " ".length();
        constants[88] = 0x35 ^ 0xA;
        constants[89] = " ".length() << ("   ".length() << " ".length());
        constants[90] = (0x8D ^ 0x94) << (" ".length() << " ".length());
        constants[91] = (0x2D ^ 0xC) << " ".length();
        constants[92] = 0x6E ^ 0x2D;
        constants[93] = -(0x29 ^ 0x72);
        constants[94] = (0x6D ^ 0x7C) << (" ".length() << " ".length());
        constants[95] = 0xD5 ^ 0x90;
        constants[96] = 0 ^ 0x49;
        constants[97] = (0x4F ^ 0x6A) << " ".length();
        constants[98] = 0xE8 ^ 0xA3;
        // Used only as the maximum size of both text fields in the constructor.
        constants[99] = 14110 + 97886 - 44023 + 32026;
        constants[100] = (0x37 ^ 0xC) << " ".length();
        constants[101] = (0x72 ^ 0x69) << (" ".length() << " ".length());
        constants[102] = -(0x32 ^ 0x62);
        constants[103] = -(0x10 ^ 0x30);
        constants[104] = -(0xCD ^ 0x84);
        constants[105] = -(0x73 ^ 0x7F);
    }
    
    /**
     * Reads the stored record, if there is one, into the four statics and rebuilds both time lists
     * in Bot; when there is no record the static defaults stay as they are.
     */
    static void loadSettings() {
        final byte[] array;
        // Bytes of the key passed to Storage; the same sequence is built in commandAction, so load
        // and save address the same record.
        array = new byte[constants[32]];
        array[constants[1]] = (byte) constants[1];
        array[constants[2]] = (byte) constants[44];
        array[constants[4]] = (byte) constants[1];
        array[constants[5]] = (byte) constants[45];
        array[constants[7]] = (byte) constants[1];
        array[constants[8]] = (byte) constants[46];
        array[constants[10]] = (byte) constants[1];
        array[constants[11]] = (byte) constants[46];
        array[constants[13]] = (byte) constants[1];
        array[constants[14]] = (byte) constants[47];
        array[constants[16]] = (byte) constants[1];
        array[constants[17]] = (byte) constants[48];
        array[constants[19]] = (byte) constants[1];
        array[constants[20]] = (byte) constants[49];
        array[constants[21]] = (byte) constants[1];
        array[constants[22]] = (byte) constants[50];
        array[constants[23]] = (byte) constants[1];
        array[constants[24]] = (byte) constants[48];
        array[constants[25]] = (byte) constants[1];
        array[constants[26]] = (byte) constants[50];
        array[constants[27]] = (byte) constants[1];
        array[constants[28]] = (byte) constants[51];
        array[constants[30]] = (byte) constants[1];
        array[constants[31]] = (byte) constants[51];
        final byte[] record = Storage.loadRecord(TextCodec.decodeBytePairs(array));
        // A null result leaves every static untouched, keeping the defaults from the static
        // initializer.
        if (record != null) {
            final ByteArrayInputStream in = new ByteArrayInputStream(record);
            final DataInputStream dataIn = new DataInputStream(in);
            // A record that is too short makes readUTF or readBoolean throw EOFException. That
            // exception, and any parse error from parseTimes, is reported by the catch.
            try {
                // Read order has to match the write order in commandAction: two UTF strings, then
                // two booleans, or the fields come back swapped or unreadable.
                Class_SettingsForm.firstText = dataIn.readUTF();
                Class_SettingsForm.secondText = dataIn.readUTF();
                // A failure here or later leaves the texts already replaced above, so the statics
                // can end up partly loaded.
                Class_SettingsForm.firstOption = dataIn.readBoolean();
                Class_SettingsForm.secondOption = dataIn.readBoolean();
                // If the first text does not parse, the exception skips the next call, so
                // Bot.secondTimes keeps whatever it held before and the streams are not closed
                // here.
                Class_SettingsForm.parseTimes(Bot.firstTimes, Class_SettingsForm.firstText);
                Class_SettingsForm.parseTimes(Bot.secondTimes, Class_SettingsForm.secondText);
                dataIn.close();
                in.close();
            }
            catch (Exception ex) {
                // Failures are only printed to the error stream; unlike a failed save, no message
                // reaches the user.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds the form's items in display order, adds the two commands, registers itself as
     * listener and last sets the two selections from the statics.
     */
    public Class_SettingsForm(final String s) {
        super(s);
        final byte[] array;
        array = new byte[constants[30]];
        array[constants[1]] = (byte) constants[1];
        array[constants[2]] = (byte) constants[52];
        array[constants[4]] = (byte) constants[1];
        array[constants[5]] = (byte) constants[53];
        array[constants[7]] = (byte) constants[1];
        array[constants[8]] = (byte) constants[46];
        array[constants[10]] = (byte) constants[1];
        array[constants[11]] = (byte) constants[54];
        array[constants[13]] = (byte) constants[1];
        array[constants[14]] = (byte) constants[40];
        array[constants[16]] = (byte) constants[1];
        array[constants[17]] = (byte) constants[50];
        array[constants[19]] = (byte) constants[1];
        array[constants[20]] = (byte) constants[48];
        array[constants[21]] = (byte) constants[1];
        array[constants[22]] = (byte) constants[55];
        array[constants[23]] = (byte) constants[1];
        array[constants[24]] = (byte) constants[50];
        array[constants[25]] = (byte) constants[1];
        array[constants[26]] = (byte) constants[51];
        array[constants[27]] = (byte) constants[1];
        array[constants[28]] = (byte) constants[51];
        // Label text for the choice group.
        final String label = TextCodec.decodeBytePairs(array);
        // Choice type passed to ChoiceGroup, taken from the table.
        final int choiceType = constants[4];
        final String[] array2;
        // Holds the two item labels; slots constants[1] and constants[2] are the same indices
        // later used to read and set the two options.
        array2 = new String[constants[4]];
        final int firstIndex = constants[1];
        final byte[] array3;
        // The two item labels are built from arrays that share their opening pairs and differ only
        // in the last ones.
        array3 = new byte[constants[27]];
        array3[constants[1]] = (byte) constants[1];
        array3[constants[2]] = (byte) constants[56];
        array3[constants[4]] = (byte) constants[38];
        array3[constants[5]] = (byte) constants[57];
        array3[constants[7]] = (byte) constants[1];
        array3[constants[8]] = (byte) constants[48];
        array3[constants[10]] = (byte) constants[1];
        array3[constants[11]] = (byte) constants[40];
        array3[constants[13]] = (byte) constants[1];
        array3[constants[14]] = (byte) constants[49];
        array3[constants[16]] = (byte) constants[1];
        array3[constants[17]] = (byte) constants[47];
        array3[constants[19]] = (byte) constants[38];
        array3[constants[20]] = (byte) constants[58];
        array3[constants[21]] = (byte) constants[1];
        array3[constants[22]] = (byte) constants[40];
        array3[constants[23]] = (byte) constants[1];
        array3[constants[24]] = (byte) constants[50];
        array3[constants[25]] = (byte) constants[1];
        array3[constants[26]] = (byte) constants[59];
        // First item label, matching firstOption.
        array2[firstIndex] = TextCodec.decodeBytePairs(array3);
        final int secondIndex = constants[2];
        final byte[] array4;
        array4 = new byte[constants[30]];
        array4[constants[1]] = (byte) constants[1];
        array4[constants[2]] = (byte) constants[56];
        array4[constants[4]] = (byte) constants[38];
        array4[constants[5]] = (byte) constants[57];
        array4[constants[7]] = (byte) constants[1];
        array4[constants[8]] = (byte) constants[48];
        array4[constants[10]] = (byte) constants[1];
        array4[constants[11]] = (byte) constants[40];
        array4[constants[13]] = (byte) constants[1];
        array4[constants[14]] = (byte) constants[49];
        array4[constants[16]] = (byte) constants[1];
        array4[constants[17]] = (byte) constants[47];
        array4[constants[19]] = (byte) constants[38];
        array4[constants[20]] = (byte) constants[58];
        array4[constants[21]] = (byte) constants[1];
        array4[constants[22]] = (byte) constants[40];
        array4[constants[23]] = (byte) constants[1];
        array4[constants[24]] = (byte) constants[50];
        array4[constants[25]] = (byte) constants[1];
        array4[constants[26]] = (byte) constants[60];
        array4[constants[27]] = (byte) constants[1];
        array4[constants[28]] = (byte) constants[60];
        // Second item label, matching secondOption.
        array2[secondIndex] = TextCodec.decodeBytePairs(array4);
        // A null image array makes both items text-only.
        this.choiceGroup = new ChoiceGroup(label, choiceType, array2, null);
        this.append(this.choiceGroup);
        final byte[] array5;
        // Label for the first text field.
        array5 = new byte[constants[61]];
        array5[constants[1]] = (byte) constants[1];
        array5[constants[2]] = (byte) constants[40];
        array5[constants[4]] = (byte) constants[1];
        array5[constants[5]] = (byte) constants[62];
        array5[constants[7]] = (byte) constants[1];
        array5[constants[8]] = (byte) constants[47];
        array5[constants[10]] = (byte) constants[38];
        array5[constants[11]] = (byte) constants[58];
        array5[constants[13]] = (byte) constants[1];
        array5[constants[14]] = (byte) constants[40];
        array5[constants[16]] = (byte) constants[1];
        array5[constants[17]] = (byte) constants[50];
        array5[constants[19]] = (byte) constants[1];
        array5[constants[20]] = (byte) constants[59];
        array5[constants[21]] = (byte) constants[1];
        array5[constants[22]] = (byte) constants[63];
        array5[constants[23]] = (byte) constants[1];
        array5[constants[24]] = (byte) constants[64];
        array5[constants[25]] = (byte) constants[38];
        array5[constants[26]] = (byte) constants[65];
        array5[constants[27]] = (byte) constants[1];
        array5[constants[28]] = (byte) constants[47];
        array5[constants[30]] = (byte) constants[1];
        array5[constants[31]] = (byte) constants[40];
        array5[constants[32]] = (byte) constants[1];
        array5[constants[33]] = (byte) constants[66];
        array5[constants[34]] = (byte) constants[1];
        array5[constants[35]] = (byte) constants[67];
        array5[constants[36]] = (byte) constants[1];
        array5[constants[37]] = (byte) constants[53];
        array5[constants[38]] = (byte) constants[1];
        array5[constants[39]] = (byte) constants[48];
        array5[constants[40]] = (byte) constants[1];
        array5[constants[41]] = (byte) constants[49];
        array5[constants[0]] = (byte) constants[1];
        array5[constants[68]] = (byte) constants[40];
        array5[constants[69]] = (byte) constants[1];
        array5[constants[70]] = (byte) constants[49];
        array5[constants[71]] = (byte) constants[1];
        array5[constants[72]] = (byte) constants[47];
        array5[constants[63]] = (byte) constants[38];
        array5[constants[73]] = (byte) constants[58];
        array5[constants[74]] = (byte) constants[1];
        array5[constants[75]] = (byte) constants[40];
        array5[constants[18]] = (byte) constants[1];
        array5[constants[76]] = (byte) constants[77];
        array5[constants[78]] = (byte) constants[1];
        array5[constants[55]] = (byte) constants[79];
        array5[constants[43]] = (byte) constants[1];
        array5[constants[3]] = (byte) constants[77];
        array5[constants[80]] = (byte) constants[1];
        array5[constants[6]] = (byte) constants[67];
        array5[constants[12]] = (byte) constants[1];
        array5[constants[15]] = (byte) constants[40];
        array5[constants[81]] = (byte) constants[1];
        array5[constants[42]] = (byte) constants[48];
        array5[constants[29]] = (byte) constants[1];
        array5[constants[82]] = (byte) constants[67];
        array5[constants[9]] = (byte) constants[1];
        array5[constants[83]] = (byte) constants[84];
        array5[constants[85]] = (byte) constants[1];
        array5[constants[86]] = (byte) constants[53];
        array5[constants[87]] = (byte) constants[1];
        array5[constants[88]] = (byte) constants[40];
        array5[constants[89]] = (byte) constants[1];
        array5[constants[52]] = (byte) constants[90];
        array5[constants[91]] = (byte) constants[38];
        array5[constants[92]] = (byte) constants[93];
        array5[constants[94]] = (byte) constants[1];
        array5[constants[95]] = (byte) constants[53];
        array5[constants[60]] = (byte) constants[1];
        array5[constants[62]] = (byte) constants[40];
        array5[constants[56]] = (byte) constants[1];
        array5[constants[96]] = (byte) constants[18];
        array5[constants[97]] = (byte) constants[1];
        array5[constants[98]] = (byte) constants[73];
        // TextField rejects initial text longer than its maximum size with
        // IllegalArgumentException, so a stored firstText longer than constants[99] characters
        // makes construction fail; a null firstText would show as the four letters of null, since
        // String.valueOf(Object) returns that for null.
        this.firstField = new TextField(TextCodec.decodeBytePairs(array5), String.valueOf(Class_SettingsForm.firstText), constants[99], constants[1]);
        this.append(this.firstField);
        final byte[] array6;
        // Label for the second text field, built much like the first label.
        array6 = new byte[constants[59]];
        array6[constants[1]] = (byte) constants[1];
        array6[constants[2]] = (byte) constants[40];
        array6[constants[4]] = (byte) constants[1];
        array6[constants[5]] = (byte) constants[62];
        array6[constants[7]] = (byte) constants[1];
        array6[constants[8]] = (byte) constants[47];
        array6[constants[10]] = (byte) constants[38];
        array6[constants[11]] = (byte) constants[58];
        array6[constants[13]] = (byte) constants[1];
        array6[constants[14]] = (byte) constants[40];
        array6[constants[16]] = (byte) constants[1];
        array6[constants[17]] = (byte) constants[50];
        array6[constants[19]] = (byte) constants[1];
        array6[constants[20]] = (byte) constants[60];
        array6[constants[21]] = (byte) constants[1];
        array6[constants[22]] = (byte) constants[60];
        array6[constants[23]] = (byte) constants[1];
        array6[constants[24]] = (byte) constants[63];
        array6[constants[25]] = (byte) constants[1];
        array6[constants[26]] = (byte) constants[64];
        array6[constants[27]] = (byte) constants[38];
        array6[constants[28]] = (byte) constants[65];
        array6[constants[30]] = (byte) constants[1];
        array6[constants[31]] = (byte) constants[47];
        array6[constants[32]] = (byte) constants[1];
        array6[constants[33]] = (byte) constants[40];
        array6[constants[34]] = (byte) constants[1];
        array6[constants[35]] = (byte) constants[66];
        array6[constants[36]] = (byte) constants[1];
        array6[constants[37]] = (byte) constants[67];
        array6[constants[38]] = (byte) constants[1];
        array6[constants[39]] = (byte) constants[53];
        array6[constants[40]] = (byte) constants[1];
        array6[constants[41]] = (byte) constants[48];
        array6[constants[0]] = (byte) constants[1];
        array6[constants[68]] = (byte) constants[49];
        array6[constants[69]] = (byte) constants[1];
        array6[constants[70]] = (byte) constants[40];
        array6[constants[71]] = (byte) constants[1];
        array6[constants[72]] = (byte) constants[49];
        array6[constants[63]] = (byte) constants[1];
        array6[constants[73]] = (byte) constants[47];
        array6[constants[74]] = (byte) constants[38];
        array6[constants[75]] = (byte) constants[58];
        array6[constants[18]] = (byte) constants[1];
        array6[constants[76]] = (byte) constants[40];
        array6[constants[78]] = (byte) constants[1];
        array6[constants[55]] = (byte) constants[77];
        array6[constants[43]] = (byte) constants[1];
        array6[constants[3]] = (byte) constants[79];
        array6[constants[80]] = (byte) constants[1];
        array6[constants[6]] = (byte) constants[77];
        array6[constants[12]] = (byte) constants[1];
        array6[constants[15]] = (byte) constants[67];
        array6[constants[81]] = (byte) constants[1];
        array6[constants[42]] = (byte) constants[40];
        array6[constants[29]] = (byte) constants[1];
        array6[constants[82]] = (byte) constants[48];
        array6[constants[9]] = (byte) constants[1];
        array6[constants[83]] = (byte) constants[67];
        array6[constants[85]] = (byte) constants[1];
        array6[constants[86]] = (byte) constants[84];
        array6[constants[87]] = (byte) constants[1];
        array6[constants[88]] = (byte) constants[53];
        array6[constants[89]] = (byte) constants[1];
        array6[constants[52]] = (byte) constants[40];
        array6[constants[91]] = (byte) constants[1];
        array6[constants[92]] = (byte) constants[90];
        array6[constants[94]] = (byte) constants[38];
        array6[constants[95]] = (byte) constants[93];
        array6[constants[60]] = (byte) constants[1];
        array6[constants[62]] = (byte) constants[53];
        array6[constants[56]] = (byte) constants[1];
        array6[constants[96]] = (byte) constants[40];
        array6[constants[97]] = (byte) constants[1];
        array6[constants[98]] = (byte) constants[18];
        array6[constants[61]] = (byte) constants[1];
        array6[constants[64]] = (byte) constants[73];
        // Same size limit and constraints as the first field, with secondText as its initial
        // content.
        this.secondField = new TextField(TextCodec.decodeBytePairs(array6), String.valueOf(Class_SettingsForm.secondText), constants[99], constants[1]);
        this.append(this.secondField);
        final byte[] array7;
        // Label of the save command.
        array7 = new byte[constants[13]];
        array7[constants[1]] = (byte) constants[1];
        array7[constants[2]] = (byte) constants[44];
        array7[constants[4]] = (byte) constants[1];
        array7[constants[5]] = (byte) constants[84];
        array7[constants[7]] = (byte) constants[1];
        array7[constants[8]] = (byte) constants[100];
        array7[constants[10]] = (byte) constants[1];
        array7[constants[11]] = (byte) constants[45];
        // The command's type and priority come from the table; the reference is stored so
        // commandAction can compare against it.
        this.addCommand(this.saveCommand = new Command(TextCodec.decodeBytePairs(array7), constants[7], constants[1]));
        final byte[] array8;
        // Label of the second command.
        array8 = new byte[constants[19]];
        array8[constants[1]] = (byte) constants[1];
        array8[constants[2]] = (byte) constants[92];
        array8[constants[4]] = (byte) constants[1];
        array8[constants[5]] = (byte) constants[84];
        array8[constants[7]] = (byte) constants[1];
        array8[constants[8]] = (byte) constants[48];
        array8[constants[10]] = (byte) constants[1];
        array8[constants[11]] = (byte) constants[77];
        array8[constants[13]] = (byte) constants[1];
        array8[constants[14]] = (byte) constants[45];
        array8[constants[16]] = (byte) constants[1];
        array8[constants[17]] = (byte) constants[101];
        // This command is not stored, so commandAction treats it like any command other than save
        // and only returns to the game canvas.
        this.addCommand(new Command(TextCodec.decodeBytePairs(array8), constants[11], constants[1]));
        // Without this registration commandAction would never be called for either command.
        this.setCommandListener(this);
        // Done after the group has its items; both calls use the same indices that commandAction
        // reads with isSelected.
        this.choiceGroup.setSelectedIndex(constants[1], Class_SettingsForm.firstOption);
        this.choiceGroup.setSelectedIndex(constants[2], Class_SettingsForm.secondOption);
    }
    
    /**
     * On save, copies the form into the statics, writes the record, shows a message and reparses
     * both time lists; for every command it then switches the display back to the game canvas.
     */
    public void commandAction(final Command command, final Displayable displayable) {
        if (command == this.saveCommand) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dataOut = new DataOutputStream(out);
            try {
                // The statics are updated before anything is written, so they keep the new values
                // even if a later step throws.
                Class_SettingsForm.firstText = this.firstField.getString();
                Class_SettingsForm.secondText = this.secondField.getString();
                Class_SettingsForm.firstOption = this.choiceGroup.isSelected(constants[1]);
                Class_SettingsForm.secondOption = this.choiceGroup.isSelected(constants[2]);
                // Write order must match the read order in loadSettings: firstText, secondText,
                // firstOption, secondOption.
                dataOut.writeUTF(Class_SettingsForm.firstText);
                // writeUTF throws UTFDataFormatException when the encoded text exceeds 65535
                // bytes. The exception is reported, and nothing is saved.
                dataOut.writeUTF(Class_SettingsForm.secondText);
                // Each boolean takes one byte in the record.
                dataOut.writeBoolean(Class_SettingsForm.firstOption);
                dataOut.writeBoolean(Class_SettingsForm.secondOption);
                final byte[] array;
                // Same key bytes as in loadSettings, so this overwrites the record that is read at
                // start.
                array = new byte[constants[32]];
                array[constants[1]] = (byte) constants[1];
                array[constants[2]] = (byte) constants[44];
                array[constants[4]] = (byte) constants[1];
                array[constants[5]] = (byte) constants[45];
                array[constants[7]] = (byte) constants[1];
                array[constants[8]] = (byte) constants[46];
                array[constants[10]] = (byte) constants[1];
                array[constants[11]] = (byte) constants[46];
                array[constants[13]] = (byte) constants[1];
                array[constants[14]] = (byte) constants[47];
                array[constants[16]] = (byte) constants[1];
                array[constants[17]] = (byte) constants[48];
                array[constants[19]] = (byte) constants[1];
                array[constants[20]] = (byte) constants[49];
                array[constants[21]] = (byte) constants[1];
                array[constants[22]] = (byte) constants[50];
                array[constants[23]] = (byte) constants[1];
                array[constants[24]] = (byte) constants[48];
                array[constants[25]] = (byte) constants[1];
                array[constants[26]] = (byte) constants[50];
                array[constants[27]] = (byte) constants[1];
                array[constants[28]] = (byte) constants[51];
                array[constants[30]] = (byte) constants[1];
                array[constants[31]] = (byte) constants[51];
                // DataOutputStream writes straight through to the byte array stream, so
                // toByteArray already holds all four values at this point.
                Storage.saveRecord(TextCodec.decodeBytePairs(array), out.toByteArray());
                dataOut.flush();
                out.flush();
                final byte[] array2;
                // Text of the message shown after the record is written.
                array2 = new byte[constants[18]];
                array2[constants[1]] = (byte) constants[1];
                array2[constants[2]] = (byte) constants[61];
                array2[constants[4]] = (byte) constants[2];
                array2[constants[5]] = (byte) constants[102];
                array2[constants[7]] = (byte) constants[1];
                array2[constants[8]] = (byte) constants[53];
                array2[constants[10]] = (byte) constants[1];
                array2[constants[11]] = (byte) constants[40];
                array2[constants[13]] = (byte) constants[1];
                array2[constants[14]] = (byte) constants[77];
                array2[constants[16]] = (byte) constants[1];
                array2[constants[17]] = (byte) constants[103];
                array2[constants[19]] = (byte) constants[1];
                array2[constants[20]] = (byte) constants[47];
                array2[constants[21]] = (byte) constants[1];
                array2[constants[22]] = (byte) constants[40];
                array2[constants[23]] = (byte) constants[2];
                array2[constants[24]] = (byte) constants[24];
                array2[constants[25]] = (byte) constants[38];
                array2[constants[26]] = (byte) constants[104];
                array2[constants[27]] = (byte) constants[1];
                array2[constants[28]] = (byte) constants[46];
                array2[constants[30]] = (byte) constants[1];
                array2[constants[31]] = (byte) constants[40];
                array2[constants[32]] = (byte) constants[1];
                array2[constants[33]] = (byte) constants[46];
                array2[constants[34]] = (byte) constants[1];
                array2[constants[35]] = (byte) constants[67];
                array2[constants[36]] = (byte) constants[1];
                array2[constants[37]] = (byte) constants[103];
                array2[constants[38]] = (byte) constants[1];
                array2[constants[39]] = (byte) constants[48];
                array2[constants[40]] = (byte) constants[1];
                array2[constants[41]] = (byte) constants[67];
                array2[constants[0]] = (byte) constants[1];
                array2[constants[68]] = (byte) constants[40];
                array2[constants[69]] = (byte) constants[1];
                array2[constants[70]] = (byte) constants[77];
                array2[constants[71]] = (byte) constants[1];
                array2[constants[72]] = (byte) constants[105];
                array2[constants[63]] = (byte) constants[1];
                array2[constants[73]] = (byte) constants[48];
                array2[constants[74]] = (byte) constants[1];
                array2[constants[75]] = (byte) constants[49];
                // Shown before the times are parsed, so a bad time still reports this message
                // before the exception message below.
                Bot.showMessage(TextCodec.decodeBytePairs(array2));
                // Runs after the record is written, so an invalid time is already stored and
                // remains in the statics; it is reported but not rolled back.
                parseTimes(Bot.firstTimes, Class_SettingsForm.firstText);
                parseTimes(Bot.secondTimes, Class_SettingsForm.secondText);
            } catch (Exception ex) {
                // The message is the exception's toString, its class name followed by its detail
                // message if it has one.
                Bot.showMessage(String.valueOf(ex));
            }
        }
        // Runs whether or not the save succeeded and for any command, so the form always closes
        // and the game canvas is shown again.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }
    
    /**
     * Replaces the list's times with one LocalTime per entry, so times taken out of the text no
     * longer switch the helper.
     */
    static void parseTimes(final List list, final String s) {
        // Cleared first, so a parse failure part way leaves only the entries read before it.
        list.clear();
        final byte[] array;
        // Two-byte array decoded into the separator between entries.
        array = new byte[constants[4]];
        array[constants[1]] = (byte) constants[1];
        array[constants[2]] = (byte) constants[18];
        final String[] entries = Utils.splitString(s, TextCodec.decodeBytePairs(array));
        // One LocalTime is added for each entry that parses, in the order the entries appear in
        // the text.
        for (int i = constants[1]; i < entries.length; ++i) {
            // Only whitespace around the whole entry is removed; Integer.parseInt does not trim,
            // so a space next to the hour and minute separator makes it throw
            // NumberFormatException.
            final String trim = entries[i].trim();
            final byte[] array2;
            // Two-byte array decoded into the separator between hour and minute.
            array2 = new byte[constants[4]];
            array2[constants[1]] = (byte) constants[1];
            array2[constants[2]] = (byte) constants[9];
            final String[] hourMinute = Utils.splitString(trim, TextCodec.decodeBytePairs(array2));
            // The first part is the hour and the second the minute; parts "7" and "30" give 07:30,
            // "07" also parses as 7, an entry with no second part throws
            // ArrayIndexOutOfBoundsException, any further parts are ignored, and hours above 23 or
            // minutes above 59 make LocalTime.of throw DateTimeException.
            list.add(LocalTime.of(Integer.parseInt(hourMinute[constants[1]]), Integer.parseInt(hourMinute[constants[2]])));
        }
    }
}
