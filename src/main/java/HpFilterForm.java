import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Settings form with a persisted set of static filter values. The static fields are shared by
 * every instance and are read by matchesLimit whether or not a form was ever shown.
 */
public class HpFilterForm extends Form implements CommandListener {

    static boolean optionOne;
    static boolean optionTwo;
    static boolean optionThree;
    static boolean modeEnabled;
    static int limitOne;
    static int limitTwo;
    static int limitThree;

    private Command okCommand;
    private ChoiceGroup optionGroup;
    private ChoiceGroup modeGroup;
    private TextField limitOneInput;
    private TextField limitTwoInput;
    private TextField limitThreeInput;

    /**
     * Lookup table filled by initConstants. Every method and the static initializer index into it,
     * so it must be filled before any other member is used.
     */
    private static int[] C;
    static {
        // Must come first: the default limits below and loadSettings both read C.
        initConstants();
        // C[0] evaluates to 0, so all three limits start at 0 and the booleans at false. These
        // defaults remain only if loadSettings finds no record or fails before reaching a field.
        limitOne = C[0];
        limitTwo = C[0];
        limitThree = C[0];
        // Runs once, when the class is initialised, so the stored values are in place before the
        // first form is built or matchesLimit is called.
        loadSettings();
    }

    public HpFilterForm() {
        super(TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[3], (byte) C[0], (byte) C[6], (byte) C[0], (byte) C[9], (byte) C[0],
            (byte) C[12], (byte) C[2], (byte) C[15], (byte) C[17], (byte) C[19], (byte) C[0], (byte) C[22]
        }));

        /* ===== Mode group ===== */
        String modeLabel = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[24], (byte) C[0], (byte) C[25], (byte) C[0], (byte) C[26], (byte) C[0],
            (byte) C[27], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[28], (byte) C[0], (byte) C[29],
            (byte) C[0], (byte) C[31]
        });
        // C[4] evaluates to 2, one slot for each of the two mode items.
        String[] modeItems = new String[C[4]];
        modeItems[C[0]] = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[32], (byte) C[17], (byte) C[33], (byte) C[0], (byte) C[22]
        });
        modeItems[C[2]] = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[34], (byte) C[17], (byte) C[35], (byte) C[0], (byte) C[22]
        });
        // EXCLUSIVE keeps exactly one mode selected. Index 0 stands for modeEnabled true and index
        // 1 for false, both here and in commandAction.
        modeGroup = new ChoiceGroup(modeLabel, Choice.EXCLUSIVE, modeItems, null);
        append(modeGroup);

        /* ===== Option group ===== */
        String optionLabel = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[37], (byte) C[0], (byte) C[38], (byte) C[17], (byte) C[39], (byte) C[0],
            (byte) C[9], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[40], (byte) C[0], (byte) C[41],
            (byte) C[0], (byte) C[42], (byte) C[0], (byte) C[9]
        });
        // C[5] evaluates to 3. The items at indices 0, 1 and 2 map to optionOne, optionTwo and
        // optionThree.
        String[] optionItems = new String[C[5]];
        optionItems[C[0]] = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[34], (byte) C[0], (byte) C[27], (byte) C[2], (byte) C[43], (byte) C[17],
            (byte) C[44], (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[45]
        });
        optionItems[C[2]] = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[34], (byte) C[0], (byte) C[9], (byte) C[0], (byte) C[31], (byte) C[0],
            (byte) C[27], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[31],
            (byte) C[0], (byte) C[27]
        });
        optionItems[C[4]] = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[34], (byte) C[0], (byte) C[27], (byte) C[17], (byte) C[47], (byte) C[0],
            (byte) C[12], (byte) C[0], (byte) C[48], (byte) C[2], (byte) C[49], (byte) C[0], (byte) C[31],
            (byte) C[0], (byte) C[27]
        });
        // MULTIPLE lets the three options be toggled on their own.
        optionGroup = new ChoiceGroup(optionLabel, Choice.MULTIPLE, optionItems, null);
        append(optionGroup);

        /* ===== Limit inputs ===== */
        String limitOneLabel = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[50], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[51], (byte) C[0],
            (byte) C[52], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[53], (byte) C[0], (byte) C[41],
            (byte) C[0], (byte) C[42], (byte) C[0], (byte) C[9], (byte) C[0], (byte) C[12], (byte) C[0],
            (byte) C[34], (byte) C[0], (byte) C[27], (byte) C[2], (byte) C[43], (byte) C[17], (byte) C[44],
            (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[45]
        });
        // C[14] is 9 and C[4] is 2, which is TextField.NUMERIC. Nine characters keep any accepted
        // entry inside int range, for example 999999999 or -99999999, so parseInt cannot overflow.
        limitOneInput = new TextField(limitOneLabel, String.valueOf(limitOne), C[14], C[4]);
        append(limitOneInput);

        String limitTwoLabel = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[50], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[51], (byte) C[0],
            (byte) C[52], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[34], (byte) C[0], (byte) C[9],
            (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[27], (byte) C[0], (byte) C[12], (byte) C[0],
            (byte) C[66], (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[27]
        });
        limitTwoInput = new TextField(limitTwoLabel, String.valueOf(limitTwo), C[14], C[4]);
        append(limitTwoInput);

        String limitThreeLabel = TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[50], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[51], (byte) C[0],
            (byte) C[52], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[34], (byte) C[0], (byte) C[27],
            (byte) C[17], (byte) C[47], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[37], (byte) C[2],
            (byte) C[49], (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[27]
        });
        limitThreeInput = new TextField(limitThreeLabel, String.valueOf(limitThree), C[14], C[4]);
        append(limitThreeInput);

        // C[0] is 0, so both commands have priority 0.
        okCommand = new Command(TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[67], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[68], (byte) C[0],
            (byte) C[69]
        }), Command.OK, C[0]);
        addCommand(okCommand);
        addCommand(new Command(TextCodec.decodeBytePairs(new byte[] {
            (byte) C[0], (byte) C[3], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[31], (byte) C[0],
            (byte) C[26], (byte) C[0], (byte) C[69], (byte) C[0], (byte) C[48]
        }), Command.EXIT, C[0]));
        // Both the OK command and the exit command go to commandAction. Only OK stores values.
        setCommandListener(this);

        // initialize selections
        modeGroup.setSelectedIndex(modeEnabled ? C[0] : C[2], true);
        optionGroup.setSelectedIndex(C[0], optionOne);
        optionGroup.setSelectedIndex(C[2], optionTwo);
        optionGroup.setSelectedIndex(C[4], optionThree);
    }

    /**
     * Reads the stored settings into the static fields. A missing record leaves the current values
     * untouched.
     */
    static void loadSettings() {
        // Built the same way as in saveSettings. The two names must stay byte-for-byte equal, or
        // saved settings are never found again.
        byte[] recordNameBytes = new byte[C[59]];
        recordNameBytes[C[0]] = (byte) C[0];
        recordNameBytes[C[2]] = (byte) C[52];
        recordNameBytes[C[4]] = (byte) C[0];
        recordNameBytes[C[5]] = (byte) C[27];
        recordNameBytes[C[7]] = (byte) C[0];
        recordNameBytes[C[8]] = (byte) C[38];
        recordNameBytes[C[10]] = (byte) C[0];
        recordNameBytes[C[11]] = (byte) C[31];
        recordNameBytes[C[13]] = (byte) C[0];
        recordNameBytes[C[14]] = (byte) C[45];
        recordNameBytes[C[16]] = (byte) C[0];
        recordNameBytes[C[18]] = (byte) C[24];
        recordNameBytes[C[20]] = (byte) C[0];
        recordNameBytes[C[21]] = (byte) C[9];
        recordNameBytes[C[1]] = (byte) C[0];
        recordNameBytes[C[30]] = (byte) C[26];
        recordNameBytes[C[23]] = (byte) C[0];
        recordNameBytes[C[15]] = (byte) C[27];
        recordNameBytes[C[36]] = (byte) C[0];
        recordNameBytes[C[54]] = (byte) C[70];
        recordNameBytes[C[55]] = (byte) C[0];
        recordNameBytes[C[56]] = (byte) C[69];
        recordNameBytes[C[57]] = (byte) C[0];
        recordNameBytes[C[58]] = (byte) C[31];
        String recordName = TextCodec.decodeBytePairs(recordNameBytes);
        byte[] data = Storage.loadRecord(recordName);
        if (data != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            try {
                // Read order must match the write order in saveSettings: four booleans, then three
                // ints (16 bytes). A shorter record throws EOFException partway through. The
                // fields read before that keep their loaded values and the rest keep their
                // previous ones.
                modeEnabled = dis.readBoolean();
                optionOne = dis.readBoolean();
                optionTwo = dis.readBoolean();
                optionThree = dis.readBoolean();
                limitOne = dis.readInt();
                limitTwo = dis.readInt();
                limitThree = dis.readInt();
                dis.close();
                bais.close();
            } catch (Exception e) { /* ignore */ }
        }
    }

    /**
     * Writes the static fields to the record store, then shows a notice. Any exception is
     * swallowed, and no notice appears if saving throws.
     */
    public static void saveSettings() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // Field order defines the record layout that loadSettings reads back. Change both
            // methods together.
            dos.writeBoolean(modeEnabled);
            dos.writeBoolean(optionOne);
            dos.writeBoolean(optionTwo);
            dos.writeBoolean(optionThree);
            dos.writeInt(limitOne);
            dos.writeInt(limitTwo);
            dos.writeInt(limitThree);
            byte[] recordNameBytes = new byte[C[59]];
            recordNameBytes[C[0]] = (byte) C[0];
            recordNameBytes[C[2]] = (byte) C[52];
            recordNameBytes[C[4]] = (byte) C[0];
            recordNameBytes[C[5]] = (byte) C[27];
            recordNameBytes[C[7]] = (byte) C[0];
            recordNameBytes[C[8]] = (byte) C[38];
            recordNameBytes[C[10]] = (byte) C[0];
            recordNameBytes[C[11]] = (byte) C[31];
            recordNameBytes[C[13]] = (byte) C[0];
            recordNameBytes[C[14]] = (byte) C[45];
            recordNameBytes[C[16]] = (byte) C[0];
            recordNameBytes[C[18]] = (byte) C[24];
            recordNameBytes[C[20]] = (byte) C[0];
            recordNameBytes[C[21]] = (byte) C[9];
            recordNameBytes[C[1]] = (byte) C[0];
            recordNameBytes[C[30]] = (byte) C[26];
            recordNameBytes[C[23]] = (byte) C[0];
            recordNameBytes[C[15]] = (byte) C[27];
            recordNameBytes[C[36]] = (byte) C[0];
            recordNameBytes[C[54]] = (byte) C[70];
            recordNameBytes[C[55]] = (byte) C[0];
            recordNameBytes[C[56]] = (byte) C[69];
            recordNameBytes[C[57]] = (byte) C[0];
            recordNameBytes[C[58]] = (byte) C[31];
            String recordName = TextCodec.decodeBytePairs(recordNameBytes);
            byte[] data = baos.toByteArray();
            // The buffer is taken before the flushes below. DataOutputStream writes straight into
            // baos, so the array already holds all 16 bytes.
            Storage.saveRecord(recordName, data);
            dos.flush();
            baos.flush();
            byte[] noticeBytes = new byte[C[71]];
            noticeBytes[C[0]] = (byte) C[0];
            noticeBytes[C[2]] = (byte) C[37];
            noticeBytes[C[4]] = (byte) C[2];
            noticeBytes[C[5]] = (byte) C[43];
            noticeBytes[C[7]] = (byte) C[0];
            noticeBytes[C[8]] = (byte) C[41];
            noticeBytes[C[10]] = (byte) C[0];
            noticeBytes[C[11]] = (byte) C[12];
            noticeBytes[C[13]] = (byte) C[0];
            noticeBytes[C[14]] = (byte) C[26];
            noticeBytes[C[16]] = (byte) C[0];
            noticeBytes[C[18]] = (byte) C[6];
            noticeBytes[C[20]] = (byte) C[0];
            noticeBytes[C[21]] = (byte) C[9];
            noticeBytes[C[1]] = (byte) C[0];
            noticeBytes[C[30]] = (byte) C[12];
            noticeBytes[C[23]] = (byte) C[2];
            noticeBytes[C[15]] = (byte) C[15];
            noticeBytes[C[36]] = (byte) C[17];
            noticeBytes[C[54]] = (byte) C[19];
            noticeBytes[C[55]] = (byte) C[0];
            noticeBytes[C[56]] = (byte) C[22];
            noticeBytes[C[57]] = (byte) C[0];
            noticeBytes[C[58]] = (byte) C[12];
            noticeBytes[C[59]] = (byte) C[0];
            noticeBytes[C[60]] = (byte) C[22];
            noticeBytes[C[61]] = (byte) C[0];
            noticeBytes[C[62]] = (byte) C[27];
            noticeBytes[C[63]] = (byte) C[0];
            noticeBytes[C[64]] = (byte) C[6];
            noticeBytes[C[17]] = (byte) C[0];
            noticeBytes[C[65]] = (byte) C[31];
            noticeBytes[C[12]] = (byte) C[0];
            noticeBytes[C[72]] = (byte) C[27];
            noticeBytes[C[73]] = (byte) C[0];
            noticeBytes[C[74]] = (byte) C[12];
            noticeBytes[C[75]] = (byte) C[0];
            noticeBytes[C[50]] = (byte) C[26];
            noticeBytes[C[76]] = (byte) C[0];
            noticeBytes[C[77]] = (byte) C[78];
            noticeBytes[C[79]] = (byte) C[0];
            noticeBytes[C[49]] = (byte) C[31];
            noticeBytes[C[80]] = (byte) C[0];
            noticeBytes[C[81]] = (byte) C[45];
            String notice = TextCodec.decodeBytePairs(noticeBytes);
            // Reached only if saveRecord returned without throwing.
            NotificationTicker.enqueue(notice);
        } catch (Exception e) { /* ignore */ }
    }

    /**
     * Copies the form into the static fields and saves them only for okCommand. Every command ends
     * back on GameCanvas.instance.
     */
    public void commandAction(Command c, Displayable s) {
        if (c == okCommand) {
            try {
                // An empty or unparsable field throws NumberFormatException. The fields assigned
                // below are then all left unchanged, and
                // saveSettings is skipped.
                Integer.parseInt(limitOneInput.getString());
                Integer.parseInt(limitTwoInput.getString());
                Integer.parseInt(limitThreeInput.getString());
                // Evaluates to true when index 0 is selected and false otherwise, matching the
                // selection rule in the constructor.
                modeEnabled = modeGroup.getSelectedIndex() == 0 ? (C[2] & C[2] & C[2]) != 0 : (C[2] & C[2] & C[0]) != 0;
                optionOne = optionGroup.isSelected(C[0]);
                optionTwo = optionGroup.isSelected(C[2]);
                optionThree = optionGroup.isSelected(C[4]);
                limitOne = Integer.parseInt(limitOneInput.getString());
                limitTwo = Integer.parseInt(limitTwoInput.getString());
                limitThree = Integer.parseInt(limitThreeInput.getString());
                saveSettings();
            } catch (Exception e) { /* ignore */ }
        }
        // Runs whether or not the OK branch threw.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
    }

    /**
     * Helper to compute percentage of a value.
     */
    public static int percentOf(int value, int total) {
        // A zero or negative total is rejected before division. The exception is not caught here
        // and reaches the caller of matchesLimit.
        if (total <= C[0]) {
            throw new IllegalArgumentException(TextCodec.decodeBytePairs(new byte[] {
                (byte) C[0], (byte) C[83], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[84], (byte) C[0],
                (byte) C[12], (byte) C[0], (byte) C[51], (byte) C[0], (byte) C[52], (byte) C[0], (byte) C[12],
                (byte) C[0], (byte) C[85], (byte) C[0], (byte) C[41], (byte) C[0], (byte) C[86], (byte) C[0],
                (byte) C[22], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[87], (byte) C[0], (byte) C[69],
                (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[45], (byte) C[0], (byte) C[88], (byte) C[0],
                (byte) C[69], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[22], (byte) C[0], (byte) C[69],
                (byte) C[0], (byte) C[88], (byte) C[0], (byte) C[12], (byte) C[0], (byte) C[22], (byte) C[0],
                (byte) C[27], (byte) C[0], (byte) C[46], (byte) C[0], (byte) C[31], (byte) C[0], (byte) C[12],
                (byte) C[0], (byte) C[92]
            }));
        }
        // Rounds down. For example, 7 of 8 gives 87.5, which becomes 87. With a negative value, -1
        // of 3 gives -33.3, which becomes -34. Working in double avoids the int overflow that
        // value * 100 would hit above about 21 million. The int cast saturates for results out of
        // range.
        return (int) Math.floor((double) value * 100.0d / (double) total);
    }

    /**
     * Checks whether the entry's percentage is within the limit enabled for its category.
     */
    public static boolean matchesLimit(Monster m) {
        // Returns false for a null entry and when the mode is off.
        if (m == null) return C[0] != 0;
        if (!modeEnabled) return C[0] != 0;
        // Only categories 0, 1 and 2 are checked, each only while its option is on. The bound is
        // inclusive: with limitOne 50, a value of 1 and a total of 2 gives 50 and returns true.
        if (m.category == C[0] && optionOne) {
            return percentOf(m.hp, m.maxHp) <= limitOne ? (C[2] & C[2] & C[2]) != 0 : (C[2] & C[2] & C[0]) != 0;
        }
        if (m.category == C[2] && optionTwo) {
            return percentOf(m.hp, m.maxHp) <= limitTwo ? (C[2] & C[2] & C[2]) != 0 : (C[2] & C[2] & C[0]) != 0;
        }
        if (m.category == C[4] && optionThree) {
            return percentOf(m.hp, m.maxHp) <= limitThree ? (C[2] & C[2] & C[2]) != 0 : (C[2] & C[2] & C[0]) != 0;
        }
        // Any other category, or a category whose option is off, returns false.
        return C[0] != 0;
    }

    /**
     * Fills the 102-entry table. The entries used as indices and sizes must keep their values, or
     * array sizes, item indices and the record layout all shift.
     */
    private static void initConstants() {
        C = new int[102];
        C[0] = (9  ^ 88) & ~(0xF3 ^ 0xA2);
        C[1] = (156 ^ 155)  << (" ".length());
        C[2] = (" ".length());
        C[3] = (226 ^ 161);
        C[4] = (" ".length()) << (" ".length());
        C[5] = ("   ".length());
        C[6] = -(161 ^ 129);
        C[7] = (" ".length()) << ((" ".length()) << (" ".length()));
        C[8] = (65 ^ 68);
        C[9] = (239 ^ 134);
        C[10] = ("   ".length()) << (" ".length());
        C[11] = (125 ^ 122);
        C[12] = (" ".length()) << (103 ^ 98);
        C[13] = (" ".length()) << ("   ".length());
        C[14] = (73 ^ 64);
        C[15] = (173 ^ 188);
        C[16] = (106 ^ 111) << (" ".length());
        C[17] = (136 ^ 135) << (" ".length());
        C[18] = (152 ^ 147);
        C[19] = -(61 ^ 116);
        C[20] = ("   ".length()) << (" ".length()) << (" ".length());
        C[21] = (185 ^ 180);
        C[22] = (151 ^ 138) << (" ".length()) << (" ".length());
        C[23] = (" ".length()) << ((" ".length()) << ((" ".length()) << (" ".length())));
        C[24] = (113 ^ 58);
        C[25] = -(29 ^ 14);
        C[26] = (199 ^ 164);
        C[27] = (59 ^ 54) << ("   ".length());
        C[28] = (41 ^ 80);
        C[29] = -(81 ^ 71);
        C[30] = (177 ^ 190);
        C[31] = (142 ^ 185) << (" ".length());
        C[32] = (82 ^ 115) << (" ".length());
        C[33] = -(207 ^ 156);
        C[34] = (115 ^ 102) << (" ".length()) << (" ".length());
        C[35] = -(151 ^ 198);
        C[36] = (108 ^ 101) << (" ".length());
        C[37] = (174 ^ 189) << (" ".length()) << (" ".length());
        C[38] = (35 ^ 76);
        C[39] = -(102 ^ 57);
        C[40] = (196 ^ 181);
        C[41] = (125 ^ 8);
        C[42] = -(60 ^ 35);
        C[43] = -(221 ^ 141);
        C[44] = -(107 ^ 72);
        C[45] = (76 ^ 43);
        C[46] = (206 ^ 175);
        C[47] = -(82 ^ 75);
        C[48] = (87 ^ 76) << (" ".length()) << (" ".length());
        C[49] = (92 ^ 117);
        C[50] = (58 ^ 31);
        C[51] = (91  ^ 82) << ("   ".length());
        C[52] = (34  ^ 39) << ((" ".length()) << ((" ".length()) << (" ".length())));
        C[53] = (97  ^ 48);
        C[54] = (24  ^ 11);
        C[55] = (117 ^ 112) << (" ".length()) << (" ".length());
        C[56] = (49  ^ 36);
        C[57] = (202 ^ 193) << (" ".length());
        C[58] = (1   ^ 22);
        C[59] = ("   ".length()) << ("   ".length());
        C[60] = (79  ^ 86);
        C[61] = (20  ^ 25) << (" ".length());
        C[62] = (45  ^ 54);
        C[63] = (84  ^ 83) << (" ".length()) << (" ".length());
        C[64] = (44  ^ 49);
        C[65] = (188 ^ 163);
        C[66] = (2   ^ 67);
        C[67] = (227 ^ 176);
        C[68] = (157 ^ 166) << (" ".length());
        C[69] = (61  ^ 88);
        C[70] = (118 ^ 47);
        C[71] = (39  ^ 44) << (" ".length()) << (" ".length());
        C[72] = (18  ^ 51);
        C[73] = (189 ^ 172) << (" ".length());
        C[74] = (142 ^ 173);
        C[75] = (141 ^ 132) << (" ".length()) << (" ".length());
        C[76] = (84  ^ 71) << (" ".length());
        C[77] = (69  ^ 98);
        C[78] = -(135 ^ 139);
        C[79] = (110 ^ 107) << ("   ".length());
        C[80] = (56  ^ 45) << (" ".length());
        C[81] = (49  ^ 26);
        C[82] = (130 ^ 159) << (" ".length());
        C[83] = (81  ^ 28);
        C[84] = (87  ^ 88) << ("   ".length());
        C[85] = (254 ^ 147);
        C[86] = (201 ^ 186);
        C[87] = (157 ^ 172) << (" ".length());
        C[88] = (55  ^ 14) << (" ".length());
        C[89] = (50  ^ 31);
        C[90] = (72  ^ 95) << (" ".length());
        C[91] = (60  ^ 19);
        C[92] = ("   ".length()) << ((" ".length()) << ((" ".length()) << (" ".length())));
        C[93] = (138 ^ 187);
        C[94] = (187 ^ 162) << (" ".length());
        C[95] = (38  ^ 21);
        C[96] = (139 ^ 134) << ((" ".length()) << (" ".length()));
        C[97] = (70  ^ 115);
        C[98] = (161 ^ 186) << (" ".length());
        C[99] = (29  ^ 42);
        C[100] = (196 ^ 195) << ("   ".length());
        C[101] = (11  ^ 50);
    }
}
