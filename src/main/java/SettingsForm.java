/*
 * Holds the program's settings in static fields and lets the user edit them on a MIDP Form. The
 * static initializer fills the constants table and the defaults. loadSettings then overlays any
 * stored record and builds the single form instance, so getInstance returns null until
 * loadSettings has run. The form copies the statics into its text fields and choice groups. The
 * save command parses them back, checks a few ranges, writes every static out as one record in the
 * same order loadSettings reads it, and rebuilds Bot.level. Changing the mode choice adds or
 * removes the volume and seed fields while the form is on screen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * One object serves as the form, its command listener and its item-state listener, so the
 * callbacks below can reach the item fields directly. The settings themselves live in statics,
 * which the rest of the program reads without going through the form.
 */
public final class SettingsForm extends Form implements CommandListener, ItemStateListener {
    /**
     * Set from enabledGroup, where choice index 0 means true. When it is false, saving leaves
     * mapWidth and mapHeight unchanged and skips their range checks.
     */
    public static boolean enabled;

    /**
     * Starts empty. Saving stores the trimmed text of nameField, which holds at most 32 characters
     * because its maximum size is constants[37] = 1 << 5 = 32.
     */
    public static String playerName;
    public static int level;
    public static int speed;
    public static int maxItems;
    public static int timeLimit;
    public static int gold;

    /**
     * Both map dimensions start at -1 and change only through a save with enabled true, after
     * range checks of 0 to 23 for width and 0 to 59 for height. Every successful save passes them
     * to Bot.createLevel, whether or not they changed.
     */
    public static int mapWidth;
    public static int mapHeight;
    /**
     * A short so it can be written with writeShort. Saving resets it to -1 unless
     * GameState.isMoveKey or GameState.isWalkableTile accepts the parsed value.
     */
    public static short bonus;
    /**
     * Index into modeGroup's three choices. Index 2 is the value that puts the volume and seed
     * fields on the form, both at construction and in itemStateChanged.
     */
    public static byte mode;
    public static byte volume;
    public static int seed;
    public static byte colorScheme;
    public static byte orientation;
    public static byte fontSize;
    public static boolean vibrate;

    /**
     * Parsed from a one-character numeric field and capped at 6 during save, so a stored value
     * stays within what that field can display.
     */
    public static byte brightness;
    /**
     * keyRepeat, showHints and showTips mirror choices 0, 1 and 2 of the multiple-choice
     * optionsGroup. showTips has no assignment in the static block, so it starts as Java's default
     * false.
     */
    public static boolean keyRepeat;
    public static boolean showHints;
    public static boolean showTips;

    /**
     * Each item is built once in the constructor and kept in a field. This lets commandAction read
     * the values back and lets itemStateChanged compare items by reference.
     */
    private final TextField goldField;
    private final TextField mapWidthField;
    private final TextField mapHeightField;
    private final TextField bonusField;
    private final TextField volumeField;
    private final TextField seedField;
    private final ChoiceGroup enabledGroup;
    private final ChoiceGroup modeGroup;
    private final ChoiceGroup colorGroup;
    private final ChoiceGroup orientationGroup;
    private final ChoiceGroup fontGroup;
    private final ChoiceGroup vibrateGroup;
    private final ChoiceGroup optionsGroup;
    private final TextField brightnessField;
    private final TextField nameField;
    private final TextField levelField;
    private final TextField speedField;
    private final TextField maxItemsField;
    private final TextField timeLimitField;
    /**
     * Kept so commandAction can tell save apart by reference; the second command is never stored,
     * so any command that is not this one takes the plain return-to-canvas path.
     */
    private final Command saveCommand;

    /**
     * Assigned only by loadSettings; each call replaces it with a new form built from the statics
     * as they stand at that moment.
     */
    private static SettingsForm instance;

    /**
     * Fixed int table filled once by initConstants. Its entries serve as defaults, item positions,
     * sizes, range limits, ChoiceGroup, TextField and Command parameters, and the bytes of every
     * label array.
     */
    private static int[] constants;

    static {
        // Must come first, because every default below indexes the table. With the call moved
        // after them, the reads would hit a null array and the class would fail to initialize.
        initConstants();
        // With the computed table, these give: enabled false (constants[0] is 0), level 72, speed
        // 22, gold 1000, volume 5, seed 7, colorScheme 2 and showHints true. maxItems, timeLimit,
        // mapWidth, mapHeight and bonus all start at -1 from constants[3].
        enabled = constants[0] != 0;
        playerName = "";
        level = constants[1];
        speed = constants[2];
        maxItems = constants[3];
        timeLimit = constants[3];
        gold = constants[4];
        mapWidth = constants[3];
        mapHeight = constants[3];
        bonus = (short) constants[3];
        mode = (byte) constants[0];
        volume = (byte) constants[5];
        seed = constants[6];
        colorScheme = (byte) constants[7];
        orientation = (byte) constants[0];
        fontSize = (byte) constants[0];
        vibrate = constants[0] != 0;
        brightness = (byte) constants[0];
        keyRepeat = constants[0] != 0;
        showHints = constants[8] != 0;
    }

    /**
     * Overlays the stored record onto the statics and then builds the form, so the form shows
     * loaded values. A missing record keeps the static defaults. A record that fails to parse is
     * deleted, but the form is still built.
     */
    public static void loadSettings() {
        // The store name comes from table bytes passed through TextCodec.decodeBytePairs. The
        // delete path below and the save in commandAction build the identical array, so all three
        // refer to the same store.
        byte[] storeNameChars = {
            (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[12],
            (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[16],
            (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
            (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
            (byte) constants[0], (byte) constants[31], (byte) constants[0], (byte) constants[34]
        };
        byte[] record = Storage.loadRecord(TextCodec.decodeBytePairs(storeNameChars));
        // Storage.loadRecord gives null when there is nothing to load. In that case no stream is
        // opened and only the form construction below runs.
        if (record != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(record);
            DataInputStream dis = new DataInputStream(bais);
            // The fields are read in exactly the order commandAction writes them: the name first,
            // then seven ints, a boolean, a short, and so on. Adding, removing or moving a setting
            // means changing both lists together. Otherwise older records are misread or run out
            // of bytes, which throws and sends control to the delete below.
            try {
                playerName    = dis.readUTF();
                level         = dis.readInt();
                speed         = dis.readInt();
                maxItems      = dis.readInt();
                timeLimit     = dis.readInt();
                gold          = dis.readInt();
                mapWidth      = dis.readInt();
                mapHeight     = dis.readInt();
                enabled       = dis.readBoolean();
                bonus         = dis.readShort();
                colorScheme   = dis.readByte();
                mode          = dis.readByte();
                volume        = dis.readByte();
                orientation   = dis.readByte();
                seed          = dis.readInt();
                fontSize      = dis.readByte();
                vibrate       = dis.readBoolean();
                brightness    = dis.readByte();
                keyRepeat     = dis.readBoolean();
                showHints     = dis.readBoolean();
                showTips      = dis.readBoolean();
            } catch (Exception e) {
                // An unreadable record is dropped so defaults are used next time.
                byte[] deleteStoreNameChars = {
                        (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[12],
                        (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[16],
                        (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
                        (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
                        (byte) constants[0], (byte) constants[31], (byte) constants[0], (byte) constants[34]
                    };
                    // Statics read before the failure keep their loaded values and the rest keep
                    // their defaults. The form built below shows that mix, and the next save
                    // overwrites the deleted store with a full record.
                    Storage.deleteStore(TextCodec.decodeBytePairs(deleteStoreNameChars));
            } finally {
                // Both closes run after a good read and after a failed one. An IOException from
                // closing is swallowed, so it never stops the form from being built.
                try {
                    dis.close();
                    bais.close();
                } catch (IOException e) { /* ignore */ }
            }
        }
        // Built last so the constructor sees the loaded values. It runs on every path through this
        // method, whether the record was missing, read or deleted.
        instance = new SettingsForm();
    }

    /**
     * Gives null until loadSettings has run once, and after that the most recently built form.
     */
    public static SettingsForm getInstance() {
        return instance;
    }

    /**
     * Builds every item from the current statics and appends them in a fixed order that gives
     * positions 0 to 16: the enabled group, width, height, gold, name, level, speed, max items,
     * time limit, bonus, color, mode (11), orientation (12), options, font, brightness and
     * vibrate. itemStateChanged depends on the mode group sitting at 11, so that volume and seed
     * can go at 12 and 13. Moving any earlier append shifts those positions.
     */
    private SettingsForm() {
        super(TextCodec.decodeBytePairs(new byte[]{
                (byte) constants[0], (byte) constants[35], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[38], (byte) constants[39],
                (byte) constants[0], (byte) constants[25]
        }));
        byte[] volumeLabelChars = {
            (byte) constants[0], (byte) constants[41], (byte) constants[0], (byte) constants[42],
            (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44],
            (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[10],
            (byte) constants[38], (byte) constants[45], (byte) constants[0], (byte) constants[16],
            (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[46],
            (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[50],
            (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[37]
        };
        // Built but not appended here. Only the mode check near the end of the constructor, or
        // itemStateChanged, puts it on the form. Both the maximum size and the constraint are
        // constants[7] = 2, which in MIDP is TextField.NUMERIC, so it holds at most two characters
        // of numeric input.
        this.volumeField = new TextField(TextCodec.decodeBytePairs(volumeLabelChars), String.valueOf(volume), constants[7], constants[7]);
        byte[] seedLabelChars = {
                (byte) constants[0], (byte) constants[35], (byte) constants[0], (byte) constants[12],
                (byte) constants[38], (byte) constants[57], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[38], (byte) constants[58],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[38], (byte) constants[59],
                (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[44], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[63], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[68], (byte) constants[0], (byte) constants[71],
                (byte) constants[0], (byte) constants[37]
        };
        // Uses the same two-character numeric limit as volumeField and is also kept off the form
        // unless mode is 2. Its text is still parsed on every save, whether or not it is shown.
        this.seedField = new TextField(TextCodec.decodeBytePairs(seedLabelChars),
                String.valueOf(seed), constants[7], constants[7]);
        byte[] enabledLabelChars = {
                (byte) constants[0], (byte) constants[74], (byte) constants[38], (byte) constants[75],
                (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[77], (byte) constants[0], (byte) constants[78],
                (byte) constants[0], (byte) constants[79]
        };
        // The type constants[8] = 1 is Choice.EXCLUSIVE, so exactly one of the two choices is
        // selected. Index 0 stands for enabled both where the constructor selects it and where
        // commandAction reads it back.
        this.enabledGroup = new ChoiceGroup(
                TextCodec.decodeBytePairs(enabledLabelChars),
                constants[8],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[80], (byte) constants[38],
                                (byte) constants[58], (byte) constants[0], (byte) constants[25]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[74], (byte) constants[38],
                                (byte) constants[81], (byte) constants[0], (byte) constants[25]
                        })
                },
                null
        );
        this.append(this.enabledGroup);
        byte[] mapWidthChars = {
                (byte) constants[0], (byte) constants[82], (byte) constants[0], (byte) constants[14],
                (byte) constants[38], (byte) constants[83], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[77],
                (byte) constants[0], (byte) constants[78], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Two-character numeric field, so at most two digits can be typed, and the default -1 fits
        // as text. Save rejects anything outside 0 to 23, so leaving -1 while enabled is selected
        // fails with an alert.
        this.mapWidthField = new TextField(TextCodec.decodeBytePairs(
                mapWidthChars),
                String.valueOf(mapWidth), constants[7], constants[7]);
        this.append(this.mapWidthField);
        byte[] mapHeightChars = {
                (byte) constants[0], (byte) constants[84], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[85], (byte) constants[0], (byte) constants[25],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[19],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[25],
                (byte) constants[0], (byte) constants[28], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[77], (byte) constants[0], (byte) constants[78],
                (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[37]
        };
        this.mapHeightField = new TextField(TextCodec.decodeBytePairs(
                mapHeightChars),
                String.valueOf(mapHeight), constants[7], constants[7]);
        this.append(this.mapHeightField);
        byte[] goldChars = {
                (byte) constants[0], (byte) constants[86], (byte) constants[0], (byte) constants[22],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[10],
                (byte) constants[8], (byte) constants[87], (byte) constants[38], (byte) constants[88],
                (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[89],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Allows up to constants[20] = 10 characters, enough for any int's digits. A ten-digit
        // value above the int range, such as 9999999999, still makes parseInt throw, and the outer
        // catch in commandAction reports it.
        this.goldField = new TextField(TextCodec.decodeBytePairs(
                goldChars),
                String.valueOf(gold), constants[20], constants[7]);
        this.append(this.goldField);
        byte[] nameChars = {
                (byte) constants[8], (byte) constants[29], (byte) constants[38], (byte) constants[90],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[12],
                (byte) constants[38], (byte) constants[91], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[37]
        };
        // Maximum size 32 with constraint constants[0] = 0 (TextField.ANY), so any characters are
        // allowed. In MIDP, initial text longer than the maximum makes the TextField constructor
        // throw IllegalArgumentException. Save trims and stores only what this field holds, so
        // that limit carries through to the stored name.
        this.nameField = new TextField(TextCodec.decodeBytePairs(
                nameChars),
                playerName, constants[37], constants[0]);
        this.append(this.nameField);
        byte[] levelChars = {
                (byte) constants[0], (byte) constants[92], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[89],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Three numeric characters, so values from -99 to 999 can be typed; the default 72 fits.
        // Save refuses any value that GameState.isMoveKey rejects.
        this.levelField = new TextField(TextCodec.decodeBytePairs(
                levelChars),
                String.valueOf(level), constants[11], constants[7]);
        this.append(this.levelField);
        byte[] speedChars = {
                (byte) constants[0], (byte) constants[93], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[89],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[0], (byte) constants[36],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Same three-character numeric limit as the level field; speed is saved without any range
        // check.
        this.speedField = new TextField(TextCodec.decodeBytePairs(
                speedChars),
                String.valueOf(speed), constants[11], constants[7]);
        this.append(this.speedField);
        byte[] maxItemsChars = {
                (byte) constants[0], (byte) constants[92], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[31], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[34],
                (byte) constants[38], (byte) constants[94], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[44], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Three numeric characters; the default -1 is shown as is and saved unchanged unless
        // edited.
        this.maxItemsField = new TextField(TextCodec.decodeBytePairs(
                maxItemsChars),
                String.valueOf(maxItems), constants[11], constants[7]);
        this.append(this.maxItemsField);
        byte[] timeLimitChars = {
                (byte) constants[0], (byte) constants[93], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[31], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[34],
                (byte) constants[38], (byte) constants[94], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[44], (byte) constants[0], (byte) constants[53],
                (byte) constants[0], (byte) constants[37]
        };
        // Unlike its neighbours, this field uses constraint constants[0] = 0 (TextField.ANY), so
        // letters can be typed into it. On save, parseInt then throws and the outer catch shows
        // the error alert, with earlier statics already assigned.
        this.timeLimitField = new TextField(TextCodec.decodeBytePairs(
                timeLimitChars),
                String.valueOf(timeLimit), constants[11], constants[0]);
        this.append(this.timeLimitField);
        byte[] bonusChars = {
                (byte) constants[0], (byte) constants[92], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[96], (byte) constants[0], (byte) constants[74],
                (byte) constants[8], (byte) constants[29], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[72], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[34], (byte) constants[0], (byte) constants[37],
                (byte) constants[8], (byte) constants[30], (byte) constants[0], (byte) constants[97],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[98],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[97],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[73],
                (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[37]
        };
        // Three numeric characters parsed with Short.parseShort. After parsing, the GameState
        // checks in commandAction may still replace the value with -1.
        this.bonusField = new TextField(TextCodec.decodeBytePairs(
                bonusChars),
                String.valueOf(bonus), constants[11], constants[7]);
        this.append(this.bonusField);
        byte[] colorLabelChars = {
                (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[46],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                (byte) constants[38], (byte) constants[59], (byte) constants[0], (byte) constants[79]
        };
        // Exclusive group with six choices, so colorScheme must lie in 0 to 5. The default 2
        // selects the third choice.
        this.colorGroup = new ChoiceGroup(TextCodec.decodeBytePairs(
                colorLabelChars),
                constants[8],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[93], (byte) constants[0], (byte) constants[28],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[25],
                                (byte) constants[38], (byte) constants[75], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[22],
                                (byte) constants[0], (byte) constants[48]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[8], (byte) constants[87],
                                (byte) constants[38], (byte) constants[103], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[104],
                                (byte) constants[0], (byte) constants[86]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[8], (byte) constants[87],
                                (byte) constants[38], (byte) constants[103], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[105],
                                (byte) constants[0], (byte) constants[86]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[8], (byte) constants[87],
                                (byte) constants[38], (byte) constants[103], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[106],
                                (byte) constants[0], (byte) constants[86]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[8], (byte) constants[87],
                                (byte) constants[38], (byte) constants[103], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[107],
                                (byte) constants[0], (byte) constants[86]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[92], (byte) constants[0], (byte) constants[22],
                                (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[25], (byte) constants[38], (byte) constants[45],
                                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[10], (byte) constants[38], (byte) constants[108]
                        })
                },
                null
        );
        this.append(this.colorGroup);
        byte[] modeLabelChars = {
                (byte) constants[0], (byte) constants[41], (byte) constants[0], (byte) constants[78],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[42], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[44], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[10], (byte) constants[38], (byte) constants[45],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[74], (byte) constants[0], (byte) constants[80],
                (byte) constants[0], (byte) constants[79]
        };
        // Exclusive group with three choices. Only selecting index 2 brings the volume and seed
        // fields onto the form.
        this.modeGroup = new ChoiceGroup(TextCodec.decodeBytePairs(
                modeLabelChars),
                constants[8],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                                (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                                (byte) constants[0], (byte) constants[14], (byte) constants[38], (byte) constants[110],
                                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[34], (byte) constants[38], (byte) constants[111]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[38], (byte) constants[112],
                                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[48],
                                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[25],
                                (byte) constants[0], (byte) constants[28]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[41], (byte) constants[0], (byte) constants[12],
                                (byte) constants[38], (byte) constants[58], (byte) constants[0], (byte) constants[43],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[34],
                                (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[36],
                                (byte) constants[0], (byte) constants[46]
                        })
                },
                null
        );
        this.append(this.modeGroup);
        byte[] orientationLabelChars = {
                (byte) constants[0], (byte) constants[41], (byte) constants[38], (byte) constants[113],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[14], (byte) constants[38], (byte) constants[113],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[25],
                (byte) constants[0], (byte) constants[114], (byte) constants[0], (byte) constants[46],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[25],
                (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[115],
                (byte) constants[0], (byte) constants[79]
        };
        // Exclusive group with two choices, so a stored orientation must be 0 or 1.
        this.orientationGroup = new ChoiceGroup(TextCodec.decodeBytePairs(
                orientationLabelChars),
                constants[8],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[77], (byte) constants[38], (byte) constants[112],
                                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[48],
                                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[25],
                                (byte) constants[0], (byte) constants[28]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                                (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                                (byte) constants[0], (byte) constants[14], (byte) constants[38], (byte) constants[110],
                                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[34], (byte) constants[38], (byte) constants[111]
                        })
                },
                null
        );
        this.append(this.orientationGroup);
        byte[] optionsChars = {
                (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[14], (byte) constants[38], (byte) constants[110],
                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[34], (byte) constants[38], (byte) constants[111]
        };
        // The type constants[7] = 2 is Choice.MULTIPLE, so its three boxes toggle independently.
        // Indices 0, 1 and 2 map to keyRepeat, showHints and showTips in both the constructor and
        // commandAction.
        this.optionsGroup = new ChoiceGroup(TextCodec.decodeBytePairs(optionsChars),
                constants[7], new String[]{
                TextCodec.decodeBytePairs(new byte[]{
                        (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                        (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                        (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[34],
                        (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                        (byte) constants[0], (byte) constants[97], (byte) constants[0], (byte) constants[43],
                        (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[37],
                        (byte) constants[0], (byte) constants[74], (byte) constants[0], (byte) constants[19]
                }),
                TextCodec.decodeBytePairs(new byte[]{
                        (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                        (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                        (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[34],
                        (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                        (byte) constants[0], (byte) constants[97], (byte) constants[0], (byte) constants[43],
                        (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[37],
                        (byte) constants[0], (byte) constants[74], (byte) constants[0], (byte) constants[96]
                }),
                TextCodec.decodeBytePairs(new byte[]{
                        (byte) constants[0], (byte) constants[1], (byte) constants[0], (byte) constants[22],
                        (byte) constants[38], (byte) constants[109], (byte) constants[0], (byte) constants[37],
                        (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[34],
                        (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                        (byte) constants[0], (byte) constants[89], (byte) constants[0], (byte) constants[14],
                        (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                        (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[14]
                })
        }, null);
        this.append(this.optionsGroup);
        byte[] fontSizeChars = {
                (byte) constants[0], (byte) constants[41], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[14], (byte) constants[38], (byte) constants[110],
                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[34], (byte) constants[38], (byte) constants[111],
                (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                (byte) constants[0], (byte) constants[97], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[98], (byte) constants[0], (byte) constants[22],
                (byte) constants[0], (byte) constants[97], (byte) constants[0], (byte) constants[14],
                (byte) constants[0], (byte) constants[79]
        };
        // Exclusive group with two choices, so a stored fontSize must be 0 or 1.
        this.fontGroup = new ChoiceGroup(TextCodec.decodeBytePairs(
                fontSizeChars),
                constants[8],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[80], (byte) constants[38], (byte) constants[116],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[98],
                                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[48],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[117],
                                (byte) constants[0], (byte) constants[28], (byte) constants[0], (byte) constants[118],
                                (byte) constants[0], (byte) constants[118]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[80], (byte) constants[0], (byte) constants[114],
                                (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[12], (byte) constants[38], (byte) constants[113],
                                (byte) constants[0], (byte) constants[25]
                        })
                }, null
        );
        this.append(this.fontGroup);
        byte[] brightnessChars = {
                (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[31],
                (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[43],
                (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[34], (byte) constants[38], (byte) constants[94],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[16],
                (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[119],
                (byte) constants[0], (byte) constants[53], (byte) constants[0], (byte) constants[37]
        };
        // One numeric character, so 0 to 9 can be typed. A lone minus sign passes the constraint
        // but fails Byte.parseByte on save. Values above 6 are clamped to 6 when saved.
        this.brightnessField = new TextField(
                TextCodec.decodeBytePairs(brightnessChars),
                String.valueOf(brightness), constants[8], constants[7]
        );
        this.append(this.brightnessField);
        byte[] vibrateLabelChars = {
                (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[10],
                (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[12],
                (byte) constants[38], (byte) constants[111], (byte) constants[0], (byte) constants[37],
                (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[12],
                (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[96],
                (byte) constants[8], (byte) constants[29]
        };
        // Multiple-choice group with a single box, so vibrate is simply whether box 0 is checked.
        this.vibrateGroup = new ChoiceGroup(TextCodec.decodeBytePairs(
                vibrateLabelChars),
                constants[7],
                new String[]{
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[74], (byte) constants[38], (byte) constants[75],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[25],
                                (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[28],
                                (byte) constants[0], (byte) constants[97], (byte) constants[0], (byte) constants[25],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[120],
                                (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[34], (byte) constants[0], (byte) constants[36],
                                (byte) constants[0], (byte) constants[28], (byte) constants[0], (byte) constants[37],
                                (byte) constants[0], (byte) constants[76], (byte) constants[38], (byte) constants[121],
                                (byte) constants[0], (byte) constants[14]
                        })
                }, null
        );
        this.append(this.vibrateGroup);
        // Mode index 2 shows the volume and seed fields right after the mode group.
        if (mode == constants[7]) {
            // Position 12 pushes the orientation group and everything after it down by one.
            // Inserting volume first and then seed at 13 keeps volume above seed; doing it in the
            // other order would swap them.
            this.insert(constants[23], this.volumeField);
            this.insert(constants[24], this.seedField);
        }
        byte[] saveLabelChars = {
                (byte) constants[0], (byte) constants[122], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[34], (byte) constants[0], (byte) constants[114]
        };
        // The type constants[13] = 4 is Command.OK, with priority 1. The label again comes from
        // table bytes passed through TextCodec.decodeBytePairs.
        this.saveCommand = new Command(TextCodec.decodeBytePairs(saveLabelChars),
                constants[13], constants[8]
        );
        this.addCommand(this.saveCommand);
        byte[] cancelLabelChars = {
                (byte) constants[0], (byte) constants[35], (byte) constants[0], (byte) constants[48],
                (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[10],
                (byte) constants[0], (byte) constants[114], (byte) constants[0], (byte) constants[76]
        };
        // The type constants[11] = 3 is Command.CANCEL. It is not stored, and commandAction
        // handles it only by falling through to the canvas, leaving every static as it was.
        this.addCommand(new Command(TextCodec.decodeBytePairs(cancelLabelChars),
                constants[11], constants[8]
        ));
        // Both listeners are this form. Item-state events reach itemStateChanged only for user
        // edits, so the programmatic selections below do not move any fields.
        this.setCommandListener(this);
        this.setItemStateListener(this);
        // Runs after every group has its choices. The second argument, constants[8] != 0, is true,
        // so each exclusive group gets the stored index selected. An index outside a group's
        // choices makes setSelectedIndex throw IndexOutOfBoundsException, so a stored colorScheme
        // above 5 or a mode above 2 would stop construction.
        this.enabledGroup.setSelectedIndex(enabled ? constants[0] : constants[8], constants[8] != 0);
        this.colorGroup.setSelectedIndex(colorScheme, constants[8] != 0);
        this.modeGroup.setSelectedIndex(mode, constants[8] != 0);
        this.orientationGroup.setSelectedIndex(orientation, constants[8] != 0);
        this.fontGroup.setSelectedIndex(fontSize, constants[8] != 0);
        // For the multiple-choice groups, the boolean sets or clears one box, so these four calls
        // restore vibrate and the three option flags independently.
        this.vibrateGroup.setSelectedIndex(constants[0], vibrate);
        this.optionsGroup.setSelectedIndex(constants[0], keyRepeat);
        this.optionsGroup.setSelectedIndex(constants[8], showHints);
        this.optionsGroup.setSelectedIndex(constants[7], showTips);
    }

    /**
     * On save: parse and check the fields, assign the statics, normalise a few values, serialize
     * and store them, rebuild the level, show a message, and then switch to the canvas. Any
     * failure shows an error alert and returns. In MIDP, Display.setCurrent with an Alert goes
     * back to the current screen, this form, once the alert is dismissed. Any other command goes
     * straight to the canvas.
     */
    public final void commandAction(final Command c, final Displayable d) {
        if (c == this.saveCommand) {
            try {
                // Index 0 gives 1 and index 1 gives 0, and the & 1 turns that into the boolean.
                // enabled is assigned before the width and height checks, so a rejected size still
                // leaves enabled changed in memory, while nothing is written to the store.
                int seedEnabled = (this.enabledGroup.getSelectedIndex() == 0) ? constants[8] : constants[0];
                enabled = (seedEnabled & 1) != 0;
                if (seedEnabled != 0) {
                    // Both fields are parsed before either is checked. Empty or non-numeric text
                    // throws NumberFormatException, which skips to the outer catch.
                    final int newW = Integer.parseInt(this.mapWidthField.getString());
                    final int newH = Integer.parseInt(this.mapHeightField.getString());
                    // The limit is constants[49] = 14 ^ 25 = 23. For example, 23 passes, while 24
                    // and the default -1 both raise the alert.
                    if (newW < 0 || newW > constants[49]) {
                        Display.getDisplay(MainMidlet.midlet).setCurrent(new Alert(
                                TextCodec.decodeBytePairs(new byte[]{
                                        (byte) constants[0], (byte) constants[96], (byte) constants[38],
                                        (byte) constants[124], (byte) constants[0], (byte) constants[14]
                                }),
                                TextCodec.decodeBytePairs(new byte[]{
                                        (byte) constants[0], (byte) constants[82], (byte) constants[0], (byte) constants[14],
                                        (byte) constants[38], (byte) constants[83], (byte) constants[0], (byte) constants[37],
                                        (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[12],
                                        (byte) constants[38], (byte) constants[108], (byte) constants[0], (byte) constants[14],
                                        (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[25],
                                        (byte) constants[38], (byte) constants[112], (byte) constants[0], (byte) constants[37],
                                        (byte) constants[0], (byte) constants[95], (byte) constants[0], (byte) constants[37],
                                        (byte) constants[8], (byte) constants[30], (byte) constants[38], (byte) constants[113],
                                        (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[37],
                                        (byte) constants[0], (byte) constants[126], (byte) constants[0], (byte) constants[127]
                                }),
                                null,
                                AlertType.ERROR
                        ));
                        return;
                    }
                    // The limit is constants[123] = 40 ^ 19 = 59. For example, 59 passes and 60 is
                    // rejected. Because of the early return, a rejected height never assigns
                    // mapWidth either.
                    if (newH < 0 || newH > constants[123]) {
                        Display.getDisplay(MainMidlet.midlet).setCurrent(new Alert(
                                TextCodec.decodeBytePairs(new byte[]{
                                        (byte) constants[0], (byte) constants[96], (byte) constants[38],
                                        (byte) constants[124], (byte) constants[0], (byte) constants[14]
                                }),
                                TextCodec.decodeBytePairs(new byte[]{
                                        (byte) constants[0], (byte) constants[84], (byte) constants[0], (byte) constants[12],
                                        (byte) constants[0], (byte) constants[85], (byte) constants[0], (byte) constants[25],
                                        (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[16],
                                        (byte) constants[0], (byte) constants[12], (byte) constants[38], (byte) constants[108],
                                        (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                                        (byte) constants[0], (byte) constants[25], (byte) constants[38], (byte) constants[112],
                                        (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[95],
                                        (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                                        (byte) constants[38], (byte) constants[113], (byte) constants[0], (byte) constants[43],
                                        (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[105],
                                        (byte) constants[0], (byte) constants[125]
                                }),
                                null,
                                AlertType.ERROR
                        ));
                        return;
                    }
                    // Assigned only after both checks pass, so a rejected value never reaches the
                    // statics or Bot.createLevel.
                    mapWidth = newW;
                    mapHeight = newH;
                }
                // From here on, each static is assigned as soon as its field parses. A
                // NumberFormatException part way through leaves the earlier statics updated and
                // the later ones unchanged, and nothing is written to the store.
                gold = Integer.parseInt(this.goldField.getString());
                bonus = Short.parseShort(this.bonusField.getString());
                colorScheme = (byte)this.colorGroup.getSelectedIndex();
                mode = (byte)this.modeGroup.getSelectedIndex();
                // Parsed even while the volume and seed fields are off the form. They then hold
                // the text set at construction or from the last time they were shown.
                volume = Byte.parseByte(this.volumeField.getString());
                seed = Integer.parseInt(this.seedField.getString());
                // Trimming drops leading and trailing spaces, so a name of only spaces is stored
                // as an empty string.
                playerName = this.nameField.getString().trim();
                level = Integer.parseInt(this.levelField.getString());
                speed = Integer.parseInt(this.speedField.getString());
                maxItems = Integer.parseInt(this.maxItemsField.getString());
                timeLimit = Integer.parseInt(this.timeLimitField.getString());
                orientation = (byte)this.orientationGroup.getSelectedIndex();
                fontSize = (byte)this.fontGroup.getSelectedIndex();
                vibrate = this.vibrateGroup.isSelected(constants[0]);
                brightness = Byte.parseByte(this.brightnessField.getString());
                keyRepeat = this.optionsGroup.isSelected(constants[0]);
                showHints = this.optionsGroup.isSelected(constants[8]);
                showTips = this.optionsGroup.isSelected(constants[7]);
                // This check runs after every static has been assigned. A refusal returns without
                // saving but leaves the new values in memory, where other parts of the program can
                // see them.
                if (!GameState.isMoveKey(level)) {
                    Display.getDisplay(MainMidlet.midlet).setCurrent(new Alert(
                            TextCodec.decodeBytePairs(new byte[]{
                                    (byte) constants[0], (byte) constants[96], (byte) constants[38],
                                    (byte) constants[124], (byte) constants[0], (byte) constants[14]
                            }),
                            TextCodec.decodeBytePairs(new byte[]{
                                    (byte) constants[0], (byte) constants[92], (byte) constants[0], (byte) constants[48],
                                    (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                                    (byte) constants[0], (byte) constants[76], (byte) constants[0], (byte) constants[89],
                                    (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                                    (byte) constants[8], (byte) constants[30], (byte) constants[0], (byte) constants[36],
                                    (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                                    (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[12],
                                    (byte) constants[38], (byte) constants[108], (byte) constants[0], (byte) constants[14],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                                    (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[37],
                                    (byte) constants[0], (byte) constants[46], (byte) constants[0], (byte) constants[48],
                                    (byte) constants[0], (byte) constants[16], (byte) constants[0], (byte) constants[37],
                                    (byte) constants[0], (byte) constants[74], (byte) constants[0], (byte) constants[120],
                                    (byte) constants[8], (byte) constants[87], (byte) constants[38], (byte) constants[83],
                                    (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44],
                                    (byte) constants[0], (byte) constants[62]
                            }),
                            null,
                            AlertType.ERROR
                    ));
                    return;
                }
                // The cap is constants[15] = 3 << 1 = 6. For example, an entered 9 is saved as 6,
                // while 4 is kept.
                if (brightness > constants[15]) {
                    brightness = (byte)constants[15];
                }
                if (vibrate) {
                    // Selecting vibrate clears Bot.instance.active. Leaving vibrate off does not
                    // touch it.
                    Bot.instance.active = constants[0] != 0;
                }
                // 0 is replaced with -1. This is reachable only when GameState.isMoveKey accepts
                // 0, because the check above returns first otherwise.
                if (level == 0) {
                    level = constants[3];
                }
                // Bonus is reset to -1 when neither GameState check accepts the parsed value. For
                // example, if both checks refuse 5, the value 5 is replaced and -1 is stored.
                if (!GameState.isMoveKey(bonus) && !GameState.isWalkableTile(bonus)) {
                    bonus = (short)constants[3];
                }
                // The record is built in memory, so its byte layout is exactly what the
                // DataOutputStream writes below.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);
                try {
                    // Same order and the same primitive types as the reads in loadSettings. A type
                    // change here, such as writing bonus as an int, would shift every later field
                    // on the next load.
                    dos.writeUTF(playerName);
                    dos.writeInt(level);
                    dos.writeInt(speed);
                    dos.writeInt(maxItems);
                    dos.writeInt(timeLimit);
                    dos.writeInt(gold);
                    dos.writeInt(mapWidth);
                    dos.writeInt(mapHeight);
                    dos.writeBoolean(enabled);
                    dos.writeShort(bonus);
                    dos.writeByte(colorScheme);
                    dos.writeByte(mode);
                    dos.writeByte(volume);
                    dos.writeByte(orientation);
                    dos.writeInt(seed);
                    dos.writeByte(fontSize);
                    dos.writeBoolean(vibrate);
                    dos.writeByte(brightness);
                    dos.writeBoolean(keyRepeat);
                    dos.writeBoolean(showHints);
                    dos.writeBoolean(showTips);
                    byte[] storeNameChars = {
                            (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[12],
                            (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[16],
                            (byte) constants[0], (byte) constants[19], (byte) constants[0], (byte) constants[22],
                            (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[28],
                            (byte) constants[0], (byte) constants[31], (byte) constants[0], (byte) constants[34]
                        };
                    // The record is saved before the level rebuild and the message. A later
                    // exception still sends control to the alert below, yet the record stays
                    // stored.
                    Storage.saveRecord(TextCodec.decodeBytePairs(storeNameChars), baos.toByteArray());
                    // Uses the current mapWidth and mapHeight even when enabled is false. In that
                    // case they are the values loaded or defaulted earlier, which can be -1.
                    Bot.level = Bot.createLevel(mapWidth, mapHeight);
                    byte[] messageChars = {
                            (byte) constants[0], (byte) constants[96], (byte) constants[8], (byte) constants[87],
                            (byte) constants[0], (byte) constants[22], (byte) constants[0], (byte) constants[37],
                            (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[36],
                            (byte) constants[0], (byte) constants[14], (byte) constants[0], (byte) constants[37],
                            (byte) constants[8], (byte) constants[30], (byte) constants[38], (byte) constants[39],
                            (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[37],
                            (byte) constants[0], (byte) constants[25], (byte) constants[0], (byte) constants[12],
                            (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[43],
                            (byte) constants[0], (byte) constants[12], (byte) constants[0], (byte) constants[37],
                            (byte) constants[0], (byte) constants[10], (byte) constants[0], (byte) constants[89],
                            (byte) constants[0], (byte) constants[43], (byte) constants[0], (byte) constants[44]
                    };
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(messageChars));
                    // These flush calls come after toByteArray has already taken the bytes, so
                    // they do not change what was stored.
                    dos.flush();
                    baos.flush();
                }
                catch (Exception e) {
                    // Shows the same error alert as the outer catch, then returns, so a failed
                    // save does not switch to the canvas.
                    Display.getDisplay(MainMidlet.midlet).setCurrent(new Alert(
                            TextCodec.decodeBytePairs(new byte[]{
                                    (byte) constants[0], (byte) constants[96], (byte) constants[38],
                                    (byte) constants[124], (byte) constants[0], (byte) constants[14]
                            }),
                            TextCodec.decodeBytePairs(new byte[]{
                                    (byte) constants[0], (byte) constants[35], (byte) constants[0], (byte) constants[132],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                                    (byte) constants[38], (byte) constants[124], (byte) constants[0], (byte) constants[14],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[50],
                                    (byte) constants[38], (byte) constants[108], (byte) constants[0], (byte) constants[133],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[120],
                                    (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[101],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[1],
                                    (byte) constants[0], (byte) constants[88], (byte) constants[0], (byte) constants[133],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[50],
                                    (byte) constants[0], (byte) constants[114], (byte) constants[0], (byte) constants[46],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                                    (byte) constants[38], (byte) constants[121], (byte) constants[0], (byte) constants[14],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[10],
                                    (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[14],
                                    (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                                    (byte) constants[38], (byte) constants[39], (byte) constants[0], (byte) constants[25],
                                    (byte) constants[0], (byte) constants[62]
                            }),
                            null,
                            AlertType.ERROR
                    ));
                    return;
                }
                finally {
                    try {
                        // Runs on success and after the inner catch's return. Close errors are
                        // ignored because the bytes are already taken or the failure has already
                        // been reported.
                        baos.close();
                        dos.close();
                    }
                    catch (IOException ex) { }
                }
            }
            catch (Exception ex2) {
                // Catches parse failures from the fields and anything else thrown before the inner
                // try, for example a NumberFormatException from the gold, level or time limit
                // fields.
                Display.getDisplay(MainMidlet.midlet).setCurrent(new Alert(
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[96], (byte) constants[38],
                                (byte) constants[124], (byte) constants[0], (byte) constants[14]
                        }),
                        TextCodec.decodeBytePairs(new byte[]{
                                (byte) constants[0], (byte) constants[35], (byte) constants[0], (byte) constants[132],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                                (byte) constants[38], (byte) constants[124], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[50],
                                (byte) constants[38], (byte) constants[108], (byte) constants[0], (byte) constants[133],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[120],
                                (byte) constants[0], (byte) constants[48], (byte) constants[0], (byte) constants[101],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[1],
                                (byte) constants[0], (byte) constants[88], (byte) constants[0], (byte) constants[133],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[50],
                                (byte) constants[0], (byte) constants[114], (byte) constants[0], (byte) constants[46],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[76],
                                (byte) constants[38], (byte) constants[121], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[0], (byte) constants[10],
                                (byte) constants[0], (byte) constants[36], (byte) constants[0], (byte) constants[14],
                                (byte) constants[0], (byte) constants[37], (byte) constants[8], (byte) constants[30],
                                (byte) constants[38], (byte) constants[39], (byte) constants[0], (byte) constants[25],
                                (byte) constants[0], (byte) constants[62]
                        }),
                        null,
                        AlertType.ERROR
                ));
                return;
            }
        }
        // Reached after a successful save or from the cancel command. constants[8] != 0 is true,
        // so the canvas always returns in full-screen mode.
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
        GameCanvas.instance.setFullScreenMode(constants[8] != 0);
    }


    /**
     * Reacts only to the mode group, adding or removing the volume and seed fields. For example,
     * without them the form has 17 items; choosing mode 2 gives 19; choosing mode 0 or 1 brings it
     * back to 17.
     */
    public final void itemStateChanged(final Item i) {
        if (i == this.modeGroup) {
            if (this.modeGroup.getSelectedIndex() == constants[7]) {
                // The reference checks keep a repeated mode-2 event from inserting the same field
                // twice, which would throw IllegalStateException, since an item can belong to only
                // one form.
                if (super.get(constants[23]) != this.volumeField) {
                    super.insert(constants[23], this.volumeField);
                }
                if (super.get(constants[24]) != this.seedField) {
                    super.insert(constants[24], this.seedField);
                }
            }
            else {
                // The size check (constants[26] = 14) guards get(13), which would throw
                // IndexOutOfBoundsException on a shorter form. Seed at 13 is removed before volume
                // at 12, so volume is still at 12 for the next test.
                if (super.size() >= constants[26] && super.get(constants[24]) == this.seedField) {
                    super.delete(constants[24]);
                }
                // The guard is size >= 13 (constants[24]) before reading position 12. With both
                // fields present, the sizes go 19, then 18 after seed is removed, then 17 after
                // volume is removed.
                if (super.size() >= constants[24] && super.get(constants[23]) == this.volumeField) {
                    super.delete(constants[23]);
                }
            }
        }
    }

    /**
     * Fills the 136-entry table with fixed ints computed from XOR, shifts, negation and the
     * lengths of one- and three-space string literals. No input is involved, so every run gives
     * the same values. It must finish before anything reads constants, which is why the static
     * block calls it first.
     */
    private static void initConstants() {
        constants = new int[136];
        // 0x44 ^ 0x5D is 0x19 = 25, and shifting left by one gives 50. The right side is also 50,
        // so the result is 50 & ~50 = 0. That zero serves as false, as the first index and as the
        // ANY constraint.
        constants[0] = ((0x44 ^ 0x5D) << " ".length() & ~((0xA2 ^ 0xBB) << " ".length()));
        constants[1] = ((0xB9 ^ 0xB0) << "   ".length());
        constants[2] = ((0x5E ^ 0x55) << " ".length());
        // The length of one space is 1, so this entry is -1. It serves as the unset default and as
        // the replacement value for level and bonus.
        constants[3] = -" ".length();
        constants[4] = ((0x63 ^ 0x1E) << "   ".length());
        constants[5] = 140 ^ 137;
        constants[6] = 191 ^ 184;
        // 1 << 1 = 2. It serves as mode index 2, the numeric field size and constraint, and the
        // multiple-choice group type.
        constants[7] = " ".length() << " ".length();
        constants[8] = " ".length();
        constants[9] = ((0x51 ^ 0x54) << (" ".length() << " ".length()));
        constants[10] = 203 ^ 168;
        constants[11] = "   ".length();
        constants[12] = ((0x9E ^ 0x93) << "   ".length());
        // 1 << (1 << 1) = 4, which is the type given to the save command.
        constants[13] = " ".length() << (" ".length() << " ".length());
        constants[14] = 193 ^ 168;
        // 3 << 1 = 6, the brightness cap applied on save.
        constants[15] = "   ".length() << " ".length();
        constants[16] = ((0x1C ^ 0x1B) << (" ".length() << (" ".length() << " ".length())));
        constants[17] = " ".length() << "   ".length();
        constants[18] = 111 ^ 102;
        constants[19] = 206 ^ 143;
        // 0x73 ^ 0x76 = 5, and 5 << 1 = 10, the maximum size of the gold field.
        constants[20] = ((0x73 ^ 0x76) << " ".length());
        constants[21] = 69 ^ 78;
        constants[22] = 205 ^ 184;
        // 3 << (1 << 1) = 12, the position where the volume field is inserted, directly after the
        // mode group at 11.
        constants[23] = "   ".length() << (" ".length() << " ".length());
        // 55 ^ 58 = 13, the position of the seed field, directly after the volume field.
        constants[24] = 55 ^ 58;
        constants[25] = ((0x8A ^ 0x97) << (" ".length() << " ".length()));
        // 129 ^ 134 = 7, and 7 << 1 = 14, the smallest form size at which position 13 exists.
        constants[26] = (129 ^ 134) << " ".length();
        constants[27] = 119 ^ 120;
        constants[28] = 103 ^ 8;
        constants[29] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[30] = 171 ^ 186;
        constants[31] = ((0x2B ^ 0x32) << (" ".length() << " ".length()));
        constants[32] = (64 ^ 73) << " ".length();
        constants[33] = 111 ^ 124;
        constants[34] = ((0x69 ^ 0x52) << " ".length());
        constants[35] = 56 ^ 123;
        constants[36] = -(0x2B ^ 0xB);
        // 0xA7 ^ 0xA2 = 5, and 1 << 5 = 32, the maximum length of the name field.
        constants[37] = " ".length() << (0xA7 ^ 0xA2);
        constants[38] = (0x45 ^ 0x4A) << " ".length();
        constants[39] = -(0x30 ^ 0x79);
        constants[40] = (0x9E ^ 0x99) << (" ".length() << " ".length());
        constants[41] = (0x58 ^ 0x7F) << " ".length();
        constants[42] = -(0x26 ^ 0x38);
        constants[43] = ((0x27 ^ 0x10) << " ".length());
        constants[44] = 59 ^ 92;
        constants[45] = -(0xDA ^ 0x81);
        constants[46] = 211 ^ 190;
        constants[47] = 213 ^ 192;
        constants[48] = 78 ^ 47;
        // 14 ^ 25 = 23, the largest width that save accepts.
        constants[49] = 14 ^ 25;
        constants[50] = ((0x20 ^ 0x2F) << "   ".length());
        constants[51] = "   ".length() << "   ".length();
        constants[52] = 137 ^ 144;
        constants[53] = ((0x8D ^ 0x90) << " ".length());
        constants[54] = ((0xA5 ^ 0xA8) << " ".length());
        constants[55] = 140 ^ 151;
        constants[56] = ((0xA4 ^ 0xB1) << " ".length());
        constants[57] = -(0x1A ^ 0x2D);
        constants[58] = -(0x54 ^ 0x7);
        constants[59] = -(0xA ^ 0x27);
        constants[60] = 92 ^ 65;
        constants[61] = 223 ^ 192;
        constants[62] = 18 ^ 51;
        constants[63] = 67 ^ 104;
        constants[64] = ((0x31 ^ 0x20) << " ".length());
        constants[65] = 81 ^ 114;
        constants[66] = ((0x4E ^ 0x47) << (" ".length() << " ".length()));
        constants[67] = 132 ^ 161;
        constants[68] = ((0xE ^ 0x1) << (" ".length() << " ".length()));
        constants[69] = ((0x55 ^ 0x46) << " ".length());
        constants[70] = 42 ^ 13;
        constants[71] = 77 ^ 112;
        constants[72] = ((0x95 ^ 0x90) << "   ".length());
        constants[73] = 128 ^ 169;
        constants[74] = ((0x11 ^ 0x4) << (" ".length() << " ".length()));
        constants[75] = -(0x26 ^ 0x29);
        constants[76] = (0x57 ^ 0x4C) << (" ".length() << " ".length());
        constants[77] = (0x23 ^ 0x32) << (" ".length() << " ".length());
        constants[78] = ((0x5A ^ 0x71) << " ".length());
        constants[79] = 248 ^ 199;
        constants[80] = (0x6D ^ 0x4C) << " ".length();
        constants[81] = -(0x38 ^ 0x69);
        constants[82] = 22 ^ 81;
        constants[83] = -(0x8C ^ 0xAF);
        constants[84] = (0xB9 ^ 0xBC) << (" ".length() << (" ".length() << " ".length()));
        constants[85] = -(0x47 ^ 0x41);
        constants[86] = ((0x21 ^ 0x2A) << "   ".length());
        constants[87] = -(9 ^ 0x59);
        constants[88] = -(0x4A ^ 0x57);
        constants[89] = -(0x23 ^ 0x2F);
        constants[90] = -(0x50 ^ 0x7F);
        constants[91] = -(0xB1 ^ 0xA8);
        constants[92] = 110 ^ 35;
        constants[93] = 65 ^ 10;
        constants[94] = -(0x90 ^ 0xA3);
        constants[95] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[96] = ((0x5 ^ 0x16) << (" ".length() << " ".length()));
        constants[97] = -(0x7E ^ 0x61);
        constants[98] = 81 ^ 32;
        constants[99] = (0x22 ^ 0x29) << (" ".length() << " ".length());
        constants[100] = 83 ^ 126;
        constants[101] = ((0x9F ^ 0x88) << " ".length());
        constants[102] = 170 ^ 133;
        constants[103] = -(0x66 ^ 0x43);
        constants[104] = ((0x6 ^ 0xB) << (" ".length() << " ".length()));
        constants[105] = 179 ^ 150;
        constants[106] = ((0x19 ^ 0x2) << " ".length());
        constants[107] = 19 ^ 36;
        constants[108] = -(0x77 ^ 0x2A);
        constants[109] = -(0x90 ^ 0x99);
        constants[110] = -(0xFC ^ 0xC5);
        constants[111] = -(0xB4 ^ 0xAF);
        constants[112] = -(0xD1 ^ 0xC4);
        constants[113] = -(0x55 ^ 0x14);
        constants[114] = 18 ^ 119;
        constants[115] = -(1 ^ 0x15);
        constants[116] = -(0xB3 ^ 0x82);
        constants[117] = (0x52 ^ 0x63) << " ".length();
        constants[118] = 232 ^ 155;
        constants[119] = -(0x4B ^ 0x4C);
        constants[120] = ((0xBE ^ 0x87) << " ".length());
        constants[121] = -(0xA ^ 0x55);
        constants[122] = 23 ^ 68;
        // 40 ^ 19 = 59, the largest height that save accepts.
        constants[123] = 40 ^ 19;
        constants[124] = -(0x28 ^ 0x1);
        constants[125] = 112 ^ 73;
        constants[126] = ((0xB ^ 0x12) << " ".length());
        constants[127] = 80 ^ 99;
        constants[128] = (0x47 ^ 0x58) << " ".length();
        constants[129] = 241 ^ 192;
        constants[130] = ((0x3A ^ 0x3D) << "   ".length());
        constants[131] = (0xAC ^ 0x8F) << " ".length();
        constants[132] = -(0x10 ^ 0x1D);
        constants[133] = 184 ^ 193;
        constants[134] = " ".length() << ("   ".length() << " ".length());
        constants[135] = 13 ^ 72;
    }
}
