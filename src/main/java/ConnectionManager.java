/*
 * Runs the client's connect-and-retry loop and parses the server's login reply into the shared
 * game state. Each pass of runConnectionLoop waits, opens a socket, sends the handshake if needed,
 * and compares the first reply line with an expected token. On a match it reads a fixed sequence
 * of lines: notices go to Inbox, messages go to messageQueue, and parsed records go to RecordTable
 * before the main menu is entered. Every host name, port, index, flag and delimiter is read from
 * the constants table, so initConstants must fill it before anything else in the class runs.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Holds connection state in static fields shared with GameCanvas, Inbox and RecordTable, plus a
 * few per-instance fields that the loop below does not touch.
 */
public final class ConnectionManager {
    public int slotCount;
    public BatchEntry[] firstBatch;
    public BatchEntry[] secondBatch;
    /**
     * Loop condition for runConnectionLoop. A static boolean starts false, so other code must set
     * it true before calling the loop, or the loop returns at once.
     */
    public static boolean running;
    /**
     * Set again on every pass from the greeting comparison. The handshake is sent only while this
     * is false, so after a good greeting the next connection skips it.
     */
    public static boolean authenticated;
    /**
     * Created once in the static block and only appended to here, one trimmed entry per delimited
     * item of the server's messages line.
     */
    public static MessageList messageQueue;
    /**
     * Once set, stops the connecting screen from being shown at the top of later passes.
     */
    public static boolean helloSent;
    // Lookup table for array sizes, indices and encoded character bytes
    private static int[] constants;

    static {
        // Must come first in the static block because every method reads the table by index. If it
        // were skipped, the first lookup would throw NullPointerException.
        ConnectionManager.initConstants();
        messageQueue = new MessageList();                }

    // Keeps contacting the server until the district data has been loaded
    public static void runConnectionLoop() {
        // The outer empty catch swallows anything not handled inside, including
        // InterruptedException from the sleep and errors thrown while showing a message. The loop
        // then simply goes round again.
        while (running) {
            try {
                // The connecting screen is shown on every pass until a handshake has been written.
                if (!helloSent) {
                    GameCanvas.showConnecting();                            }
                // The wait happens before every attempt, including the first. Ten failed attempts
                // therefore take at least 31.2 seconds (10 × 3120 ms) before socket time is
                // counted.
                Thread.sleep(3120L);
                // The host name is rebuilt from table bytes on each pass rather than stored in a
                // field.
                String server = TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[3], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[6], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[9], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[12], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[15], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[18], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[21], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[12], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[21], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[28], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[31], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[12], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[6], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[9], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[3] });
                int authPort = ConnectionManager.constants[40];
                try {
                    // try-with-resources closes the socket on every continue, on normal exit from
                    // the block, and before the catch below runs.
                    try (Socket socket = Network.openSocket(server, authPort)) {
                        final OutputStream rawOut = socket.getOutputStream();
                        // Autoflush comes from a table flag. When it is set, println pushes the
                        // handshake out at once, before the blocking read that follows.
                        final PrintWriter out = new PrintWriter(new OutputStreamWriter(rawOut, StandardCharsets.UTF_8), ConnectionManager.constants[2] != 0);
                        final InputStream rawIn = socket.getInputStream();
                        final BufferedReader reader = new BufferedReader(new InputStreamReader(rawIn, StandardCharsets.UTF_8));
                        // After a good greeting the handshake is not sent again, so the server
                        // must accept a connection without it on later passes.
                        if (!ConnectionManager.authenticated) {
                            out.println(ClientInfo.handshake);
                            helloSent = (ConnectionManager.constants[2] != 0);
                        }
                        // If the server closes before sending a line, readLine returns null and
                        // trim throws NullPointerException. That exception lands in the generic
                        // failure catch, not in the rejection branch.
                        final String greeting = reader.readLine().trim();
                        // An exact match after trimming is required. Any other text, including an
                        // empty line, clears authenticated and takes the rejection path.
                        ConnectionManager.authenticated = greeting.equals(TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[3] }));
                        if (ConnectionManager.authenticated) {
                            final String versionNotice = reader.readLine();
                            // A non-numeric count throws NumberFormatException, which is handled
                            // by the generic failure catch below.
                            final int districtCount = Integer.parseInt(reader.readLine());
                            final StringBuffer districtBuf = new StringBuffer();
                            // The start index is a table entry. A separator is appended after
                            // every line, including the last, so the joined text ends with one.
                            for (int i = ConnectionManager.constants[1]; i < districtCount; ++i) {
                                districtBuf.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[16] }));
                            }
                            final String welcomeText = reader.readLine();
                            // These three are queued in a fixed order: version notice, joined
                            // lines, welcome text. Each successful login adds them again.
                            Inbox.messages.addElement(versionNotice);
                            Inbox.messages.addElement(districtBuf.toString());
                            Inbox.messages.addElement(welcomeText);
                            // The server must send exactly this order after the welcome text: the
                            // record line, then the messages line. Swapping them would feed
                            // messages into the record parser.
                            final String districtLine = reader.readLine();
                            final String messagesLine = reader.readLine();
                            for (final String msg : Utils.splitString(messagesLine, TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[41] }))) {
                                messageQueue.addElement(msg.trim());
                            }
                            // Any open dialog is cleared before the records are parsed, whether or
                            // not parsing succeeds.
                            GameCanvas.activeDialog = null;
                            try {
                                // The record line uses the same delimiter as the messages line.
                                final String[] keys = Utils.splitString(districtLine, TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[41] }));
                                // The five arrays are replaced with fresh ones of equal length and
                                // filled in parallel, so index j describes one record in all of
                                // them.
                                RecordTable.keys = new String[keys.length];
                                RecordTable.labels = new String[keys.length];
                                RecordTable.sizes = new short[keys.length];
                                RecordTable.types = new byte[keys.length];
                                RecordTable.ids = new int[keys.length];
                                for (int j = ConnectionManager.constants[1]; j < keys.length; ++j) {
                                    final String record = keys[j].trim();
                                    // Each record is split on a second delimiter, and four of its
                                    // fields are read at table indices. A short record throws
                                    // ArrayIndexOutOfBoundsException, and a bad number throws
                                    // NumberFormatException. Either way control goes to the catch
                                    // below with the new arrays only partly filled.
                                    final String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[42] }));
                                    RecordTable.keys[j] = fields[ConnectionManager.constants[1]];
                                    RecordTable.labels[j] = fields[ConnectionManager.constants[2]];
                                    RecordTable.sizes[j] = Short.parseShort(fields[ConnectionManager.constants[4]]);
                                    RecordTable.types[j] = Byte.parseByte(fields[ConnectionManager.constants[5]]);
                                    // The id is simply the record's position in the line, not a
                                    // value sent by the server.
                                    RecordTable.ids[j] = j;
                                }
                                // The order matters. Records are saved first, then the stores are
                                // cleared, then the canvas is refreshed and the menu entered, all
                                // only after the whole line has parsed.
                                RecordTable.saveRecords();
                                Storage.clearStores();
                                GameCanvas.refresh();
                                GameCanvas.mainMenu.enter();
                                // Running is set from a table entry rather than a literal. The
                                // loop stops only if that entry is zero.
                                running = (ConnectionManager.constants[1] != 0);
                                // Jumps to the while test, which reads the new running value. The
                                // socket is closed on the way out.
                                continue;
                            }
                            catch (Exception ex2) {
                                // A record parse failure shows a fixed message and retries the
                                // whole login on the next pass. The already filled Inbox and
                                // messageQueue entries are kept.
                                GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[43], (byte)ConnectionManager.constants[0], (byte)ConnectionManager.constants[44], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[45], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[47], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[48], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[49], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[50], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[50], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[49], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[51], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[52], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[53], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[55], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[57], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[52], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[53], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[66], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[69], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[71], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[66], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[69] }));
                                continue;
                            }
                        }
                        // On a rejected greeting, the next line from the server is shown to the
                        // user as is, and the loop retries.
                        GameCanvas.showMessage(reader.readLine());
                        continue;
                    }
                }
                catch (Exception ex3) {
                    // I/O errors, a closed stream and bad counts all end up here. The trace is
                    // printed and a fixed message is shown before the next attempt.
                    ex3.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[74], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[52], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[75], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[51], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[76], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[77], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[52], (byte)ConnectionManager.constants[0], (byte)ConnectionManager.constants[78], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[79], (byte)ConnectionManager.constants[0], (byte)ConnectionManager.constants[80], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[77], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[51], (byte)ConnectionManager.constants[0], (byte)ConnectionManager.constants[81], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[45], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[77], (byte)ConnectionManager.constants[0], (byte)ConnectionManager.constants[82], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[45], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[46], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[53], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[66], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[69], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[71], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[66], (byte)ConnectionManager.constants[1], (byte)ConnectionManager.constants[69] }));
                    continue;
                }
            }
            catch (Exception ex4) {}
        }
    }
    
    /**
     * Fills the 84-entry table with values computed from XOR, shift and string-length expressions.
     * The same entry serves as an array index, a loop start, a boolean flag, the port or a byte in
     * an encoded string, so changing one value changes every place that reads it.
     */
    private static void initConstants() {
        (ConnectionManager.constants = new int[84])[0] = (0xb1 ^ 0xbe) << " ".length();
        // Entries 0 and 1 are the ones placed first in each pair of the byte arrays passed to
        // TextCodec.decodeBytePairs. Entry 1 is also the start index of both loops and the value
        // that sets running.
        ConnectionManager.constants[1] = (0x15 ^ 0) << " ".length() & ~((0xd0 ^ 0xc5) << " ".length());
        // Entry 2 serves both as the autoflush and helloSent flag and as a field index in record
        // parsing.
        ConnectionManager.constants[2] = " ".length();
        ConnectionManager.constants[3] = 0x12 ^ 0x23;
        ConnectionManager.constants[4] = " ".length() << " ".length();
        ConnectionManager.constants[5] = "   ".length();
        ConnectionManager.constants[6] = (0x5e ^ 0x47) << " ".length();
        ConnectionManager.constants[7] = " ".length() << (" ".length() << " ".length());
        ConnectionManager.constants[8] = 2 ^ 7;
        ConnectionManager.constants[9] = 0x7d ^ 0x4e;
        ConnectionManager.constants[10] = "   ".length() << " ".length();
        ConnectionManager.constants[11] = 0x3d ^ 0x3a;
        ConnectionManager.constants[12] = (0x19 ^ 0xe) << " ".length();
        ConnectionManager.constants[13] = " ".length() << "   ".length();
        ConnectionManager.constants[14] = 0x12 ^ 0x1b;
        ConnectionManager.constants[15] = 0xf7 ^ 0xc2;
        ConnectionManager.constants[16] = (0x4a ^ 0x4f) << " ".length();
        ConnectionManager.constants[17] = 0xa ^ 1;
        ConnectionManager.constants[18] = (0x7a ^ 0x61) << " ".length();
        ConnectionManager.constants[19] = "   ".length() << (" ".length() << " ".length());
        ConnectionManager.constants[20] = 0x46 ^ 0x4b;
        ConnectionManager.constants[21] = 0x5f ^ 0x68;
        ConnectionManager.constants[22] = (0x73 ^ 0x74) << " ".length();
        ConnectionManager.constants[23] = 0x90 ^ 0x9f;
        ConnectionManager.constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        ConnectionManager.constants[25] = 0x6d ^ 0x7c;
        ConnectionManager.constants[26] = (0x75 ^ 0x7c) << " ".length();
        ConnectionManager.constants[27] = 0x79 ^ 0x6a;
        ConnectionManager.constants[28] = (0x3e ^ 0x39) << "   ".length();
        ConnectionManager.constants[29] = (0x5b ^ 0x5e) << (" ".length() << " ".length());
        ConnectionManager.constants[30] = 0x1b ^ 0xe;
        ConnectionManager.constants[31] = 0xff ^ 0xc6;
        ConnectionManager.constants[32] = (0x7e ^ 0x75) << " ".length();
        ConnectionManager.constants[33] = 0x9d ^ 0x8a;
        ConnectionManager.constants[34] = "   ".length() << "   ".length();
        ConnectionManager.constants[35] = 0x36 ^ 0x2f;
        ConnectionManager.constants[36] = (0x4f ^ 0x42) << " ".length();
        ConnectionManager.constants[37] = 0x96 ^ 0x8d;
        ConnectionManager.constants[38] = (0xd ^ 0xa) << (" ".length() << " ".length());
        ConnectionManager.constants[39] = 0x82 ^ 0x9f;
        // The port comes from this single entry. A change here moves every connection attempt to
        // another port.
        ConnectionManager.constants[40] = 2168 + 2797 - 2855 + 1223 << " ".length();
        ConnectionManager.constants[41] = (0x24 ^ 0x2f) << (" ".length() << " ".length());
        ConnectionManager.constants[42] = (0xb3 ^ 0xae) << " ".length();
        ConnectionManager.constants[43] = (0x79 ^ 0x6a) << (" ".length() << " ".length());
        // Some entries are negative. They are used only as bytes, where the cast keeps the low
        // eight bits.
        ConnectionManager.constants[44] = -(0x6a ^ 0x43);
        ConnectionManager.constants[45] = 0xf6 ^ 0x9f;
        ConnectionManager.constants[46] = " ".length() << (0x73 ^ 0x76);
        ConnectionManager.constants[47] = (0x4b ^ 0x50) << (" ".length() << " ".length());
        ConnectionManager.constants[48] = 0x44 ^ 0x2b;
        ConnectionManager.constants[49] = 0x47 ^ 0x26;
        ConnectionManager.constants[50] = (0x8e ^ 0x97) << (" ".length() << " ".length());
        ConnectionManager.constants[51] = (0x9c ^ 0xab) << " ".length();
        ConnectionManager.constants[52] = (0x67 ^ 0x6a) << "   ".length();
        ConnectionManager.constants[53] = 0x2c ^ 0x5f;
        ConnectionManager.constants[54] = 7 ^ 0x18;
        ConnectionManager.constants[55] = -(0xb1 ^ 0xae);
        ConnectionManager.constants[56] = 0xaa ^ 0x8b;
        ConnectionManager.constants[57] = 0x59 ^ 0x3a;
        ConnectionManager.constants[58] = (0x5e ^ 0x4f) << " ".length();
        ConnectionManager.constants[59] = 0x62 ^ 0x41;
        ConnectionManager.constants[60] = (0x18 ^ 0x11) << (" ".length() << " ".length());
        ConnectionManager.constants[61] = 0xb8 ^ 0x9d;
        ConnectionManager.constants[62] = (0xe ^ 0x1d) << " ".length();
        ConnectionManager.constants[63] = 0x13 ^ 0x34;
        ConnectionManager.constants[64] = (0xf ^ 0xa) << "   ".length();
        ConnectionManager.constants[65] = 0xbc ^ 0x95;
        ConnectionManager.constants[66] = 0xf1 ^ 0x94;
        ConnectionManager.constants[67] = (0x73 ^ 0x66) << " ".length();
        ConnectionManager.constants[68] = 0x45 ^ 0x6e;
        ConnectionManager.constants[69] = (0x4d ^ 0x74) << " ".length();
        ConnectionManager.constants[70] = 0xef ^ 0xc2;
        ConnectionManager.constants[71] = (0x54 ^ 0x6f) << " ".length();
        ConnectionManager.constants[72] = 0x48 ^ 0x67;
        ConnectionManager.constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        ConnectionManager.constants[74] = 0x26 ^ 0x6d;
        ConnectionManager.constants[75] = -(5 ^ 9);
        ConnectionManager.constants[76] = 0x61 ^ 6;
        ConnectionManager.constants[77] = (0xb0 ^ 0xad) << (" ".length() << " ".length());
        ConnectionManager.constants[78] = -(0xa7 ^ 0x9a);
        ConnectionManager.constants[79] = 0xf ^ 0x64;
        ConnectionManager.constants[80] = -(0x61 ^ 0x20);
        ConnectionManager.constants[81] = -(0x3c ^ 0x13);
        ConnectionManager.constants[82] = -(0x67 ^ 0x42);
        // Index 83 is the last slot of the 84-entry array allocated above. Adding an entry means
        // enlarging that allocation too.
        ConnectionManager.constants[83] = (0x94 ^ 0x99) << (" ".length() << " ".length());
    }
}
