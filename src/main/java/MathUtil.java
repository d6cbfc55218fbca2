import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Static helpers shared by the game: integer trigonometry over lookup tables, random numbers, a
 * distance estimate, string splitting, a countdown formatter and the server polling loop. Every
 * member is static, so the tables and flags are shared by the whole process.
 */
public final class MathUtil
{
    // Sine, cosine and tangent lookups for 0..90 degrees, fixed point with 10 fractional bits
    private static short[] sineTable;
    /**
     * Unlike sineTable, these stay null until buildTables runs. Calling cos, scaleCos or
     * arcTangent before that throws NullPointerException.
     */
    private static short[] cosineTable;
    private static int[] tangentTable;
    private static Random random;
    /**
     * pollServer loops while this is set. It clears the flag itself only after a store catalog has
     * been applied.
     */
    public static boolean running;
    public static boolean authenticated;
    /**
     * Receives the trimmed ticker lines from each successful poll. Nothing in this class removes
     * them, so repeated polls keep appending.
     */
    public static MessageList messages;
    public static boolean helloSent;
    private static int[] constants;
    
    static {
        // This must run first, because every write below takes both its index and its value from
        // constants.
        initConstants();
        (MathUtil.sineTable = new short[MathUtil.constants[0]])[MathUtil.constants[1]] = (short)MathUtil.constants[2];
        MathUtil.sineTable[MathUtil.constants[3]] = (short)MathUtil.constants[4];
        MathUtil.sineTable[MathUtil.constants[5]] = (short)MathUtil.constants[6];
        MathUtil.sineTable[MathUtil.constants[7]] = (short)MathUtil.constants[8];
        MathUtil.sineTable[MathUtil.constants[9]] = (short)MathUtil.constants[10];
        MathUtil.sineTable[MathUtil.constants[11]] = (short)MathUtil.constants[12];
        MathUtil.sineTable[MathUtil.constants[13]] = (short)MathUtil.constants[14];
        MathUtil.sineTable[MathUtil.constants[15]] = (short)MathUtil.constants[16];
        MathUtil.sineTable[MathUtil.constants[17]] = (short)MathUtil.constants[18];
        MathUtil.sineTable[MathUtil.constants[19]] = (short)MathUtil.constants[20];
        MathUtil.sineTable[MathUtil.constants[21]] = (short)MathUtil.constants[22];
        MathUtil.sineTable[MathUtil.constants[23]] = (short)MathUtil.constants[24];
        MathUtil.sineTable[MathUtil.constants[25]] = (short)MathUtil.constants[26];
        MathUtil.sineTable[MathUtil.constants[27]] = (short)MathUtil.constants[28];
        MathUtil.sineTable[MathUtil.constants[29]] = (short)MathUtil.constants[30];
        MathUtil.sineTable[MathUtil.constants[31]] = (short)MathUtil.constants[32];
        MathUtil.sineTable[MathUtil.constants[33]] = (short)MathUtil.constants[34];
        MathUtil.sineTable[MathUtil.constants[2]] = (short)MathUtil.constants[35];
        MathUtil.sineTable[MathUtil.constants[36]] = (short)MathUtil.constants[37];
        MathUtil.sineTable[MathUtil.constants[38]] = (short)MathUtil.constants[39];
        MathUtil.sineTable[MathUtil.constants[40]] = (short)MathUtil.constants[41];
        MathUtil.sineTable[MathUtil.constants[42]] = (short)MathUtil.constants[43];
        MathUtil.sineTable[MathUtil.constants[44]] = (short)MathUtil.constants[45];
        MathUtil.sineTable[MathUtil.constants[46]] = (short)MathUtil.constants[47];
        MathUtil.sineTable[MathUtil.constants[48]] = (short)MathUtil.constants[49];
        MathUtil.sineTable[MathUtil.constants[50]] = (short)MathUtil.constants[51];
        MathUtil.sineTable[MathUtil.constants[52]] = (short)MathUtil.constants[53];
        MathUtil.sineTable[MathUtil.constants[54]] = (short)MathUtil.constants[55];
        MathUtil.sineTable[MathUtil.constants[56]] = (short)MathUtil.constants[57];
        MathUtil.sineTable[MathUtil.constants[58]] = (short)MathUtil.constants[59];
        MathUtil.sineTable[MathUtil.constants[60]] = (short)MathUtil.constants[61];
        MathUtil.sineTable[MathUtil.constants[62]] = (short)MathUtil.constants[63];
        MathUtil.sineTable[MathUtil.constants[64]] = (short)MathUtil.constants[65];
        MathUtil.sineTable[MathUtil.constants[66]] = (short)MathUtil.constants[67];
        MathUtil.sineTable[MathUtil.constants[68]] = (short)MathUtil.constants[69];
        MathUtil.sineTable[MathUtil.constants[4]] = (short)MathUtil.constants[70];
        MathUtil.sineTable[MathUtil.constants[71]] = (short)MathUtil.constants[72];
        MathUtil.sineTable[MathUtil.constants[73]] = (short)MathUtil.constants[74];
        MathUtil.sineTable[MathUtil.constants[75]] = (short)MathUtil.constants[76];
        MathUtil.sineTable[MathUtil.constants[77]] = (short)MathUtil.constants[78];
        MathUtil.sineTable[MathUtil.constants[79]] = (short)MathUtil.constants[80];
        MathUtil.sineTable[MathUtil.constants[81]] = (short)MathUtil.constants[82];
        MathUtil.sineTable[MathUtil.constants[83]] = (short)MathUtil.constants[84];
        MathUtil.sineTable[MathUtil.constants[85]] = (short)MathUtil.constants[86];
        MathUtil.sineTable[MathUtil.constants[87]] = (short)MathUtil.constants[88];
        MathUtil.sineTable[MathUtil.constants[89]] = (short)MathUtil.constants[90];
        MathUtil.sineTable[MathUtil.constants[91]] = (short)MathUtil.constants[92];
        MathUtil.sineTable[MathUtil.constants[93]] = (short)MathUtil.constants[94];
        MathUtil.sineTable[MathUtil.constants[95]] = (short)MathUtil.constants[96];
        MathUtil.sineTable[MathUtil.constants[97]] = (short)MathUtil.constants[98];
        MathUtil.sineTable[MathUtil.constants[99]] = (short)MathUtil.constants[100];
        MathUtil.sineTable[MathUtil.constants[101]] = (short)MathUtil.constants[102];
        MathUtil.sineTable[MathUtil.constants[103]] = (short)MathUtil.constants[104];
        MathUtil.sineTable[MathUtil.constants[6]] = (short)MathUtil.constants[105];
        MathUtil.sineTable[MathUtil.constants[106]] = (short)MathUtil.constants[107];
        MathUtil.sineTable[MathUtil.constants[108]] = (short)MathUtil.constants[109];
        MathUtil.sineTable[MathUtil.constants[110]] = (short)MathUtil.constants[111];
        MathUtil.sineTable[MathUtil.constants[112]] = (short)MathUtil.constants[113];
        MathUtil.sineTable[MathUtil.constants[114]] = (short)MathUtil.constants[115];
        MathUtil.sineTable[MathUtil.constants[116]] = (short)MathUtil.constants[117];
        MathUtil.sineTable[MathUtil.constants[118]] = (short)MathUtil.constants[119];
        MathUtil.sineTable[MathUtil.constants[120]] = (short)MathUtil.constants[121];
        MathUtil.sineTable[MathUtil.constants[122]] = (short)MathUtil.constants[123];
        MathUtil.sineTable[MathUtil.constants[124]] = (short)MathUtil.constants[125];
        MathUtil.sineTable[MathUtil.constants[126]] = (short)MathUtil.constants[127];
        MathUtil.sineTable[MathUtil.constants[128]] = (short)MathUtil.constants[129];
        MathUtil.sineTable[MathUtil.constants[130]] = (short)MathUtil.constants[131];
        MathUtil.sineTable[MathUtil.constants[132]] = (short)MathUtil.constants[133];
        MathUtil.sineTable[MathUtil.constants[134]] = (short)MathUtil.constants[135];
        MathUtil.sineTable[MathUtil.constants[136]] = (short)MathUtil.constants[137];
        MathUtil.sineTable[MathUtil.constants[8]] = (short)MathUtil.constants[138];
        MathUtil.sineTable[MathUtil.constants[139]] = (short)MathUtil.constants[140];
        MathUtil.sineTable[MathUtil.constants[141]] = (short)MathUtil.constants[142];
        MathUtil.sineTable[MathUtil.constants[143]] = (short)MathUtil.constants[144];
        MathUtil.sineTable[MathUtil.constants[145]] = (short)MathUtil.constants[146];
        MathUtil.sineTable[MathUtil.constants[147]] = (short)MathUtil.constants[148];
        MathUtil.sineTable[MathUtil.constants[149]] = (short)MathUtil.constants[150];
        MathUtil.sineTable[MathUtil.constants[151]] = (short)MathUtil.constants[152];
        MathUtil.sineTable[MathUtil.constants[153]] = (short)MathUtil.constants[154];
        MathUtil.sineTable[MathUtil.constants[155]] = (short)MathUtil.constants[156];
        MathUtil.sineTable[MathUtil.constants[157]] = (short)MathUtil.constants[158];
        MathUtil.sineTable[MathUtil.constants[159]] = (short)MathUtil.constants[160];
        MathUtil.sineTable[MathUtil.constants[161]] = (short)MathUtil.constants[162];
        MathUtil.sineTable[MathUtil.constants[163]] = (short)MathUtil.constants[164];
        MathUtil.sineTable[MathUtil.constants[165]] = (short)MathUtil.constants[166];
        MathUtil.sineTable[MathUtil.constants[167]] = (short)MathUtil.constants[168];
        MathUtil.sineTable[MathUtil.constants[169]] = (short)MathUtil.constants[170];
        MathUtil.sineTable[MathUtil.constants[171]] = (short)MathUtil.constants[170];
        MathUtil.sineTable[MathUtil.constants[10]] = (short)MathUtil.constants[172];
        MathUtil.sineTable[MathUtil.constants[173]] = (short)MathUtil.constants[172];
        // randomRange and randomInt share this instance, so both draw from one sequence.
        MathUtil.random = new Random();
        MathUtil.messages = new MessageList();
    }
    
    public MathUtil() {
        super();
    }
    
    /**
     * Derives the cosine and tangent tables from sineTable. Call it once after class
     * initialization and before cos, scaleCos or arcTangent. Calling it again replaces both arrays
     * with the same contents.
     */
    public static void buildTables() {
        cosineTable = new short[constants[0]];
        tangentTable = new int[constants[0]];
        for (int i = constants[174]; i <= constants[173]; i += constants[1]) {
            // The cosine of an angle equals the sine of its complement, so each entry mirrors the
            // sine table from the far end.
            cosineTable[i] = sineTable[constants[173] - i];
            // This guards the division below, since integer division by a zero cosine throws
            // ArithmeticException. That entry gets the fixed value in constants[175] instead.
            if (cosineTable[i] == constants[174]) {
                tangentTable[i] = constants[175];
            }
            else {
                // The sine is shifted left before dividing so the quotient keeps the table's
                // fractional bits instead of truncating to a whole number.
                tangentTable[i] = (sineTable[i] << constants[19]) / cosineTable[i];
            }
        }
    }
    
    /**
     * Returns the fixed-point sine of a whole-degree angle. Only the first quadrant is stored; the
     * other three come from mirroring or negating a lookup.
     */
    public static final int sin(final int angle) {
        // normalizeAngle corrects by at most one turn, so callers should pass angles within one
        // turn of the valid range.
        final int a = normalizeAngle(angle);
        if (a >= constants[174] && a < constants[173]) {
            return sineTable[a];
        }
        if (a >= constants[173] && a < constants[176]) {
            // In the second quadrant, sine is symmetric about the quarter turn, so the angle is
            // reflected back into the table.
            return sineTable[constants[176] - a];
        }
        if (a >= constants[176] && a < constants[177]) {
            // The third quadrant has the same magnitudes as the first, with the sign flipped.
            return -sineTable[a - constants[176]];
        }
        // The fourth quadrant reflects from the full turn and negates.
        return -sineTable[constants[178] - a];
    }
    
    /**
     * Uses the same quadrant scheme as sin, with the cosine sign pattern positive, negative,
     * negative, positive. It depends on buildTables having filled cosineTable.
     */
    public static final int cos(final int angle) {
        final int a = normalizeAngle(angle);
        if (a >= constants[174] && a < constants[173]) {
            return cosineTable[a];
        }
        if (a >= constants[173] && a < constants[176]) {
            return -cosineTable[constants[176] - a];
        }
        if (a >= constants[176] && a < constants[177]) {
            return -cosineTable[a - constants[176]];
        }
        return cosineTable[constants[178] - a];
    }
    
    /**
     * Returns the whole-degree angle of the vector (dx, dy). It searches tangentTable for a
     * first-quadrant angle, then moves that result into the quadrant given by the signs. It
     * depends on buildTables.
     */
    public static final int arcTangent(final int dx, final int dy) {
        if (dx != 0) {
            // dy is shifted to match the table's fixed point. Math.abs drops the sign, and the
            // quadrant checks below restore it. A large dy overflows the shift.
            final int tangent = Math.abs((dy << constants[19]) / dx);
            int angle = constants[174];
            // A linear search takes the first angle whose tangent reaches the ratio, so results
            // round up to the next table degree. If no entry reaches it, angle keeps its starting
            // value.
            for (int i = constants[174]; i <= constants[173]; i += constants[1]) {
                if (tangentTable[i] >= tangent) {
                    angle = i;
                    break;
                }
            }
            if (dy >= constants[174] && dx < constants[174]) {
                angle = constants[176] - angle;
            }
            if (dy < constants[174] && dx < constants[174]) {
                // When both components are negative, the angle is pushed half a turn around.
                angle += 180;
            }
            if (dy < constants[174] && dx >= constants[174]) {
                angle = constants[178] - angle;
            }
            return angle;
        }
        // A zero dx would divide by zero above, so vertical vectors are answered directly. When dx
        // and dy are both zero, the second return is used.
        if (dy > constants[174]) {
            return constants[173];
        }
        return constants[177];
    }
    
    /**
     * Brings an angle into range with a single correction of 360 in either direction. An input
     * more than one turn outside the range still comes back outside it.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= constants[178]) {
            angle -= 360;
        }
        if (angle < constants[174]) {
            angle += 360;
        }
        return angle;
    }
    
    /**
     * Scales length by the fixed-point cosine, then shifts the fraction bits back out. The shift
     * rounds negative results toward negative infinity, not toward zero. A large length can
     * overflow the int product before the shift.
     */
    public static int scaleCos(final int angle, final int length) {
        return cos(normalizeAngle(angle)) * length >> constants[19];
    }
    
    /**
     * Works like scaleCos, using the sine.
     */
    public static int scaleSin(final int angle, final int length) {
        return sin(normalizeAngle(angle)) * length >> constants[19];
    }
    
    /**
     * Returns a value from min inclusive to max exclusive. max must exceed min, because
     * Random.nextInt throws IllegalArgumentException for a zero or negative bound. The difference
     * can also overflow when the ends are far apart.
     */
    public static int randomRange(final int min, final int max) {
        return min + MathUtil.random.nextInt(max - min);
    }
    
    /**
     * Returns the Euclidean distance using integer arithmetic only. The squared sum must stay
     * below Integer.MAX_VALUE. For example, differences of 40000 on both axes give 3,200,000,000,
     * which overflows.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int distSq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Coincident points return here before the iteration starts. An overflowed negative sum
        // also lands here.
        if (distSq <= constants[174]) {
            return constants[174];
        }
        // integer square root by Newton's iteration
        int current = (distSq + constants[1]) / constants[3];
        int estimate;
        do {
            estimate = current;
            current = current / constants[3] + distSq / (current * constants[3]);
        } while (Math.abs(estimate - current) > constants[1]);
        return current;
    }
    
    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException.
     */
    public static int randomInt(final int bound) {
        return MathUtil.random.nextInt(bound);
    }
    
    /**
     * Negating Integer.MIN_VALUE overflows back to itself, so that one input comes back negative.
     */
    public static int absValue(final int value) {
        return (value > constants[174]) ? value : (-value);
    }
    
    /**
     * Clears the current offset and widens the clip to the full screen size from GameCanvas. Later
     * drawing is then not shifted or cut by an earlier translate or clip.
     */
    public static void negatePosition(final ScaledGraphics graphics) {
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(constants[174], constants[174], GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
    
    /**
     * Splits text on every occurrence of delimiter, recursing once per occurrence. count is the
     * number of pieces already taken. The deepest call, which finds no more delimiters, allocates
     * count + 1 slots, and each level writes its own piece on the way back. For example, splitting
     * "a,b,," on "," gives "a", "b", "" and "". Starting with a count above 0 leaves that many
     * leading slots null. delimiter must be non-empty: an empty one always matches at index 0, so
     * the recursion ends in StackOverflowError. Text with very many delimiters can also exhaust
     * the stack.
     */
    public static String[] splitString(final String text, final String delimiter, final int count) {
        String[] result = null;
        int index;
        if ((index = text.indexOf(delimiter)) >= constants[174]) {
            result = splitString(text.substring(index + delimiter.length()), delimiter, count + constants[1]);
        }
        else {
            result = new String[count + constants[1]];
            index = text.length();
        }
        result[count] = text.substring(constants[174], index);
        return result;
    }
    
    /**
     * Formats the time left until timestamp plus offset, both in milliseconds. The result uses at
     * most two units: days with hours, hours with minutes, minutes with seconds, or seconds alone.
     * It returns the empty string once that moment has passed. Division truncates, so 1999 ms left
     * shows as one second.
     */
    public static String formatCountdown(final long timestamp, final int offset) {
        String result = "";
        final long remaining = (timestamp + offset - System.currentTimeMillis()) / 1000L;
        if (remaining <= 0L) {
            return "";
        }
        long days = 0L;
        long hours = 0L;
        // These starting values matter only in branches that do not overwrite them. The days
        // branch never uses minutes or seconds.
        long minutes = remaining / 60L;
        long seconds = remaining;
        // For example, 90061 seconds left gives 1 day and 1 hour, since 90061 % 86400 = 3661 and
        // 3661 / 3600 = 1.
        if (remaining >= 86400L) {
            days = remaining / 86400L;
            hours = remaining % 86400L / 3600L;
        }
        else if (remaining >= 3600L) {
            hours = remaining / 3600L;
            minutes = remaining % 3600L / 60L;
        }
        else if (remaining >= 60L) {
            minutes = remaining / 60L;
            seconds = remaining % 60L;
        }
        else {
            seconds = remaining;
        }
        if (days > 0L) {
            // The ten-or-more and under-ten branches build the same text. What does change the
            // output is the second unit: below 10 it gets one extra decoded piece in front of the
            // number, and at 10 or more it does not.
            if (days >= 10L) {
                if (hours < 1L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] });
                }
                else if (hours < 10L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
            }
            else if (days < 10L) {
                if (hours < 1L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] });
                }
                else if (hours < 10L) {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else {
                    result = String.valueOf(days) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[179] }) + hours + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
            }
        }
        else if (hours > 0L) {
            if (hours >= 10L) {
                if (minutes < 1L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else if (minutes < 10L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
                else {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
            }
            else if (hours < 10L) {
                if (minutes < 1L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] });
                }
                else if (minutes < 10L) {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
                else {
                    result = String.valueOf(hours) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[180] }) + minutes + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] });
                }
            }
        }
        else if (minutes > 0L) {
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
                else if (seconds < 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
            }
            else if (minutes < 10L) {
                if (seconds >= 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
                else if (seconds < 10L) {
                    result = String.valueOf(minutes) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[181] }) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] }) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
                }
            }
        }
        else if (seconds >= 10L) {
            result = String.valueOf(seconds) + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
        }
        else {
            result = String.valueOf(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[93] })) + seconds + TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[182] });
        }
        return result;
    }
    
    /**
     * Polls the server until a store catalog has been applied. It sleeps and blocks on socket
     * reads, so it should not run on a thread that must stay responsive. Each pass opens a fresh
     * connection, and try-with-resources closes it at the end.
     */
    public static void pollServer() {
        while (MathUtil.running) {
            try {
                if (!MathUtil.helloSent) {
                    // This is shown only until the first handshake has been written. Later retries
                    // stay silent.
                    GameCanvas.showConnecting();
                }
                // The pause comes before every attempt, including the first. An interruption here
                // is swallowed by the outer catch, and the loop tries again.
                Thread.sleep(3120L);
                final String host = TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[95], (byte) constants[174], (byte) constants[97], (byte) constants[174], (byte) constants[99], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[103], (byte) constants[174], (byte) constants[6], (byte) constants[174], (byte) constants[106], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[106], (byte) constants[174], (byte) constants[108], (byte) constants[174], (byte) constants[110], (byte) constants[174], (byte) constants[89], (byte) constants[174], (byte) constants[97], (byte) constants[174], (byte) constants[99], (byte) constants[174], (byte) constants[95] });
                final int port = constants[183];
                try (Socket connection = Network.openSocket(host, port)) {
                    // Autoflush is on, so println sends the handshake before the blocking readLine
                    // below waits for the reply.
                    final PrintWriter out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8), constants[1] != 0);
                    final BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    // The handshake is repeated on every new connection until a reply has been
                    // accepted.
                    if (!MathUtil.authenticated) {
                        out.println(ClientInfo.handshake);
                        MathUtil.helloSent = (constants[1] != 0);
                    }
                    // readLine returns null when the server closes the stream, and trim then
                    // throws NullPointerException. The inner catch reports it, and the loop
                    // retries.
                    final String response = in.readLine().trim();
                    MathUtil.authenticated = response.equals(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[95] }));
                    if (MathUtil.authenticated) {
                        // After a matching status line, the reply comes in this order: login
                        // message, a line count, that many ticker lines, exit message, store
                        // section, ticker section. A count that is not a number throws
                        // NumberFormatException into the inner catch.
                        final String loginMessage = in.readLine();
                        final int messageLines = Integer.parseInt(in.readLine());
                        final StringBuffer ticker = new StringBuffer();
                        for (int i = constants[174]; i < messageLines; ++i) {
                            ticker.append(in.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[19] }));
                        }
                        final String exitMessage = in.readLine();
                        // Each successful pass appends three more entries. Nothing here clears
                        // Inbox.messages.
                        Inbox.messages.addElement(loginMessage);
                        Inbox.messages.addElement(ticker.toString());
                        Inbox.messages.addElement(exitMessage);
                        final String storeSection = in.readLine();
                        final String tickerSection = in.readLine();
                        final String[] tickerLines = Utils.splitString(tickerSection, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[85] }));
                        for (int j = constants[174]; j < tickerLines.length; ++j) {
                            MathUtil.messages.addElement(tickerLines[j].trim());
                        }
                        // The catalog arrays are replaced before parsing. A failure partway leaves
                        // them partly filled with nulls and zeros, and running stays set, so
                        // another poll follows.
                        GameCanvas.activeDialog = null;
                        try {
                            final String[] storeLines = Utils.splitString(storeSection, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[85] }));
                            RecordTable.keys = new String[storeLines.length];
                            RecordTable.labels = new String[storeLines.length];
                            RecordTable.sizes = new short[storeLines.length];
                            RecordTable.types = new byte[storeLines.length];
                            RecordTable.ids = new int[storeLines.length];
                            for (int k = constants[174]; k < storeLines.length; ++k) {
                                final String storeLine = storeLines[k].trim();
                                final String[] fields = Utils.splitString(storeLine, TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[112] }));
                                // Each store line needs at least four fields; fewer throws
                                // ArrayIndexOutOfBoundsException. Sizes must fit a short (-32768
                                // to 32767) and types a byte (-128 to 127), or parsing throws
                                // NumberFormatException.
                                RecordTable.keys[k] = fields[constants[174]];
                                RecordTable.labels[k] = fields[constants[1]];
                                RecordTable.sizes[k] = Short.parseShort(fields[constants[3]]);
                                RecordTable.types[k] = Byte.parseByte(fields[constants[5]]);
                                // ids record each entry's position in this catalog.
                                RecordTable.ids[k] = k;
                            }
                            // Saving and refreshing happen only after every line has parsed.
                            // Clearing running afterwards ends the loop.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            MathUtil.running = (constants[174] != 0);
                        }
                        catch (Exception storeError) {
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[147], (byte) constants[58], (byte) constants[184], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[186], (byte) constants[174], (byte) constants[187], (byte) constants[174], (byte) constants[188], (byte) constants[174], (byte) constants[179], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[179], (byte) constants[174], (byte) constants[188], (byte) constants[174], (byte) constants[189], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[190], (byte) constants[174], (byte) constants[191], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193], (byte) constants[174], (byte) constants[194], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193] }));
                        }
                    }
                    else {
                        // A rejected status is followed by one line, which is shown as is.
                        // authenticated stays false, so the next pass sends the handshake again.
                        GameCanvas.showMessage(in.readLine());
                    }
                }
                catch (Exception e) {
                    // Any connection, read or parse failure outside the store block ends up here.
                    // running is unchanged, so the loop retries after the next pause.
                    e.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants[174], (byte) constants[145], (byte) constants[174], (byte) constants[180], (byte) constants[174], (byte) constants[195], (byte) constants[174], (byte) constants[189], (byte) constants[174], (byte) constants[196], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[197], (byte) constants[174], (byte) constants[180], (byte) constants[58], (byte) constants[198], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[12], (byte) constants[58], (byte) constants[199], (byte) constants[174], (byte) constants[197], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[189], (byte) constants[58], (byte) constants[200], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[197], (byte) constants[58], (byte) constants[201], (byte) constants[174], (byte) constants[185], (byte) constants[174], (byte) constants[62], (byte) constants[174], (byte) constants[182], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193], (byte) constants[174], (byte) constants[194], (byte) constants[174], (byte) constants[192], (byte) constants[174], (byte) constants[193] }));
                }
            }
            catch (Exception ex) {}
        }
    }
    
    /**
     * Fills the table that every other member reads. It holds 202 slots, so a new entry also means
     * growing the array.
     */
    private static void initConstants() {
        (MathUtil.constants = new int[202])[0] = 4 ^ 0x5f;
        MathUtil.constants[1] = " ".length();
        MathUtil.constants[2] = (0x2c ^ 0x25) << " ".length();
        MathUtil.constants[3] = " ".length() << " ".length();
        MathUtil.constants[4] = (0x97 ^ 0x9e) << (" ".length() << " ".length());
        MathUtil.constants[5] = "   ".length();
        MathUtil.constants[6] = (0x8a ^ 0x91) << " ".length();
        MathUtil.constants[7] = " ".length() << (" ".length() << " ".length());
        MathUtil.constants[8] = 0x16 ^ 0x51;
        MathUtil.constants[9] = 0xa3 ^ 0xa6;
        MathUtil.constants[10] = 0xe ^ 0x57;
        MathUtil.constants[11] = "   ".length() << " ".length();
        MathUtil.constants[12] = 0x2b ^ 0x40;
        MathUtil.constants[13] = 0x82 ^ 0x85;
        MathUtil.constants[14] = 0x1e ^ 0x63;
        MathUtil.constants[15] = " ".length() << "   ".length();
        MathUtil.constants[16] = 22 + 46 - -65 + 10;
        MathUtil.constants[17] = 0x90 ^ 0x99;
        MathUtil.constants[18] = (0x10 ^ 0x15) << (0x21 ^ 0x24);
        MathUtil.constants[19] = (0x12 ^ 0x17) << " ".length();
        MathUtil.constants[20] = (9 ^ 0x50) << " ".length();
        MathUtil.constants[21] = 0x9a ^ 0x91;
        MathUtil.constants[22] = 3 + 151 - -8 + 33;
        MathUtil.constants[23] = "   ".length() << (" ".length() << " ".length());
        MathUtil.constants[24] = 184 + 131 - 176 + 74;
        MathUtil.constants[25] = 0x39 ^ 0x34;
        MathUtil.constants[26] = (0x18 ^ 0x6b) << " ".length();
        MathUtil.constants[27] = (0xb4 ^ 0xb3) << " ".length();
        MathUtil.constants[28] = (0x93 ^ 0x8c) << "   ".length();
        MathUtil.constants[29] = 0xbc ^ 0xb3;
        MathUtil.constants[30] = 90 + 167 - 216 + 224;
        MathUtil.constants[31] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[32] = 24 + 6 - 3 + 114 << " ".length();
        MathUtil.constants[33] = 0x20 ^ 0x31;
        MathUtil.constants[34] = 171 + 126 - 104 + 106;
        MathUtil.constants[35] = (0x22 ^ 0x6d) << (" ".length() << " ".length());
        MathUtil.constants[36] = 0x12 ^ 1;
        MathUtil.constants[37] = 331 + 301 - 506 + 207;
        MathUtil.constants[38] = (0xc3 ^ 0xc6) << (" ".length() << " ".length());
        MathUtil.constants[39] = 89 + 1 - -22 + 63 << " ".length();
        MathUtil.constants[40] = 0x53 ^ 0x46;
        MathUtil.constants[41] = 165 + 76 - 65 + 191;
        MathUtil.constants[42] = (0xbd ^ 0xb6) << " ".length();
        MathUtil.constants[43] = "   ".length() << (0x1f ^ 0x18);
        MathUtil.constants[44] = 0x48 ^ 0x5f;
        MathUtil.constants[45] = (0x6c ^ 0x75) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[46] = "   ".length() << "   ".length();
        MathUtil.constants[47] = (0x95 ^ 0x98) << (0x67 ^ 0x62);
        MathUtil.constants[48] = 0x14 ^ 0xd;
        MathUtil.constants[49] = 348 + 192 - 282 + 175;
        MathUtil.constants[50] = (0 ^ 0xd) << " ".length();
        MathUtil.constants[51] = 226 + 115 - 305 + 413;
        MathUtil.constants[52] = 0xa7 ^ 0xbc;
        MathUtil.constants[53] = 220 + 105 - 266 + 406;
        MathUtil.constants[54] = (0x20 ^ 0x27) << (" ".length() << " ".length());
        MathUtil.constants[55] = 332 + 371 - 371 + 149;
        MathUtil.constants[56] = 0xf ^ 0x12;
        MathUtil.constants[57] = (0x34 ^ 0x2b) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[58] = (0xbe ^ 0xb1) << " ".length();
        MathUtil.constants[59] = " ".length() << (0x2a ^ 0x23);
        MathUtil.constants[60] = 0x72 ^ 0x6d;
        MathUtil.constants[61] = 294 + 492 - 587 + 328;
        MathUtil.constants[62] = " ".length() << (0x7b ^ 0x7e);
        MathUtil.constants[63] = 446 + 169 - 265 + 193;
        MathUtil.constants[64] = 0xa1 ^ 0x80;
        MathUtil.constants[65] = 242 + 159 - 243 + 121 << " ".length();
        MathUtil.constants[66] = (0x56 ^ 0x47) << " ".length();
        MathUtil.constants[67] = 300 + 325 - 362 + 310;
        MathUtil.constants[68] = 0xa1 ^ 0x82;
        MathUtil.constants[69] = 107 + 584 - 688 + 584;
        MathUtil.constants[70] = 28 + 168 - 168 + 273 << " ".length();
        MathUtil.constants[71] = 0x67 ^ 0x42;
        MathUtil.constants[72] = (0x51 ^ 0x1c) << "   ".length();
        MathUtil.constants[73] = (0xa7 ^ 0xb4) << " ".length();
        MathUtil.constants[74] = 293 + 299 - 478 + 201 << " ".length();
        MathUtil.constants[75] = 0x7c ^ 0x5b;
        MathUtil.constants[76] = 129 + 94 - 193 + 131 << (" ".length() << " ".length());
        MathUtil.constants[77] = (0x17 ^ 0x12) << "   ".length();
        MathUtil.constants[78] = 266 + 218 - 221 + 66 << " ".length();
        MathUtil.constants[79] = 0x58 ^ 0x71;
        MathUtil.constants[80] = (0x6d ^ 0x78) << (0x6a ^ 0x6f);
        MathUtil.constants[81] = (0x56 ^ 0x43) << " ".length();
        MathUtil.constants[82] = 563 + 323 - 621 + 420;
        MathUtil.constants[83] = 0x39 ^ 0x12;
        MathUtil.constants[84] = 316 + 103 - 219 + 149 << " ".length();
        MathUtil.constants[85] = (0x61 ^ 0x6a) << (" ".length() << " ".length());
        MathUtil.constants[86] = 205 + 194 - -77 + 235;
        MathUtil.constants[87] = 0x12 ^ 0x3f;
        MathUtil.constants[88] = 21 + 7 - -32 + 121 << (" ".length() << " ".length());
        MathUtil.constants[89] = (0x5b ^ 0x4c) << " ".length();
        MathUtil.constants[90] = 179 + 529 - 542 + 571;
        MathUtil.constants[91] = 0x6f ^ 0x40;
        MathUtil.constants[92] = 114 + 693 - 386 + 328;
        MathUtil.constants[93] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[94] = 298 + 53 - -5 + 405;
        MathUtil.constants[95] = 0x78 ^ 0x49;
        MathUtil.constants[96] = 422 + 172 - -53 + 126;
        MathUtil.constants[97] = (0x9a ^ 0x83) << " ".length();
        MathUtil.constants[98] = (0x85 ^ 0xb4) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[99] = 0x58 ^ 0x6b;
        MathUtil.constants[100] = 29 + 113 - -35 + 22 << (" ".length() << " ".length());
        MathUtil.constants[101] = (0xa2 ^ 0xaf) << (" ".length() << " ".length());
        MathUtil.constants[102] = 685 + 262 - 711 + 571;
        MathUtil.constants[103] = 0xbf ^ 0x8a;
        MathUtil.constants[104] = 380 + 169 - 155 + 15 << " ".length();
        MathUtil.constants[105] = 105 + 26 - 87 + 163 << (" ".length() << " ".length());
        MathUtil.constants[106] = 0x30 ^ 7;
        MathUtil.constants[107] = 563 + 344 - 252 + 184;
        MathUtil.constants[108] = (0xc1 ^ 0xc6) << "   ".length();
        MathUtil.constants[109] = 336 + 326 - 74 + 261;
        MathUtil.constants[110] = 0x84 ^ 0xbd;
        MathUtil.constants[111] = 130 + 265 - -153 + 311;
        MathUtil.constants[112] = (0x51 ^ 0x4c) << " ".length();
        MathUtil.constants[113] = 186 + 35 - 200 + 196 << (" ".length() << " ".length());
        MathUtil.constants[114] = 0xb ^ 0x30;
        MathUtil.constants[115] = 154 + 406 - 372 + 251 << " ".length();
        MathUtil.constants[116] = (0x41 ^ 0x4e) << (" ".length() << " ".length());
        MathUtil.constants[117] = 610 + 353 - 749 + 673;
        MathUtil.constants[118] = 0xa4 ^ 0x99;
        MathUtil.constants[119] = (0x16 ^ 0x11) << (0x96 ^ 0x91);
        MathUtil.constants[120] = (0x3e ^ 0x21) << " ".length();
        MathUtil.constants[121] = (0x34 ^ 0x45) << "   ".length();
        MathUtil.constants[122] = 2 ^ 0x3d;
        MathUtil.constants[123] = (0x37 ^ 0xe) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[124] = " ".length() << ("   ".length() << " ".length());
        MathUtil.constants[125] = (0x49 ^ 0x3a) << "   ".length();
        MathUtil.constants[126] = 0x10 ^ 0x51;
        MathUtil.constants[127] = (0x7f ^ 0x62) << (0x25 ^ 0x20);
        MathUtil.constants[128] = (0x2c ^ 0xd) << " ".length();
        MathUtil.constants[129] = 145 + 453 - -322 + 15;
        MathUtil.constants[130] = 0x10 ^ 0x53;
        MathUtil.constants[131] = 776 + 353 - 1038 + 852;
        MathUtil.constants[132] = (0x53 ^ 0x42) << (" ".length() << " ".length());
        MathUtil.constants[133] = 671 + 145 - 28 + 161;
        MathUtil.constants[134] = 0xeb ^ 0xae;
        MathUtil.constants[135] = 180 + 149 - 143 + 53 << (" ".length() << " ".length());
        MathUtil.constants[136] = (0x90 ^ 0xb3) << " ".length();
        MathUtil.constants[137] = 248 + 239 - 436 + 430 << " ".length();
        MathUtil.constants[138] = (1 ^ 0x78) << "   ".length();
        MathUtil.constants[139] = (0x4c ^ 0x45) << "   ".length();
        MathUtil.constants[140] = 367 + 257 - 285 + 148 << " ".length();
        MathUtil.constants[141] = 0xcd ^ 0x84;
        MathUtil.constants[142] = 437 + 275 - 411 + 678;
        MathUtil.constants[143] = (9 ^ 0x2c) << " ".length();
        MathUtil.constants[144] = (0xd5 ^ 0xae) << "   ".length();
        MathUtil.constants[145] = 0x8e ^ 0xc5;
        MathUtil.constants[146] = 281 + 872 - 831 + 667;
        MathUtil.constants[147] = (0xd7 ^ 0xc4) << (" ".length() << " ".length());
        MathUtil.constants[148] = 233 + 459 - 591 + 396 << " ".length();
        MathUtil.constants[149] = 0xfd ^ 0xb0;
        MathUtil.constants[150] = 37 + 389 - 233 + 306 << " ".length();
        MathUtil.constants[151] = (9 ^ 0x2e) << " ".length();
        MathUtil.constants[152] = 437 + 256 - 676 + 484 << " ".length();
        MathUtil.constants[153] = 0x52 ^ 0x1d;
        MathUtil.constants[154] = 201 + 559 - 100 + 345;
        MathUtil.constants[155] = (0x61 ^ 0x64) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[156] = (0xc ^ 0x33) << (" ".length() << (" ".length() << " ".length()));
        MathUtil.constants[157] = 0x5a ^ 0xb;
        MathUtil.constants[158] = 595 + 36 - -82 + 298;
        MathUtil.constants[159] = (0xe ^ 0x27) << " ".length();
        MathUtil.constants[160] = 50 + 409 - 325 + 373 << " ".length();
        MathUtil.constants[161] = 0x21 ^ 0x72;
        MathUtil.constants[162] = 100 + 11 - 55 + 71 << "   ".length();
        MathUtil.constants[163] = (0x4f ^ 0x5a) << (" ".length() << " ".length());
        MathUtil.constants[164] = 380 + 463 - 602 + 268 << " ".length();
        MathUtil.constants[165] = 0x2f ^ 0x7a;
        MathUtil.constants[166] = 207 + 97 - 176 + 127 << (" ".length() << " ".length());
        MathUtil.constants[167] = (0xa5 ^ 0x8e) << " ".length();
        MathUtil.constants[168] = 482 + 18 - 67 + 78 << " ".length();
        MathUtil.constants[169] = 0x23 ^ 0x74;
        MathUtil.constants[170] = 358 + 693 - 450 + 422;
        MathUtil.constants[171] = (0x55 ^ 0x5e) << "   ".length();
        MathUtil.constants[172] = " ".length() << ((0x9e ^ 0x9b) << " ".length());
        MathUtil.constants[173] = (0x22 ^ 0xf) << " ".length();
        MathUtil.constants[174] = (0xe9 ^ 0xb2) & ~(0xd2 ^ 0x89);
        MathUtil.constants[175] = 519776127 + 1614573703 - 1732159057 + 1745292874;
        MathUtil.constants[176] = (0xab ^ 0x86) << (" ".length() << " ".length());
        MathUtil.constants[177] = 17 + 98 - 10 + 30 << " ".length();
        MathUtil.constants[178] = (0x36 ^ 0x1b) << "   ".length();
        MathUtil.constants[179] = (0x5e ^ 0x47) << (" ".length() << " ".length());
        MathUtil.constants[180] = (0x99 ^ 0x94) << "   ".length();
        MathUtil.constants[181] = 0x33 ^ 0x5e;
        MathUtil.constants[182] = 0x1e ^ 0x6d;
        MathUtil.constants[183] = 877 + 709 - -1649 + 98 << " ".length();
        MathUtil.constants[184] = -(0x9e ^ 0xb7);
        MathUtil.constants[185] = 0xd ^ 0x64;
        MathUtil.constants[186] = (0x13 ^ 8) << (" ".length() << " ".length());
        MathUtil.constants[187] = 0x3e ^ 0x51;
        MathUtil.constants[188] = 1 ^ 0x60;
        MathUtil.constants[189] = (0x60 ^ 0x57) << " ".length();
        MathUtil.constants[190] = -(0x52 ^ 0x4d);
        MathUtil.constants[191] = 0xe ^ 0x6d;
        MathUtil.constants[192] = 0x48 ^ 0x2d;
        MathUtil.constants[193] = (0x34 ^ 0xd) << " ".length();
        MathUtil.constants[194] = (0x2d ^ 0x16) << " ".length();
        MathUtil.constants[195] = -(0xe ^ 2);
        MathUtil.constants[196] = 0x54 ^ 0x33;
        MathUtil.constants[197] = (0xa7 ^ 0xba) << (" ".length() << " ".length());
        MathUtil.constants[198] = -(0xb5 ^ 0x88);
        MathUtil.constants[199] = -(0x69 ^ 0x28);
        MathUtil.constants[200] = -(0x44 ^ 0x6b);
        MathUtil.constants[201] = -(0x24 ^ 1);
    }
}
