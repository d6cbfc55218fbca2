import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Settings screen for picking one of four modes. It also holds the static selected index, and the
 * per-entity checks that act on it, used by the rest of the game.
 */
public class ModeForm extends Form implements CommandListener {
	private ChoiceGroup choiceGroup;
	private Command command;
	
	/**
	 * Static and shared, so the choice survives screens being rebuilt. loadSelection should run
	 * before a ModeForm is built, so that the stored choice is shown.
	 */
	public static int selectedIndex;
	
	// Small integers used as array sizes, indices and encoded byte values
	private static int[] constants;
	
	static {
		// Every static method and the constructor index into constants, so the table must be
		// filled before any of them runs.
		initConstants();
	}
	
	/**
	 * Restores selectedIndex from Storage. If the key has no stored value, selectedIndex keeps
	 * what it already held, which is 0 on a fresh start. If the stored text does not parse as an
	 * int, selectedIndex falls back to 2.
	 */
	public static void loadSelection() {
		byte[] keyBytes = new byte[constants[0]];
		keyBytes[constants[1]] = (byte) constants[1];
		keyBytes[constants[2]] = (byte) constants[3];
		keyBytes[constants[4]] = (byte) constants[1];
		keyBytes[constants[5]] = (byte) constants[6];
		keyBytes[constants[7]] = (byte) constants[1];
		keyBytes[constants[8]] = (byte) constants[9];
		keyBytes[constants[10]] = (byte) constants[1];
		keyBytes[constants[11]] = (byte) constants[12];
		keyBytes[constants[13]] = (byte) constants[1];
		keyBytes[constants[14]] = (byte) constants[15];
		keyBytes[constants[16]] = (byte) constants[1];
		keyBytes[constants[17]] = (byte) constants[18];
		keyBytes[constants[19]] = (byte) constants[1];
		keyBytes[constants[20]] = (byte) constants[21];
		keyBytes[constants[22]] = (byte) constants[1];
		keyBytes[constants[23]] = (byte) constants[24];
		keyBytes[constants[25]] = (byte) constants[1];
		keyBytes[constants[26]] = (byte) constants[18];
		// This key table must stay byte-for-byte identical to the ones at line 44 and in
		// commandAction; otherwise the saved choice is written under one key and read from
		// another.
		if (Storage.loadString(TextCodec.decodeBytePairs(keyBytes)) != null) {
			try {
				byte[] valueKeyBytes = new byte[constants[0]];
				valueKeyBytes[constants[1]] = (byte) constants[1];
				valueKeyBytes[constants[2]] = (byte) constants[3];
				valueKeyBytes[constants[4]] = (byte) constants[1];
				valueKeyBytes[constants[5]] = (byte) constants[6];
				valueKeyBytes[constants[7]] = (byte) constants[1];
				valueKeyBytes[constants[8]] = (byte) constants[9];
				valueKeyBytes[constants[10]] = (byte) constants[1];
				valueKeyBytes[constants[11]] = (byte) constants[12];
				valueKeyBytes[constants[13]] = (byte) constants[1];
				valueKeyBytes[constants[14]] = (byte) constants[15];
				valueKeyBytes[constants[16]] = (byte) constants[1];
				valueKeyBytes[constants[17]] = (byte) constants[18];
				valueKeyBytes[constants[19]] = (byte) constants[1];
				valueKeyBytes[constants[20]] = (byte) constants[21];
				valueKeyBytes[constants[22]] = (byte) constants[1];
				valueKeyBytes[constants[23]] = (byte) constants[24];
				valueKeyBytes[constants[25]] = (byte) constants[1];
				valueKeyBytes[constants[26]] = (byte) constants[18];
				// The value is read a second time rather than reused from the null check. A
				// NumberFormatException from a non-numeric value, or any other exception, lands in
				// the catch below.
				selectedIndex = Integer.parseInt(Storage.loadString(TextCodec.decodeBytePairs(valueKeyBytes)));
			} catch (Exception e) {
				// constants[4] is 1 << 1 = 2, so a stored value that cannot be parsed selects the
				// third option.
				selectedIndex = constants[4];
			}
		}
	}

	/**
	 * Builds the mode screen. The form gets a title, a single-choice list of four options, a hint
	 * string, and two commands. The current selectedIndex is then applied.
	 */
	public ModeForm() {
		// The title table is built in a static helper because no instance code can run before
		// super().
		super(TextCodec.decodeBytePairs(titleBytes()));
		byte[] labelBytes = new byte[constants[19]];
		labelBytes[constants[1]] = (byte) constants[1];
		labelBytes[constants[2]] = (byte) constants[45];
		labelBytes[constants[4]] = (byte) constants[32];
		labelBytes[constants[5]] = (byte) constants[35];
		labelBytes[constants[7]] = (byte) constants[1];
		labelBytes[constants[8]] = (byte) constants[21];
		labelBytes[constants[10]] = (byte) constants[1];
		labelBytes[constants[11]] = (byte) constants[31];
		labelBytes[constants[13]] = (byte) constants[2];
		labelBytes[constants[14]] = (byte) constants[26];
		labelBytes[constants[16]] = (byte) constants[32];
		labelBytes[constants[17]] = (byte) constants[44];
		String label = TextCodec.decodeBytePairs(labelBytes);
		// constants[2] is 1, which is Choice.EXCLUSIVE in MIDP, so exactly one option is selected
		// at a time.
		int choiceType = constants[2];
		// constants[7] is 1 << 2 = 4 slots. The order of options here fixes the meaning of every
		// stored index and of the branches in getOptionName.
		String[] options = new String[constants[7]];
		byte[] firstOption = new byte[constants[38]];
		firstOption[constants[1]] = (byte) constants[1];
		firstOption[constants[2]] = (byte) constants[46];
		firstOption[constants[4]] = (byte) constants[32];
		firstOption[constants[5]] = (byte) constants[47];
		firstOption[constants[7]] = (byte) constants[1];
		firstOption[constants[8]] = (byte) constants[3];
		firstOption[constants[10]] = (byte) constants[1];
		firstOption[constants[11]] = (byte) constants[31];
		firstOption[constants[13]] = (byte) constants[1];
		firstOption[constants[14]] = (byte) constants[3];
		firstOption[constants[16]] = (byte) constants[32];
		firstOption[constants[17]] = (byte) constants[48];
		firstOption[constants[19]] = (byte) constants[1];
		firstOption[constants[20]] = (byte) constants[30];
		firstOption[constants[22]] = (byte) constants[1];
		firstOption[constants[23]] = (byte) constants[31];
		firstOption[constants[25]] = (byte) constants[1];
		firstOption[constants[26]] = (byte) constants[21];
		firstOption[constants[0]] = (byte) constants[1];
		firstOption[constants[34]] = (byte) constants[49];
		firstOption[constants[36]] = (byte) constants[32];
		firstOption[constants[37]] = (byte) constants[50];
		options[constants[1]] = TextCodec.decodeBytePairs(firstOption);
		byte[] secondOption = new byte[constants[51]];
		secondOption[constants[1]] = (byte) constants[1];
		secondOption[constants[2]] = (byte) constants[52];
		secondOption[constants[4]] = (byte) constants[1];
		secondOption[constants[5]] = (byte) constants[53];
		secondOption[constants[7]] = (byte) constants[1];
		secondOption[constants[8]] = (byte) constants[54];
		secondOption[constants[10]] = (byte) constants[1];
		secondOption[constants[11]] = (byte) constants[31];
		secondOption[constants[13]] = (byte) constants[32];
		secondOption[constants[14]] = (byte) constants[55];
		secondOption[constants[16]] = (byte) constants[1];
		secondOption[constants[17]] = (byte) constants[31];
		secondOption[constants[19]] = (byte) constants[1];
		secondOption[constants[20]] = (byte) constants[3];
		secondOption[constants[22]] = (byte) constants[1];
		secondOption[constants[23]] = (byte) constants[56];
		secondOption[constants[25]] = (byte) constants[2];
		secondOption[constants[26]] = (byte) constants[57];
		secondOption[constants[0]] = (byte) constants[32];
		secondOption[constants[34]] = (byte) constants[58];
		secondOption[constants[36]] = (byte) constants[1];
		secondOption[constants[37]] = (byte) constants[54];
		secondOption[constants[38]] = (byte) constants[1];
		secondOption[constants[39]] = (byte) constants[59];
		secondOption[constants[40]] = (byte) constants[1];
		secondOption[constants[41]] = (byte) constants[60];
		secondOption[constants[42]] = (byte) constants[1];
		secondOption[constants[43]] = (byte) constants[15];
		secondOption[constants[27]] = (byte) constants[1];
		secondOption[constants[61]] = (byte) constants[29];
		secondOption[constants[32]] = (byte) constants[1];
		secondOption[constants[62]] = (byte) constants[54];
		secondOption[constants[31]] = (byte) constants[1];
		secondOption[constants[63]] = (byte) constants[59];
		options[constants[2]] = TextCodec.decodeBytePairs(secondOption);
		byte[] thirdOption = new byte[constants[36]];
		thirdOption[constants[1]] = (byte) constants[1];
		thirdOption[constants[2]] = (byte) constants[64];
		thirdOption[constants[4]] = (byte) constants[32];
		thirdOption[constants[5]] = (byte) constants[65];
		thirdOption[constants[7]] = (byte) constants[1];
		thirdOption[constants[8]] = (byte) constants[3];
		thirdOption[constants[10]] = (byte) constants[1];
		thirdOption[constants[11]] = (byte) constants[31];
		thirdOption[constants[13]] = (byte) constants[1];
		thirdOption[constants[14]] = (byte) constants[15];
		thirdOption[constants[16]] = (byte) constants[32];
		thirdOption[constants[17]] = (byte) constants[35];
		thirdOption[constants[19]] = (byte) constants[1];
		thirdOption[constants[20]] = (byte) constants[21];
		thirdOption[constants[22]] = (byte) constants[1];
		thirdOption[constants[23]] = (byte) constants[31];
		thirdOption[constants[25]] = (byte) constants[2];
		thirdOption[constants[26]] = (byte) constants[26];
		thirdOption[constants[0]] = (byte) constants[32];
		thirdOption[constants[34]] = (byte) constants[44];
		options[constants[4]] = TextCodec.decodeBytePairs(thirdOption);
		byte[] fourthOption = new byte[constants[66]];
		fourthOption[constants[1]] = (byte) constants[1];
		fourthOption[constants[2]] = (byte) constants[46];
		fourthOption[constants[4]] = (byte) constants[32];
		fourthOption[constants[5]] = (byte) constants[47];
		fourthOption[constants[7]] = (byte) constants[1];
		fourthOption[constants[8]] = (byte) constants[3];
		fourthOption[constants[10]] = (byte) constants[1];
		fourthOption[constants[11]] = (byte) constants[31];
		fourthOption[constants[13]] = (byte) constants[1];
		fourthOption[constants[14]] = (byte) constants[67];
		fourthOption[constants[16]] = (byte) constants[1];
		fourthOption[constants[17]] = (byte) constants[31];
		fourthOption[constants[19]] = (byte) constants[1];
		fourthOption[constants[20]] = (byte) constants[6];
		fourthOption[constants[22]] = (byte) constants[1];
		fourthOption[constants[23]] = (byte) constants[68];
		fourthOption[constants[25]] = (byte) constants[1];
		fourthOption[constants[26]] = (byte) constants[54];
		fourthOption[constants[0]] = (byte) constants[1];
		fourthOption[constants[34]] = (byte) constants[60];
		fourthOption[constants[36]] = (byte) constants[1];
		fourthOption[constants[37]] = (byte) constants[52];
		fourthOption[constants[38]] = (byte) constants[1];
		fourthOption[constants[39]] = (byte) constants[53];
		fourthOption[constants[40]] = (byte) constants[1];
		fourthOption[constants[41]] = (byte) constants[54];
		fourthOption[constants[42]] = (byte) constants[1];
		fourthOption[constants[43]] = (byte) constants[31];
		fourthOption[constants[27]] = (byte) constants[1];
		fourthOption[constants[61]] = (byte) constants[54];
		fourthOption[constants[32]] = (byte) constants[1];
		fourthOption[constants[62]] = (byte) constants[49];
		fourthOption[constants[31]] = (byte) constants[1];
		fourthOption[constants[63]] = (byte) constants[30];
		fourthOption[constants[51]] = (byte) constants[32];
		fourthOption[constants[69]] = (byte) constants[70];
		fourthOption[constants[71]] = (byte) constants[1];
		fourthOption[constants[72]] = (byte) constants[73];
		fourthOption[constants[74]] = (byte) constants[1];
		fourthOption[constants[75]] = (byte) constants[31];
		fourthOption[constants[76]] = (byte) constants[1];
		fourthOption[constants[77]] = (byte) constants[6];
		fourthOption[constants[78]] = (byte) constants[1];
		fourthOption[constants[79]] = (byte) constants[68];
		fourthOption[constants[80]] = (byte) constants[1];
		fourthOption[constants[81]] = (byte) constants[54];
		options[constants[5]] = TextCodec.decodeBytePairs(fourthOption);
		// The image array is null, so the options are text only. The field must be set here
		// because commandAction and the last line of this constructor read it.
		append(choiceGroup = new ChoiceGroup(label, choiceType, options, null));
		byte[] hintBytes = new byte[constants[82]];
		hintBytes[constants[1]] = (byte) constants[1];
		hintBytes[constants[2]] = (byte) constants[64];
		hintBytes[constants[4]] = (byte) constants[1];
		hintBytes[constants[5]] = (byte) constants[49];
		hintBytes[constants[7]] = (byte) constants[1];
		hintBytes[constants[8]] = (byte) constants[68];
		hintBytes[constants[10]] = (byte) constants[1];
		hintBytes[constants[11]] = (byte) constants[83];
		hintBytes[constants[13]] = (byte) constants[1];
		hintBytes[constants[14]] = (byte) constants[31];
		hintBytes[constants[16]] = (byte) constants[1];
		hintBytes[constants[17]] = (byte) constants[24];
		hintBytes[constants[19]] = (byte) constants[1];
		hintBytes[constants[20]] = (byte) constants[84];
		hintBytes[constants[22]] = (byte) constants[1];
		hintBytes[constants[23]] = (byte) constants[31];
		hintBytes[constants[25]] = (byte) constants[1];
		hintBytes[constants[26]] = (byte) constants[30];
		hintBytes[constants[0]] = (byte) constants[1];
		hintBytes[constants[34]] = (byte) constants[3];
		hintBytes[constants[36]] = (byte) constants[1];
		hintBytes[constants[37]] = (byte) constants[12];
		hintBytes[constants[38]] = (byte) constants[1];
		hintBytes[constants[39]] = (byte) constants[83];
		hintBytes[constants[40]] = (byte) constants[1];
		hintBytes[constants[41]] = (byte) constants[31];
		hintBytes[constants[42]] = (byte) constants[1];
		hintBytes[constants[43]] = (byte) constants[24];
		hintBytes[constants[27]] = (byte) constants[1];
		hintBytes[constants[61]] = (byte) constants[12];
		hintBytes[constants[32]] = (byte) constants[1];
		hintBytes[constants[62]] = (byte) constants[15];
		hintBytes[constants[31]] = (byte) constants[1];
		hintBytes[constants[63]] = (byte) constants[31];
		hintBytes[constants[51]] = (byte) constants[1];
		hintBytes[constants[69]] = (byte) constants[85];
		hintBytes[constants[71]] = (byte) constants[1];
		hintBytes[constants[72]] = (byte) constants[49];
		hintBytes[constants[74]] = (byte) constants[1];
		hintBytes[constants[75]] = (byte) constants[30];
		hintBytes[constants[76]] = (byte) constants[1];
		hintBytes[constants[77]] = (byte) constants[31];
		hintBytes[constants[78]] = (byte) constants[1];
		hintBytes[constants[79]] = (byte) constants[21];
		hintBytes[constants[80]] = (byte) constants[1];
		hintBytes[constants[81]] = (byte) constants[49];
		hintBytes[constants[66]] = (byte) constants[32];
		hintBytes[constants[60]] = (byte) constants[35];
		hintBytes[constants[86]] = (byte) constants[1];
		hintBytes[constants[87]] = (byte) constants[54];
		hintBytes[constants[88]] = (byte) constants[1];
		hintBytes[constants[89]] = (byte) constants[31];
		hintBytes[constants[90]] = (byte) constants[1];
		hintBytes[constants[67]] = (byte) constants[91];
		hintBytes[constants[92]] = (byte) constants[32];
		hintBytes[constants[93]] = (byte) constants[47];
		hintBytes[constants[94]] = (byte) constants[1];
		hintBytes[constants[95]] = (byte) constants[3];
		hintBytes[constants[96]] = (byte) constants[1];
		hintBytes[constants[97]] = (byte) constants[31];
		hintBytes[constants[98]] = (byte) constants[1];
		hintBytes[constants[99]] = (byte) constants[3];
		hintBytes[constants[100]] = (byte) constants[32];
		hintBytes[constants[101]] = (byte) constants[48];
		hintBytes[constants[102]] = (byte) constants[1];
		hintBytes[constants[103]] = (byte) constants[30];
		hintBytes[constants[52]] = (byte) constants[1];
		hintBytes[constants[28]] = (byte) constants[31];
		hintBytes[constants[104]] = (byte) constants[1];
		hintBytes[constants[105]] = (byte) constants[21];
		hintBytes[constants[106]] = (byte) constants[1];
		hintBytes[constants[107]] = (byte) constants[49];
		hintBytes[constants[108]] = (byte) constants[32];
		hintBytes[constants[109]] = (byte) constants[50];
		hintBytes[constants[110]] = (byte) constants[1];
		hintBytes[constants[111]] = (byte) constants[31];
		hintBytes[constants[45]] = (byte) constants[1];
		hintBytes[constants[112]] = (byte) constants[49];
		hintBytes[constants[113]] = (byte) constants[1];
		hintBytes[constants[114]] = (byte) constants[18];
		hintBytes[constants[115]] = (byte) constants[32];
		hintBytes[constants[116]] = (byte) constants[33];
		hintBytes[constants[117]] = (byte) constants[1];
		hintBytes[constants[118]] = (byte) constants[21];
		hintBytes[constants[64]] = (byte) constants[1];
		hintBytes[constants[119]] = (byte) constants[31];
		hintBytes[constants[46]] = (byte) constants[1];
		hintBytes[constants[120]] = (byte) constants[121];
		hintBytes[constants[122]] = (byte) constants[1];
		hintBytes[constants[123]] = (byte) constants[53];
		hintBytes[constants[124]] = (byte) constants[1];
		hintBytes[constants[125]] = (byte) constants[54];
		hintBytes[constants[126]] = (byte) constants[1];
		hintBytes[constants[127]] = (byte) constants[31];
		hintBytes[constants[128]] = (byte) constants[32];
		hintBytes[constants[129]] = (byte) constants[55];
		hintBytes[constants[130]] = (byte) constants[1];
		hintBytes[constants[131]] = (byte) constants[31];
		hintBytes[constants[121]] = (byte) constants[1];
		hintBytes[constants[21]] = (byte) constants[3];
		hintBytes[constants[24]] = (byte) constants[1];
		hintBytes[constants[12]] = (byte) constants[56];
		hintBytes[constants[132]] = (byte) constants[2];
		hintBytes[constants[59]] = (byte) constants[57];
		hintBytes[constants[49]] = (byte) constants[32];
		hintBytes[constants[30]] = (byte) constants[58];
		hintBytes[constants[133]] = (byte) constants[1];
		hintBytes[constants[85]] = (byte) constants[54];
		hintBytes[constants[15]] = (byte) constants[1];
		hintBytes[constants[83]] = (byte) constants[59];
		hintBytes[constants[54]] = (byte) constants[1];
		hintBytes[constants[18]] = (byte) constants[60];
		hintBytes[constants[9]] = (byte) constants[1];
		hintBytes[constants[134]] = (byte) constants[15];
		hintBytes[constants[56]] = (byte) constants[1];
		hintBytes[constants[84]] = (byte) constants[29];
		hintBytes[constants[3]] = (byte) constants[1];
		hintBytes[constants[73]] = (byte) constants[54];
		hintBytes[constants[91]] = (byte) constants[1];
		hintBytes[constants[135]] = (byte) constants[59];
		append(TextCodec.decodeBytePairs(hintBytes));
		byte[] okBytes = new byte[constants[10]];
		okBytes[constants[1]] = (byte) constants[1];
		okBytes[constants[2]] = (byte) constants[45];
		okBytes[constants[4]] = (byte) constants[2];
		okBytes[constants[5]] = (byte) constants[57];
		okBytes[constants[7]] = (byte) constants[1];
		okBytes[constants[8]] = (byte) constants[73];
		// Type constants[7] = 4 is Command.OK, with priority constants[1] = 0. Keeping the
		// reference lets commandAction tell this command apart from the other one.
		addCommand(command = new Command(TextCodec.decodeBytePairs(okBytes), constants[7], constants[1]));
		byte[] backBytes = new byte[constants[16]];
		backBytes[constants[1]] = (byte) constants[1];
		backBytes[constants[2]] = (byte) constants[64];
		backBytes[constants[4]] = (byte) constants[1];
		backBytes[constants[5]] = (byte) constants[49];
		backBytes[constants[7]] = (byte) constants[1];
		backBytes[constants[8]] = (byte) constants[18];
		backBytes[constants[10]] = (byte) constants[1];
		backBytes[constants[11]] = (byte) constants[53];
		backBytes[constants[13]] = (byte) constants[1];
		backBytes[constants[14]] = (byte) constants[3];
		// Type constants[11] is 0x6d ^ 0x6a = 7, which is Command.EXIT. It is not stored, so
		// commandAction treats it only as "leave without saving".
		addCommand(new Command(TextCodec.decodeBytePairs(backBytes), constants[11], constants[1]));
		// The listener is set before the selection is applied, but setSelectedIndex does not call
		// commandAction.
		setCommandListener(this);
		// The index must lie in 0..3 here, since setSelectedIndex throws IndexOutOfBoundsException
		// otherwise; loadSelection stores any integer that parses, without a range check. The flag
		// is constants[2], which is 1, so this selects rather than deselects.
		choiceGroup.setSelectedIndex(selectedIndex, constants[2] != 0);
	}

	/**
	 * Returns a new 28-byte table on each call; constants[27] is (0x5f ^ 0x58) << 2 = 28.
	 */
	private static byte[] titleBytes() {
		byte[] b = new byte[constants[27]];
		b[constants[1]] = (byte) constants[1];
		b[constants[2]] = (byte) constants[28];
		b[constants[4]] = (byte) constants[1];
		b[constants[5]] = (byte) constants[29];
		b[constants[7]] = (byte) constants[1];
		b[constants[8]] = (byte) constants[30];
		b[constants[10]] = (byte) constants[1];
		b[constants[11]] = (byte) constants[31];
		b[constants[13]] = (byte) constants[2];
		b[constants[14]] = (byte) constants[26];
		b[constants[16]] = (byte) constants[32];
		b[constants[17]] = (byte) constants[33];
		b[constants[19]] = (byte) constants[1];
		b[constants[20]] = (byte) constants[3];
		b[constants[22]] = (byte) constants[1];
		b[constants[23]] = (byte) constants[31];
		b[constants[25]] = (byte) constants[1];
		b[constants[26]] = (byte) constants[15];
		b[constants[0]] = (byte) constants[32];
		b[constants[34]] = (byte) constants[35];
		b[constants[36]] = (byte) constants[1];
		b[constants[37]] = (byte) constants[21];
		b[constants[38]] = (byte) constants[1];
		b[constants[39]] = (byte) constants[31];
		b[constants[40]] = (byte) constants[2];
		b[constants[41]] = (byte) constants[26];
		b[constants[42]] = (byte) constants[32];
		b[constants[43]] = (byte) constants[44];
		return b;
	}

	/**
	 * Returns the display name for selectedIndex. Indices 0 and 1 use the same byte tables as
	 * options 0 and 1 in the constructor. Index 3 (constants[5]) has its own table. Every other
	 * value, including 2 and anything out of range, falls through to the last table.
	 */
	public static String getOptionName() {
		if (selectedIndex == 0) {
			byte[] nameBytes = new byte[constants[38]];
			nameBytes[constants[1]] = (byte) constants[1];
			nameBytes[constants[2]] = (byte) constants[46];
			nameBytes[constants[4]] = (byte) constants[32];
			nameBytes[constants[5]] = (byte) constants[47];
			nameBytes[constants[7]] = (byte) constants[1];
			nameBytes[constants[8]] = (byte) constants[3];
			nameBytes[constants[10]] = (byte) constants[1];
			nameBytes[constants[11]] = (byte) constants[31];
			nameBytes[constants[13]] = (byte) constants[1];
			nameBytes[constants[14]] = (byte) constants[3];
			nameBytes[constants[16]] = (byte) constants[32];
			nameBytes[constants[17]] = (byte) constants[48];
			nameBytes[constants[19]] = (byte) constants[1];
			nameBytes[constants[20]] = (byte) constants[30];
			nameBytes[constants[22]] = (byte) constants[1];
			nameBytes[constants[23]] = (byte) constants[31];
			nameBytes[constants[25]] = (byte) constants[1];
			nameBytes[constants[26]] = (byte) constants[21];
			nameBytes[constants[0]] = (byte) constants[1];
			nameBytes[constants[34]] = (byte) constants[49];
			nameBytes[constants[36]] = (byte) constants[32];
			nameBytes[constants[37]] = (byte) constants[50];
			return TextCodec.decodeBytePairs(nameBytes);
		}
		// constants[2] is 1.
		if (selectedIndex == constants[2]) {
			byte[] nameBytes = new byte[constants[51]];
			nameBytes[constants[1]] = (byte) constants[1];
			nameBytes[constants[2]] = (byte) constants[52];
			nameBytes[constants[4]] = (byte) constants[1];
			nameBytes[constants[5]] = (byte) constants[53];
			nameBytes[constants[7]] = (byte) constants[1];
			nameBytes[constants[8]] = (byte) constants[54];
			nameBytes[constants[10]] = (byte) constants[1];
			nameBytes[constants[11]] = (byte) constants[31];
			nameBytes[constants[13]] = (byte) constants[32];
			nameBytes[constants[14]] = (byte) constants[55];
			nameBytes[constants[16]] = (byte) constants[1];
			nameBytes[constants[17]] = (byte) constants[31];
			nameBytes[constants[19]] = (byte) constants[1];
			nameBytes[constants[20]] = (byte) constants[3];
			nameBytes[constants[22]] = (byte) constants[1];
			nameBytes[constants[23]] = (byte) constants[56];
			nameBytes[constants[25]] = (byte) constants[2];
			nameBytes[constants[26]] = (byte) constants[57];
			nameBytes[constants[0]] = (byte) constants[32];
			nameBytes[constants[34]] = (byte) constants[58];
			nameBytes[constants[36]] = (byte) constants[1];
			nameBytes[constants[37]] = (byte) constants[54];
			nameBytes[constants[38]] = (byte) constants[1];
			nameBytes[constants[39]] = (byte) constants[59];
			nameBytes[constants[40]] = (byte) constants[1];
			nameBytes[constants[41]] = (byte) constants[60];
			nameBytes[constants[42]] = (byte) constants[1];
			nameBytes[constants[43]] = (byte) constants[15];
			nameBytes[constants[27]] = (byte) constants[1];
			nameBytes[constants[61]] = (byte) constants[29];
			nameBytes[constants[32]] = (byte) constants[1];
			nameBytes[constants[62]] = (byte) constants[54];
			nameBytes[constants[31]] = (byte) constants[1];
			nameBytes[constants[63]] = (byte) constants[59];
			return TextCodec.decodeBytePairs(nameBytes);
		}
		// constants[5] is 3.
		if (selectedIndex == constants[5]) {
			byte[] nameBytes = new byte[constants[22]];
			nameBytes[constants[1]] = (byte) constants[1];
			nameBytes[constants[2]] = (byte) constants[45];
			nameBytes[constants[4]] = (byte) constants[32];
			nameBytes[constants[5]] = (byte) constants[35];
			nameBytes[constants[7]] = (byte) constants[1];
			nameBytes[constants[8]] = (byte) constants[21];
			nameBytes[constants[10]] = (byte) constants[1];
			nameBytes[constants[11]] = (byte) constants[31];
			nameBytes[constants[13]] = (byte) constants[1];
			nameBytes[constants[14]] = (byte) constants[91];
			nameBytes[constants[16]] = (byte) constants[1];
			nameBytes[constants[17]] = (byte) constants[30];
			nameBytes[constants[19]] = (byte) constants[1];
			nameBytes[constants[20]] = (byte) constants[9];
			return TextCodec.decodeBytePairs(nameBytes);
		}
		byte[] nameBytes = new byte[constants[10]];
		nameBytes[constants[1]] = (byte) constants[1];
		nameBytes[constants[2]] = (byte) constants[64];
		nameBytes[constants[4]] = (byte) constants[32];
		nameBytes[constants[5]] = (byte) constants[65];
		nameBytes[constants[7]] = (byte) constants[1];
		nameBytes[constants[8]] = (byte) constants[3];
		return TextCodec.decodeBytePairs(nameBytes);
	}

	/**
	 * Runs once per entity check. A null entity, or one whose turn is above 0, is ignored.
	 */
	public static void checkEntity(Item entity) {
		if (entity == null) return;
		if (entity.turn > 0) return;
		
		// The loop does not stop at the first match, so an id listed twice in Bot.targetIds sends
		// the move twice. Zero and negative ids never match. The auto-mode branch below may send a
		// further move in the same call.
		for (int i = constants[1]; i < Bot.targetIds.length; i++) {
			if (Bot.targetIds[i] > 0 && entity.template.id == Bot.targetIds[i] && (GameState.isWalkableTile(GameState.currentLevel) || GameState.isMoveKey(GameState.currentLevel))) {
				PacketSender.getInstance().sendMoveDirection(entity.amount, constants[2]);
			}
		}
		
		// constants[14] is 0x5d ^ 0x54 = 9, so only states 0 through 9 qualify. The call proceeds
		// only once at least 5000 ms have passed since entity.lastTime.
		if (Bot.autoMode && entity.template.state >= 0 && entity.template.state <= constants[14]
				&& System.currentTimeMillis() - entity.lastTime >= 5000L) {
			// Only this branch updates lastTime. So once 5 s have passed, the sendByteR and move
			// branches below fire on every call until an item action resets the timer.
			if (!entity.dirty) {
				PacketSender.getInstance().sendItemAction(entity.type, entity.amount);
				Bot.play();
				entity.lastTime = System.currentTimeMillis();
				return;
			}
			
			// constants[8] is 0x3f ^ 0x3a = 5, so points of 5 or fewer take this branch and skip
			// the move.
			if (entity.points <= constants[8]) {
				PacketSender.getInstance().sendByteR(entity.amount);
				return;
			}
			
			// Same tile test as the target loop. If neither check passes, the call ends with
			// nothing sent.
			if (GameState.isWalkableTile(GameState.currentLevel) || GameState.isMoveKey(GameState.currentLevel)) {
				PacketSender.getInstance().sendMoveDirection(entity.amount, constants[2]);
			}
		}
	}

	/**
	 * Any command returns to GameCanvas.instance. Only the command kept in the field (the OK-type
	 * one) saves the choice first; the other command just leaves without saving.
	 */
	public void commandAction(Command cmd, Displayable display) {
		if (command == cmd) {
			try {
				// selectedIndex is updated before the save. If saving throws, the new index is
				// still used for the rest of the session but is not persisted, and the message
				// below is skipped.
				selectedIndex = choiceGroup.getSelectedIndex();
				byte[] keyBytes = new byte[constants[0]];
				keyBytes[constants[1]] = (byte) constants[1];
				keyBytes[constants[2]] = (byte) constants[3];
				keyBytes[constants[4]] = (byte) constants[1];
				keyBytes[constants[5]] = (byte) constants[6];
				keyBytes[constants[7]] = (byte) constants[1];
				keyBytes[constants[8]] = (byte) constants[9];
				keyBytes[constants[10]] = (byte) constants[1];
				keyBytes[constants[11]] = (byte) constants[12];
				keyBytes[constants[13]] = (byte) constants[1];
				keyBytes[constants[14]] = (byte) constants[15];
				keyBytes[constants[16]] = (byte) constants[1];
				keyBytes[constants[17]] = (byte) constants[18];
				keyBytes[constants[19]] = (byte) constants[1];
				keyBytes[constants[20]] = (byte) constants[21];
				keyBytes[constants[22]] = (byte) constants[1];
				keyBytes[constants[23]] = (byte) constants[24];
				keyBytes[constants[25]] = (byte) constants[1];
				keyBytes[constants[26]] = (byte) constants[18];
				// The index is stored as decimal text because loadSelection reads it back with
				// Integer.parseInt.
				Storage.saveString(TextCodec.decodeBytePairs(keyBytes), String.valueOf(selectedIndex));
				byte[] messageBytes = new byte[constants[80]];
				messageBytes[constants[1]] = (byte) constants[1];
				messageBytes[constants[2]] = (byte) constants[45];
				messageBytes[constants[4]] = (byte) constants[2];
				messageBytes[constants[5]] = (byte) constants[57];
				messageBytes[constants[7]] = (byte) constants[1];
				messageBytes[constants[8]] = (byte) constants[73];
				messageBytes[constants[10]] = (byte) constants[1];
				messageBytes[constants[11]] = (byte) constants[31];
				messageBytes[constants[13]] = (byte) constants[1];
				messageBytes[constants[14]] = (byte) constants[21];
				messageBytes[constants[16]] = (byte) constants[1];
				messageBytes[constants[17]] = (byte) constants[29];
				messageBytes[constants[19]] = (byte) constants[1];
				messageBytes[constants[20]] = (byte) constants[30];
				messageBytes[constants[22]] = (byte) constants[1];
				messageBytes[constants[23]] = (byte) constants[31];
				messageBytes[constants[25]] = (byte) constants[2];
				messageBytes[constants[26]] = (byte) constants[26];
				messageBytes[constants[0]] = (byte) constants[32];
				messageBytes[constants[34]] = (byte) constants[33];
				messageBytes[constants[36]] = (byte) constants[1];
				messageBytes[constants[37]] = (byte) constants[3];
				messageBytes[constants[38]] = (byte) constants[1];
				messageBytes[constants[39]] = (byte) constants[31];
				messageBytes[constants[40]] = (byte) constants[1];
				messageBytes[constants[41]] = (byte) constants[3];
				messageBytes[constants[42]] = (byte) constants[1];
				messageBytes[constants[43]] = (byte) constants[49];
				messageBytes[constants[27]] = (byte) constants[1];
				messageBytes[constants[61]] = (byte) constants[29];
				messageBytes[constants[32]] = (byte) constants[1];
				messageBytes[constants[62]] = (byte) constants[54];
				messageBytes[constants[31]] = (byte) constants[1];
				messageBytes[constants[63]] = (byte) constants[49];
				messageBytes[constants[51]] = (byte) constants[1];
				messageBytes[constants[69]] = (byte) constants[31];
				messageBytes[constants[71]] = (byte) constants[1];
				messageBytes[constants[72]] = (byte) constants[21];
				messageBytes[constants[74]] = (byte) constants[1];
				messageBytes[constants[75]] = (byte) constants[136];
				messageBytes[constants[76]] = (byte) constants[1];
				messageBytes[constants[77]] = (byte) constants[54];
				messageBytes[constants[78]] = (byte) constants[1];
				messageBytes[constants[79]] = (byte) constants[59];
				// The catch below swallows every exception, so a failed save or message never
				// stops the switch back to the main screen.
				GameCanvas.showMessage(TextCodec.decodeBytePairs(messageBytes));
			} catch (Exception e) { }
		}
		
		Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
	}

	/**
	 * Each entry is computed with XOR and shifts and must keep its exact value. The entries serve
	 * as array lengths, indices, or bytes passed to TextCodec.decodeBytePairs, so changing one
	 * silently alters every table that uses it.
	 */
	private static void initConstants() {
		// There are 137 slots, 0 to 136, and every slot is assigned below.
		constants = new int[137];
		// (5 ^ 0xc) << 1 = 9 << 1 = 18, the length of the storage-key tables.
		constants[0] = (5 ^ 0xc) << 1;
		// 0x27 & ~0x27 = 0. This is the zero used as the first index, as a priority, and as many
		// filler bytes.
		constants[1] = (0x6c ^ 0x4b) & ~(0xb3 ^ 0x94);
		constants[2] = 1;
		constants[3] = (0x13 ^ 0xe) << (1 << 1);
		constants[4] = 1 << 1;
		constants[5] = 3;
		constants[6] = 0xd7 ^ 0xae;
		constants[7] = 1 << (1 << 1);
		constants[8] = 0x3f ^ 0x3a;
		constants[9] = (0xbb ^ 0xbc) << (1 << (1 << 1));
		constants[10] = 3 << 1;
		constants[11] = 0x6d ^ 0x6a;
		constants[12] = 0x45 ^ 0x20;
		constants[13] = 1 << 3;
		constants[14] = 0x5d ^ 0x54;
		constants[15] = (0x34 ^ 0x2f) << (1 << 1);
		constants[16] = (0x4c ^ 0x49) << 1;
		constants[17] = 0x76 ^ 0x7d;
		constants[18] = 0x77 ^ 0x18;
		constants[19] = 3 << (1 << 1);
		constants[20] = 2 ^ 0xf;
		constants[21] = 9 ^ 0x6a;
		constants[22] = (9 ^ 0xe) << 1;
		constants[23] = 0x9e ^ 0x91;
		constants[24] = (0xa8 ^ 0xb1) << (1 << 1);
		constants[25] = 1 << (1 << (1 << 1));
		constants[26] = 0x32 ^ 0x23;
		constants[27] = (0x5f ^ 0x58) << (1 << 1);
		constants[28] = 0x31 ^ 0x72;
		constants[29] = -(0x2f ^ 0xf);
		constants[30] = 0xd5 ^ 0xbc;
		constants[31] = 1 << (0x6b ^ 0x6e);
		constants[32] = (0x9a ^ 0x95) << 1;
		constants[33] = -(0x39 ^ 0x70);
		constants[34] = 0xd ^ 0x1e;
		constants[35] = -(0xa2 ^ 0x91);
		// (0x16 ^ 0x13) << 2 = 5 << 2 = 20, the length of the third option's table.
		constants[36] = (0x16 ^ 0x13) << (1 << 1);
		constants[37] = 0xab ^ 0xbe;
		constants[38] = (0x40 ^ 0x4b) << 1;
		constants[39] = 0x94 ^ 0x83;
		constants[40] = 3 << 3;
		constants[41] = 0x13 ^ 0xa;
		constants[42] = (0xa7 ^ 0xaa) << 1;
		constants[43] = 0xb9 ^ 0xa2;
		constants[44] = -(0xbc ^ 0x91);
		constants[45] = (0x25 ^ 0x36) << (1 << 1);
		constants[46] = (0x4b ^ 0x60) << 1;
		constants[47] = -(0xa2 ^ 0xb5);
		constants[48] = -(0x9b ^ 0xc4);
		constants[49] = (0x43 ^ 0x4e) << 3;
		constants[50] = -(0x3a ^ 0x13);
		constants[51] = (0x72 ^ 0x63) << 1;
		constants[52] = (0x28 ^ 9) << 1;
		constants[53] = -(0x9a ^ 0x85);
		constants[54] = (0x4a ^ 0x7d) << 1;
		constants[55] = -(0x20 ^ 1);
		constants[56] = (0x1b ^ 0x22) << 1;
		constants[57] = -(0xdf ^ 0x8f);
		constants[58] = -(0xb2 ^ 0x91);
		constants[59] = 0xec ^ 0x8b;
		constants[60] = 0x23 ^ 0xc;
		constants[61] = 0x79 ^ 0x64;
		constants[62] = 0x62 ^ 0x7d;
		constants[63] = 0x83 ^ 0xa2;
		constants[64] = (0x80 ^ 0x95) << (1 << 1);
		constants[65] = -(0xd7 ^ 0x86);
		constants[66] = (0x76 ^ 0x61) << 1;
		constants[67] = 0x44 ^ 0x71;
		constants[68] = -(0x59 ^ 0x4f);
		constants[69] = 0x3d ^ 0x1e;
		constants[70] = -(0x41 ^ 0x7e);
		constants[71] = (0x6a ^ 0x63) << (1 << 1);
		constants[72] = 0xb6 ^ 0x93;
		constants[73] = 0x47 ^ 0x32;
		constants[74] = (3 ^ 0x10) << 1;
		constants[75] = 0x48 ^ 0x6f;
		constants[76] = (0x32 ^ 0x37) << 3;
		constants[77] = 0xbb ^ 0x92;
		constants[78] = (0x89 ^ 0x9c) << 1;
		constants[79] = 0x4f ^ 0x64;
		constants[80] = (0x2b ^ 0x20) << (1 << 1);
		constants[81] = 0x43 ^ 0x6e;
		// (0x45 ^ 0x4a) << 3 = 15 << 3 = 120, the length of the hint table.
		constants[82] = (0x45 ^ 0x4a) << 3;
		constants[83] = 0xa9 ^ 0xc4;
		constants[84] = 0x73 ^ 0;
		constants[85] = 0xd2 ^ 0xb9;
		constants[86] = 3 << (1 << (1 << 1));
		constants[87] = 0x43 ^ 0x72;
		constants[88] = (0x77 ^ 0x6e) << 1;
		constants[89] = 0x64 ^ 0x57;
		constants[90] = (0x2a ^ 0x27) << (1 << 1);
		constants[91] = (0x70 ^ 0x4b) << 1;
		constants[92] = (0x8c ^ 0x97) << 1;
		constants[93] = 0x1b ^ 0x2c;
		constants[94] = (0xa4 ^ 0xa3) << 3;
		constants[95] = 0x40 ^ 0x79;
		constants[96] = (0x7c ^ 0x61) << 1;
		constants[97] = 7 ^ 0x3c;
		constants[98] = (0xa4 ^ 0xab) << (1 << 1);
		constants[99] = 0x2b ^ 0x16;
		constants[100] = (0x4a ^ 0x55) << 1;
		constants[101] = 0x14 ^ 0x2b;
		constants[102] = 1 << (3 << 1);
		constants[103] = 0xd7 ^ 0x96;
		constants[104] = (0x29 ^ 0x38) << (1 << 1);
		constants[105] = 0xe8 ^ 0xad;
		constants[106] = (0x9e ^ 0xbd) << 1;
		constants[107] = 0xe9 ^ 0xae;
		constants[108] = (0x38 ^ 0x31) << 3;
		constants[109] = 0x3f ^ 0x76;
		constants[110] = (0x20 ^ 5) << 1;
		constants[111] = 0x8f ^ 0xc4;
		constants[112] = 0x51 ^ 0x1c;
		constants[113] = (0x8d ^ 0xaa) << 1;
		constants[114] = 0xee ^ 0xa1;
		constants[115] = (0x8c ^ 0x89) << (1 << (1 << 1));
		constants[116] = 0x23 ^ 0x72;
		constants[117] = (0x78 ^ 0x51) << 1;
		constants[118] = 0xf7 ^ 0xa4;
		constants[119] = 0xd0 ^ 0x85;
		constants[120] = 0x76 ^ 0x21;
		constants[121] = (0xbc ^ 0x8d) << 1;
		constants[122] = (0x46 ^ 0x4d) << 3;
		constants[123] = 0xdc ^ 0x85;
		constants[124] = (0x83 ^ 0xae) << 1;
		constants[125] = 0x58 ^ 3;
		constants[126] = (0x1d ^ 0xa) << (1 << 1);
		constants[127] = 0x1b ^ 0x46;
		constants[128] = (0x55 ^ 0x7a) << 1;
		constants[129] = 0x66 ^ 0x39;
		constants[130] = 3 << (0xb6 ^ 0xb3);
		constants[131] = 0x6e ^ 0xf;
		constants[132] = (0x36 ^ 5) << 1;
		constants[133] = (0x2c ^ 0x19) << 1;
		constants[134] = 0x14 ^ 0x65;
		constants[135] = 0x34 ^ 0x43;
		// -(0x69 ^ 0x65) = -12. Negative entries are used only as byte values, never as indices or
		// lengths.
		constants[136] = -(0x69 ^ 0x65);
	}
}
