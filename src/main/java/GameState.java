/*
 * Keeps one level's state in static fields and moves it through a fixed sequence. A raw blob per
 * level (bundled resources read at class load, or loadData) is parsed by loadGrid into cellChars.
 * buildMap turns each cell value into bit flags in tileFlags2 and paints the minimap image, and
 * the renderers then draw only the cells updateCamera marks visible. Pixel positions map to cells
 * by dividing by byteMode, and every tile strip is one tile wide with tile n starting at n times
 * the tile size. walkToTarget searches the adjacency rows for a shortest route, encodes each hop
 * as an int, then plays the hops through moveToNode, GameScreen.performAction or packets, blocking
 * on lock between level changes until wakeWaiter.
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The static map class: the current level's grid and tile flags (loadData, loadGrid, buildMap),
 * its images, the play camera (updateCamera) and the minimap's (setViewport, updateTargetView,
 * smoothScroll), the tile drawing (renderTiles, renderLayers, renderMinimap), the key and level
 * rules, and the search for a way to another level over the graph of levels (walkToTarget). Its
 * numbers come from the table initConstants fills.
 * Entering a level: set currentLevel and imageIndex (the tileset, 1 to 5), loadData(level, grid)
 * when the grid comes from the server (width byte, height byte, a char per cell), loadGrid(),
 * loadImages() and loadImages2() (once), selectImages(), buildMap(imageIndex); wakeWaiter() then
 * frees a walkToTarget waiting for the level. Each frame: updateCamera(), translate the graphics by
 * -scrollX, -scrollY, renderTiles, the objects, renderLayers.
 */
public final class GameState {

	/**
	 * Map height in cells, the second byte of the level blob (loadGrid); with mapWidth it bounds
	 * every row-major index row * mapWidth + col.
	 */
	public static int floorRow;
	/**
	 * Carried remainder of the minimap's vertical glide: smoothScroll adds four times the gap
	 * here, moves offsetY by the sum over 16 and keeps the low four bits for the next call.
	 */
	public static int spawnCount;
	/**
	 * The minimap's wanted left edge in minimap pixels, set by updateTargetView; itemCount is the
	 * edge actually drawn and bonusCount its carried remainder, as spawnCount is for offsetY.
	 */
	public static int coinCount;
	public static int bonusCount;
	public static int itemCount;
	/**
	 * One raw value per cell in row-major order; value v draws tile v - 1 from a strip, so 0
	 * becomes -1 (constants[172]) and is an empty cell. The array can be longer than mapWidth *
	 * floorRow when the blob had extra bytes.
	 */
	public static char[] cellChars;
	/**
	 * Per-cell bit set built by buildMap from cellChars and the tileset, then changed by setFlagAt
	 * and clearFlagAt; renderTiles, renderLayers and the position searches test single bits of it.
	 */
	public static int[] tileFlags2;
	private static Image cursorImage;
	private static Image bubbleImage;
	/**
	 * Whole level drawn once by buildMap at tableSize pixels per cell; renderMinimap pans it by
	 * itemCount and offsetY.
	 */
	public static Image mapImage;
	private static Image cursorImage2;
	private static Image backdropImage;
	private static Image backImage;
	private static Image backgroundImage;
	private static Image decorTiles;
	/**
	 * Cell size in play pixels, 24 from constants[0]: pixel x lies in column x / byteMode, and
	 * tile n of a play strip starts at y = n * byteMode.
	 */
	public static byte byteMode;
	/**
	 * deltaX and deltaY hold the last scaled gap smoothScroll added; offsetX is the wanted top
	 * edge of the minimap and offsetY the drawn one.
	 */
	private static int deltaX;
	private static int deltaY;
	private static int offsetX;
	private static int offsetY;
	public static String loadingText;
	public static String levelName;
	/** The levels' names by level id, as the server sends them (the world map shows them); empty until then. */
	public static String[] labels = new String[0];
	public static byte gameMode;
	public static byte flagBits;
	public static byte subMode;
	/**
	 * Id of the level shown; it indexes dataBlobs, adjacency and Waypoint.xs and selects weather
	 * in buildMap. walkToTarget reads it as its source and, after each hop, to see whether the hop
	 * arrived.
	 */
	public static short currentLevel;
	public static short previousTileType;
	/**
	 * Scratch values of the parallax offset in renderTiles, together with cameraX, cameraY and
	 * tempScale; they only hold meaning during one tile's draw.
	 */
	private static int shiftY;
	/**
	 * Map width in play pixels, mapWidth * byteMode, set with mapHeight by buildMap; moveToNode,
	 * the camera and the spot searches clamp against these two.
	 */
	public static int mapWidth2;
	/**
	 * Tile id renderLayers uses in the bottom fill under solid cells; buildMap sets it from the
	 * last matching cell of its scan, so a level with no matching cell keeps the previous level's
	 * value.
	 */
	private static int fallbackTile;
	/**
	 * Map pixel at the screen's top left, from updateCamera; the parallax shift in renderTiles is
	 * measured from it.
	 */
	public static int scrollX;
	public static int scrollY;
	private static int startX;
	private static int startY;
	private static int tileOffset;
	public static int mapWidth;
	public static int mapHeight;
	public static int mapGridW;
	public static int mapGridH;
	/**
	 * MapExit records of the current level. moveToNode takes the position of the wanted level in
	 * adjacency[currentLevel] as its index here, so the exits must be queued in the same order as
	 * that row.
	 */
	public static Vector eventQueue;
	/** The level's fight clock (the duel's arena): how many seconds it lasts, and when it started (s). */
	public static int timeLimit;
	public static int timeStart;
	public static String[] textLines;
	/**
	 * Keys are cell indexes written as decimal strings; buildMap gives every cell with a value
	 * flag 2, whatever the tileset.
	 */
	public static LookupTable entityLookup;
	public static LookupTable secondaryList;
	public static int counter;
	/**
	 * Minimap pixels per cell (2 from constants[2]); also the length of gradientColors.
	 */
	public static int tableSize;
	public static int hudY;
	public static int rowCount;
	public static int columnCount;
	public static int cellWidth;
	public static int cellHeight;
	public static int padding;
	/**
	 * The minimap frame's two colours, outer at index 0 (constants[3]) and inner at index 1
	 * (constants[5]).
	 */
	private static int[] gradientColors;
	/**
	 * Directed graph of levels: row n lists the levels reachable in one hop from level n, repeats
	 * allowed. Its length (999) bounds every level id walkToTarget accepts.
	 */
	private static short[][] adjacency;
	/**
	 * Search state of walkToTarget, one slot per level: tileFlags is true while the level is
	 * unsettled, distance is the hop count or -1 for unreached, previous the level it was reached
	 * from or -1.
	 */
	private static boolean[] tileFlags;
	private static int[] distance;
	private static short[] previous;
	/**
	 * Last level handed to walkToTarget, -1 (constants[172]) before any.
	 */
	public static int targetIndex;
	/**
	 * True while walkToTarget plays a path; clearing it from another thread stops the walk before
	 * the next hop.
	 */
	public static boolean running;
	/**
	 * Wait marker shared by waitBriefly, waitFor, wakeWaiter and awaitReply: set before waiting on
	 * lock and cleared only by wakeWaiter, so after a wait it is false if the wait was woken and
	 * true if it timed out.
	 */
	public static boolean musicEnabled;
	private static Object lock;
	/**
	 * Raw level blobs by level id; the static block fills ids 0 to 159 from resources and loadData
	 * adds or replaces others. A resource that cannot be opened leaves its slot null.
	 */
	private static byte[][] dataBlobs;
	/**
	 * Play strips by tileset number, backImages the minimap strips; slot 0 is never loaded, so
	 * imageIndex must be 1 to 5.
	 */
	private static Image[] frameImagesA;
	private static Image[] backImages;
	/**
	 * Connection state of runConnectionLoop: accepted holds the last reply's verdict, greeted that
	 * a handshake was written, so the connecting screen shows only before the first handshake.
	 */
	public static boolean accepted;
	public static boolean greeted;
	public static MessageList entries;
	/**
	 * runConnectionLoop keeps retrying while this is true and clears it once the option table has
	 * been parsed.
	 */
	public static boolean redrawNeeded;
	public static int imageIndex;
	/**
	 * Minimap box size in minimap pixels; counter and hudY, from setViewport, are its screen
	 * position.
	 */
	public static int viewWidth;
	public static int viewHeight;
	private static int cameraX;
	private static int cameraY;
	private static int tempScale;
	public static byte cursorState;
	/**
	 * Visible cell range from updateCamera, first inclusive and last exclusive; both renderers
	 * loop over exactly this rectangle.
	 */
	public static int firstCol;
	public static int firstRow;
	public static int lastCol;
	public static int lastRow;
	/**
	 * Screen x around which parallax cells shift; at zero the shift scales from the screen's left
	 * edge.
	 */
	public static int parallaxOriginX;
	public static Image hudIcon;
	/**
	 * renderMinimap draws nothing until this passes constants[188].
	 */
	public static int minimapProgress;
	public static boolean hideLayers;
	public static boolean showFloor;
	public static boolean showHud;
	/**
	 * Number table from initConstants; the class reads nearly every literal through it, so an
	 * entry's value changes at every place its index is used.
	 */
	private static int[] constants;

	static {
		// initConstants must run first: every initializer below, the array sizes and every
		// adjacency row included, reads the table.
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
		// The four search arrays get one slot per level id, 999 from constants[6].
		adjacency = new short[constants[6]][];
		tileFlags = new boolean[constants[6]];
		distance = new int[constants[6]];
		previous = new short[constants[6]];

		// Each entry lists the nodes linked to that node.
		short[] neighbors;

		// Rows are stored by level index, so the order of these blocks does not matter; the row's
		// length is fixed by the array and every slot is filled.
		neighbors = new short[constants[4]];
		neighbors[constants[1]] = (short) constants[7];
		adjacency[constants[1]] = neighbors;

		// This 13-entry row (constants[8]) and those of constants[7] and constants[10] each list
		// the other two of the three isMoveKey levels among their first four entries, and all
		// three end with the same nine levels, constants[12] to constants[28] at even indexes.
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

		// Rows of nine (constants[21]) belong to the seven levels isWalkableTile lists
		// (constants[23], [31] to [36]): each names two private neighbours, then the other six of
		// the seven and constants[24], so the seven are all one hop apart.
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

		// Levels with an empty row are dead ends: walkToTarget will not start from them and
		// expands nothing from them.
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

		// Four levels (constants[139], [141], [142], [143]) lead only to constants[140], which
		// leads back to all four; the five ids run from 134 to 138, the range isSpecialTile
		// accepts.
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

		// Four hubs each reach one private level and constants[165] three times, and
		// constants[165] lists each hub three times; repeats only relax the same level again in
		// walkToTarget, and its exit lookup stops at the first match.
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
		// The levels the graph does not list have no exits: an empty row, from which walkToTarget
		// finds no way (and says so) instead of failing on a missing row.
		for (int level = constants[1]; level < adjacency.length; level++) {
			if (adjacency[level] == null) {
				adjacency[level] = new short[constants[1]];
			}
		}

		targetIndex = constants[172];
		// constants[1] is 0, so running and musicEnabled start false.
		running = constants[1] != 0;
		musicEnabled = constants[1] != 0;
		lock = new Object();
		// Blob table sized like the graph; loadData grows it when an id reaches past the end.
		dataBlobs = new byte[constants[6]][];

		// Data blobs are read from resources named by their index.
		for (int index = constants[1]; index < constants[173]; index++) {
			InputStream stream = null;
			try {
				// The name is TextCodec.decodeString("") followed by the index. A resource that is
				// not found gives a null stream, and the NullPointerException from available() is
				// printed with the slot left null. The size comes from available() and a single
				// read() call fills the array.
				stream = "".getClass()
						.getResourceAsStream(new StringBuilder(TextCodec.decodeString(""))
						.append(index).toString());
				dataBlobs[index] = new byte[stream.available()];
				stream.read(dataBlobs[index]);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					// Closes again after the close inside the try; any error here, a null stream
					// included, is dropped.
					stream.close();
				} catch (Exception ignored) {}
			}
		}
		frameImagesA = new Image[constants[15]];
		backImages = new Image[constants[15]];
		entries = new MessageList();
	}

   
   /**
    * Fills the 213-entry table ('Õ' is char 213) with int expressions of string lengths, xor, sums
    * and shifts, evaluated once at class load. Index 0 is 3 << 3 = 24, index 1 is (4 ^ 11) & ~(74
    * ^ 69) = 15 & ~15 = 0, index 4 is 1, index 2 is 2 and index 172 is -1. That -1 is the none
    * value for empty cells, unreached levels and failed lookups.
    */
   private static void initConstants() {
      constants = new int['Õ'];
      constants[0] = "   ".length() << "   ".length();
      constants[1] = (4 ^ 11) & ~(74 ^ 69);
      constants[2] = " ".length() << " ".length();
      constants[3] = 1664736 + 1489708 - 2979267 + 2453692 << " ".length();
      constants[4] = " ".length();
      constants[5] = 247632 + 685704 - 257589 + 425152 << "   ".length();
      constants[6] = 272 + 633 - 565 + 659;
      constants[7] = 171 ^ 176;
      constants[8] = 36 ^ 41;
      constants[9] = "   ".length();
      constants[10] = (178 ^ 187) << "   ".length();
      constants[11] = " ".length() << (" ".length() << " ".length());
      constants[12] = 6 ^ 93;
      constants[13] = 75 ^ 78;
      constants[14] = (157 ^ 178) << " ".length();
      constants[15] = "   ".length() << " ".length();
      constants[16] = 104 ^ 1;
      constants[17] = 40 ^ 47;
      constants[18] = (16 ^ 41) << " ".length();
      constants[19] = " ".length() << "   ".length();
      constants[20] = 91 ^ 38;
      constants[21] = 206 ^ 199;
      constants[22] = 27 + 28 - -19 + 83;
      constants[23] = (50 ^ 55) << " ".length();
      constants[24] = 27 + 83 - -24 + 5;
      constants[25] = 190 ^ 181;
      constants[26] = 122 ^ 11;
      constants[27] = "   ".length() << (" ".length() << " ".length());
      constants[28] = (93 ^ 88) << (" ".length() << (" ".length() << " ".length()));
      constants[29] = (124 ^ 121) << (" ".length() << " ".length());
      constants[30] = 25 ^ 12;
      constants[31] = 52 ^ 37;
      constants[32] = (51 ^ 56) << " ".length();
      constants[33] = " ".length() << (12 ^ 9);
      constants[34] = (66 ^ 81) << " ".length();
      constants[35] = 75 ^ 96;
      constants[36] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[37] = 157 ^ 164;
      constants[38] = (105 ^ 110) << " ".length();
      constants[39] = 59 ^ 52;
      constants[40] = " ".length() << (" ".length() << (" ".length() << " ".length()));
      constants[41] = (187 ^ 178) << " ".length();
      constants[42] = 23 ^ 4;
      constants[43] = (100 ^ 121) << " ".length();
      constants[44] = 76 ^ 91;
      constants[45] = 117 ^ 48;
      constants[46] = 12 ^ 21;
      constants[47] = 178 ^ 137;
      constants[48] = (90 ^ 83) << (" ".length() << " ".length());
      constants[49] = (154 ^ 151) << " ".length();
      constants[50] = (107 ^ 108) << (" ".length() << " ".length());
      constants[51] = (205 ^ 194) << (" ".length() << " ".length());
      constants[52] = 15 ^ 18;
      constants[53] = (179 ^ 188) << " ".length();
      constants[54] = 121 ^ 102;
      constants[55] = 30 ^ 35;
      constants[56] = 64 ^ 97;
      constants[57] = (178 ^ 163) << " ".length();
      constants[58] = 2 ^ 33;
      constants[59] = (113 ^ 80) << " ".length();
      constants[60] = 25 ^ 60;
      constants[61] = 207 ^ 140;
      constants[62] = (37 ^ 52) << (" ".length() << " ".length());
      constants[63] = 84 ^ 115;
      constants[64] = (113 ^ 102) << " ".length();
      constants[65] = (28 ^ 25) << "   ".length();
      constants[66] = 129 ^ 192;
      constants[67] = 10 ^ 35;
      constants[68] = (82 ^ 71) << " ".length();
      constants[69] = (4 ^ 27) << " ".length();
      constants[70] = (121 ^ 114) << (" ".length() << " ".length());
      constants[71] = 103 ^ 74;
      constants[72] = 178 ^ 135;
      constants[73] = 110 ^ 81;
      constants[74] = 167 ^ 136;
      constants[75] = (121 ^ 96) << " ".length();
      constants[76] = 11 ^ 58;
      constants[77] = 49 ^ 2;
      constants[78] = (28 ^ 17) << (" ".length() << " ".length());
      constants[79] = " ".length() << ("   ".length() << " ".length());
      constants[80] = (47 ^ 52) << " ".length();
      constants[81] = 75 ^ 124;
      constants[82] = (94 ^ 89) << "   ".length();
      constants[83] = (190 ^ 157) << " ".length();
      constants[84] = 223 ^ 152;
      constants[85] = 57 ^ 112;
      constants[86] = (83 ^ 118) << " ".length();
      constants[87] = 107 ^ 32;
      constants[88] = (158 ^ 141) << (" ".length() << " ".length());
      constants[89] = 231 ^ 170;
      constants[90] = (36 ^ 3) << " ".length();
      constants[91] = 205 ^ 130;
      constants[92] = 94 ^ 15;
      constants[93] = (50 ^ 27) << " ".length();
      constants[94] = 205 ^ 158;
      constants[95] = (11 ^ 30) << (" ".length() << " ".length());
      constants[96] = 113 ^ 36;
      constants[97] = (153 ^ 178) << " ".length();
      constants[98] = 49 ^ 102;
      constants[99] = (145 ^ 154) << "   ".length();
      constants[100] = 18 ^ 75;
      constants[101] = (41 ^ 4) << " ".length();
      constants[102] = (68 ^ 83) << (" ".length() << " ".length());
      constants[103] = 120 ^ 37;
      constants[104] = 15 ^ 80;
      constants[105] = "   ".length() << (111 ^ 106);
      constants[106] = 64 ^ 33;
      constants[107] = (144 ^ 161) << " ".length();
      constants[108] = 5 ^ 102;
      constants[109] = (105 ^ 102) << "   ".length();
      constants[110] = 240 ^ 149;
      constants[111] = (144 ^ 137) << (" ".length() << " ".length());
      constants[112] = (176 ^ 131) << " ".length();
      constants[113] = 202 ^ 173;
      constants[114] = (131 ^ 142) << "   ".length();
      constants[115] = (163 ^ 188) << (" ".length() << " ".length());
      constants[116] = 228 ^ 143;
      constants[117] = (104 ^ 93) << " ".length();
      constants[118] = (166 ^ 189) << (" ".length() << " ".length());
      constants[119] = 21 ^ 120;
      constants[120] = (75 ^ 124) << " ".length();
      constants[121] = 111 ^ 0;
      constants[122] = (82 ^ 85) << (" ".length() << (" ".length() << " ".length()));
      constants[123] = 252 ^ 143;
      constants[124] = (162 ^ 191) << (" ".length() << " ".length());
      constants[125] = 18 ^ 103;
      constants[126] = (80 ^ 107) << " ".length();
      constants[127] = 219 ^ 172;
      constants[128] = 196 ^ 189;
      constants[129] = (37 ^ 24) << " ".length();
      constants[130] = 77 ^ 54;
      constants[131] = (65 ^ 126) << " ".length();
      constants[132] = 69 + 94 - 154 + 118;
      constants[133] = " ".length() << (72 ^ 79);
      constants[134] = 20 + 59 - 63 + 113;
      constants[135] = (200 ^ 137) << " ".length();
      constants[136] = 66 + 110 - 137 + 92;
      constants[137] = (159 ^ 190) << (" ".length() << " ".length());
      constants[138] = 107 + 87 - 111 + 50;
      constants[139] = (119 ^ 52) << " ".length();
      constants[140] = (203 ^ 142) << " ".length();
      constants[141] = 22 + 97 - 65 + 81;
      constants[142] = (55 ^ 38) << "   ".length();
      constants[143] = 1 + 26 - -60 + 50;
      constants[144] = (84 ^ 119) << (" ".length() << " ".length());
      constants[145] = 59 + 58 - 104 + 128;
      constants[146] = (54 ^ 113) << " ".length();
      constants[147] = 39 + 41 - 20 + 83;
      constants[148] = (9 ^ 0) << (" ".length() << (" ".length() << " ".length()));
      constants[149] = 34 + 126 - 107 + 92;
      constants[150] = (82 ^ 27) << " ".length();
      constants[151] = 71 + 85 - 27 + 18;
      constants[152] = (120 ^ 93) << (" ".length() << " ".length());
      constants[153] = 19 + 146 - 144 + 128;
      constants[154] = (80 ^ 27) << " ".length();
      constants[155] = 1 + 85 - 56 + 121;
      constants[156] = (139 ^ 152) << "   ".length();
      constants[157] = 138 + 78 - 78 + 15;
      constants[158] = (255 ^ 178) << " ".length();
      constants[159] = 50 + 33 - -61 + 11;
      constants[160] = (171 ^ 140) << (" ".length() << " ".length());
      constants[161] = (89 ^ 22) << " ".length();
      constants[162] = 79 + 135 - 68 + 13;
      constants[163] = 58 + 154 - 193 + 148;
      constants[164] = 112 + 12 - 9 + 56;
      constants[165] = 115 + 41 - 64 + 83;
      constants[166] = (52 ^ 33) << "   ".length();
      constants[167] = (184 ^ 147) << (" ".length() << " ".length());
      constants[168] = 21 + 167 - 86 + 67;
      constants[169] = 106 + 29 - 18 + 56;
      constants[170] = (8 ^ 93) << " ".length();
      constants[171] = (45 ^ 122) << " ".length();
      // -1, the none value: empty cell, unreached level, no predecessor, no mapping.
      constants[172] = -" ".length();
      constants[173] = (33 ^ 36) << (31 ^ 26);
      // Indexes 174 to 184, with 133, 177 and 187, are single bits: 174 is 1 << 10, 175 is 1 << 12
      // = 4096, 176 is 1 << 11 = 2048, 177 is 1 << 8 = 256. buildMap ORs them into tileFlags2 and
      // the renderers test them.
      constants[174] = " ".length() << ((70 ^ 67) << " ".length());
      constants[175] = " ".length() << ("   ".length() << (" ".length() << " ".length()));
      constants[176] = " ".length() << (87 ^ 92);
      constants[177] = " ".length() << (" ".length() << "   ".length());
      constants[178] = " ".length() << (129 ^ 140);
      constants[179] = " ".length() << ((174 ^ 169) << " ".length());
      constants[180] = " ".length() << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[181] = " ".length() << (87 ^ 88);
      constants[182] = " ".length() << (65 ^ 80);
      constants[183] = " ".length() << ((59 ^ 50) << " ".length());
      constants[184] = " ".length() << (11 ^ 24);
      constants[185] = (222 ^ 199) << "   ".length();
      constants[186] = (160 ^ 159) << "   ".length();
      constants[187] = " ".length() << (33 ^ 40);
      constants[188] = (80 ^ 91) << (" ".length() << (" ".length() << " ".length()));
      // -2: the minimap's ground and clip start two pixels up and left of the box.
      constants[189] = -"  ".length();
      constants[190] = 2041739 + 11398506 - 4028930 + 7365900;
      constants[191] = 232 + 238 - 350 + 135;
      constants[192] = 1624597 + 15093430 - 6321642 + 6315550;
      // 65535: walkToTarget masks path entries with it to get the level id held in their low 16
      // bits.
      constants[193] = 23880 + 50273 - 45331 + 36713;
      constants[194] = 188 + 246 - 265 + 86 << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[195] = 151 + 193 - 342 + 253 << (" ".length() << "   ".length());
      // 1000 = 512 + 256 + 128 + 64 + 32 + 8, returned by getTileId and the flag readers outside
      // the arrays; it holds bits 32, 64 and 256 but neither 2 nor 16384.
      constants[196] = (224 ^ 157) << "   ".length();
      // -513 is ~512, the mask clearFlagAt uses to remove the bit constants[187] (1 << 9) that
      // setFlagAt sets.
      constants[197] = -(236 + 269 - 231 + 239);
      constants[198] = 56 + 120 - 20 + 19 << (" ".length() << " ".length());
      // Indexes 199 to 208 are the action fields of walkToTarget's path codes: 199 = 7 << 24, 200
      // = 15 << 20 (mask for the value shifted by 20), 201 = 5 << 24, 202 = 1 << 21, 203 = 1 <<
      // 27, 204 = 25 << 24, 205 = 3 << 16, 206 = 1 << 20, 207 = 5 << 16, 208 = 3 << 17.
      constants[199] = (192 ^ 199) << ("   ".length() << "   ".length());
      constants[200] = (134 ^ 137) << ((171 ^ 174) << (" ".length() << " ".length()));
      constants[201] = (67 ^ 70) << ("   ".length() << "   ".length());
      constants[202] = " ".length() << (103 ^ 114);
      constants[203] = " ".length() << (25 ^ 2);
      constants[204] = (101 ^ 124) << ("   ".length() << "   ".length());
      constants[205] = "   ".length() << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[206] = " ".length() << ((24 ^ 29) << (" ".length() << " ".length()));
      constants[207] = (57 ^ 60) << (" ".length() << (" ".length() << (" ".length() << " ".length())));
      constants[208] = "   ".length() << (118 ^ 103);
      constants[209] = 14 + 24 - 22 + 229 << " ".length();
      // 16386 = 16384 | 2: findFreeY counts a cell with either bit as blocked.
      constants[210] = 7102 + 2576 - 2869 + 1384 << " ".length();
      constants[211] = (83 ^ 92) << (" ".length() << (" ".length() << " ".length()));
      constants[212] = 2728 + 405 - 2841 + 3041 << " ".length();
   }

   // Throws any Throwable, checked or not, without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is unchecked, so any Throwable passes; the RuntimeException return type only
      // lets a caller write throw rethrow$(e), as the method never returns.
      throw (T)thrown;
   }

    /**
     * i and j are the box's screen position (counter, hudY), l and i1 its width and height in
     * minimap pixels; renderMinimap and updateTargetView read all four.
     */
    public static void setViewport(int i, int j, int l, int i1) {
        viewWidth = l;
        viewHeight = i1;
        counter = i;
        hudY = j;
    }

    /**
     * Centres the minimap on the player. Dividing play pixels by 12 (constants[27]) gives minimap
     * pixels, since a cell is 24 play pixels and 2 minimap pixels. With a 200-pixel map and an
     * 80-pixel view, a player at 180 gives 120 (right clamp), at 30 gives 0 and at 100 gives 60.
     */
    public static void updateTargetView() {
        coinCount = Player.getPlayer().x / constants[27];
        offsetX = Player.getPlayer().y / constants[27];
        // Once centring would show past the right edge (map width minus half the view), the edge
        // is fixed at map width minus the whole view; both forms give the same value at that
        // point, so the glide does not jump.
        if (coinCount > mapWidth * tableSize - viewWidth / constants[2]) {
            coinCount = mapWidth * tableSize - viewWidth;
        } else if (coinCount < viewWidth / constants[2]) {
            coinCount = constants[1];
        } else {
            coinCount -= viewWidth / constants[2];
        }
        if (offsetX < viewHeight / constants[2]) {
            offsetX = constants[1];
        } else {
            offsetX -= viewHeight / constants[2];
        }
        // The upper y clamp runs after the lower one, so a map shorter than the view leaves a
        // negative top.
        if (offsetX > floorRow * tableSize - viewHeight) {
            offsetX = floorRow * tableSize - viewHeight;
        }
    }

    /**
     * Moves the drawn minimap edges a quarter of the way to the wanted edges each call, in 1/16
     * steps carried over. A gap of 10 adds 40 to a remainder of 0: offsetY moves 40 >> 4 = 2 and
     * 40 & 15 = 8 is kept. A following gap of 8 adds 32, giving 40 again, so it moves 2 more and
     * keeps 8.
     */
    public static void smoothScroll() {
        // When the whole map fits the box both ways the edges stay put; renderMinimap then draws
        // the map unshifted.
        if (mapWidth * tableSize < viewWidth && floorRow * tableSize < viewHeight) {
            return;
        }
        if (offsetY != offsetX) {
            deltaY = offsetX - offsetY << constants[2];
            spawnCount += deltaY;
            offsetY += spawnCount >> constants[11];
            spawnCount &= constants[39];
        }
        if (itemCount != coinCount) {
            deltaX = coinCount - itemCount << constants[2];
            bonusCount += deltaX;
            itemCount += bonusCount >> constants[11];
            bonusCount &= constants[39];
        }
    }

    /**
     * Drops the play strip reference that renderTiles and renderLayers draw from, so selectImages
     * must set it again before the next frame.
     */
    public static void releaseImage() {
        backdropImage = null;
        System.gc();
    }

    /**
     * Each overlay image is loaded only while its field is null, so later calls load nothing; none
     * of them depends on the tileset.
     */
    static final void loadImages() {
        if (backgroundImage == null)
            backgroundImage = GameCanvas.loadImage(TextCodec.decodeString(""));
        if (cursorImage == null)
            cursorImage = GameCanvas.loadImage(TextCodec.decodeString(""));
        if (bubbleImage == null) {
            bubbleImage = GameCanvas.loadImage(TextCodec.decodeString(""));
        }
        if (cursorImage2 == null)
            cursorImage2 = GameCanvas.loadImage(TextCodec.decodeString(""));
        if (decorTiles == null)
            decorTiles = GameCanvas.loadImage(TextCodec.decodeString(""));
        System.gc();
    }

    /**
     * Rebuilds pixel sizes, per-cell flags and the minimap image from the grid loadGrid made, then
     * queues weather. The parameter picks one of five rule sets (1, 2, 3, 4, 5 as constants[4],
     * [2], [9], [11], [13]). Rules compare raw cell values, not tile ids, and only OR bits, so
     * tileFlags2 must be the zeroed array from loadGrid. Any exception prints and exits the
     * application.
     */
    public static void buildMap(int i) {
        mapHeight = floorRow * byteMode;
        mapWidth2 = mapWidth * byteMode;
        try {
            for (int j = constants[1]; j < mapWidth * floorRow; j++) {
                // Runs for every tileset: a cell whose decimal index is a key of entityLookup gets
                // flag 2, the same bit the lists below set.
                if (entityLookup != null && entityLookup.fetchValue(String.valueOf(j)) != null)
                    tileFlags2[j] |= constants[2];
                if (i == constants[13]) {
                    if (cellChars[j] == constants[15] || cellChars[j] == constants[17] || cellChars[j] == constants[19]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[75] || cellChars[j] == constants[77]
                            || cellChars[j] == constants[81] || cellChars[j] == constants[82] || cellChars[j] == constants[37]
                            || cellChars[j] == constants[43] || cellChars[j] == constants[47] || cellChars[j] == constants[62]
                            || cellChars[j] == constants[83] || cellChars[j] == constants[89] || cellChars[j] == constants[85]
                            || cellChars[j] == constants[86] || cellChars[j] == constants[87] || cellChars[j] == constants[90]
                            || cellChars[j] == constants[125] || cellChars[j] == constants[126] || cellChars[j] == constants[135])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[15] || cellChars[j] == constants[125])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[25] || cellChars[j] == constants[23])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[27] || cellChars[j] == constants[8])
                        tileFlags2[j] |= constants[79];
                    if (cellChars[j] == constants[17] || cellChars[j] == constants[125])
                        tileFlags2[j] |= constants[19];
                }
                if (i == constants[11]) {
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13] || cellChars[j] == constants[15]
                            || cellChars[j] == constants[21]
                            || cellChars[j] == constants[23] || cellChars[j] == constants[91] || cellChars[j] == constants[28]
                            || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[35]
                            || cellChars[j] == constants[70] || cellChars[j] == constants[71] || cellChars[j] == constants[75])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[21] || cellChars[j] == constants[25])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[23] || cellChars[j] == constants[27])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[8] || cellChars[j] == constants[38])
                        tileFlags2[j] |= constants[174];
                    if (cellChars[j] == constants[88] || cellChars[j] == constants[89]) {
                        tileFlags2[j] |= constants[79];
                        if (cellChars[j] == constants[90])
                            tileFlags2[j] |= constants[175];
                    }
                }
                if (i == constants[4]) {
                    // fallbackTile is a tile id here (value minus 1); the last matching cell of
                    // the scan sets it.
                    if (cellChars[j] == constants[32])
                        fallbackTile = cellChars[j] - constants[4];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13]
                            || cellChars[j] == constants[15] || cellChars[j] == constants[17]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[60]
                            || cellChars[j] == constants[80] || cellChars[j] == constants[12]
                            || cellChars[j] == constants[102] || cellChars[j] == constants[103]
                            || cellChars[j] == constants[14] || cellChars[j] == constants[85]
                            || cellChars[j] == constants[86] || cellChars[j] == constants[106]
                            || cellChars[j] == constants[107] || cellChars[j] == constants[124]
                            || cellChars[j] == constants[125] || cellChars[j] == constants[126] || cellChars[j] == constants[109] ||cellChars[j]==constants[55])
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[2] || cellChars[j] == constants[9] || cellChars[j] == constants[11]
                            || cellChars[j] == constants[13] || cellChars[j] == constants[15] || cellChars[j] == constants[29]
                            || cellChars[j] == constants[30]
                            || cellChars[j] == constants[32] || cellChars[j] == constants[44] || cellChars[j] == constants[48]
                            || cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[63] ||cellChars[j]==constants[55])
                        tileFlags2[j] |= constants[175];
                    if (cellChars[j] == constants[19] || cellChars[j] == constants[21] || cellChars[j] == constants[23]
                            || cellChars[j] == constants[27]
                            || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[53])
                        tileFlags2[j] |= constants[40];
                    if (cellChars[j] == constants[31])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[41])
                        tileFlags2[j] |= constants[133];
                    if (cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[55])
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[48] || cellChars[j] == constants[63] || cellChars[j] == constants[55])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[42]) {
                        tileFlags2[j] |= constants[79];
                        // The cell directly above passes its 4096 bit down; cells are visited in
                        // increasing index, so that row is already final. A matching cell in row 0
                        // reads a negative index, and the outer catch ends the application.
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }
                    if (cellChars[j] == constants[58])
                        tileFlags2[j] |= constants[176];
                    if (cellChars[j] == constants[17])
                        tileFlags2[j] |= constants[174];

                    if (cellChars[j] == constants[33] || cellChars[j] == constants[56] || cellChars[j] == constants[57])
                        tileFlags2[j] |= constants[177];
                }
                if (i == constants[2]) {
                    if (cellChars[j] == constants[32] || cellChars[j] == constants[113]
                            || cellChars[j] == constants[121])
                        fallbackTile = cellChars[j] - constants[4];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9]
                            || cellChars[j] == constants[11] || cellChars[j] == constants[13]
                            || cellChars[j] == constants[15] || cellChars[j] == constants[17]
                            || cellChars[j] == constants[48] || cellChars[j] == constants[60]
                            || cellChars[j] == constants[80] || cellChars[j] == constants[55]
                            || cellChars[j] == constants[85] || cellChars[j] == constants[88]
                            || cellChars[j] == constants[89] || cellChars[j] == constants[90]
                            || cellChars[j] == constants[91] || cellChars[j] == constants[93]
                            || cellChars[j] == constants[94] || cellChars[j] == constants[107]
                            || cellChars[j] == constants[108] || cellChars[j] == constants[111]
                            || cellChars[j] == constants[112] || cellChars[j] == constants[113]
                            || cellChars[j] == constants[118] || cellChars[j] == constants[119]
                            || cellChars[j] == constants[120] || cellChars[j] == constants[122] || cellChars[j] == constants[26]
                            || cellChars[j] == constants[124] || cellChars[j] == constants[125] || cellChars[j] == constants[20] || cellChars[j] == constants[131] || cellChars[j] == constants[132] || cellChars[j] == constants[134]  || cellChars[j] == constants[135] )
                        tileFlags2[j] |= constants[2];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[9] || cellChars[j] == constants[11]
                            || cellChars[j] == constants[13] || cellChars[j] == constants[15] || cellChars[j] == constants[29]
                            || cellChars[j] == constants[30]
                            || cellChars[j] == constants[32] || cellChars[j] == constants[44] || cellChars[j] == constants[48]
                            || cellChars[j] == constants[60] || cellChars[j] == constants[34] || cellChars[j] == constants[63] || cellChars[j] == constants[81] || cellChars[j] == constants[119] || cellChars[j] == constants[121] || cellChars[j] == constants[122] || cellChars[j] == constants[26] || cellChars[j] == constants[18]
                                 || cellChars[j] == constants[123] || cellChars[j] == constants[124] ||    cellChars[j] == constants[132] || cellChars[j] == constants[134] || cellChars[j] == constants[135]  )
                        tileFlags2[j] |= constants[175];
                    if (cellChars[j] == constants[19] || cellChars[j] == constants[21] || cellChars[j] == constants[23]
                                    || cellChars[j] == constants[27]
                                    || cellChars[j] == constants[8] || cellChars[j] == constants[38] || cellChars[j] == constants[53] || cellChars[j] == constants[141])
                        tileFlags2[j] |= constants[40];                    
                    if (cellChars[j] == constants[31])
                        tileFlags2[j] |= constants[33];
                    if (cellChars[j] == constants[41])
                        tileFlags2[j] |= constants[133];
                    if (cellChars[j] == constants[55]|| cellChars[j] == constants[60]|| cellChars[j] == constants[34]|| cellChars[j] == constants[132] || cellChars[j] == constants[135]  || cellChars[j] == constants[136] )
                        tileFlags2[j] |= constants[11];
                    if (cellChars[j] == constants[55]|| cellChars[j] == constants[48]|| cellChars[j] == constants[63]|| cellChars[j] == constants[132] || cellChars[j] == constants[134] || cellChars[j] == constants[137])
                        tileFlags2[j] |= constants[19];
                    if (cellChars[j] == constants[42]) {
                        tileFlags2[j] |= constants[79];
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }

                    if (cellChars[j] == constants[139]) {
                        tileFlags2[j] |= constants[79];
                        if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                            tileFlags2[j] |= constants[175];
                    }
                    if (cellChars[j] == constants[58])
                        tileFlags2[j] |= constants[176];
                    if (cellChars[j] == constants[17])
                        tileFlags2[j] |= constants[174];
                    if (cellChars[j] == constants[33] || cellChars[j] == constants[56] || cellChars[j] == constants[57])
                        tileFlags2[j] |= constants[177];
                    if (cellChars[j] == constants[55] || cellChars[j] == constants[132] )
                        tileFlags2[j] |= constants[178];

                }
                if (i == constants[9]) {
                    if (cellChars[j] == constants[27] || cellChars[j] == constants[77]
                            || cellChars[j] == constants[99] || cellChars[j] == constants[124] || cellChars[j] == constants[133])
                        fallbackTile = cellChars[j] - constants[4];
                    // For these two values the raw value itself, not value minus 1, becomes
                    // fallbackTile.
                    if (cellChars[j] == constants[119] || cellChars[j] == constants[120])
                        fallbackTile = cellChars[j];
                    if (cellChars[j] == constants[4] || cellChars[j] == constants[2] || cellChars[j] == constants[9] || cellChars[j] == constants[11] || cellChars[j] == constants[13] || cellChars[j] == constants[15]
                                    || cellChars[j] == constants[17] || cellChars[j] == constants[25] || cellChars[j] == constants[38] || cellChars[j] == constants[31]
                                    || cellChars[j] == constants[35] || cellChars[j] == constants[77] || cellChars[j] == constants[73]
                                    || cellChars[j] == constants[66] || cellChars[j] == constants[61] || cellChars[j] == constants[62]
                                    || cellChars[j] == constants[84] || cellChars[j] == constants[10] || cellChars[j] == constants[94]
                                    || cellChars[j] == constants[95] || cellChars[j] == constants[96] || cellChars[j] == constants[98]
                                    || cellChars[j] == constants[12] || cellChars[j] == constants[14] || cellChars[j] == constants[106]
                                    || cellChars[j] == constants[107] || cellChars[j] == constants[117] || cellChars[j] == constants[116]
                                    || cellChars[j] == constants[121] || cellChars[j] == constants[26] || cellChars[j] == constants[125]
                                    || cellChars[j] == constants[126] || cellChars[j] == constants[127] || cellChars[j] == constants[20]
                                    || cellChars[j] == constants[131] || cellChars[j] == constants[134] || cellChars[j] == constants[135] || cellChars[j] == constants[136]
                                    || cellChars[j] == constants[138] || cellChars[j] == constants[142] || cellChars[j] == constants[140] || cellChars[j] == constants[24]
                                                    || cellChars[j] == constants[146] )
                                    tileFlags2[j] |= constants[2];
                                if (cellChars[j] == constants[115] || cellChars[j] == constants[124] || cellChars[j] == constants[130] || cellChars[j] == constants[70] || cellChars[j] == constants[27] || cellChars[j] == constants[39] || cellChars[j] == constants[40] || cellChars[j] == constants[71] |  cellChars[j] == constants[23] || cellChars[j] == constants[21])
                                    tileFlags2[j] |= constants[175];
                                if (cellChars[j] == constants[44])
                                    tileFlags2[j] |= constants[33];
                                if (cellChars[j] == constants[0])
                                    tileFlags2[j] |= constants[133];
                                if (cellChars[j] == constants[15] || cellChars[j] == constants[39] || cellChars[j] == constants[77] || cellChars[j] == constants[104] || cellChars[j] == constants[106] || cellChars[j] == constants[117] || cellChars[j] == constants[121] || cellChars[j] == constants[130] || cellChars[j] == constants[20]  || cellChars[j] == constants[140] || cellChars[j] == constants[144] )
                                    tileFlags2[j] |= constants[11];
                                if (cellChars[j] == constants[17] || cellChars[j] == constants[40] || cellChars[j] == constants[77] || cellChars[j] == constants[105] || cellChars[j] == constants[107] || cellChars[j] == constants[116]  || cellChars[j] == constants[121]  || cellChars[j] == constants[115]  || cellChars[j] == constants[131]  || cellChars[j] == constants[24]  || cellChars[j] == constants[145] )
                                    tileFlags2[j] |= constants[19];
                                if (cellChars[j] == constants[46]) {
                                    tileFlags2[j] |= constants[79];
                                    if ((tileFlags2[j - mapWidth] & constants[175]) == constants[175])
                                        tileFlags2[j] |= constants[175];
                                }
                                if (cellChars[j] == constants[57])
                                    tileFlags2[j] |= constants[176];
                                if (cellChars[j] == constants[31])
                                    tileFlags2[j] |= constants[174];
                                if (cellChars[j] == constants[56] || cellChars[j] == constants[113] || cellChars[j] == constants[114] || cellChars[j] == constants[16] || cellChars[j] == constants[49] || cellChars[j] == constants[56] )
                                    tileFlags2[j] |= constants[177];
                                if (cellChars[j] == constants[77] || cellChars[j] == constants[121] || cellChars[j] == constants[62] )
                                    tileFlags2[j] |= constants[178];
                                if (cellChars[j] == constants[93] || cellChars[j] == constants[120] || cellChars[j] == constants[147])
                                    tileFlags2[j] |= constants[179];
                                if (cellChars[j] == constants[26])
                                    tileFlags2[j] |= constants[180];
                                if (cellChars[j] == constants[146])
                                                tileFlags2[j] |= constants[181];
                                if (cellChars[j] == constants[65] || cellChars[j] == constants[67])
                                    tileFlags2[j] |= constants[182];
                                if (cellChars[j] == constants[120])
                                    tileFlags2[j] |= constants[183];
                                if (cellChars[j] == constants[147])
                                    tileFlags2[j] |= constants[184];
                }

            }

            // Allocated at mapWidth * tableSize by floorRow * tableSize times ScaledGraphics.scale
            // and filled black, so empty cells show black.
            mapImage = Image.createImage(mapWidth * tableSize * ScaledGraphics.scale, floorRow * tableSize * ScaledGraphics.scale);
            ScaledGraphics g = new ScaledGraphics(mapImage.getGraphics());
            g.setColor(constants[1]);
            g.fillRect(constants[1], constants[1], mapWidth * tableSize, floorRow * tableSize);

            for (int i2 = constants[1]; i2 < mapWidth; i2++) {
                for (int k2 = constants[1]; k2 < floorRow; k2++) {
                    int l2;
                    // Value 0 gives -1 and is skipped; otherwise tile l is cut from the minimap
                    // strip at y = l * tableSize, one tile wide, and placed at its cell.
                    if ((l2 = cellChars[k2 * mapWidth + i2] - constants[4]) != constants[172]) {
                        g.drawRegion(backImage, constants[1], l2 * tableSize, tableSize, tableSize, constants[1], i2 * tableSize,
                                        k2 * tableSize, constants[1]);
                    }
                }

            }

            // the last map's effects (its weather) end with it
            Effect.serverQueue.removeAllElements();
            // With events enabled, weather kind 1 is queued for the first list of levels and kind
            // 3, with a random third argument, for the second; the tests are separate, so a level
            // on both lists gets both.
            if (!GameCanvas.eventsDisabled) {
                if (currentLevel == 0 || currentLevel <= constants[11] || currentLevel >= constants[40] && currentLevel <= constants[41] || currentLevel >= constants[0] && currentLevel <= constants[7] || currentLevel == constants[32] || currentLevel == constants[56] || currentLevel == constants[57] || currentLevel == constants[34] || currentLevel == constants[37] || currentLevel == constants[43] || currentLevel == constants[51] || currentLevel == constants[62] || currentLevel >= constants[83] && currentLevel <= constants[87] || currentLevel == constants[92])
                    Effect.pendingQueue.addElement(new WeatherEffect((byte) constants[4], constants[4] != 0, constants[23]));
                if (currentLevel >= constants[63] && currentLevel <= constants[70] || currentLevel >= constants[64] && currentLevel <= constants[36] || currentLevel == constants[82] || currentLevel >= constants[69] && currentLevel <= constants[66])
                                    Effect.pendingQueue.addElement(new WeatherEffect((byte) constants[9], constants[4] != 0, Utils.randomRange(constants[154], constants[185])));

            }
        } catch (Exception ex) {
            System.out.println(TextCodec.decodeString(""));
            ex.printStackTrace();
            MainMidlet.midlet.exitApp();

        }
    }

	/**
	 * Draws the visible cells under the objects, column by column; bit-256 cells are left to
	 * renderLayers. Each tileset may first draw a substitute and skip the cell (animated frames,
	 * or a tile picked from the cell above). Other cells draw tile * byteMode from the play strip,
	 * shifted for parallax (bit 16), pushed down a pixel (bit 512) or plain, and empty cells (-1)
	 * draw nothing.
	 */
	public static final void renderTiles(ScaledGraphics gfx) {
		for (int col = GameState.firstCol; col < GameState.lastCol; col++) {
			for (int row = GameState.firstRow; row < GameState.lastRow; row++) {
				int tile = cellChars[(row * mapWidth) + col] - constants[4];
				if ((getTileFlags(col, row) & constants[177]) != constants[177]) {
					// Tileset 4: for a bit-64 cell the cell above decides, giving one of three
					// fixed strip rows, nothing, or the tile above itself; the cell's own tile is
					// not drawn.
					if (imageIndex == constants[11]
							&& (getTileFlags(col, row) & constants[79]) == constants[79]) {
						int above = row - constants[4];

						tile = cellChars[(above * mapWidth) + col] - constants[4];

						if (tile == constants[39]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[31] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[13]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[17] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[41]
								|| tile == constants[32]
								|| tile == constants[39]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[31] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[70]
								|| tile == constants[78]
								|| tile == constants[77]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[82] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if (tile == constants[0] || tile == constants[44]
								|| tile == constants[29] || tile == constants[30]
								|| tile == constants[42] || tile == constants[27]
								|| tile == constants[8]) {
							continue;
						} else if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1],
									col * byteMode, row * byteMode, constants[1]);
						} else if (tile == constants[172]) {
							continue;
						}
					}
					if (imageIndex == constants[4]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							// Tileset 1: a bit-32 cell shows frame frameCount % 4 of cursorImage,
							// each frame 24 pixels further down the strip.
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* (GameCanvas.frameCount % constants[11]),
									constants[0], constants[0], constants[1],
									col * byteMode, row * byteMode,
									constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							// A bit-64 or bit-2048 cell under a bit-32 cell repeats that
							// animation, and under a bit-4096 cell it draws the fixed row at y =
							// constants[186]. In row 0 the cell above is off the array and gives
							// 1000, which has bit 32, so the animation is drawn.
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameCanvas.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								gfx.drawScaledRegion(backdropImage, constants[1],
										constants[186], constants[0], constants[0],
										constants[1], col * byteMode, row
												* byteMode, constants[1]);
								continue;
							}
						}
					}
					if (imageIndex == constants[2]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							// Tilesets 2 and 3 animate slower: (frameCount % 8) >> 1 steps through
							// frames 0 to 3, each held two frames.
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* ((GameCanvas.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[31]) {
							gfx.drawScaledRegion(bubbleImage, constants[1], constants[0]
									* ((GameCanvas.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[138]) {
							gfx.drawScaledRegion(backdropImage, constants[1],
									constants[137] * byteMode, constants[0],
									constants[0], constants[1], (col * byteMode),
									(row * byteMode), constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameCanvas.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								// The strip row comes from the raw value above, or two cells up
								// past constants[42] or constants[58]; constants[81] maps to
								// constants[80], and a value below constants[65] falls back to
								// constants[30]. Only a value from two cells up can be drawn as
								// itself.
								int top = getTileId(col, row - constants[4]);
								if (top == constants[81]) {
									top = constants[80];
								} else if (top == constants[42]
										|| top == constants[58]) {
									top = getTileId(col, row - constants[2]);
									if (top == constants[81]) {
										top = constants[80];
									} else if (top < constants[65]) {
										top = constants[30];
									}
								} else {
									if (top < constants[65]) {
										top = constants[30];
									} else {
										top = constants[120];
									}
								}

								gfx.drawScaledRegion(backdropImage, constants[1], top
										* constants[0], constants[0],
										constants[0], constants[1], col * byteMode,
										row * byteMode, constants[1]);
								continue;
							}
						}
					}
					if (imageIndex == constants[9]) {
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
									* ((GameCanvas.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if (tile == constants[44]) {
							gfx.drawScaledRegion(bubbleImage, constants[1], constants[0]
									* ((GameCanvas.frameCount % constants[19])
											>> constants[4]), constants[0],
									constants[0], constants[1], col * byteMode,
									row * byteMode, constants[1]);
							continue;
						} else if ((getTileFlags(col, row) & constants[79]) == constants[79]
								|| (getTileFlags(col, row) & constants[176]) == constants[176]) {
							if ((getTileFlags(col, row - constants[4]) & constants[33]) == constants[33]) {
								gfx.drawScaledRegion(cursorImage, constants[1], constants[0]
										* (GameCanvas.frameCount % constants[11]),
										constants[0], constants[0], constants[1],
										col * byteMode, row * byteMode,
										constants[1]);
								continue;
							} else if ((getTileFlags(col, row - constants[4]) & constants[175]) == constants[175]) {
								// Tileset 3 takes the raw value above (two above past
								// constants[46]), maps constants[71] to constants[70], then
								// subtracts one to make it a tile id.
								int top = getTileId(col, row - constants[4]);

								if (top == constants[46]) {
									top = getTileId(col, row - constants[2]);
								}
								if (top == constants[71]) {
									top = constants[70];
								}
								top--;

								gfx.drawScaledRegion(backdropImage, constants[1], top
										* constants[0], constants[0],
										constants[0], constants[1], col * byteMode,
										row * byteMode, constants[1]);
								continue;
							}
						}

					}
					if ((getTileFlags(col, row) & constants[40]) == constants[40]) {
						// parallax-shifted tile relative to the scroll position
						cameraY = cameraX = (col * byteMode) - GameState.scrollX;
						cameraY -= GameState.parallaxOriginX;
						shiftY = tempScale = ((cameraY * (byteMode - constants[2])) / byteMode);
						shiftY += GameState.parallaxOriginX;
						gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
								constants[0], constants[0], constants[1],
								shiftY + GameState.scrollX, row * byteMode,
								constants[1]);
					} else if ((getTileFlags(col, row) & constants[187]) == constants[187]) {
						// Bit 512 draws the tile's top pixel row in place, then the whole tile one
						// pixel lower, so the tile looks pushed down with no gap above it.
						if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[4], constants[1], col
											* byteMode, row * byteMode,
									constants[1]);
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1], col
											* byteMode, (row * byteMode)
											+ constants[4], constants[1]);
						}
					} else {
						if (tile != constants[172]) {
							gfx.drawScaledRegion(backdropImage, constants[1], tile * byteMode,
									constants[0], constants[0], constants[1], col
											* byteMode, row * byteMode,
									constants[1]);
						}
					}
				}
			}
		}

	}

	/**
	 * Draws the minimap box at counter, hudY: black ground, a two-colour frame, and the map image,
	 * panned to itemCount, offsetY when larger than the box. Then come blinking markers for
	 * objects and party members, the player's marker and the level's waypoints, all placed by
	 * dividing play pixels by 12. The two Utils.negatePosition calls bracket this drawing.
	 */
	public static final void renderMinimap(ScaledGraphics gfx) {
		if (GameState.minimapProgress <= constants[188]) {
			return;
		}

		int x;
		int y;

		Utils.negatePosition(gfx);
		gfx.translateScaled(counter + constants[4], hudY + constants[2]);

		gfx.setColor(constants[1]);
		gfx.fillScaledRect(constants[189], constants[189], viewWidth
				+ constants[2], viewHeight);

		gfx.setScaledClip(constants[189], constants[189], viewWidth
				+ constants[11], viewHeight + constants[11]);

		// Two rectangles, one per gradient colour, the second one pixel inside the first: i = 0
		// starts at -2, i = 1 at -1, each narrower by 2i.
		for (int i = constants[1]; i < constants[2]; i++) {
			gfx.setColor(gradientColors[i]);
			gfx.drawScaledRect(i - constants[2], i - constants[2], viewWidth
					+ constants[2] - (i << constants[4]), viewHeight
					- (i << constants[4]));
		}
		// Everything after this is clipped to the inside of the frame.
		gfx.setScaledClip(constants[1], constants[1], viewWidth - constants[2],
				viewHeight - constants[9]);
		if (ScaledGraphics.getScaledWidth(mapImage) > viewWidth
				|| ScaledGraphics.getScaledHeight(mapImage) > viewHeight) {
			gfx.translateScaled(-itemCount, -offsetY);
		}
		gfx.drawScaledImage(mapImage, constants[1], constants[1],
				constants[1]);

		GameObject e;
		for (int i = constants[1]; i < GameScreen.objects.size(); i++) {
			e = (GameObject) GameScreen.objects.elementAt(i);
			// Markers are clamped into the visible window, so an object outside it shows on the
			// nearest edge.
			x = e.x / constants[27];
			y = e.y / constants[27];
			if (x < itemCount) {
				x = itemCount;
			}
			if (y < offsetY) {
				y = offsetY;
			}
			if (x > itemCount + viewWidth) {
				x = itemCount + viewWidth;
			}
			if (y > offsetY + viewHeight) {
				y = offsetY + viewHeight;
			}

			// Object markers show on 8 of every 10 frames: a white 5-pixel square with a 3-pixel
			// centre coloured by team (1, 2 or other).
			if ((GameCanvas.frameCount % constants[23]) < constants[19]) {
				gfx.setColor(constants[190]);
				gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
						constants[13]);
				gfx.setColor(e.team == constants[4] ? constants[191]
						: e.team == constants[2] ? constants[192]
								: constants[193]);
				gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
						constants[9]);
			}
		}

		// The player's marker is neither clamped nor blinking; its centre uses constants[194].
		x = Player.getPlayer().x / constants[27];
		y = Player.getPlayer().y / constants[27];

		gfx.setColor(constants[190]);
		gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
				constants[13]);
		gfx.setColor(constants[194]);
		gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
				constants[9]);

		if (Waypoint.visible) {
			// Waypoint.xs and Waypoint.ys are per level and must have the same length; the
			// selected waypoint gets a white 5-pixel square behind its 3-pixel dot.
			for (int i = constants[1]; i < Waypoint.xs[currentLevel]
					.size(); i++) {
				x = ((Integer) Waypoint.xs[currentLevel].elementAt(i))
						.intValue()
						/ constants[27];
				y = ((Integer) Waypoint.ys[currentLevel].elementAt(i))
						.intValue()
						/ constants[27];

				if (Waypoint.selected == i) {
					gfx.setColor(constants[190]);
					gfx.fillScaledRect(x - constants[2], y - constants[2],
							constants[13], constants[13]);
				}

				gfx.setColor(constants[190]);
				gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
						constants[9]);
			}
		}

		PartySlot enemy;
		for (int i = constants[1]; i < GameScreen.partySlots.size(); i++) {
			enemy = ((PartySlot) GameScreen.partySlots.elementAt(i));
			// Party members without a world object, or whose world object is the local player, are
			// skipped; the local player already has its own marker.
			if (enemy.world != null && enemy.world != Player.getPlayer()) {
				x = enemy.world.x / constants[27];
				y = enemy.world.y / constants[27];

				if (x < itemCount) {
					x = itemCount;
				}
				if (y < offsetY) {
					y = offsetY;
				}
				if (x > itemCount + viewWidth) {
					x = itemCount + viewWidth;
				}
				if (y > offsetY + viewHeight) {
					y = offsetY + viewHeight;
				}

				if ((GameCanvas.frameCount % constants[23]) < constants[19]) {
					gfx.setColor(constants[190]);
					gfx.fillScaledRect(x - constants[2], y - constants[2], constants[13],
							constants[13]);
					gfx.setColor(constants[195]);
					gfx.fillScaledRect(x - constants[4], y - constants[4], constants[9],
							constants[9]);
				}
			}
		}

		Utils.negatePosition(gfx);

		// The HUD icon is drawn after the second negatePosition, one pixel left of the box
		// position.
		if (GameState.showHud) {
			gfx.drawScaledImage(GameState.hudIcon, counter - constants[4],
					hudY, constants[1]);
		}

	}

	/**
	 * Draws over the objects on the visible cells. Bit 2048 draws backgroundImage at the cell, and
	 * bit 64 a two-frame animation from decorTiles (tileset 4) or cursorImage2. Bit 256 draws the
	 * cell's own tile, which renderTiles skipped. hideLayers turns all of it off.
	 */
	public static final void renderLayers(ScaledGraphics gfx) {
		if (!GameState.hideLayers) {
			Image image;
			for (int col = GameState.firstCol; col < GameState.lastCol; col++) {
				for (int row = GameState.firstRow; row < GameState.lastRow; row++) {

					image = null;
					if (imageIndex == constants[11]) {
						image = decorTiles;
					} else {
						image = cursorImage2;
					}

					if ((getTileFlags(col, row) & constants[176]) == constants[176]) {
						gfx.drawScaledImage(backgroundImage, col * byteMode, row * byteMode,
								constants[1]);
					}
					if ((getTileFlags(col, row) & constants[79]) == constants[79]) {
						// (frameCount % 8) >> 2 is 0 for four frames and 1 for the next four,
						// choosing the strip row at 0 or 24.
						gfx.drawScaledRegion(image, constants[1],
								(((GameCanvas.frameCount % constants[19]) >> constants[2]) * constants[0]),
								constants[0], constants[0], constants[1],
								col * byteMode, row * byteMode, constants[1]);
					}

					if ((getTileFlags(col, row) & constants[177]) == constants[177]) {
						image = backdropImage;

						gfx.drawScaledRegion(image, constants[1],
								(cellChars[(row * mapWidth) + col] - constants[4])
										* byteMode, constants[0], constants[0],
								constants[1], col * byteMode, row * byteMode,
								constants[1]);
					}
				}
			}
			// Floor fill, not for tileset 4: when the view reaches the second-last row, that row's
			// cells are repeated into the four rows below it, the last row and three beyond the
			// map.
			if (imageIndex != constants[11] && GameState.showHud && GameState.showFloor) {
				int tileCode;
				int row;
				if (GameState.lastRow >= (floorRow - constants[2])) {
					for (int col = GameState.firstCol; col < GameState.lastCol; col++) {
						row = floorRow - constants[2];
						tileCode = cellChars[(row * mapWidth) + col] - constants[4];
						// A bit-32 cell repeats its animation downward.
						if ((getTileFlags(col, row) & constants[33]) == constants[33]) {
							for (int k = constants[4]; k <= constants[11]; k++) {
								gfx.drawScaledRegion(cursorImage, constants[1], (constants[0] * (GameCanvas.frameCount % constants[11])),
										constants[0], constants[0], constants[1], col * byteMode, (row + k)
												* byteMode, constants[1]);
							}
						} else {
							// On level constants[79] the fill tile is always constants[123];
							// elsewhere solid (bit 2) or bit-64 cells use fallbackTile, other
							// cells their own tile, and a negative tile draws nothing.
							if (currentLevel == constants[79]) {
								fallbackTile = constants[123];
							}
							if ((getTileFlags(col, row) & constants[2]) == constants[2]
									|| (getTileFlags(col, row) & constants[79]) == constants[79]) {
								tileCode = fallbackTile;
							}

							if (tileCode >= 0) {
								for (int k = constants[4]; k <= constants[11]; k++) {
									gfx.drawScaledRegion(backdropImage, constants[1], tileCode
											* byteMode, constants[0], constants[0],
											constants[1], col * byteMode, (row + k)
													* byteMode, constants[1]);
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Raw cell value, not minus one; an index outside the array gives 1000 (constants[196]). Only
	 * the flat index is checked, so a column past the right edge reads the next row's first cells.
	 */
	private static int getTileId(int x, int y) {
		try {
			return cellChars[((y * mapWidth) + x)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	/**
	 * Same lookup on tileFlags2 with the same fallback of 1000, whose bits 32, 64 and 256 make a
	 * cell above row 0 look like a bit-32 cell to renderTiles.
	 */
	private static int getTileFlags(int x, int y) {
		try {
			return tileFlags2[((y * mapWidth) + x)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	/**
	 * Flags at a pixel position: both coordinates are divided by byteMode, so 0 to 23 is cell 0;
	 * Java division rounds toward zero, so -1 to -23 also land in cell 0.
	 */
	public static final int getFlagsAt(int x, int y) {
		try {
			return tileFlags2[((y / byteMode) * mapWidth)
					+ (x / byteMode)];
		} catch (Exception e) {

		}
		return constants[196];
	}

	/**
	 * True only when every bit of flags is set at the pixel's cell; outside the array the result
	 * is false, not getFlagsAt's 1000.
	 */
	public static final boolean hasFlagAt(int x, int y, int flags) {
		try {
			if ((tileFlags2[((y / byteMode) * mapWidth)
					+ (x / byteMode)]
					& flags) == flags) {
				return constants[4] != 0;
			}
			return constants[1] != 0;
		} catch (Exception e) {

		}

		return constants[1] != 0;
	}

	/**
	 * Sets bit 512 (constants[187]) at the pixel's cell, which renderTiles then draws one pixel
	 * lower; an index outside the array throws, as nothing catches it here.
	 */
	public static final void setFlagAt(int x, int y, int flags) {
		tileFlags2[((y / byteMode) * mapWidth)
				+ (x / byteMode)] |= constants[187];
	}

	/**
	 * Clears that same bit with the mask -513 (~512), keeping every other bit.
	 */
	public static final void clearFlagAt(int x, int y, int flags) {
		tileFlags2[((y / byteMode) * mapWidth)
				+ (x / byteMode)] &= constants[197];
	}

	/**
	 * Rounds a pixel to its cell's first pixel: 50 becomes 48; a negative value rounds toward
	 * zero, so -10 becomes 0.
	 */
	public static final int toTileCoord(int x) {
		return (x / byteMode) * byteMode;
	}

	/**
	 * Same formula as toTileCoord.
	 */
	public static final int toTileOrigin(int x) {
		return (x / byteMode) * byteMode;
	}

	public static void updateTileEffects() {

		// The level test runs only on frames where frameCount is a multiple of 700
		// (constants[198]); the first test is the opposite of buildMap's first weather list, and
		// the first branch below returns for its second list.
		if (GameCanvas.frameCount % constants[198] == 0) {
			if (currentLevel != 0) {
				if (currentLevel > constants[11]
						&& (currentLevel < constants[40] || currentLevel > constants[41])
						&& (currentLevel < constants[0] || currentLevel > constants[7])
						&& currentLevel != constants[32]
						&& currentLevel != constants[56]
						&& currentLevel != constants[57]
						&& currentLevel != constants[34]
						&& currentLevel != constants[37]
						&& currentLevel != constants[43]
						&& currentLevel != constants[51]
						&& currentLevel != constants[62]
						&& (currentLevel < constants[83] || currentLevel > constants[87])
						&& currentLevel != constants[92]) {
					if ((currentLevel >= constants[63] && currentLevel <= constants[70])
							|| (currentLevel >= constants[64] && currentLevel <= constants[36])
							|| currentLevel == constants[82]
							|| (currentLevel >= constants[69] && currentLevel <= constants[66])) {
						return;
					} else if (currentLevel == constants[52]
							|| currentLevel == constants[58]) {
						return;
					} else if (currentLevel == constants[75]
							|| currentLevel == constants[77]
							|| currentLevel == constants[78]) {
						return;
					} else if (currentLevel == constants[79]) {
						Utils.randomRange(constants[1], constants[19]);
					}
				}
			}
		}

	}

	/**
	 * True for the seven mutually linked levels of the graph, plus constants[140]; walkToTarget
	 * encodes a hop between two of the seven (constants[140] not as target) as one action with
	 * value 1 to 7.
	 */
	public static boolean isWalkableTile(int attribute) {
		if (attribute == constants[23] || attribute == constants[31]
				|| attribute == constants[32] || attribute == constants[33]
				|| attribute == constants[34] || attribute == constants[35]
				|| attribute == constants[36] || attribute == constants[140]) {
			return constants[4] != 0;
		}
		return constants[1] != 0;
	}

	public static boolean isSpecialTile(int attribute) {
		// True for ids 134 to 138 (constants[139] to constants[140]), the five-level hub of the
		// graph.
		if (attribute >= constants[139] && attribute <= constants[140]) {
			return constants[4] != 0;
		}
		return constants[1] != 0;
	}

    /**
     * Returns whether the given id is one of three special ids.
     */
    public static boolean isMoveKey(int keyCode) {
        // The three ids are constants[4], constants[7] and constants[10], whose graph rows each
        // list the other two; walkToTarget adds extra hops out of these levels.
        return keyCode == constants[4] || keyCode == constants[7]
            || keyCode == constants[10]
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Returns whether the given id belongs to the group mapped by toPrimaryCode and toSecondaryCode.
     */
    public static boolean isActionKey(int keyCode) {
        // The ids form short chains in the graph, each linked to the next, such as constants[12],
        // constants[102], constants[103], which are 91, 92 and 93.
        return keyCode == constants[12] || keyCode == constants[102]
            || keyCode == constants[103] || keyCode == constants[14]
            || keyCode == constants[104] || keyCode == constants[105]
            || keyCode == constants[106] || keyCode == constants[16]
            || keyCode == constants[117] || keyCode == constants[116]
            || keyCode == constants[118] || keyCode == constants[119]
            || keyCode == constants[18] || keyCode == constants[123]
            || keyCode == constants[124] || keyCode == constants[20]
            || keyCode == constants[131] || keyCode == constants[132]
            || keyCode == constants[133] || keyCode == constants[22]
            || keyCode == constants[161] || keyCode == constants[162]
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Maps an id of the group to its forward counterpart; other ids give the default value.
     */
    public static int toPrimaryCode(int keyCode) {
        // The case labels equal the constants isActionKey tests; the last id of a chain has no
        // case and gives -1. For example 91 gives constants[102], which is 92, and 92 gives 93.
        if (isActionKey(keyCode)) {
            switch (keyCode) {
                case 91:  return constants[102];
                case 92:  return constants[103];
                case 94:  return constants[104];
                case 95:  return constants[105];
                case 96:  return constants[106];
                case 105: return constants[117];
                case 106: return constants[116];
                case 107: return constants[118];
                case 108: return constants[119];
                case 114: return constants[123];
                case 115: return constants[124];
                case 125: return constants[131];
                case 126: return constants[132];
                case 127: return constants[133];
                case 157: return constants[161];
                case 158: return constants[162];
                case 159: return constants[22];
            }
        }
        return constants[172];
    }

    /**
     * Maps an id of the group to its backward counterpart; other ids give the default value.
     */
    public static int toSecondaryCode(int keyCode) {
        // The reverse of toPrimaryCode: 92 gives 91 (constants[12]), and the first id of a chain
        // gives -1.
        if (isActionKey(keyCode)) {
            switch (keyCode) {
                case 92:  return constants[12];
                case 93:  return constants[102];
                case 95:  return constants[14];
                case 96:  return constants[104];
                case 97:  return constants[105];
                case 106: return constants[16];
                case 107: return constants[117];
                case 108: return constants[116];
                case 109: return constants[118];
                case 115: return constants[18];
                case 116: return constants[123];
                case 126: return constants[20];
                case 127: return constants[131];
                case 128: return constants[132];
                case 158: return constants[22];
                case 159: return constants[161];
            }
        }
        return constants[172];
    }

    /**
     * Moves the player towards the exit stored at the given index of the exit list.
     */
    public static void moveToNode(int index) {
        // index must be below eventQueue.size(). An exit with originY not 0 and height above the
        // last 24 pixels is approached from the side nearer the map's middle, 12 pixels past width
        // or before originX. Otherwise it is approached from below (height + 24) or above (height
        // - 48) at its middle x. When no case fits, originX, originY stays the target.
        MapExit e = (MapExit)eventQueue.elementAt(index);
        int targetX = e.originX;
        int targetY = e.originY;
        if (e.originY != 0 && e.height < mapHeight - constants[0]) {
            if (e.width <= mapWidth2 / constants[2]) {
                targetX = e.width + constants[27];
                targetY = e.height;
            } else if (e.originX >= mapWidth2 / constants[2]) {
                targetX = e.originX - constants[27];
                targetY = e.height;
            }
        } else if (e.height <= mapHeight / constants[2]) {
            targetX = (e.width + e.originX) / constants[2];
            targetY = e.height + constants[0];
        } else if (e.originY >= mapHeight / constants[2]) {
            targetX = (e.width + e.originX) / constants[2] + constants[0];
            targetY = e.height - constants[36];
        }
        // Levels constants[18], [123] and [124], the chain 114 to 116, move with moveToDirect
        // instead of moveTo.
        if (currentLevel == constants[18] || currentLevel == constants[123]
            || currentLevel == constants[124]) {
            Player.moveToDirect(targetX, targetY);
        } else {
            Player.moveTo(targetX, targetY);
        }
        Bot.pause(10L);
        PacketSender.getInstance().sendPing();
    }

    /**
     * Shortest-path search from the current level to targetLevel.
     * Finds the shortest path through the level adjacency graph,
     * produces a list of actions, and executes them.
     */
    public static boolean walkToTarget(int targetLevel) {
        // Returns false without moving when a level lies outside the graph, the current level has
        // no exits, no path exists or a hop fails; otherwise the result is whether the walk ended
        // on targetLevel.
        int source = currentLevel;
        targetIndex = targetLevel;
        MessageList path = null;
        TaskEntry world;
        if (source >= 0 && source < adjacency.length
            && targetLevel >= 0 && targetLevel < adjacency.length
            && adjacency[source].length > 0) {
            // The player's first quest, if any: its pageSize serves as a level id the search may
            // reach in one hop from any isMoveKey level.
            world = GameState.getEntry(constants[1]);
            // Every level starts unsettled, unreached (-1) and with no predecessor.
            for (int si = constants[1]; si < tileFlags.length; si++) {
                tileFlags[si] = constants[4] != 0;
                distance[si] = constants[172];
                previous[si] = (short)constants[172];
            }
            distance[source] = constants[1];
            boolean foundTarget = false;
            // Dijkstra's search with every hop costing 1: each round settles the unsettled level
            // with the smallest known distance and relaxes its exits. It stops once the target is
            // settled, or when no reached level is left unsettled, which means there is no path.
            while (true) {
                // tileFlags marks levels that are not settled yet
                if (!tileFlags[targetLevel]) {
                    foundTarget = true;
                    break;
                }
                int lastEventId = constants[172];
                int bestDistance = constants[172];
                // A linear scan over all 999 levels each round; ties go to the lowest id.
                for (int si = constants[1]; si < adjacency.length; si++) {
                    if (tileFlags[si] && distance[si] != constants[172]
                        && (distance[si] < bestDistance || bestDistance == constants[172])) {
                        bestDistance = distance[si];
                        lastEventId = si;
                    }
                }
                if (lastEventId == constants[172]) {
                    break;
                }
                tileFlags[lastEventId] = constants[1] != 0;
                boolean isGoal = isMoveKey(lastEventId);
                short[] edges = adjacency[lastEventId];
                for (int ei = constants[1]; ei < edges.length; ei++) {
                    int node = edges[ei];
                    if (!tileFlags[node]) {
                        continue;
                    }
                    boolean available = constants[4] != 0;
                    // With levelLocked set, some levels need a minimum player level, such as 6
                    // (constants[15]) for the three isMoveKey levels; a blocked level may still be
                    // reached by another route.
                    if (Player.getPlayer().levelLocked) {
                        int count = Player.getPlayer().level;
                        if ((node == constants[4] || node == constants[7]
                            || node == constants[10]) && count < constants[15]) {
                            available = constants[1] != 0;
                        } else if ((node == constants[23] || node == constants[33]
                            || node == constants[36]) && count < constants[31]) {
                            available = constants[1] != 0;
                        } else if (node == constants[34] && count < constants[50]) {
                            available = constants[1] != 0;
                        } else if (node == constants[35] && count < constants[56]) {
                            available = constants[1] != 0;
                        } else if (node == constants[31] && count < constants[34]) {
                            available = constants[1] != 0;
                        } else if (node == constants[17] && count < constants[39]) {
                            available = constants[1] != 0;
                        }
                    }
                    if (!available) {
                        continue;
                    }
                    // A hop between two isMoveKey levels needs player level 9 (constants[21]).
                    if (isGoal && isMoveKey(node) && Player.getPlayer().level < constants[21]) {
                        continue;
                    }
                    if (distance[node] == constants[172]
                        || distance[node] > distance[lastEventId] + constants[4]) {
                        distance[node] = distance[lastEventId] + constants[4];
                        previous[node] = (short)lastEventId;
                    }
                }
                // Extra hops out of an isMoveKey level go to the quest level while unsettled, and
                // to constants[107] or constants[114] by GameScreen.altRoute. A settled level
                // already holds the smallest distance, so the distance test never changes it.
                if (isGoal && world != null && tileFlags[world.pageSize]
                    && (distance[world.pageSize] == constants[172]
                    || distance[world.pageSize] > distance[lastEventId] + constants[4])) {
                    distance[world.pageSize] = distance[lastEventId] + constants[4];
                    previous[world.pageSize] = (short)lastEventId;
                }
                if (isGoal) {
                    int rankStart = GameScreen.altRoute ? constants[107] : constants[114];
                    int rn = (short)rankStart;
                    if (distance[rn] == constants[172]
                        || distance[rn] > distance[lastEventId] + constants[4]) {
                        distance[rn] = distance[lastEventId] + constants[4];
                        previous[rn] = (short)lastEventId;
                    }
                }
                // With Bot.shortcutEnabled every settled level gets a hop to constants[140].
                if (Bot.shortcutEnabled) {
                    if (distance[constants[140]] == constants[172]
                        || distance[constants[140]] > distance[lastEventId] + constants[4]) {
                        distance[constants[140]] = distance[lastEventId] + constants[4];
                        previous[constants[140]] = (short)lastEventId;
                    }
                }
            }
            MessageList pathData;
            if (foundTarget) {
                // Rebuilds the path backwards through previous: the list starts with the target's
                // id and gets one entry per predecessor, the source's last.
                MessageList rawList = new MessageList();
                rawList.addElement(new Integer(targetLevel));
                for (int node = targetLevel; node != source; node = previous[node]) {
                    int prev = previous[node];
                    int code2 = prev;
                    int val;
                    // An entry is the predecessor's id, or for a hop that needs an action a
                    // negative int. That int has bit 31 set, the action in bits 24 to 30, values
                    // in bits 20 to 23 and 16 to 19, and the level id in the low 16 bits. A hop
                    // between walkable levels to constants[31] gives prev | 0x80000000 | 7 << 24 |
                    // 2 << 20, played as action 7 with values 2 and 0.
                    if (isWalkableTile(prev)) {
                        if (isWalkableTile(node) && node != constants[140]) {
                            val = constants[4];
                            if (node == constants[23]) {
                                val = constants[4];
                            } else if (node == constants[31]) {
                                val = constants[2];
                            } else if (node == constants[32]) {
                                val = constants[9];
                            } else if (node == constants[33]) {
                                val = constants[11];
                            } else if (node == constants[34]) {
                                val = constants[13];
                            } else if (node == constants[35]) {
                                val = constants[15];
                            } else if (node == constants[36]) {
                                val = constants[17];
                            }
                            code2 = prev | 0x80000000 | constants[199]
                                | (val << constants[29] & constants[200]);
                        } else if (node == constants[24]) {
                            code2 = prev | 0x80000000 | constants[201] | constants[202];
                        }
                    } else if (isMoveKey(prev)) {
                        // Between two isMoveKey levels the value is 0, 1 or 2 by target level,
                        // with bit 1 << 27, played as action 8.
                        if (isMoveKey(node)) {
                            val = constants[1];
                            if (node == constants[4]) {
                                val = constants[1];
                            } else if (node == constants[7]) {
                                val = constants[4];
                            } else if (node == constants[10]) {
                                val = constants[2];
                            }
                            code2 = prev | 0x80000000 | constants[203]
                                | (val << constants[29] & constants[200]);
                        } else if (world != null && node == world.pageSize) {
                            // The quest level gets action 25 with GameScreen.baseOption as first
                            // value and 3 as second.
                            val = GameScreen.baseOption;
                            code2 = prev | 0x80000000 | constants[204]
                                | (val << constants[29] & constants[200]) | constants[205];
                        } else {
                            // Case labels are level ids; 98 and 104 are constants[107] and
                            // constants[114], the altRoute choices. Each case sets fixed action
                            // fields, and an id with no case stays a plain entry.
                            switch (node) {
                                case 80:
                                    code2 = prev | 0x80000000 | constants[206] | constants[180];
                                    break;
                                case 91:
                                    code2 = prev | 0x80000000 | constants[202] | constants[180];
                                    break;
                                case 94:
                                    code2 = prev | 0x80000000 | constants[202] | constants[182];
                                    break;
                                case 98:
                                    val = GameScreen.baseOption + constants[2];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]);
                                    break;
                                case 104:
                                    val = GameScreen.baseOption + constants[2];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]) | constants[180];
                                    break;
                                case 105:
                                    code2 = prev | 0x80000000 | constants[202] | constants[205];
                                    break;
                                case 113:
                                    val = GameScreen.baseOption + constants[9];
                                    code2 = prev | 0x80000000 | constants[204]
                                        | (val << constants[29] & constants[200]);
                                    break;
                                case 114:
                                    code2 = prev | 0x80000000 | constants[202] | constants[183];
                                    break;
                                case 125:
                                    code2 = prev | 0x80000000 | constants[202] | constants[207];
                                    break;
                                case 139:
                                    code2 = prev | 0x80000000 | constants[201] | constants[202];
                                    break;
                                case 157:
                                    code2 = prev | 0x80000000 | constants[202] | constants[208];
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    rawList.addElement(new Integer(code2));
                }
                MessageList temp = new MessageList();
                // Reversing puts the source's entry first, so entry k - 1 tells how to leave for
                // the level in entry k's low 16 bits.
                for (int si = rawList.size() - constants[4]; si >= 0; si--) {
                    temp.addElement(rawList.elementAt(si));
                }
                pathData = temp;
            } else {
                pathData = null;
            }
            path = pathData;
        }
        MessageList path2 = path;
        if (path == null) {
            System.out.println(new StringBuilder(TextCodec.decodeString(""))
                .append(targetLevel).toString());
            return constants[1] != 0;
        }
        // Set before the hops so another thread can clear it to stop the walk.
        running = constants[4] != 0;
        try {
            int nextLevel = currentLevel;
            int stepIdx = constants[4];
            // Each round plays one hop and goes on only if the player now stands on the level that
            // hop named.
            while (stepIdx < path2.size() && running && nextLevel == currentLevel) {
                int prevStep = (Integer)path2.elementAt(stepIdx - constants[4]);
                nextLevel = ((Integer)path2.elementAt(stepIdx)).intValue() & constants[193];
                // Negative entries are actions: bits 24 to 30 (masked with 127), 20 to 23 and 16
                // to 19 go to GameScreen.performAction.
                if (prevStep < 0) {
                    int hotkey = prevStep >> constants[0] & constants[132];
                    int tx = prevStep >> constants[29] & constants[39];
                    int ty = prevStep >> constants[40] & constants[39];
                    GameScreen.performAction(hotkey, tx, ty);
                } else if (prevStep >= constants[139] && prevStep <= constants[140]
                    || nextLevel != constants[140]) {
                    // From level 0, constants[82] or constants[85] the hop goes through the first
                    // NPC in GameScreen.npcs, unless its state is 15: walk to it, mark it as
                    // target, and send its type id in three packets. An empty list throws, and the
                    // catch returns false.
                    if (prevStep == 0
                        || prevStep == constants[82] || prevStep == constants[85]) {
                        Npc npc = (Npc)GameScreen.npcs.elementAt(constants[1]);
                        if (npc != null && npc.state != constants[39]) {
                            Player.moveTo(npc.x, npc.y);
                            Player.getPlayer().targetNpc = npc;
                            PacketSender.getInstance().sendIndexed(npc.type.id);
                            PacketSender.getInstance().sendTripleByte((byte)constants[1],
                                npc.type.id, constants[1], constants[1]);
                            PacketSender.getInstance().sendThreeBytes(npc.type.id, constants[1], constants[1]);
                        }
                    } else {
                        // Otherwise the exit is the first position of nextLevel in this level's
                        // row, which must match the order of eventQueue; a level missing from the
                        // row ends the walk with false.
                        int idx = constants[172];
                        for (int j = constants[1]; j < adjacency[prevStep].length; j++) {
                            if (adjacency[prevStep][j] == nextLevel) {
                                idx = j;
                                break;
                            }
                        }
                        if (idx == constants[172]) {
                            System.out.println(new StringBuilder(TextCodec.decodeString(""))
                                .append(targetLevel).toString());
                            return constants[1] != 0;
                        }
                        moveToNode(idx);
                    }
                } else {
                    // The constants[140] hop from a level outside the special range stops when
                    // items are pending. Without the item constants[209] it may trigger Bot's
                    // return and wait a second, returning false either way; with the item it sends
                    // sendDropItem with the item's amount.
                    if (Player.getPlayer().pendingCount > 0) {
                        System.out.println(TextCodec.decodeString(""));
                        return constants[1] != 0;
                    }
                    Item portal = GameData.findItem(constants[209]);
                    if (portal == null) {
                        if (!Bot.autoReturnEnabled || Player.getPlayer().bonusLevel < constants[23]) {
                            System.out.println(TextCodec.decodeString(""));
                            return constants[1] != 0;
                        }
                        Bot.triggerReturn();
                        waitFor(1000L);
                        return constants[1] != 0;
                    } else {
                        System.out.println(TextCodec.decodeString(""));
                        PacketSender.getInstance().sendDropItem(portal.amount);
                    }
                }
                // After a level change it waits up to 10 s for wakeWaiter, then sleeps Bot.vibrate
                // ms; otherwise 100 ms before the loop test.
                if (GameState.currentLevel != nextLevel) {
                    waitBriefly();
                    Thread.sleep(Bot.vibrate);
                } else {
                    Thread.sleep(100L);
                }
                stepIdx++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return constants[1] != 0;
        }
        running = constants[1] != 0;
        return GameState.currentLevel == targetLevel
            ? constants[4] != 0 : constants[1] != 0;
    }

    /**
     * Finds a row near the given y for which the flag check passes, scanning vertically.
     */
    public static int findFreeTile(int x, int y) {
        // Snaps y to its cell top. If that cell lacks bit 2, it scans seven cell tops from y - 48
        // to y + 96 and returns the first with bit 2 inside 0 < sy < mapHeight. y = 100 snaps to
        // 96 and tries 48, 72, 96, 120, 144, 168 and 192; with no match the snapped y is returned.
        y = toTileCoord(y);
        if (!hasFlagAt(x, y, constants[2])) {
            for (int i = constants[1]; i < constants[17]; i++) {
                int sy = y - constants[36] + i * constants[0];
                if (sy > 0 && sy < mapHeight && hasFlagAt(x, sy, constants[2])) {
                    return sy;
                }
            }
        }
        return y;
    }

	public static int findFreeY(int x, int y) {
		// Acts only when the point 16 pixels above has bit 2 or 16384. It then looks up in steps
		// of 24 to 216, returning the cell below the first clear one (snapped y 96 with 72 clear
		// gives 96), then down to 96, returning the first clear one. Both scans skip positions
		// outside 0 and mapHeight.
		if ((getFlagsAt(x, y - constants[40]) & constants[210]) != 0) {
			y = toTileCoord(y);
			for (int step = constants[0]; step < constants[211]; step += 24) {
				int flags = getFlagsAt(x, y - step);
				if (y - step > 0 && (flags & constants[210]) == 0) {
					return y - step + constants[0];
				}
			}
			for (int step = constants[0]; step < constants[109]; step += 24) {
				int flags = getFlagsAt(x, y + step);
				if (y + step < mapHeight && (flags & constants[210]) == 0) {
					return y + step;
				}
			}
			return y;
		}
		return y;
	}

	/**
	 * Writes spot[0] and spot[1] (length at least 2) and returns true on a bit-2 cell, first at x
	 * and the snapped y. It then tries a 5 by 5 grid: rows tileY to tileY + 96, nearest first, and
	 * columns x - 48 to x + 48, left to right, kept 24 pixels from the side edges and above
	 * mapHeight. x is used as given; spot is untouched on false.
	 */
	public static boolean findSpot(int x, int y, int[] spot) {
		int tileY = toTileCoord(y);
		if (hasFlagAt(x, tileY, constants[2])) {
			spot[constants[1]] = x;
			spot[constants[4]] = tileY;
			return constants[4] != 0;
		}
		for (int row = constants[1]; row < constants[13]; row++) {
			int rowY = tileY + row * constants[0];
			for (int col = constants[1]; col < constants[13]; col++) {
				int colX = x - constants[36] + col * constants[0];
				if (rowY < mapHeight && colX > constants[0] && colX < mapWidth2 - constants[0]
						&& hasFlagAt(colX, rowY, constants[2])) {
					spot[constants[1]] = colX;
					spot[constants[4]] = rowY;
					return constants[4] != 0;
				}
			}
		}
		return constants[1] != 0;
	}

	/**
	 * Grows the table to index + 10 when too short (999 slots and index 1005 give 1015). The size
	 * comes from stream.available() and one read fills it; any exception is dropped.
	 */
	public static void loadData(int index, InputStream stream) {
		try {
			if (dataBlobs.length <= index) {
				byte[][] newBlobs = new byte[index + constants[23]][];
				System.arraycopy(dataBlobs, constants[1], newBlobs, constants[1], dataBlobs.length);
				dataBlobs = newBlobs;
			}
			dataBlobs[index] = new byte[stream.available()];
			stream.read(dataBlobs[index]);
		} catch (Exception ex) {
		}
	}

	/**
	 * Parses the current level's blob: width byte, height byte, then one unsigned byte per cell
	 * row by row. cellChars is sized by the bytes left, so extra bytes stay 0 (empty); a short
	 * blob ends in a printed IOException. A null slot fails in the ByteArrayInputStream
	 * constructor, outside the catch.
	 */
	public static void loadGrid() {
		ByteArrayInputStream blob = new ByteArrayInputStream(dataBlobs[currentLevel]);
		try {
			DataInputStream data;
			mapWidth = (char) (data = new DataInputStream(blob)).readUnsignedByte();
			floorRow = (char) data.readUnsignedByte();
			cellChars = new char[data.available()];
			for (int i = constants[1]; i < mapWidth * floorRow; i++) {
				cellChars[i] = (char) data.readUnsignedByte();
			}
			// A fresh zeroed array per level, which buildMap's OR-only rules need.
			tileFlags2 = new int[cellChars.length];
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads the play strip and the minimap strip of each tileset 1 to 5 (slot 0 stays null); one
	 * that GameCanvas.isMissing flags is replaced by a plain strip from placeholderTiles of the
	 * same tile size.
	 */
	public static void loadImages2() {
		for (int index = constants[4]; index < frameImagesA.length; index++) {
			frameImagesA[index] = GameCanvas
					.loadImage(new StringBuilder(TextCodec.decodeString("")).append(index)
							.append(TextCodec.decodeString("")).toString());
			backImages[index] = GameCanvas
					.loadImage(new StringBuilder(TextCodec.decodeString("")).append(index)
							.append(TextCodec.decodeString("")).toString());
			// missing tile art: plain tiles, so that the map shows
			if (GameCanvas.isMissing(frameImagesA[index])) {
				frameImagesA[index] = placeholderTiles(byteMode);
			}
			if (GameCanvas.isMissing(backImages[index])) {
				backImages[index] = placeholderTiles(tableSize);
			}
		}
	}

	/** The stand-ins for missing tile art, by tile size. */
	private static Image[] placeholders = new Image[32];

	/**
	 * Missing tile art's stand-in: a strip of plain tiles, size pixels square, one for each cell
	 * value (as the tile strips are laid out), coloured by the value.
	 */
	private static Image placeholderTiles(int size) {
		// Built once per size and shared; the size indexes placeholders, so it must be below 32,
		// which byteMode 24 and tableSize 2 are.
		if (placeholders[size] == null) {
			int[] colors = { 0x4C9A3C, 0x7A5230, 0x78A8E0, 0x8C8C8C, 0xC8B070, 0x2E6A2E, 0x3A6AB0, 0x9A5A40 };
			// The strip is size wide and 256 tiles tall; pixel i belongs to tile i / (size * size)
			// and gets colour tile % 8, fully opaque. Size 2 gives 1024 pixels, and tile 9 (pixels
			// 36 to 39) takes the second colour.
			int[] pixels = new int[size * size * 256];
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = 0xFF000000 | colors[i / (size * size) % colors.length];
			}
			placeholders[size] = Image.createRGBImage(pixels, size, size * 256, false);
		}
		return placeholders[size];
	}

	/**
	 * Points the renderers at the strips of imageIndex; loadImages2 must have run, and imageIndex
	 * must be 1 to 5, as slot 0 is null and 6 is past the arrays.
	 */
	public static void selectImages() {
		backdropImage = null;
		System.gc();
		backdropImage = frameImagesA[imageIndex];
		backImage = backImages[imageIndex];
	}

	/**
	 * Sets the wait marker, then blocks up to 10 s on lock; wakeWaiter ends it early. An interrupt
	 * ends it too, with the marker still set, so awaitReply reports no reply.
	 */
	public static void waitBriefly() {
		musicEnabled = constants[4] != 0;
		synchronized (lock) {
			try {
				lock.wait(10000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * Same as waitBriefly with the caller's timeout; walkToTarget waits one second here after
	 * triggering Bot's return.
	 */
	public static void waitFor(long ms) {
		musicEnabled = constants[4] != 0;
		synchronized (lock) {
			try {
				lock.wait(ms);
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * True for level constants[121], levels constants[108] to constants[113], levels
	 * constants[109] to constants[115] and level constants[153]; false otherwise.
	 */
	public static boolean isPlayableStage() {
		if (currentLevel != constants[121] && (currentLevel < constants[109] || currentLevel > constants[115])
				&& (currentLevel < constants[108] || currentLevel > constants[113])
				&& currentLevel != constants[153]) {
			return constants[1] != 0;
		} else {
			return constants[4] != 0;
		}
	}

	/**
	 * Only a set marker leads to notifyAll, so with nobody waiting the call does nothing; the
	 * marker is cleared first, so a woken waiter sees false.
	 */
	public static void wakeWaiter() {
		if (musicEnabled) {
			musicEnabled = constants[1] != 0;
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	// Polls the server until its settings have been received and applied.
	public static void runConnectionLoop() {
		// Each round waits 3.12 s, opens a socket, reads the reply line by line and closes the
		// socket at the end. Any failure, a closed stream (readLine null) included, shows a
		// message and the loop tries again.
		while (redrawNeeded) {
			try {
				if (!greeted) {
					GameCanvas.showConnecting();
				}
				Thread.sleep(3120L);
				String host = TextCodec.decodeString("");
				int port = constants[212];
				try (Socket connection = Network.openSocket(host, port)) {
					OutputStream output = connection.getOutputStream();
					PrintWriter writer = new PrintWriter(
							new OutputStreamWriter(output, StandardCharsets.UTF_8), constants[4] != 0);
					InputStream input = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input, StandardCharsets.UTF_8));
					// The handshake is written only while accepted is false; after an accepted
					// round, later rounds only read.
					if (!accepted) {
						writer.println(ClientInfo.handshake);
						greeted = constants[4] != 0;
					}
					// An accepted reply goes on with server name, a line count n, n text lines, a
					// message line, the option line and the music line; the first three go to
					// Inbox in that order.
					accepted = reader.readLine().trim().equals(TextCodec.decodeString(""));
					if (accepted) {
						String serverName = reader.readLine();
						int lineCount = Integer.parseInt(reader.readLine());
						StringBuffer aboutText = new StringBuffer();
						for (int i = constants[1]; i < lineCount; i++) {
							aboutText.append(reader.readLine()).append(TextCodec.decodeString(""));
						}
						String serverMessage = reader.readLine();
						Inbox.messages.addElement(serverName);
						Inbox.messages.addElement(aboutText.toString());
						Inbox.messages.addElement(serverMessage);
						String settingsLine = reader.readLine();
						String musicLine = reader.readLine();
						// Each music field, trimmed, is appended to entries; entries from earlier
						// rounds stay.
						String[] musicVersions = Utils.splitString(musicLine, TextCodec.decodeString(""));
						for (int i = constants[1]; i < musicVersions.length; i++) {
							entries.addElement(musicVersions[i].trim());
						}
						GameCanvas.activeDialog = null;
						try {
							// Each option section splits into key, label, size (short) and type
							// (byte), and its position becomes its id. The five RecordTable arrays
							// are replaced before parsing, so a failed parse leaves them partly
							// filled, shows a message and retries.
							String[] optionSections = Utils.splitString(settingsLine, TextCodec.decodeString(""));
							RecordTable.keys = new String[optionSections.length];
							RecordTable.labels = new String[optionSections.length];
							RecordTable.sizes = new short[optionSections.length];
							RecordTable.types = new byte[optionSections.length];
							RecordTable.ids = new int[optionSections.length];
							for (int i = constants[1]; i < optionSections.length; i++) {
								String[] optionInfo = Utils.splitString(optionSections[i].trim(),
										TextCodec.decodeString(""));
								RecordTable.keys[i] = optionInfo[constants[1]];
								RecordTable.labels[i] = optionInfo[constants[4]];
								RecordTable.sizes[i] = Short.parseShort(optionInfo[constants[2]]);
								RecordTable.types[i] = Byte.parseByte(optionInfo[constants[9]]);
								RecordTable.ids[i] = i;
							}
							RecordTable.saveRecords();
							Storage.clearStores();
							GameCanvas.refresh();
							GameCanvas.mainMenu.enter();
							// Success ends the loop.
							redrawNeeded = constants[1] != 0;
						} catch (Exception parseError) {
							GameCanvas.showMessage(TextCodec.decodeString(""));
						}
					} else {
						GameCanvas.showMessage(reader.readLine());
					}
				} catch (Exception openError) {
					openError.printStackTrace();
					GameCanvas.showMessage(TextCodec.decodeString(""));
				}
			} catch (Exception loopError) {
			}
		}
	}

	/** The characters (Player) in the player's party (AdvancedTaskHandler follows the first). */
	public static Vector partyMembers = new Vector();
	/** The storage slots the player has bought (AdvancedTaskHandler buys up to 10). */
	public static int slotCount;

	/** Waits (up to 10 s, as waitBriefly) for the server's answer; true when it came (wakeWaiter). */
	public static boolean awaitReply() {
		waitBriefly();
		return !musicEnabled;
	}

	/** The player's quest at index (a TaskEntry), null when the list is shorter. */
	public static TaskEntry getEntry(int index) {
		// A negative index is not checked and throws from elementAt.
		Vector quests = Player.getPlayer().quests;
		return index < quests.size() ? (TaskEntry) quests.elementAt(index) : null;
	}

	/**
	 * The camera of the play screen: scrollX, scrollY are the map pixel at the screen's top left,
	 * kept on the player and inside the map; firstCol..lastCol and firstRow..lastRow are the tiles
	 * in view, the ones renderTiles and renderLayers draw.
	 */
	public static void updateCamera() {
		Player player = Player.getPlayer();
		// With a 240-pixel screen and a 960-pixel map, player x 100 gives max(0, -20) = 0 and
		// player x 900 gives min(780, 720) = 720; on a map narrower than the screen the upper
		// bound is negative and max keeps 0.
		scrollX = Math.max(0, Math.min(player.x - GameCanvas.screenWidth / 2, mapWidth2 - GameCanvas.screenWidth));
		scrollY = Math.max(0, Math.min(player.y - GameCanvas.screenHeight / 2, mapHeight - GameCanvas.screenHeight));
		// the snow's depth shift follows the camera
		if (Parallax.instance != null) {
			Parallax.instance.smoothPosition = scrollX;
		}
		// lastCol adds one for the cell cut at the right edge: scrollX 720 gives columns 30 up to
		// min(mapWidth, 960 / 24 + 1 = 41).
		firstCol = scrollX / byteMode;
		firstRow = scrollY / byteMode;
		lastCol = Math.min(mapWidth, (scrollX + GameCanvas.screenWidth) / byteMode + 1);
		lastRow = Math.min(floorRow, (scrollY + GameCanvas.screenHeight) / byteMode + 1);
	}
}
