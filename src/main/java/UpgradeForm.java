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

/**
 * Settings screen with an on/off choice, a level choice and a mode choice, all read from and
 * written back to the static fields of UpgradeSettings. The mode choice is on the form only while the
 * level is high enough, so the form holds either two or three items.
 */
public class UpgradeForm
		extends Form
		implements CommandListener, ItemStateListener {
	/**
	 * Kept so commandAction can tell the confirming command from the other one by identity; only
	 * this command stores anything.
	 */
	private Command okCommand;
	private ChoiceGroup enabledChoice;
	private ChoiceGroup levelChoice;
	/**
	 * Built every time but appended only at some levels. It keeps its selection while off the
	 * form, and that selection is still read when saving.
	 */
	private ChoiceGroup modeChoice;

	// Table of the numeric constants, filled in the static initializer
	private static int[] constants;

	/**
	 * Builds the three choices, adds the two commands, then selects each choice to match the
	 * current UpgradeSettings. UpgradeSettings.level must lie within the level list's range (see the level
	 * selection below), or setSelectedIndex throws and the form is not created.
	 */
	public UpgradeForm() {
		super(titleText());
		byte[] enabledLabelBytes = new byte[constants[40]];
		enabledLabelBytes[constants[1]] = (byte) constants[1];
		enabledLabelBytes[constants[2]] = (byte) constants[57];
		enabledLabelBytes[constants[4]] = (byte) constants[17];
		enabledLabelBytes[constants[5]] = (byte) constants[58];
		enabledLabelBytes[constants[7]] = (byte) constants[1];
		enabledLabelBytes[constants[8]] = (byte) constants[22];
		enabledLabelBytes[constants[10]] = (byte) constants[1];
		enabledLabelBytes[constants[11]] = (byte) constants[12];
		enabledLabelBytes[constants[13]] = (byte) constants[1];
		enabledLabelBytes[constants[14]] = (byte) constants[59];
		enabledLabelBytes[constants[16]] = (byte) constants[1];
		enabledLabelBytes[constants[18]] = (byte) constants[12];
		enabledLabelBytes[constants[20]] = (byte) constants[1];
		enabledLabelBytes[constants[21]] = (byte) constants[60];
		enabledLabelBytes[constants[23]] = (byte) constants[17];
		enabledLabelBytes[constants[24]] = (byte) constants[61];
		enabledLabelBytes[constants[25]] = (byte) constants[1];
		enabledLabelBytes[constants[15]] = (byte) constants[22];
		enabledLabelBytes[constants[27]] = (byte) constants[1];
		enabledLabelBytes[constants[28]] = (byte) constants[12];
		enabledLabelBytes[constants[30]] = (byte) constants[1];
		enabledLabelBytes[constants[31]] = (byte) constants[62];
		enabledLabelBytes[constants[32]] = (byte) constants[1];
		enabledLabelBytes[constants[33]] = (byte) constants[29];
		enabledLabelBytes[constants[35]] = (byte) constants[1];
		enabledLabelBytes[constants[36]] = (byte) constants[22];
		enabledLabelBytes[constants[37]] = (byte) constants[1];
		enabledLabelBytes[constants[38]] = (byte) constants[34];
		// Each label and option text is built as a byte array and turned into a String by
		// TextDecoder.decodeBytePairs. Any edit to one of these arrays changes the shown text.
		String enabledLabel = TextCodec.decodeBytePairs(enabledLabelBytes);
		// constants[2] is " ".length(), which is 1, the value of Choice.EXCLUSIVE, so only one
		// option can be selected. Reading it back with isSelected and getSelectedIndex relies on
		// this.
		int enabledType = constants[2];
		// Two options. Index 0 is the selection used when UpgradeSettings.enabled is true (see the end of
		// the constructor and commandAction).
		String[] enabledOptions = new String[constants[4]];
		int enabledIndex1 = constants[1];
		byte[] enabledOption1Bytes = new byte[constants[10]];
		enabledOption1Bytes[constants[1]] = (byte) constants[1];
		enabledOption1Bytes[constants[2]] = (byte) constants[57];
		enabledOption1Bytes[constants[4]] = (byte) constants[17];
		enabledOption1Bytes[constants[5]] = (byte) constants[58];
		enabledOption1Bytes[constants[7]] = (byte) constants[1];
		enabledOption1Bytes[constants[8]] = (byte) constants[22];
		enabledOptions[enabledIndex1] = TextCodec.decodeBytePairs(enabledOption1Bytes);
		int enabledIndex2 = constants[2];
		byte[] enabledOption2Bytes = new byte[constants[10]];
		enabledOption2Bytes[constants[1]] = (byte) constants[1];
		enabledOption2Bytes[constants[2]] = (byte) constants[60];
		enabledOption2Bytes[constants[4]] = (byte) constants[17];
		enabledOption2Bytes[constants[5]] = (byte) constants[61];
		enabledOption2Bytes[constants[7]] = (byte) constants[1];
		enabledOption2Bytes[constants[8]] = (byte) constants[22];
		enabledOptions[enabledIndex2] = TextCodec.decodeBytePairs(enabledOption2Bytes);
		enabledChoice = new ChoiceGroup(enabledLabel, enabledType, enabledOptions,
				null);
		// Appended first, so it is always item 0 on the form.
		append(this.enabledChoice);

		byte[] levelLabelBytes = new byte[constants[35]];
		levelLabelBytes[constants[1]] = (byte) constants[1];
		levelLabelBytes[constants[2]] = (byte) constants[63];
		levelLabelBytes[constants[4]] = (byte) constants[1];
		levelLabelBytes[constants[5]] = (byte) constants[26];
		levelLabelBytes[constants[7]] = (byte) constants[1];
		levelLabelBytes[constants[8]] = (byte) constants[64];
		levelLabelBytes[constants[10]] = (byte) constants[1];
		levelLabelBytes[constants[11]] = (byte) constants[12];
		levelLabelBytes[constants[13]] = (byte) constants[1];
		levelLabelBytes[constants[14]] = (byte) constants[39];
		levelLabelBytes[constants[16]] = (byte) constants[1];
		levelLabelBytes[constants[18]] = (byte) constants[42];
		levelLabelBytes[constants[20]] = (byte) constants[1];
		levelLabelBytes[constants[21]] = (byte) constants[39];
		levelLabelBytes[constants[23]] = (byte) constants[1];
		levelLabelBytes[constants[24]] = (byte) constants[45];
		levelLabelBytes[constants[25]] = (byte) constants[1];
		levelLabelBytes[constants[15]] = (byte) constants[12];
		levelLabelBytes[constants[27]] = (byte) constants[1];
		levelLabelBytes[constants[28]] = (byte) constants[50];
		levelLabelBytes[constants[30]] = (byte) constants[17];
		levelLabelBytes[constants[31]] = (byte) constants[53];
		levelLabelBytes[constants[32]] = (byte) constants[1];
		levelLabelBytes[constants[33]] = (byte) constants[56];
		String levelLabel = TextCodec.decodeBytePairs(levelLabelBytes);
		int levelType = constants[2];
		// Thirteen options (constants[21] is 0xB ^ 0xF ^ 0x9 = 13). The stored level is the option
		// index plus constants[7] (4), so the list covers levels 4 through 16.
		String[] levelOptions = new String[constants[21]];
		int levelIndex1 = constants[1];
		byte[] levelOption1Bytes = new byte[constants[7]];
		levelOption1Bytes[constants[1]] = (byte) constants[1];
		levelOption1Bytes[constants[2]] = (byte) constants[65];
		levelOption1Bytes[constants[4]] = (byte) constants[1];
		levelOption1Bytes[constants[5]] = (byte) constants[66];
		levelOptions[levelIndex1] = TextCodec.decodeBytePairs(levelOption1Bytes);
		int levelIndex2 = constants[2];
		byte[] levelOption2Bytes = new byte[constants[7]];
		levelOption2Bytes[constants[1]] = (byte) constants[1];
		levelOption2Bytes[constants[2]] = (byte) constants[65];
		levelOption2Bytes[constants[4]] = (byte) constants[1];
		levelOption2Bytes[constants[5]] = (byte) constants[67];
		levelOptions[levelIndex2] = TextCodec.decodeBytePairs(levelOption2Bytes);
		int levelIndex3 = constants[4];
		byte[] levelOption3Bytes = new byte[constants[7]];
		levelOption3Bytes[constants[1]] = (byte) constants[1];
		levelOption3Bytes[constants[2]] = (byte) constants[65];
		levelOption3Bytes[constants[4]] = (byte) constants[1];
		levelOption3Bytes[constants[5]] = (byte) constants[68];
		levelOptions[levelIndex3] = TextCodec.decodeBytePairs(levelOption3Bytes);
		int levelIndex4 = constants[5];
		byte[] levelOption4Bytes = new byte[constants[7]];
		levelOption4Bytes[constants[1]] = (byte) constants[1];
		levelOption4Bytes[constants[2]] = (byte) constants[65];
		levelOption4Bytes[constants[4]] = (byte) constants[1];
		levelOption4Bytes[constants[5]] = (byte) constants[69];
		levelOptions[levelIndex4] = TextCodec.decodeBytePairs(levelOption4Bytes);
		int levelIndex5 = constants[7];
		byte[] levelOption5Bytes = new byte[constants[7]];
		levelOption5Bytes[constants[1]] = (byte) constants[1];
		levelOption5Bytes[constants[2]] = (byte) constants[65];
		levelOption5Bytes[constants[4]] = (byte) constants[1];
		levelOption5Bytes[constants[5]] = (byte) constants[70];
		levelOptions[levelIndex5] = TextCodec.decodeBytePairs(levelOption5Bytes);
		int levelIndex6 = constants[8];
		byte[] levelOption6Bytes = new byte[constants[7]];
		levelOption6Bytes[constants[1]] = (byte) constants[1];
		levelOption6Bytes[constants[2]] = (byte) constants[65];
		levelOption6Bytes[constants[4]] = (byte) constants[1];
		levelOption6Bytes[constants[5]] = (byte) constants[71];
		levelOptions[levelIndex6] = TextCodec.decodeBytePairs(levelOption6Bytes);
		int levelIndex7 = constants[10];
		byte[] levelOption7Bytes = new byte[constants[10]];
		levelOption7Bytes[constants[1]] = (byte) constants[1];
		levelOption7Bytes[constants[2]] = (byte) constants[65];
		levelOption7Bytes[constants[4]] = (byte) constants[1];
		levelOption7Bytes[constants[5]] = (byte) constants[72];
		levelOption7Bytes[constants[7]] = (byte) constants[1];
		levelOption7Bytes[constants[8]] = (byte) constants[73];
		levelOptions[levelIndex7] = TextCodec.decodeBytePairs(levelOption7Bytes);
		int levelIndex8 = constants[11];
		byte[] levelOption8Bytes = new byte[constants[10]];
		levelOption8Bytes[constants[1]] = (byte) constants[1];
		levelOption8Bytes[constants[2]] = (byte) constants[65];
		levelOption8Bytes[constants[4]] = (byte) constants[1];
		levelOption8Bytes[constants[5]] = (byte) constants[72];
		levelOption8Bytes[constants[7]] = (byte) constants[1];
		levelOption8Bytes[constants[8]] = (byte) constants[72];
		levelOptions[levelIndex8] = TextCodec.decodeBytePairs(levelOption8Bytes);
		int levelIndex9 = constants[13];
		byte[] levelOption9Bytes = new byte[constants[10]];
		levelOption9Bytes[constants[1]] = (byte) constants[1];
		levelOption9Bytes[constants[2]] = (byte) constants[65];
		levelOption9Bytes[constants[4]] = (byte) constants[1];
		levelOption9Bytes[constants[5]] = (byte) constants[72];
		levelOption9Bytes[constants[7]] = (byte) constants[1];
		levelOption9Bytes[constants[8]] = (byte) constants[74];
		levelOptions[levelIndex9] = TextCodec.decodeBytePairs(levelOption9Bytes);
		int levelIndex10 = constants[14];
		byte[] levelOption10Bytes = new byte[constants[10]];
		levelOption10Bytes[constants[1]] = (byte) constants[1];
		levelOption10Bytes[constants[2]] = (byte) constants[65];
		levelOption10Bytes[constants[4]] = (byte) constants[1];
		levelOption10Bytes[constants[5]] = (byte) constants[72];
		levelOption10Bytes[constants[7]] = (byte) constants[1];
		levelOption10Bytes[constants[8]] = (byte) constants[75];
		levelOptions[levelIndex10] = TextCodec.decodeBytePairs(levelOption10Bytes);
		int levelIndex11 = constants[16];
		byte[] levelOption11Bytes = new byte[constants[10]];
		levelOption11Bytes[constants[1]] = (byte) constants[1];
		levelOption11Bytes[constants[2]] = (byte) constants[65];
		levelOption11Bytes[constants[4]] = (byte) constants[1];
		levelOption11Bytes[constants[5]] = (byte) constants[72];
		levelOption11Bytes[constants[7]] = (byte) constants[1];
		levelOption11Bytes[constants[8]] = (byte) constants[66];
		levelOptions[levelIndex11] = TextCodec.decodeBytePairs(levelOption11Bytes);
		int levelIndex12 = constants[18];
		byte[] levelOption12Bytes = new byte[constants[10]];
		levelOption12Bytes[constants[1]] = (byte) constants[1];
		levelOption12Bytes[constants[2]] = (byte) constants[65];
		levelOption12Bytes[constants[4]] = (byte) constants[1];
		levelOption12Bytes[constants[5]] = (byte) constants[72];
		levelOption12Bytes[constants[7]] = (byte) constants[1];
		levelOption12Bytes[constants[8]] = (byte) constants[67];
		levelOptions[levelIndex12] = TextCodec.decodeBytePairs(levelOption12Bytes);
		int levelIndex13 = constants[20];
		byte[] levelOption13Bytes = new byte[constants[10]];
		levelOption13Bytes[constants[1]] = (byte) constants[1];
		levelOption13Bytes[constants[2]] = (byte) constants[65];
		levelOption13Bytes[constants[4]] = (byte) constants[1];
		levelOption13Bytes[constants[5]] = (byte) constants[72];
		levelOption13Bytes[constants[7]] = (byte) constants[1];
		levelOption13Bytes[constants[8]] = (byte) constants[68];
		levelOptions[levelIndex13] = TextCodec.decodeBytePairs(levelOption13Bytes);
		levelChoice = new ChoiceGroup(levelLabel, levelType, levelOptions,
				null);
		// Appended second, so it is always item 1. This puts the mode choice, when present, at
		// item 2, which itemStateChanged relies on.
		append(this.levelChoice);

		byte[] modeLabelBytes = new byte[constants[51]];
		modeLabelBytes[constants[1]] = (byte) constants[1];
		modeLabelBytes[constants[2]] = (byte) constants[76];
		modeLabelBytes[constants[4]] = (byte) constants[1];
		modeLabelBytes[constants[5]] = (byte) constants[42];
		modeLabelBytes[constants[7]] = (byte) constants[1];
		modeLabelBytes[constants[8]] = (byte) constants[39];
		modeLabelBytes[constants[10]] = (byte) constants[1];
		modeLabelBytes[constants[11]] = (byte) constants[45];
		modeLabelBytes[constants[13]] = (byte) constants[1];
		modeLabelBytes[constants[14]] = (byte) constants[12];
		modeLabelBytes[constants[16]] = (byte) constants[1];
		modeLabelBytes[constants[18]] = (byte) constants[50];
		modeLabelBytes[constants[20]] = (byte) constants[17];
		modeLabelBytes[constants[21]] = (byte) constants[53];
		modeLabelBytes[constants[23]] = (byte) constants[1];
		modeLabelBytes[constants[24]] = (byte) constants[56];
		modeLabelBytes[constants[25]] = (byte) constants[1];
		modeLabelBytes[constants[15]] = (byte) constants[12];
		modeLabelBytes[constants[27]] = (byte) constants[1];
		modeLabelBytes[constants[28]] = (byte) constants[65];
		modeLabelBytes[constants[30]] = (byte) constants[1];
		modeLabelBytes[constants[31]] = (byte) constants[70];
		modeLabelBytes[constants[32]] = (byte) constants[1];
		modeLabelBytes[constants[33]] = (byte) constants[12];
		modeLabelBytes[constants[35]] = (byte) constants[1];
		modeLabelBytes[constants[36]] = (byte) constants[77];
		modeLabelBytes[constants[37]] = (byte) constants[1];
		modeLabelBytes[constants[38]] = (byte) constants[78];
		modeLabelBytes[constants[40]] = (byte) constants[1];
		modeLabelBytes[constants[41]] = (byte) constants[39];
		modeLabelBytes[constants[17]] = (byte) constants[1];
		modeLabelBytes[constants[43]] = (byte) constants[45];
		modeLabelBytes[constants[12]] = (byte) constants[1];
		modeLabelBytes[constants[44]] = (byte) constants[12];
		modeLabelBytes[constants[46]] = (byte) constants[2];
		modeLabelBytes[constants[47]] = (byte) constants[15];
		modeLabelBytes[constants[48]] = (byte) constants[1];
		modeLabelBytes[constants[49]] = (byte) constants[79];
		String modeLabel = TextCodec.decodeBytePairs(modeLabelBytes);
		int modeType = constants[2];
		// Two options. Index 1 stands for mode constants[10] (6), and index 0 for every other
		// mode.
		String[] modeOptions = new String[constants[4]];
		int modeIndex1 = constants[1];
		byte[] modeOption1Bytes = new byte[constants[13]];
		modeOption1Bytes[constants[1]] = (byte) constants[2];
		modeOption1Bytes[constants[2]] = (byte) constants[25];
		modeOption1Bytes[constants[4]] = (byte) constants[1];
		modeOption1Bytes[constants[5]] = (byte) constants[79];
		modeOption1Bytes[constants[7]] = (byte) constants[1];
		modeOption1Bytes[constants[8]] = (byte) constants[12];
		modeOption1Bytes[constants[10]] = (byte) constants[1];
		modeOption1Bytes[constants[11]] = (byte) constants[68];
		modeOptions[modeIndex1] = TextCodec.decodeBytePairs(modeOption1Bytes);
		int modeIndex2 = constants[2];
		byte[] modeOption2Bytes = new byte[constants[13]];
		modeOption2Bytes[constants[1]] = (byte) constants[2];
		modeOption2Bytes[constants[2]] = (byte) constants[25];
		modeOption2Bytes[constants[4]] = (byte) constants[1];
		modeOption2Bytes[constants[5]] = (byte) constants[79];
		modeOption2Bytes[constants[7]] = (byte) constants[1];
		modeOption2Bytes[constants[8]] = (byte) constants[12];
		modeOption2Bytes[constants[10]] = (byte) constants[1];
		modeOption2Bytes[constants[11]] = (byte) constants[69];
		modeOptions[modeIndex2] = TextCodec.decodeBytePairs(modeOption2Bytes);
		modeChoice = new ChoiceGroup(modeLabel, modeType, modeOptions,
				null);

		// The mode choice is only shown for the higher levels
		if (UpgradeSettings.level >= constants[13]) {
			append(modeChoice);
		}
		byte[] otherBytes = new byte[constants[13]];
		otherBytes[constants[1]] = (byte) constants[1];
		otherBytes[constants[2]] = (byte) constants[80];
		otherBytes[constants[4]] = (byte) constants[1];
		otherBytes[constants[5]] = (byte) constants[26];
		otherBytes[constants[7]] = (byte) constants[1];
		otherBytes[constants[8]] = (byte) constants[81];
		otherBytes[constants[10]] = (byte) constants[1];
		otherBytes[constants[11]] = (byte) constants[82];
		// Command type constants[7] is 4, the value of Command.OK, with priority 0. Only the
		// object identity in okCommand is used to recognise it.
		this.okCommand = new Command(TextCodec.decodeBytePairs(otherBytes),
				constants[7], constants[1]);
		addCommand(this.okCommand);
		byte[] otherBytes2 = new byte[constants[20]];
		otherBytes2[constants[1]] = (byte) constants[1];
		otherBytes2[constants[2]] = (byte) constants[3];
		otherBytes2[constants[4]] = (byte) constants[1];
		otherBytes2[constants[5]] = (byte) constants[26];
		otherBytes2[constants[7]] = (byte) constants[1];
		otherBytes2[constants[8]] = (byte) constants[39];
		otherBytes2[constants[10]] = (byte) constants[1];
		otherBytes2[constants[11]] = (byte) constants[50];
		otherBytes2[constants[13]] = (byte) constants[1];
		otherBytes2[constants[14]] = (byte) constants[82];
		otherBytes2[constants[16]] = (byte) constants[1];
		otherBytes2[constants[18]] = (byte) constants[83];
		// Command type constants[11] is 7, the value of Command.EXIT, with priority 1. It has no
		// field, so commandAction treats it like any command that is not okCommand.
		addCommand(new Command(TextCodec.decodeBytePairs(otherBytes2),
				constants[11], constants[2]));
		// The listeners are set before the initial selections. In MIDP, itemStateChanged is called
		// only for user changes, so the setSelectedIndex calls below do not add or remove the mode
		// choice.
		setCommandListener(this);
		setItemStateListener(this);

		// The second argument is constants[2] != 0, which is true, so each call selects the given
		// index.
		this.enabledChoice.setSelectedIndex(UpgradeSettings.enabled ? constants[1] : constants[2],
				constants[2] != 0);
		// The inverse of the save in commandAction. The index is the level minus 4, so level 4
		// gives index 0 and level 16 gives index 12. Levels outside 4..16 give an index the list
		// does not have.
		this.levelChoice.setSelectedIndex(UpgradeSettings.level - constants[7],
				constants[2] != 0);
		// Set even when the mode choice is not on the form, so saving still writes a defined mode.
		this.modeChoice
				.setSelectedIndex(UpgradeSettings.mode == constants[10] ? constants[2]
						: constants[1], constants[2] != 0);
	}

	// Builds the form title; kept separate because super() has to come first
	private static String titleText() {
		byte[] str = new byte[constants[0]];
		str[constants[1]] = (byte) constants[1];
		str[constants[2]] = (byte) constants[3];
		str[constants[4]] = (byte) constants[1];
		str[constants[5]] = (byte) constants[6];
		str[constants[7]] = (byte) constants[1];
		str[constants[8]] = (byte) constants[9];
		str[constants[10]] = (byte) constants[1];
		str[constants[11]] = (byte) constants[12];
		str[constants[13]] = (byte) constants[2];
		str[constants[14]] = (byte) constants[15];
		str[constants[16]] = (byte) constants[17];
		str[constants[18]] = (byte) constants[19];
		str[constants[20]] = (byte) constants[1];
		str[constants[21]] = (byte) constants[22];
		str[constants[23]] = (byte) constants[1];
		str[constants[24]] = (byte) constants[12];
		str[constants[25]] = (byte) constants[1];
		str[constants[15]] = (byte) constants[26];
		str[constants[27]] = (byte) constants[1];
		str[constants[28]] = (byte) constants[29];
		str[constants[30]] = (byte) constants[1];
		str[constants[31]] = (byte) constants[22];
		str[constants[32]] = (byte) constants[1];
		str[constants[33]] = (byte) constants[34];
		str[constants[35]] = (byte) constants[1];
		str[constants[36]] = (byte) constants[12];
		str[constants[37]] = (byte) constants[1];
		str[constants[38]] = (byte) constants[39];
		str[constants[40]] = (byte) constants[1];
		str[constants[41]] = (byte) constants[42];
		str[constants[17]] = (byte) constants[1];
		str[constants[43]] = (byte) constants[39];
		str[constants[12]] = (byte) constants[1];
		str[constants[44]] = (byte) constants[45];
		str[constants[46]] = (byte) constants[1];
		str[constants[47]] = (byte) constants[12];
		str[constants[48]] = (byte) constants[1];
		str[constants[49]] = (byte) constants[50];
		str[constants[51]] = (byte) constants[17];
		str[constants[52]] = (byte) constants[53];
		str[constants[54]] = (byte) constants[1];
		str[constants[55]] = (byte) constants[56];
		return TextCodec.decodeBytePairs(str);
	}

	/**
	 * Handles both commands. The confirming command copies the choices into Settings and saves. On
	 * success, and for any other command, the main screen is shown. A failed save shows an error
	 * alert and leaves this form underneath.
	 */
	public final void commandAction(Command command,
			Displayable displayable) {
		if (command == this.okCommand) {
			try {
				// The Settings fields are set before save is tried, so they keep the new values
				// even if save throws.
				UpgradeSettings.enabled = this.enabledChoice.isSelected(constants[1]);
				// Inverse of the constructor's selection: index 0 becomes level 4, and index 12
				// becomes level 16.
				UpgradeSettings.level = this.levelChoice.getSelectedIndex() + constants[7];
				// Only two modes are ever written: 6 when option 1 is selected, otherwise 5. A
				// mode held before with any other value is stored as 5.
				UpgradeSettings.mode = this.modeChoice.isSelected(constants[2]) ? constants[10]
						: constants[8];

				byte[] saveBytes = new byte[constants[84]];
				saveBytes[constants[1]] = (byte) constants[1];
				saveBytes[constants[2]] = (byte) constants[85];
				saveBytes[constants[4]] = (byte) constants[2];
				saveBytes[constants[5]] = (byte) constants[86];
				saveBytes[constants[7]] = (byte) constants[1];
				saveBytes[constants[8]] = (byte) constants[29];
				saveBytes[constants[10]] = (byte) constants[1];
				saveBytes[constants[11]] = (byte) constants[12];
				saveBytes[constants[13]] = (byte) constants[1];
				saveBytes[constants[14]] = (byte) constants[50];
				saveBytes[constants[16]] = (byte) constants[1];
				saveBytes[constants[18]] = (byte) constants[6];
				saveBytes[constants[20]] = (byte) constants[1];
				saveBytes[constants[21]] = (byte) constants[9];
				saveBytes[constants[23]] = (byte) constants[1];
				saveBytes[constants[24]] = (byte) constants[12];
				saveBytes[constants[25]] = (byte) constants[2];
				saveBytes[constants[15]] = (byte) constants[15];
				saveBytes[constants[27]] = (byte) constants[17];
				saveBytes[constants[28]] = (byte) constants[19];
				saveBytes[constants[30]] = (byte) constants[1];
				saveBytes[constants[31]] = (byte) constants[22];
				saveBytes[constants[32]] = (byte) constants[1];
				saveBytes[constants[33]] = (byte) constants[12];
				saveBytes[constants[35]] = (byte) constants[1];
				saveBytes[constants[36]] = (byte) constants[22];
				saveBytes[constants[37]] = (byte) constants[1];
				saveBytes[constants[38]] = (byte) constants[87];
				saveBytes[constants[40]] = (byte) constants[1];
				saveBytes[constants[41]] = (byte) constants[6];
				saveBytes[constants[17]] = (byte) constants[1];
				saveBytes[constants[43]] = (byte) constants[39];
				saveBytes[constants[12]] = (byte) constants[1];
				saveBytes[constants[44]] = (byte) constants[87];
				saveBytes[constants[46]] = (byte) constants[1];
				saveBytes[constants[47]] = (byte) constants[12];
				saveBytes[constants[48]] = (byte) constants[1];
				saveBytes[constants[49]] = (byte) constants[50];
				saveBytes[constants[51]] = (byte) constants[1];
				saveBytes[constants[52]] = (byte) constants[88];
				saveBytes[constants[54]] = (byte) constants[1];
				saveBytes[constants[55]] = (byte) constants[39];
				saveBytes[constants[0]] = (byte) constants[1];
				saveBytes[constants[65]] = (byte) constants[45];
				// The String argument is passed to UpgradeSettings.save as built here. Changing this byte
				// array changes what save receives.
				UpgradeSettings.save(TextCodec.decodeBytePairs(saveBytes));
			} catch (Exception e) {
				Display display = Display.getDisplay(MainMidlet.midlet);
				byte[] titleBytes = new byte[constants[10]];
				titleBytes[constants[1]] = (byte) constants[1];
				titleBytes[constants[2]] = (byte) constants[85];
				titleBytes[constants[4]] = (byte) constants[17];
				titleBytes[constants[5]] = (byte) constants[89];
				titleBytes[constants[7]] = (byte) constants[1];
				titleBytes[constants[8]] = (byte) constants[9];
				String title = TextCodec.decodeBytePairs(titleBytes);
				byte[] messageBytes = new byte[constants[90]];
				messageBytes[constants[1]] = (byte) constants[1];
				messageBytes[constants[2]] = (byte) constants[3];
				messageBytes[constants[4]] = (byte) constants[1];
				messageBytes[constants[5]] = (byte) constants[91];
				messageBytes[constants[7]] = (byte) constants[1];
				messageBytes[constants[8]] = (byte) constants[12];
				messageBytes[constants[10]] = (byte) constants[1];
				messageBytes[constants[11]] = (byte) constants[83];
				messageBytes[constants[13]] = (byte) constants[17];
				messageBytes[constants[14]] = (byte) constants[89];
				messageBytes[constants[16]] = (byte) constants[1];
				messageBytes[constants[18]] = (byte) constants[9];
				messageBytes[constants[20]] = (byte) constants[1];
				messageBytes[constants[21]] = (byte) constants[12];
				messageBytes[constants[23]] = (byte) constants[1];
				messageBytes[constants[24]] = (byte) constants[64];
				messageBytes[constants[25]] = (byte) constants[17];
				messageBytes[constants[15]] = (byte) constants[92];
				messageBytes[constants[27]] = (byte) constants[1];
				messageBytes[constants[28]] = (byte) constants[93];
				messageBytes[constants[30]] = (byte) constants[1];
				messageBytes[constants[31]] = (byte) constants[12];
				messageBytes[constants[32]] = (byte) constants[1];
				messageBytes[constants[33]] = (byte) constants[94];
				messageBytes[constants[35]] = (byte) constants[1];
				messageBytes[constants[36]] = (byte) constants[26];
				messageBytes[constants[37]] = (byte) constants[1];
				messageBytes[constants[38]] = (byte) constants[95];
				messageBytes[constants[40]] = (byte) constants[1];
				messageBytes[constants[41]] = (byte) constants[12];
				messageBytes[constants[17]] = (byte) constants[1];
				messageBytes[constants[43]] = (byte) constants[96];
				messageBytes[constants[12]] = (byte) constants[1];
				messageBytes[constants[44]] = (byte) constants[97];
				messageBytes[constants[46]] = (byte) constants[1];
				messageBytes[constants[47]] = (byte) constants[93];
				messageBytes[constants[48]] = (byte) constants[1];
				messageBytes[constants[49]] = (byte) constants[12];
				messageBytes[constants[51]] = (byte) constants[1];
				messageBytes[constants[52]] = (byte) constants[64];
				messageBytes[constants[54]] = (byte) constants[1];
				messageBytes[constants[55]] = (byte) constants[82];
				messageBytes[constants[0]] = (byte) constants[1];
				messageBytes[constants[65]] = (byte) constants[98];
				messageBytes[constants[84]] = (byte) constants[1];
				messageBytes[constants[99]] = (byte) constants[12];
				messageBytes[constants[95]] = (byte) constants[1];
				messageBytes[constants[59]] = (byte) constants[83];
				messageBytes[constants[73]] = (byte) constants[17];
				messageBytes[constants[72]] = (byte) constants[100];
				messageBytes[constants[74]] = (byte) constants[1];
				messageBytes[constants[75]] = (byte) constants[9];
				messageBytes[constants[66]] = (byte) constants[1];
				messageBytes[constants[67]] = (byte) constants[12];
				messageBytes[constants[68]] = (byte) constants[1];
				messageBytes[constants[69]] = (byte) constants[50];
				messageBytes[constants[70]] = (byte) constants[1];
				messageBytes[constants[71]] = (byte) constants[6];
				messageBytes[constants[101]] = (byte) constants[1];
				messageBytes[constants[102]] = (byte) constants[9];
				messageBytes[constants[103]] = (byte) constants[1];
				messageBytes[constants[104]] = (byte) constants[12];
				messageBytes[constants[105]] = (byte) constants[2];
				messageBytes[constants[106]] = (byte) constants[15];
				messageBytes[constants[107]] = (byte) constants[17];
				messageBytes[constants[62]] = (byte) constants[19];
				messageBytes[constants[57]] = (byte) constants[1];
				messageBytes[constants[3]] = (byte) constants[22];
				messageBytes[constants[108]] = (byte) constants[1];
				messageBytes[constants[109]] = (byte) constants[44];
				String message = TextCodec.decodeBytePairs(messageBytes);
				// No next screen is given, so per MIDP the alert returns to the current screen,
				// this form, once dismissed. The return skips the switch to the main screen.
				display.setCurrent(new Alert(title, message, null, AlertType.ERROR));
				return;
			}
		}
		// Reached after a successful save and for the second command. The second command changes
		// nothing in UpgradeSettings.
		Display.getDisplay(MainMidlet.midlet).setCurrent(
				GameCanvas.instance);
	}

	/**
	 * Keeps the mode choice on the form exactly when the selected level index is 4 or more (level
	 * 8 or more), matching the check in the constructor. Changes to other items are ignored.
	 */
	public final void itemStateChanged(Item item) {
		if (item == this.levelChoice) {
			if (this.levelChoice.getSelectedIndex() >= constants[7]) {
				// With two items the mode choice is absent. This guard stops a second append of an
				// item the form already owns, which MIDP rejects with IllegalStateException.
				if (size() < constants[5]) {
					append(this.modeChoice);
				}
			} else if ((size() >= constants[5])
					&& (get(constants[4]) == this.modeChoice)) {
				delete(constants[4]);
			}
		}
	}

	static {
		// 110 entries, indexes 0 to 109. This covers every index the class reads, including the
		// largest array position and message length used in commandAction.
		int[] values = new int[110];
		// Each entry is computed from hex XORs, shifts and String lengths. Changing any entry
		// shifts the lengths, positions or byte values wherever that index is used.
		values[0] = (0x62 ^ 0x77) << " ".length();
		values[1] = (0xac ^ 0x83) &
				~(0x8F ^ 0xA0);
		// " ".length() is 1. This is the "true", the list type and several positions across the
		// class.
		values[2] = " ".length();
		values[3] = 0x42 ^ 0x1;
		values[4] = " ".length() << " ".length();
		values[5] = "   ".length();
		values[6] = -(0x60 ^ 0x40);
		// 1 << (1 << 1) = 4. This is the level offset, the option-index threshold for the mode
		// choice and the OK command type.
		values[7] = " ".length() << (" ".length() << " ".length());
		values[8] = 0x87 ^ 0x82;
		values[9] = 0x7E ^ 0x17;
		values[10] = "   ".length() << " ".length();
		values[11] = 0x32 ^ 0x17 ^ 0x22;
		values[12] = " ".length() << (0x15 ^ 0x10);
		values[13] = " ".length() << "   ".length();
		values[14] = 0x71 ^ 0x78;
		values[15] = 0xF4 ^ 0xE5;
		values[16] = (0x74 ^ 0x71) << " ".length();
		values[17] = (0x9F ^ 0x90) << " ".length();
		values[18] = 0xD3 ^ 0xD8;
		values[19] = -(0xF1 ^ 0xB8);
		values[20] = "   ".length() << (" ".length() << " ".length());
		values[21] = 0xB ^ 0xF ^ 0x9;
		values[22] = (0x11 ^ 0xC) << (" ".length() << " ".length());
		values[23] = (0xE ^ 0x9) << " ".length();
		values[24] = 0x2 ^ 0x1A ^ 0x17;
		values[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		values[26] = 0x75 ^ 0x14;
		values[27] = (0x65 ^ 0x1C ^ 0x64 ^ 0x14) << " ".length();
		values[28] = 0x4 ^ 0x5D ^ 0x4A;
		values[29] = 0x95 ^ 0xBB ^ 0x5B;
		values[30] = (0x1F ^ 0x1A) << (" ".length() << " ".length());
		values[31] = 0x30 ^ 0x29 ^ 0x0C;
		values[32] = (0xFE ^ 0x98 ^ 0x9A ^ 0xF7) << " ".length();
		values[33] = 0xD0 ^ 0x99 ^ 0xE6 ^ 0xB8;
		values[34] = 0x59 ^ 0x0 ^ 0x7A ^ 0x4C;
		values[35] = "   ".length() << "   ".length();
		values[36] = 0x13 ^ 0xA ^ 0x18 ^ 0x18;
		values[37] = (0x13 ^ 0x31 ^ 0x2F) << " ".length();
		values[38] = 0xB2 ^ 0xA9;
		values[39] = (0xEE ^ 0x3F ^ 0x7F ^ 0x99) << " ".length();
		values[40] = (0x23 ^ 0x69 ^ 0x40 ^ 0x0D) << (" ".length() << " ".length());
		values[41] = 0xE0 ^ 0x6B ^ 0x2 ^ 0x94;
		values[42] = -(0x22 ^ 0x3C);
		values[43] = 0x46 ^ 0x6C ^ 0x69 ^ 0x5C;
		values[44] = 0x35 ^ 0x14;
		values[45] = 0xFE ^ 0x99;
		values[46] = (0x8F ^ 0x9E) << " ".length();
		values[47] = 0x38 ^ 0x1B;
		values[48] = 0x1E ^ 0x49 ^ 0x14 ^ 0x67;
		values[49] = 0x34 ^ 0x11;
		values[50] = 0x8 ^ 0x2 ^ 0x7E ^ 0x17;
		values[51] = (0x20 ^ 0x33) << " ".length();
		values[52] = 0x71 ^ 0x2 ^ 0x6C ^ 0x38;
		values[53] = -(0xD ^ 0x20 ^ 0x76);
		values[54] = (0x7 ^ 0x2) << "   ".length();
		values[55] = 0xAA ^ 0x83;
		values[56] = (0x15 ^ 0x12) << (" ".length() << (" ".length() << " ".length()));
		values[57] = (0x85 ^ 0xC ^ 0xA8) << " ".length();
		values[58] = -(0x11 ^ 0x42);
		values[59] = 0x9 ^ 0xD ^ 0x2B;
		values[60] = (0x75 ^ 0x60) << (" ".length() << " ".length());
		values[61] = -(0x4 ^ 0x26 ^ 0x73);
		values[62] = 0x8B ^ 0x9 ^ 0x2A ^ 0xE9;
		values[63] = 0xB8 ^ 0xF5;
		values[64] = (0x30 ^ 0x3F) << "   ".length();
		values[65] = 0x79 ^ 0x52;
		values[66] = (0xB ^ 0x6) << (" ".length() << " ".length());
		values[67] = 0x64 ^ 0x1D ^ 0x2C ^ 0x60;
		values[68] = (0x37 ^ 0x2C) << " ".length();
		values[69] = 0x54 ^ 0x63;
		values[70] = (0x3D ^ 0x75 ^ 0x4F) << "   ".length();
		values[71] = 0x3E ^ 0x07;
		values[72] = 0x79 ^ 0x30 ^ 0x4C ^ 0x34;
		values[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		values[74] = (0xC0 ^ 0xD9) << " ".length();
		values[75] = 0xCF ^ 0xFC;
		values[76] = (0x78 ^ 0x5F) << " ".length();
		values[77] = (0x26 ^ 0x2F ^ 0x10) << (" ".length() << " ".length());
		values[78] = -0x20 ^ 0x19;
		values[79] = -(0x84 ^ 0xAB ^ 0x89 ^ 0xB9);
		values[80] = 0xDB ^ 0xA0 ^ 0x17 ^ 0x3F;
		values[81] = (0xD2 ^ 0xE9) << " ".length();
		values[82] = 0x82 ^ 0x9F ^ 0x78 ^ 0x0;
		values[83] = (0x7D ^ 0x32 ^ 0x54) << (" ".length() << " ".length());
		values[84] = (0x38 ^ 0x68 ^ 0x1D ^ 0x46) << (" ".length() << " ".length());
		values[85] = (0x28 ^ 0x7C ^ 0xC ^ 0x4B) << (" ".length() << " ".length());
		values[86] = -(0xE9 ^ 0xB9);
		values[87] = (0x5D ^ 0x77 ^ 0x27) << "   ".length();
		values[88] = -(0x32 ^ 0x33 ^ 0xD);
		values[89] = -(0xF ^ 0x26);
		values[90] = (0x1C ^ 0x3F) << " ".length();
		values[91] = -(0x98 ^ 0x95 ^ 0xA ^ 0xA);
		values[92] = -(0x42 ^ 0x1F);
		values[93] = 0x4 ^ 0x74 ^ 0x4F ^ 0x46;
		values[94] = 0xCC ^ 0xBE;
		values[95] = (0xD ^ 0x1A) << " ".length();
		values[96] = (0x1 ^ 0xE ^ 0x6) << "   ".length();
		values[97] = -(0x5 ^ 0xE ^ 0x16);
		values[98] = 0xF8 ^ 0x89 ^ 0x94 ^ 0x88;
		values[99] = 0x81 ^ 0x10 ^ 0xCA ^ 0x76;
		values[100] = -(0x5F ^ 0x4C ^ 0x4C);
		values[101] = (0x22 ^ 0x3F) << " ".length();
		values[102] = 0x4A ^ 0x71;
		values[103] = (0x2A ^ 0x3 ^ 0x26) << (" ".length() << " ".length());
		values[104] = 0x35 ^ 0x08;
		values[105] = (0xE3 ^ 0xFC) << " ".length();
		values[106] = 0xDF ^ 0xE0;
		values[107] = " ".length() << ("   ".length() << " ".length());
		values[108] = (0x9A ^ 0x8B) << (" ".length() << " ".length());
		values[109] = 0x3D ^ 0x78;
		// Published only after all entries are set. Any index read before this line would find the
		// table null.
		constants = values;
	}
}
