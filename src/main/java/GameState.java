import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameState {

	public static int floorRow;
	public static int spawnCount;
	public static int coinCount;
	public static int bonusCount;
	public static int itemCount;
	public static char[] cellChars;
	public static int[] tileFlags2;
	private static Image cursorImage;
	private static Image bubbleImage;
	public static Image mapImage;
	private static Image cursorImage2;
	private static Image backdropImage;
	private static Image backImage;
	private static Image backgroundImage;
	private static Image decorTiles;
	public static byte byteMode;
	private static int deltaX;
	private static int deltaY;
	private static int offsetX;
	private static int offsetY;
	public static String loadingText;
	public static String levelName;
	public static byte gameMode;
	public static byte flagBits;
	public static byte subMode;
	public static short currentLevel;
	public static short previousTileType;
	private static int shiftY;
	private static int mapWidth2;
	private static int fallbackTile;
	private static int scrollX;
	private static int scrollY;
	private static int startX;
	private static int startY;
	private static int tileOffset;
	public static int mapWidth;
	public static int mapHeight;
	public static int mapGridW;
	public static int mapGridH;
	public static Vector eventQueue;
	public static String[] textLines;
	public static LookupTable entityLookup;
	public static LookupTable secondaryList;
	private static int counter;
	public static int tableSize;
	public static int hudY;
	public static int rowCount;
	public static int columnCount;
	public static int cellWidth;
	public static int cellHeight;
	public static int padding;
	private static int[] gradientColors;
	private static short[][] adjacency;
	private static boolean[] tileFlags;
	private static int[] distance;
	private static short[] previous;
	public static int targetIndex;
	public static boolean running;
	public static boolean musicEnabled;
	private static Object lock;
	private static byte[][] dataBlobs;
	private static Image[] frameImagesA;
	private static Image[] backImages;
	public static boolean accepted;
	public static boolean greeted;
	public static EntryList entries;
	public static boolean redrawNeeded;
	private static int[] constants;

	static {
		initConstants();
		byteMode = (byte) constants[0];
		loadingText = null;
		levelName = "";
		previousTileType = (short) constants[1];
		eventQueue = new Vector();
		entityLookup = new LookupTable();
		secondaryList = new LookupTable();
		tableSize = constants[2];
		gradientColors = new int[constants[2]];
		gradientColors[constants[1]] = constants[3];
		gradientColors[constants[4]] = constants[5];
		adjacency = new short[constants[6]][];
		tileFlags = new boolean[constants[6]];
		distance = new int[constants[6]];
		previous = new short[constants[6]];

		// Each entry lists the nodes linked to that node.
		short[] neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[7];
		adjacency[constants[1]] = neighbors;

		neighbors = new short[constants[8]];
		neighbors[constants[1]] = (short) constants[2];
		neighbors[constants[4]] = (short) constants[9];
		neighbors[constants[2]] = (short) constants[7];
		neighbors[constants[9]] = (short) constants[10];
		neighbors[constants[11]] = (short) constants[12];
		neighbors[constants[13]] = (short) constants[14];
		neighbors[constants[15]] = (short) constants[16];
		neighbors[constants[17]] = (short) constants[18];
		neighbors[constants[19]] = (short) constants[20];
		neighbors[constants[21]] = (short) constants[22];
		neighbors[constants[23]] = (short) constants[24];
		neighbors[constants[25]] = (short) constants[26];
		neighbors[constants[27]] = (short) constants[28];
		adjacency[constants[4]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[15];
		neighbors[constants[4]] = (short) constants[4];
		adjacency[constants[2]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[4];
		neighbors[constants[4]] = (short) constants[11];
		adjacency[constants[9]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[9];
		neighbors[constants[4]] = (short) constants[13];
		adjacency[constants[11]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[17];
		neighbors[constants[4]] = (short) constants[11];
		adjacency[constants[13]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[17];
		neighbors[constants[4]] = (short) constants[2];
		neighbors[constants[2]] = (short) constants[29];
		neighbors[constants[9]] = (short) constants[30];
		adjacency[constants[15]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[15];
		neighbors[constants[4]] = (short) constants[13];
		neighbors[constants[2]] = (short) constants[19];
		adjacency[constants[17]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[17];
		neighbors[constants[4]] = (short) constants[21];
		adjacency[constants[19]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[19];
		neighbors[constants[4]] = (short) constants[23];
		adjacency[constants[21]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[21];
		neighbors[constants[4]] = (short) constants[25];
		neighbors[constants[2]] = (short) constants[31];
		neighbors[constants[9]] = (short) constants[32];
		neighbors[constants[11]] = (short) constants[33];
		neighbors[constants[13]] = (short) constants[34];
		neighbors[constants[15]] = (short) constants[35];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[23]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[27];
		neighbors[constants[4]] = (short) constants[23];
		adjacency[constants[25]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[25];
		neighbors[constants[4]] = (short) constants[37];
		adjacency[constants[27]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[37];
		neighbors[constants[4]] = (short) constants[38];
		adjacency[constants[8]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[8];
		neighbors[constants[4]] = (short) constants[39];
		adjacency[constants[38]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[38];
		neighbors[constants[4]] = (short) constants[40];
		adjacency[constants[39]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[39];
		neighbors[constants[4]] = (short) constants[31];
		adjacency[constants[40]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[40];
		neighbors[constants[4]] = (short) constants[41];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[32];
		neighbors[constants[11]] = (short) constants[33];
		neighbors[constants[13]] = (short) constants[34];
		neighbors[constants[15]] = (short) constants[35];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[31]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[31];
		neighbors[constants[4]] = (short) constants[42];
		adjacency[constants[41]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[41];
		neighbors[constants[4]] = (short) constants[43];
		adjacency[constants[42]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[15];
		adjacency[constants[29]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[32];
		neighbors[constants[4]] = (short) constants[15];
		adjacency[constants[30]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[44];
		neighbors[constants[4]] = (short) constants[30];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[31];
		neighbors[constants[11]] = (short) constants[33];
		neighbors[constants[13]] = (short) constants[34];
		neighbors[constants[15]] = (short) constants[35];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[32]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[32];
		neighbors[constants[4]] = (short) constants[45];
		neighbors[constants[2]] = (short) constants[46];
		adjacency[constants[44]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[47];
		neighbors[constants[4]] = (short) constants[48];
		adjacency[constants[0]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[44];
		neighbors[constants[4]] = (short) constants[49];
		adjacency[constants[46]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[7];
		neighbors[constants[4]] = (short) constants[46];
		adjacency[constants[49]] = neighbors;

		neighbors = new short[constants[8]];
		neighbors[constants[1]] = (short) constants[49];
		neighbors[constants[4]] = (short) constants[50];
		neighbors[constants[2]] = (short) constants[4];
		neighbors[constants[9]] = (short) constants[10];
		neighbors[constants[11]] = (short) constants[12];
		neighbors[constants[13]] = (short) constants[14];
		neighbors[constants[15]] = (short) constants[16];
		neighbors[constants[17]] = (short) constants[18];
		neighbors[constants[19]] = (short) constants[20];
		neighbors[constants[21]] = (short) constants[22];
		neighbors[constants[23]] = (short) constants[24];
		neighbors[constants[25]] = (short) constants[26];
		neighbors[constants[27]] = (short) constants[28];
		adjacency[constants[7]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[7];
		neighbors[constants[4]] = (short) constants[51];
		adjacency[constants[50]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[51];
		neighbors[constants[4]] = (short) constants[53];
		adjacency[constants[52]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[52];
		neighbors[constants[4]] = (short) constants[54];
		adjacency[constants[53]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[33];
		neighbors[constants[4]] = (short) constants[53];
		adjacency[constants[54]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[54];
		neighbors[constants[4]] = (short) constants[55];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[31];
		neighbors[constants[11]] = (short) constants[32];
		neighbors[constants[13]] = (short) constants[34];
		neighbors[constants[15]] = (short) constants[35];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[33]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[55];
		neighbors[constants[4]] = (short) constants[57];
		adjacency[constants[56]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[58];
		neighbors[constants[4]] = (short) constants[56];
		adjacency[constants[57]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[57];
		neighbors[constants[4]] = (short) constants[59];
		adjacency[constants[58]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[60];
		neighbors[constants[4]] = (short) constants[0];
		adjacency[constants[48]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[48];
		adjacency[constants[60]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[61];
		neighbors[constants[4]] = (short) constants[62];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[31];
		neighbors[constants[11]] = (short) constants[32];
		neighbors[constants[13]] = (short) constants[33];
		neighbors[constants[15]] = (short) constants[35];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[34]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[10];
		neighbors[constants[4]] = (short) constants[64];
		neighbors[constants[2]] = (short) constants[65];
		adjacency[constants[63]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[63];
		neighbors[constants[4]] = (short) constants[66];
		neighbors[constants[2]] = (short) constants[67];
		adjacency[constants[65]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[68];
		neighbors[constants[4]] = (short) constants[65];
		neighbors[constants[2]] = (short) constants[35];
		adjacency[constants[67]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[69];
		neighbors[constants[4]] = (short) constants[67];
		adjacency[constants[68]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[67];
		neighbors[constants[4]] = (short) constants[70];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[31];
		neighbors[constants[11]] = (short) constants[32];
		neighbors[constants[13]] = (short) constants[33];
		neighbors[constants[15]] = (short) constants[34];
		neighbors[constants[17]] = (short) constants[36];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[35]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[35];
		neighbors[constants[4]] = (short) constants[71];
		adjacency[constants[70]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[70];
		neighbors[constants[4]] = (short) constants[72];
		adjacency[constants[71]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[73];
		neighbors[constants[4]] = (short) constants[63];
		neighbors[constants[2]] = (short) constants[74];
		adjacency[constants[64]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[64];
		neighbors[constants[4]] = (short) constants[36];
		adjacency[constants[74]] = neighbors;

		neighbors = new short[constants[21]];
		neighbors[constants[1]] = (short) constants[74];
		neighbors[constants[4]] = (short) constants[75];
		neighbors[constants[2]] = (short) constants[23];
		neighbors[constants[9]] = (short) constants[31];
		neighbors[constants[11]] = (short) constants[32];
		neighbors[constants[13]] = (short) constants[33];
		neighbors[constants[15]] = (short) constants[34];
		neighbors[constants[17]] = (short) constants[35];
		neighbors[constants[19]] = (short) constants[24];
		adjacency[constants[36]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[75];
		neighbors[constants[4]] = (short) constants[77];
		adjacency[constants[76]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[36];
		neighbors[constants[4]] = (short) constants[76];
		adjacency[constants[75]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[78];
		neighbors[constants[4]] = (short) constants[76];
		adjacency[constants[77]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[77];
		neighbors[constants[4]] = (short) constants[79];
		adjacency[constants[78]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[80];
		neighbors[constants[4]] = (short) constants[71];
		adjacency[constants[72]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[81];
		neighbors[constants[4]] = (short) constants[72];
		adjacency[constants[80]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[80];
		adjacency[constants[81]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[10];
		adjacency[constants[82]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[27];
		neighbors[constants[4]] = (short) constants[8];
		adjacency[constants[37]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[42];
		adjacency[constants[43]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[62];
		neighbors[constants[4]] = (short) constants[0];
		adjacency[constants[47]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[50];
		neighbors[constants[4]] = (short) constants[52];
		adjacency[constants[51]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[56];
		neighbors[constants[4]] = (short) constants[33];
		adjacency[constants[55]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[68];
		adjacency[constants[69]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[64];
		adjacency[constants[73]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[78];
		adjacency[constants[79]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[65];
		adjacency[constants[66]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[61];
		neighbors[constants[4]] = (short) constants[58];
		adjacency[constants[59]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[59];
		neighbors[constants[4]] = (short) constants[34];
		adjacency[constants[61]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[47];
		neighbors[constants[4]] = (short) constants[34];
		adjacency[constants[62]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[83];
		neighbors[constants[4]] = (short) constants[44];
		adjacency[constants[45]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[45];
		neighbors[constants[4]] = (short) constants[84];
		adjacency[constants[83]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[10];
		neighbors[constants[4]] = (short) constants[83];
		adjacency[constants[84]] = neighbors;

		neighbors = new short[constants[8]];
		neighbors[constants[1]] = (short) constants[84];
		neighbors[constants[4]] = (short) constants[63];
		neighbors[constants[2]] = (short) constants[4];
		neighbors[constants[9]] = (short) constants[7];
		neighbors[constants[11]] = (short) constants[12];
		neighbors[constants[13]] = (short) constants[14];
		neighbors[constants[15]] = (short) constants[16];
		neighbors[constants[17]] = (short) constants[18];
		neighbors[constants[19]] = (short) constants[20];
		neighbors[constants[21]] = (short) constants[22];
		neighbors[constants[23]] = (short) constants[24];
		neighbors[constants[25]] = (short) constants[26];
		neighbors[constants[27]] = (short) constants[28];
		adjacency[constants[10]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[4];
		adjacency[constants[85]] = neighbors;

		adjacency[constants[86]] = new short[constants[1]];
		adjacency[constants[87]] = new short[constants[1]];
		adjacency[constants[88]] = new short[constants[1]];
		adjacency[constants[89]] = new short[constants[1]];
		adjacency[constants[90]] = new short[constants[1]];
		adjacency[constants[91]] = new short[constants[1]];

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[92];
		neighbors[constants[4]] = (short) constants[93];
		neighbors[constants[2]] = (short) constants[94];
		adjacency[constants[28]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[28];
		neighbors[constants[4]] = (short) constants[95];
		adjacency[constants[92]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[28];
		neighbors[constants[4]] = (short) constants[96];
		adjacency[constants[93]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[28];
		neighbors[constants[4]] = (short) constants[97];
		adjacency[constants[94]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[92];
		neighbors[constants[4]] = (short) constants[98];
		adjacency[constants[95]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[93];
		neighbors[constants[4]] = (short) constants[99];
		adjacency[constants[96]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[94];
		neighbors[constants[4]] = (short) constants[100];
		adjacency[constants[97]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[95];
		neighbors[constants[4]] = (short) constants[101];
		adjacency[constants[98]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[96];
		neighbors[constants[4]] = (short) constants[101];
		adjacency[constants[99]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[97];
		neighbors[constants[4]] = (short) constants[101];
		adjacency[constants[100]] = neighbors;

		adjacency[constants[101]] = new short[constants[1]];

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[102];
		adjacency[constants[12]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[12];
		neighbors[constants[4]] = (short) constants[103];
		adjacency[constants[102]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[102];
		adjacency[constants[103]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[104];
		adjacency[constants[14]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[14];
		neighbors[constants[4]] = (short) constants[105];
		adjacency[constants[104]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[104];
		neighbors[constants[4]] = (short) constants[106];
		adjacency[constants[105]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[105];
		adjacency[constants[106]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[108];
		neighbors[constants[4]] = (short) constants[109];
		adjacency[constants[107]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[107];
		neighbors[constants[4]] = (short) constants[110];
		neighbors[constants[2]] = (short) constants[111];
		neighbors[constants[9]] = (short) constants[112];
		adjacency[constants[108]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[108];
		neighbors[constants[4]] = (short) constants[113];
		adjacency[constants[111]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[108];
		neighbors[constants[4]] = (short) constants[113];
		adjacency[constants[110]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[108];
		neighbors[constants[4]] = (short) constants[113];
		adjacency[constants[112]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[110];
		neighbors[constants[4]] = (short) constants[112];
		neighbors[constants[2]] = (short) constants[114];
		neighbors[constants[9]] = (short) constants[111];
		adjacency[constants[113]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[113];
		neighbors[constants[4]] = (short) constants[115];
		adjacency[constants[114]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[116];
		neighbors[constants[4]] = (short) constants[117];
		neighbors[constants[2]] = (short) constants[118];
		adjacency[constants[16]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[16];
		neighbors[constants[4]] = (short) constants[119];
		adjacency[constants[117]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[16];
		neighbors[constants[4]] = (short) constants[119];
		adjacency[constants[116]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[16];
		neighbors[constants[4]] = (short) constants[119];
		adjacency[constants[118]] = neighbors;

		neighbors = new short[constants[9]];
		neighbors[constants[1]] = (short) constants[117];
		neighbors[constants[4]] = (short) constants[116];
		neighbors[constants[2]] = (short) constants[118];
		adjacency[constants[119]] = neighbors;

		adjacency[constants[120]] = new short[constants[1]];
		adjacency[constants[121]] = new short[constants[1]];

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[26];
		adjacency[constants[122]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[122];
		adjacency[constants[26]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[123];
		adjacency[constants[18]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[18];
		neighbors[constants[4]] = (short) constants[124];
		adjacency[constants[123]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[123];
		adjacency[constants[124]] = neighbors;

		adjacency[constants[125]] = new short[constants[1]];
		adjacency[constants[126]] = new short[constants[1]];
		adjacency[constants[127]] = new short[constants[1]];

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[128];
		neighbors[constants[4]] = (short) constants[129];
		neighbors[constants[2]] = (short) constants[130];
		neighbors[constants[9]] = (short) constants[107];
		adjacency[constants[109]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[109];
		neighbors[constants[4]] = (short) constants[115];
		adjacency[constants[128]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[109];
		neighbors[constants[4]] = (short) constants[115];
		adjacency[constants[129]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[109];
		neighbors[constants[4]] = (short) constants[115];
		adjacency[constants[130]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[130];
		neighbors[constants[4]] = (short) constants[129];
		neighbors[constants[2]] = (short) constants[128];
		neighbors[constants[9]] = (short) constants[114];
		adjacency[constants[115]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[131];
		adjacency[constants[20]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[20];
		neighbors[constants[4]] = (short) constants[132];
		adjacency[constants[131]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[131];
		neighbors[constants[4]] = (short) constants[133];
		adjacency[constants[132]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[132];
		adjacency[constants[133]] = neighbors;

		adjacency[constants[134]] = new short[constants[1]];
		adjacency[constants[135]] = new short[constants[1]];
		adjacency[constants[136]] = new short[constants[1]];
		adjacency[constants[137]] = new short[constants[1]];
		adjacency[constants[138]] = new short[constants[1]];

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[140];
		adjacency[constants[139]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[140];
		adjacency[constants[141]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[140];
		adjacency[constants[142]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[140];
		adjacency[constants[143]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[139];
		neighbors[constants[4]] = (short) constants[141];
		neighbors[constants[2]] = (short) constants[142];
		neighbors[constants[9]] = (short) constants[143];
		adjacency[constants[140]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[144];
		adjacency[constants[24]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[24];
		neighbors[constants[4]] = (short) constants[145];
		adjacency[constants[144]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[144];
		neighbors[constants[4]] = (short) constants[146];
		adjacency[constants[145]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[145];
		neighbors[constants[4]] = (short) constants[147];
		adjacency[constants[146]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[146];
		neighbors[constants[4]] = (short) constants[148];
		adjacency[constants[147]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[147];
		neighbors[constants[4]] = (short) constants[149];
		adjacency[constants[148]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[148];
		neighbors[constants[4]] = (short) constants[150];
		adjacency[constants[149]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[149];
		neighbors[constants[4]] = (short) constants[151];
		adjacency[constants[150]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[150];
		neighbors[constants[4]] = (short) constants[152];
		adjacency[constants[151]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[151];
		adjacency[constants[152]] = neighbors;

		adjacency[constants[153]] = new short[constants[1]];
		adjacency[constants[154]] = new short[constants[1]];
		adjacency[constants[155]] = new short[constants[1]];
		adjacency[constants[156]] = new short[constants[1]];
		adjacency[constants[157]] = new short[constants[1]];
		adjacency[constants[158]] = new short[constants[1]];
		adjacency[constants[159]] = new short[constants[1]];
		adjacency[constants[160]] = new short[constants[1]];

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[161];
		neighbors[constants[4]] = (short) constants[162];
		adjacency[constants[22]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[22];
		neighbors[constants[4]] = (short) constants[162];
		adjacency[constants[161]] = neighbors;

		neighbors = new short[constants[2]];
		neighbors[constants[1]] = (short) constants[161];
		neighbors[constants[4]] = (short) constants[22];
		adjacency[constants[162]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[164];
		neighbors[constants[4]] = (short) constants[165];
		neighbors[constants[2]] = (short) constants[165];
		neighbors[constants[9]] = (short) constants[165];
		adjacency[constants[163]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[167];
		neighbors[constants[4]] = (short) constants[165];
		neighbors[constants[2]] = (short) constants[165];
		neighbors[constants[9]] = (short) constants[165];
		adjacency[constants[166]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[169];
		neighbors[constants[4]] = (short) constants[165];
		neighbors[constants[2]] = (short) constants[165];
		neighbors[constants[9]] = (short) constants[165];
		adjacency[constants[168]] = neighbors;

		neighbors = new short[constants[11]];
		neighbors[constants[1]] = (short) constants[171];
		neighbors[constants[4]] = (short) constants[165];
		neighbors[constants[2]] = (short) constants[165];
		neighbors[constants[9]] = (short) constants[165];
		adjacency[constants[170]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[163];
		adjacency[constants[164]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[166];
		adjacency[constants[167]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[168];
		adjacency[constants[169]] = neighbors;

		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[170];
		adjacency[constants[171]] = neighbors;

		neighbors = new short[constants[27]];
		neighbors[constants[1]] = (short) constants[163];
		neighbors[constants[4]] = (short) constants[163];
		neighbors[constants[2]] = (short) constants[163];
		neighbors[constants[9]] = (short) constants[168];
		neighbors[constants[11]] = (short) constants[168];
		neighbors[constants[13]] = (short) constants[168];
		neighbors[constants[15]] = (short) constants[170];
		neighbors[constants[17]] = (short) constants[170];
		neighbors[constants[19]] = (short) constants[170];
		neighbors[constants[21]] = (short) constants[166];
		neighbors[constants[23]] = (short) constants[166];
		neighbors[constants[25]] = (short) constants[166];
		adjacency[constants[165]] = neighbors;

		targetIndex = constants[172];
		running = constants[1] != 0;
		musicEnabled = constants[1] != 0;
		lock = new Object();
		dataBlobs = new byte[constants[6]][];

		// Data blobs are read from resources named by their index.
		for (int index = constants[1]; index < constants[173]; index++) {
			InputStream stream = null;
			try {
				stream = "".getClass()
						.getResourceAsStream(new StringBuilder(StringCodec.decode(""))
						.append(index).toString());
				dataBlobs[index] = new byte[stream.available()];
				stream.read(dataBlobs[index]);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception ignored) {}
			}
		}
		frameImagesA = new Image[constants[15]];
		backImages = new Image[constants[15]];
		entries = new EntryList();
	}
}
