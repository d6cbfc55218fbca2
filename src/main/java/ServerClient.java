/*
 * Runs a retry loop that opens a socket to a host built at runtime, sends a handshake while
 * unauthenticated and reads a line-based reply. A trimmed status line is compared with an expected
 * string. On a match, the reply supplies three inbox entries, a list of server entries and a
 * record table; the table fills the parallel arrays of RecordTable, is saved, and the main menu is
 * entered before the loop stops. On a mismatch the next line is shown as a message, and on a
 * connection or read failure a fixed error text is shown and the loop tries again. State is shared
 * through static flags that persist across iterations, and the static initializer must fill the
 * constant table before runClient can read it.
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
 * Connects to the server, sends the handshake and loads the record table it returns.
 */
public final class ServerClient {
    /**
     * Receives the trimmed entries of the list line from each successful reply; it is created in
     * the static initializer and only appended to in this class, never cleared.
     */
    public static MessageList serverList;
    /**
     * Set from the status comparison on every reply; while it is true, later connections do not
     * send the handshake line.
     */
    public static boolean authenticated;
    /**
     * Loop condition of runClient; nothing in this class sets it true, so it must be true before
     * the call for the loop to run, and a fully loaded record table sets it false.
     */
    public static boolean running;
    /**
     * Set once the handshake is written; while it is false, each iteration shows the connecting
     * screen before the delay.
     */
    public static boolean helloSent;
    /**
     * Filled by initConstants; every array size, index, byte value, flag, separator and the port
     * used by runClient is read from here, so changing one entry changes every place that reads
     * it.
     */
    private static int[] constants;
    public int reserved1;
    public int reserved2;
    public int reserved3;
    public int reserved4;
    public int reserved5;
    public int reserved6;
    public int reserved7;
    public int reserved8;
    public int reserved9;
    public int reserved10;
    public int reserved11;
    public int reserved12;
    public int reserved13;

    /**
     * Blocks the calling thread until running is false; each pass sleeps, connects and handles
     * exactly one reply, and every exception is caught so the loop can end only through the flag.
     */
    public static void runClient() {
        while (ServerClient.running) {
            try {
                if (!ServerClient.helloSent) {
                    // Skipped once the handshake has gone out, so retries after a sent handshake
                    // go straight to the delay.
                    GameCanvas.showConnecting();
                }

                // The delay comes before every attempt, including the first, and it also paces
                // retries after each failure.
                Thread.sleep(3120L);
                // The host name is rebuilt and decoded by TextCodec.decodeBytePairs on every
                // attempt; both the array length and the byte values come from the constant table.
                byte[] hostBytes = new byte[constants[0]];
                hostBytes[constants[1]] = (byte) constants[1];
                hostBytes[constants[2]] = (byte) constants[3];
                hostBytes[constants[4]] = (byte) constants[1];
                hostBytes[constants[5]] = (byte) constants[6];
                hostBytes[constants[7]] = (byte) constants[1];
                hostBytes[constants[8]] = (byte) constants[9];
                hostBytes[constants[10]] = (byte) constants[1];
                hostBytes[constants[11]] = (byte) constants[12];
                hostBytes[constants[13]] = (byte) constants[1];
                hostBytes[constants[14]] = (byte) constants[15];
                hostBytes[constants[16]] = (byte) constants[1];
                hostBytes[constants[17]] = (byte) constants[18];
                hostBytes[constants[19]] = (byte) constants[1];
                hostBytes[constants[20]] = (byte) constants[21];
                hostBytes[constants[22]] = (byte) constants[1];
                hostBytes[constants[23]] = (byte) constants[12];
                hostBytes[constants[24]] = (byte) constants[1];
                hostBytes[constants[25]] = (byte) constants[21];
                hostBytes[constants[26]] = (byte) constants[1];
                hostBytes[constants[27]] = (byte) constants[28];
                hostBytes[constants[29]] = (byte) constants[1];
                hostBytes[constants[30]] = (byte) constants[31];
                hostBytes[constants[32]] = (byte) constants[1];
                hostBytes[constants[33]] = (byte) constants[12];
                hostBytes[constants[34]] = (byte) constants[1];
                hostBytes[constants[35]] = (byte) constants[6];
                hostBytes[constants[36]] = (byte) constants[1];
                hostBytes[constants[37]] = (byte) constants[9];
                hostBytes[constants[38]] = (byte) constants[1];
                hostBytes[constants[39]] = (byte) constants[3];
                String host = TextCodec.decodeBytePairs(hostBytes);
                // Read from the constant table together with the host, so both are fixed for every
                // attempt.
                int port = constants[40];

                // try-with-resources closes the socket on every way out of this block, including
                // the path into the connection error handler below.
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    // The autoflush argument is constants[2] != 0; constants[2] is " ".length(),
                    // which is 1, so println flushes the handshake at once. Without the flush the
                    // reply read below could block waiting for a request that was never sent.
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[2] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    // The handshake is sent only while unauthenticated; a failed status comparison
                    // sets authenticated to false, so each failed attempt sends it again.
                    if (!ServerClient.authenticated) {
                        writer.println(ClientInfo.handshake);
                        // Same expression as the autoflush flag, so this sets helloSent to true.
                        ServerClient.helloSent = constants[2] != 0;
                    }

                    // If the server closes first, readLine returns null and trim throws a
                    // NullPointerException, which the connection handler catches before the loop
                    // retries.
                    String statusLine = reader.readLine();
                    String status = statusLine.trim();
                    byte[] expectedStatusBytes = new byte[constants[4]];
                    expectedStatusBytes[constants[1]] = (byte) constants[1];
                    expectedStatusBytes[constants[2]] = (byte) constants[3];
                    // After a match the reply must arrive in this order: head line, count line,
                    // that many text lines, tail line, record line, list line; reading out of
                    // order would shift every later field.
                    ServerClient.authenticated = status.equals(TextCodec.decodeBytePairs(expectedStatusBytes));
                    if (ServerClient.authenticated) {
                        String messageHead = reader.readLine();
                        // A non-numeric count throws NumberFormatException, which reaches the
                        // connection handler rather than the parse handler; a count of zero or
                        // less leaves the text empty.
                        int lineCount = Integer.parseInt(reader.readLine());
                        StringBuffer messageText = new StringBuffer();
                        for (int line = constants[1]; line < lineCount; line++) {
                            // Every text line is followed by a separator decoded from a two-byte
                            // array, so the joined text also ends with one separator after its
                            // last line.
                            StringBuffer appended = messageText.append(reader.readLine());
                            byte[] lineSeparatorBytes = new byte[constants[4]];
                            lineSeparatorBytes[constants[1]] = (byte) constants[1];
                            lineSeparatorBytes[constants[2]] = (byte) constants[16];
                            appended.append(TextCodec.decodeBytePairs(lineSeparatorBytes));
                        }

                        String messageTail = reader.readLine();
                        // The three values are added as consecutive elements in the order head,
                        // joined text, tail.
                        Inbox.messages.addElement(messageHead);
                        Inbox.messages.addElement(messageText.toString());
                        Inbox.messages.addElement(messageTail);
                        // The record line comes before the list line in the reply even though it
                        // is parsed after it; swapping these two reads would parse each line as
                        // the other.
                        String recordData = reader.readLine();
                        String listData = reader.readLine();
                        byte[] listSeparatorBytes = new byte[constants[4]];
                        listSeparatorBytes[constants[1]] = (byte) constants[1];
                        listSeparatorBytes[constants[2]] = (byte) constants[41];
                        // The separator bytes here match the record separator bytes below (both
                        // use constants[1] and constants[41]), so the list line and the record
                        // line are split on the same separator.
                        String[] entries = Utils.splitString(listData, TextCodec.decodeBytePairs(listSeparatorBytes));
                        // Entries are added before the record table is parsed, so they stay in
                        // serverList even when record parsing fails.
                        for (int index = constants[1]; index < entries.length; index++) {
                            ServerClient.serverList.addElement(entries[index].trim());
                        }

                        // Cleared before record parsing, so the dialog is gone whether or not the
                        // table loads.
                        GameCanvas.activeDialog = null;

                        // Failures from here on show the parse error text instead of the
                        // connection text; running stays true, so a new connection is made after
                        // the delay.
                        try {
                            byte[] recordSeparatorBytes = new byte[constants[4]];
                            recordSeparatorBytes[constants[1]] = (byte) constants[1];
                            recordSeparatorBytes[constants[2]] = (byte) constants[41];
                            // Each record yields one slot in five parallel arrays, so index i in
                            // every array refers to the same record.
                            String[] records = Utils.splitString(recordData, TextCodec.decodeBytePairs(recordSeparatorBytes));
                            // The arrays are replaced before they are filled; a failure partway
                            // through leaves later slots at null or zero, and saveRecords is not
                            // reached.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int index = constants[1]; index < records.length; index++) {
                                String record = records[index].trim();
                                byte[] fieldSeparatorBytes = new byte[constants[4]];
                                fieldSeparatorBytes[constants[1]] = (byte) constants[1];
                                fieldSeparatorBytes[constants[2]] = (byte) constants[42];
                                // Fields are split with a separator from constants[42], which
                                // differs from the record separator.
                                String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                                // Field indexes trace to 0, 1, 2 and 3: constants[1] is 0,
                                // constants[2] is 1, constants[4] is 1 << 1 = 2 and constants[5]
                                // is "   ".length() = 3. A record with fewer than four fields
                                // throws ArrayIndexOutOfBoundsException, which the parse handler
                                // catches.
                                RecordTable.keys[index] = fields[constants[1]];
                                RecordTable.labels[index] = fields[constants[2]];
                                // Short.parseShort accepts only -32768 to 32767, and
                                // Byte.parseByte on the next line only -128 to 127; values outside
                                // those ranges throw and go to the parse handler.
                                RecordTable.sizes[index] = Short.parseShort(fields[constants[4]]);
                                RecordTable.types[index] = Byte.parseByte(fields[constants[5]]);
                                // The id is the record's position in split order, not a value read
                                // from the reply.
                                RecordTable.ids[index] = index;
                            }

                            // These steps run in order only after every record has parsed; an
                            // exception from any of them goes to the parse handler and leaves
                            // running true.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // constants[1] is 0, so this sets running to false; it is the only
                            // place in runClient that ends the loop.
                            ServerClient.running = constants[1] != 0;
                        } catch (Exception parseError) {
                            // The parse error text is decoded from an array whose length is
                            // constants[6]; after it is shown, the loop continues with a new
                            // connection.
                            byte[] errorBytes = new byte[constants[6]];
                            errorBytes[constants[1]] = (byte) constants[1];
                            errorBytes[constants[2]] = (byte) constants[43];
                            errorBytes[constants[4]] = (byte) constants[0];
                            errorBytes[constants[5]] = (byte) constants[44];
                            errorBytes[constants[7]] = (byte) constants[1];
                            errorBytes[constants[8]] = (byte) constants[45];
                            errorBytes[constants[10]] = (byte) constants[1];
                            errorBytes[constants[11]] = (byte) constants[46];
                            errorBytes[constants[13]] = (byte) constants[1];
                            errorBytes[constants[14]] = (byte) constants[47];
                            errorBytes[constants[16]] = (byte) constants[1];
                            errorBytes[constants[17]] = (byte) constants[48];
                            errorBytes[constants[19]] = (byte) constants[1];
                            errorBytes[constants[20]] = (byte) constants[49];
                            errorBytes[constants[22]] = (byte) constants[1];
                            errorBytes[constants[23]] = (byte) constants[50];
                            errorBytes[constants[24]] = (byte) constants[1];
                            errorBytes[constants[25]] = (byte) constants[46];
                            errorBytes[constants[26]] = (byte) constants[1];
                            errorBytes[constants[27]] = (byte) constants[50];
                            errorBytes[constants[29]] = (byte) constants[1];
                            errorBytes[constants[30]] = (byte) constants[49];
                            errorBytes[constants[32]] = (byte) constants[1];
                            errorBytes[constants[33]] = (byte) constants[51];
                            errorBytes[constants[34]] = (byte) constants[1];
                            errorBytes[constants[35]] = (byte) constants[52];
                            errorBytes[constants[36]] = (byte) constants[1];
                            errorBytes[constants[37]] = (byte) constants[46];
                            errorBytes[constants[38]] = (byte) constants[1];
                            errorBytes[constants[39]] = (byte) constants[53];
                            errorBytes[constants[0]] = (byte) constants[1];
                            errorBytes[constants[54]] = (byte) constants[55];
                            errorBytes[constants[46]] = (byte) constants[1];
                            errorBytes[constants[56]] = (byte) constants[57];
                            errorBytes[constants[58]] = (byte) constants[1];
                            errorBytes[constants[59]] = (byte) constants[52];
                            errorBytes[constants[60]] = (byte) constants[1];
                            errorBytes[constants[61]] = (byte) constants[46];
                            errorBytes[constants[62]] = (byte) constants[1];
                            errorBytes[constants[63]] = (byte) constants[53];
                            errorBytes[constants[64]] = (byte) constants[1];
                            errorBytes[constants[65]] = (byte) constants[66];
                            errorBytes[constants[67]] = (byte) constants[1];
                            errorBytes[constants[68]] = (byte) constants[69];
                            errorBytes[constants[41]] = (byte) constants[1];
                            errorBytes[constants[70]] = (byte) constants[71];
                            errorBytes[constants[12]] = (byte) constants[1];
                            errorBytes[constants[72]] = (byte) constants[66];
                            errorBytes[constants[73]] = (byte) constants[1];
                            errorBytes[constants[3]] = (byte) constants[69];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                        }
                    } else {
                        // A failed status shows the server's next line as a message; authenticated
                        // is now false, so the next attempt resends the handshake.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception connectionError) {
                    // The trace goes to standard error before the fixed message is decoded and
                    // shown; this handler covers socket, read and count-parsing failures.
                    connectionError.printStackTrace();
                    // The array length comes from constants[28], and the byte values come from the
                    // same table as all the other texts.
                    byte[] errorBytes = new byte[constants[28]];
                    errorBytes[constants[1]] = (byte) constants[1];
                    errorBytes[constants[2]] = (byte) constants[74];
                    errorBytes[constants[4]] = (byte) constants[1];
                    errorBytes[constants[5]] = (byte) constants[52];
                    errorBytes[constants[7]] = (byte) constants[1];
                    errorBytes[constants[8]] = (byte) constants[75];
                    errorBytes[constants[10]] = (byte) constants[1];
                    errorBytes[constants[11]] = (byte) constants[51];
                    errorBytes[constants[13]] = (byte) constants[1];
                    errorBytes[constants[14]] = (byte) constants[76];
                    errorBytes[constants[16]] = (byte) constants[1];
                    errorBytes[constants[17]] = (byte) constants[46];
                    errorBytes[constants[19]] = (byte) constants[1];
                    errorBytes[constants[20]] = (byte) constants[77];
                    errorBytes[constants[22]] = (byte) constants[1];
                    errorBytes[constants[23]] = (byte) constants[52];
                    errorBytes[constants[24]] = (byte) constants[0];
                    errorBytes[constants[25]] = (byte) constants[78];
                    errorBytes[constants[26]] = (byte) constants[1];
                    errorBytes[constants[27]] = (byte) constants[46];
                    errorBytes[constants[29]] = (byte) constants[1];
                    errorBytes[constants[30]] = (byte) constants[79];
                    errorBytes[constants[32]] = (byte) constants[0];
                    errorBytes[constants[33]] = (byte) constants[80];
                    errorBytes[constants[34]] = (byte) constants[1];
                    errorBytes[constants[35]] = (byte) constants[77];
                    errorBytes[constants[36]] = (byte) constants[1];
                    errorBytes[constants[37]] = (byte) constants[46];
                    errorBytes[constants[38]] = (byte) constants[1];
                    errorBytes[constants[39]] = (byte) constants[51];
                    errorBytes[constants[0]] = (byte) constants[0];
                    errorBytes[constants[54]] = (byte) constants[81];
                    errorBytes[constants[46]] = (byte) constants[1];
                    errorBytes[constants[56]] = (byte) constants[45];
                    errorBytes[constants[58]] = (byte) constants[1];
                    errorBytes[constants[59]] = (byte) constants[46];
                    errorBytes[constants[60]] = (byte) constants[1];
                    errorBytes[constants[61]] = (byte) constants[77];
                    errorBytes[constants[62]] = (byte) constants[0];
                    errorBytes[constants[63]] = (byte) constants[82];
                    errorBytes[constants[64]] = (byte) constants[1];
                    errorBytes[constants[65]] = (byte) constants[45];
                    errorBytes[constants[67]] = (byte) constants[1];
                    errorBytes[constants[68]] = (byte) constants[46];
                    errorBytes[constants[41]] = (byte) constants[1];
                    errorBytes[constants[70]] = (byte) constants[53];
                    errorBytes[constants[12]] = (byte) constants[1];
                    errorBytes[constants[72]] = (byte) constants[66];
                    errorBytes[constants[73]] = (byte) constants[1];
                    errorBytes[constants[3]] = (byte) constants[69];
                    errorBytes[constants[6]] = (byte) constants[1];
                    errorBytes[constants[9]] = (byte) constants[71];
                    errorBytes[constants[83]] = (byte) constants[1];
                    errorBytes[constants[15]] = (byte) constants[66];
                    errorBytes[constants[18]] = (byte) constants[1];
                    errorBytes[constants[21]] = (byte) constants[69];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                }
            } catch (Exception ignored) {
                // any other failure is ignored and the loop tries again
            }
        }
    }

    static {
        // Runs on first use of the class, so the constant table is filled before runClient or the
        // static flags are touched.
        initConstants();
        ServerClient.serverList = new MessageList();
    }

    private static void initConstants() {
        // Holds 84 entries, and runClient reads indexes 0 to 83. Each entry is built from XOR,
        // shifts and the lengths of one-space and three-space strings, which are 1 and 3; for
        // example, constants[4] is 1 << 1 = 2.
        constants = new int[84];
        constants[0] = (0x55 ^ 0x5A) << " ".length();
        // Evaluates to 0 because both XOR results equal 0x13, and a value ANDed with its own
        // complement is 0; it serves as index 0 and as the false flag.
        constants[1] = (0xA4 ^ 0xB7) << " ".length() & ~((0x3C ^ 0x2F) << " ".length());
        // Equals 1; it serves as the true flag for autoflush and helloSent and as index 1.
        constants[2] = " ".length();
        constants[3] = 0x46 ^ 0x77;
        constants[4] = " ".length() << " ".length();
        // Equals 3 and serves as the index of the type field in each record.
        constants[5] = "   ".length();
        constants[6] = (0x2E ^ 0x37) << " ".length();
        constants[7] = " ".length() << (" ".length() << " ".length());
        constants[8] = 0x5A ^ 0x5F;
        constants[9] = 0x21 ^ 0x12;
        constants[10] = "   ".length() << " ".length();
        constants[11] = 0x8C ^ 0x8B;
        constants[12] = (0x4D ^ 0x5A) << " ".length();
        constants[13] = " ".length() << "   ".length();
        constants[14] = 0x45 ^ 0x4C;
        constants[15] = 0x26 ^ 0x13;
        constants[16] = (0x46 ^ 0x43) << " ".length();
        constants[17] = 0x9E ^ 0x95;
        constants[18] = (0x13 ^ 0x8) << " ".length();
        constants[19] = "   ".length() << (" ".length() << " ".length());
        constants[20] = 0x24 ^ 0x29;
        constants[21] = 0x8C ^ 0xBB;
        constants[22] = (0x24 ^ 0x23) << " ".length();
        constants[23] = 0x66 ^ 0x69;
        constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[25] = 0x4F ^ 0x5E;
        constants[26] = (0xBC ^ 0xB5) << " ".length();
        constants[27] = 0x16 ^ 0x5;
        constants[28] = (0x98 ^ 0x9F) << "   ".length();
        constants[29] = (0x14 ^ 0x11) << (" ".length() << " ".length());
        constants[30] = 0xD2 ^ 0xC7;
        constants[31] = 0x43 ^ 0x7A;
        constants[32] = (0x95 ^ 0x9E) << " ".length();
        constants[33] = 0x66 ^ 0x71;
        constants[34] = "   ".length() << "   ".length();
        constants[35] = 0x17 ^ 0xE;
        constants[36] = (0x67 ^ 0x6A) << " ".length();
        constants[37] = 0x1B ^ 0;
        constants[38] = (0xA4 ^ 0xA3) << (" ".length() << " ".length());
        constants[39] = 0x41 ^ 0x5C;
        // Shift has lower precedence than addition and subtraction, so the whole sum is shifted
        // left by one.
        constants[40] = 796 + 1803 - 529 + 1263 << " ".length();
        constants[41] = (0x8E ^ 0x85) << (" ".length() << " ".length());
        constants[42] = (0x8F ^ 0x92) << " ".length();
        constants[43] = (0x4C ^ 0x5F) << (" ".length() << " ".length());
        // Negative entries such as this one are stored as byte values in the text arrays, where
        // the cast keeps them in range.
        constants[44] = -(0xB3 ^ 0x9A);
        constants[45] = 0x72 ^ 0x1B;
        constants[46] = " ".length() << (0xD ^ 0x8);
        constants[47] = (0xAD ^ 0xB6) << (" ".length() << " ".length());
        constants[48] = 0xD2 ^ 0xBD;
        constants[49] = 0x46 ^ 0x27;
        constants[50] = (0x6B ^ 0x72) << (" ".length() << " ".length());
        constants[51] = (0x8E ^ 0xB9) << " ".length();
        constants[52] = (0x6A ^ 0x67) << "   ".length();
        constants[53] = 0x68 ^ 0x1B;
        constants[54] = 0xD8 ^ 0xC7;
        constants[55] = -(0x7D ^ 0x62);
        constants[56] = 0x2E ^ 0xF;
        constants[57] = 0xC5 ^ 0xA6;
        constants[58] = (0x2D ^ 0x3C) << " ".length();
        constants[59] = 0x5A ^ 0x79;
        constants[60] = (0x65 ^ 0x6C) << (" ".length() << " ".length());
        constants[61] = 0x29 ^ 0xC;
        constants[62] = (0x57 ^ 0x44) << " ".length();
        constants[63] = 0x5B ^ 0x7C;
        constants[64] = (0xB4 ^ 0xB1) << "   ".length();
        constants[65] = 0x68 ^ 0x41;
        constants[66] = 0x36 ^ 0x53;
        constants[67] = (0xBA ^ 0xAF) << " ".length();
        constants[68] = 0x20 ^ 0xB;
        constants[69] = (0x9F ^ 0xA6) << " ".length();
        constants[70] = 0x53 ^ 0x7E;
        constants[71] = (0x7F ^ 0x44) << " ".length();
        constants[72] = 0x6E ^ 0x41;
        // Evaluates to 3 << (1 << (1 << 1)), which is 3 << 2 = 12.
        constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[74] = 0x8D ^ 0xC6;
        constants[75] = -(0x32 ^ 0x3E);
        constants[76] = 0x66 ^ 0x1;
        constants[77] = (0x27 ^ 0x3A) << (" ".length() << " ".length());
        constants[78] = -(0x4D ^ 0x70);
        constants[79] = 0x5B ^ 0x30;
        constants[80] = -(0xD7 ^ 0x96);
        constants[81] = -(0x6F ^ 0x40);
        constants[82] = -(0x74 ^ 0x51);
        constants[83] = (0xA5 ^ 0xA8) << (" ".length() << " ".length());
    }
}
