import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Background client that pulls a title, message text, column names and record layout from the
 * server and loads them into the stores shown by GameCanvas.
 */
public class ServerDataSync {
    /**
     * Filled once by the static block before any method here runs. Every index, length and byte
     * value below is read from it, so editing one entry changes every place that uses that entry.
     */
    private static int[] constants;
    /**
     * Must be set to true before connectAndSync is called, otherwise the loop exits at once.
     */
    public static boolean running;
    /**
     * Decides whether the handshake is sent on the next connection; it is recomputed from every
     * server reply.
     */
    public static boolean authenticated;
    /**
     * Receives the trimmed column names; this is a different list from Inbox.messages.
     */
    public static MessageList messages = new MessageList();
    public static boolean greeted;

    // Polls the server until the data has been received and loaded.
    public static void connectAndSync() {
        while (running) {
            try {
                if (!greeted) {
                    GameCanvas.showConnecting();
                }
                // Waits before every attempt, including the first, so retries are spaced out. An
                // interrupt here lands in the outermost catch and the loop keeps going.
                Thread.sleep(3120);
                // The host name is assembled byte by byte from table entries and then decoded; the
                // array length and every index come from the table too.
                byte[] hostBytes  = new byte[constants[0]];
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
                int port = constants[40];
                // A new socket per attempt, closed by try-with-resources on success and on failure
                // alike.
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream out = socket.getOutputStream();
                    // Autoflush is taken from a comparison of two table entries. If it is false,
                    // the handshake stays buffered and the readLine below blocks.
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8), constants[2] != constants[1]);
                    InputStream in = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    // The handshake is sent only while not authenticated. Setting greeted stops
                    // the connecting screen on later rounds.
                    if (!authenticated) {
                        writer.println(ClientInfo.handshake);
                        greeted = constants[2] != constants[1];
                    }
                    // readLine returns null when the server closes the stream; trim then throws,
                    // and the catch below shows the connection error.
                    String ack = reader.readLine().trim();
                    byte[] ackBytes  = new byte[constants[4]];
ackBytes[constants[1]] = (byte) constants[1];
ackBytes[constants[2]] = (byte) constants[3];

                    // Reassigned on every reply, so a non-matching ack clears it and the next
                    // round sends the handshake again.
                    authenticated = ack.equals(TextCodec.decodeBytePairs(ackBytes));

                    if (authenticated) {
                        // The reads must follow the server's order: title, a count line, that many
                        // text lines, an end line, the row-keys line and the columns line.
                        String title = reader.readLine();
                        // A non-numeric count throws into the connection catch. A zero or negative
                        // count gives empty text.
                        int messageCount = Integer.parseInt(reader.readLine());
                        StringBuffer messageTextBuilder = new StringBuffer();
                        // Every text line gets the decoded suffix appended, including the last
                        // one.
                        for (int i = constants[1]; i < messageCount; i++) {
                            messageTextBuilder.append(reader.readLine());
                            byte[] lineSuffixBytes  = new byte[constants[4]];
lineSuffixBytes[constants[1]] = (byte) constants[1];
lineSuffixBytes[constants[2]] = (byte) constants[16];

                            messageTextBuilder.append(TextCodec.decodeBytePairs(lineSuffixBytes));
                        }
                        String endOfTextBlock = reader.readLine();
                        // Three entries are added per successful sync. This method never clears
                        // the list, so repeated syncs add to it.
                        Inbox.messages.addElement(title);
                        Inbox.messages.addElement(messageTextBuilder.toString());
                        Inbox.messages.addElement(endOfTextBlock);
                        String columnRowKeysLine = reader.readLine();
                        String columnsLine = reader.readLine();
                        byte[] columnDelimiterBytes  = new byte[constants[4]];
columnDelimiterBytes[constants[1]] = (byte) constants[1];
columnDelimiterBytes[constants[2]] = (byte) constants[41];

                        String[] columns = Utils.splitString(columnsLine, TextCodec.decodeBytePairs(columnDelimiterBytes));
                        for (int i = constants[1]; i < columns.length; i++) {
                            messages.addElement(columns[i].trim());
                        }
                        // Cleared before the records are parsed, so it stays null even if parsing
                        // fails.
                        GameCanvas.activeDialog = null;
                        try {
                            byte[] recordDelimiterBytes  = new byte[constants[4]];
recordDelimiterBytes[constants[1]] = (byte) constants[1];
recordDelimiterBytes[constants[2]] = (byte) constants[41];

                            String[] rawFields = Utils.splitString(columnRowKeysLine, TextCodec.decodeBytePairs(recordDelimiterBytes));
                            // All five arrays are replaced before parsing. After a failure
                            // part-way through, they keep the entries filled so far and leave the
                            // rest empty.
                            RecordTable.keys = new String[rawFields.length];
                            RecordTable.labels = new String[rawFields.length];
                            RecordTable.sizes = new short[rawFields.length];
                            RecordTable.types  = new byte[rawFields.length];
                            RecordTable.ids = new int[rawFields.length];
                            for (int i = constants[1]; i < rawFields.length; i++) {
                                String cleaned = rawFields[i].trim();
                                byte[] fieldDelimiterBytes  = new byte[constants[4]];
fieldDelimiterBytes[constants[1]] = (byte) constants[1];
fieldDelimiterBytes[constants[2]] = (byte) constants[42];

                                // Each record needs enough fields for the four indexed reads
                                // below. A short record throws ArrayIndexOutOfBoundsException. A
                                // size outside short range or a type outside byte range throws
                                // NumberFormatException. Either goes to the load-error catch.
                                String[] data = Utils.splitString(cleaned, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                                RecordTable.keys[i] = data[constants[1]];
                                RecordTable.labels[i] = data[constants[2]];
                                RecordTable.sizes[i] = Short.parseShort(data[constants[4]]);
                                RecordTable.types[i] = Byte.parseByte(data[constants[5]]);
                                // The id is the record's position in the row-keys line, not a
                                // value sent by the server.
                                RecordTable.ids[i] = i;
                            }
                            // Records are saved before the stores are cleared and the screens
                            // refreshed, so the reload sees the new layout.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // running is set from a comparison of a table entry with zero. Only
                            // this successful path can end the loop.
                            running = constants[1] != 0;
                        } catch (Exception e) {
                            byte[] loadErrorBytes  = new byte[constants[6]];
loadErrorBytes[constants[1]] = (byte) constants[1];
loadErrorBytes[constants[2]] = (byte) constants[43];
loadErrorBytes[constants[4]] = (byte) constants[0];
loadErrorBytes[constants[5]] = (byte) constants[44];
loadErrorBytes[constants[7]] = (byte) constants[1];
loadErrorBytes[constants[8]] = (byte) constants[45];
loadErrorBytes[constants[10]] = (byte) constants[1];
loadErrorBytes[constants[11]] = (byte) constants[46];
loadErrorBytes[constants[13]] = (byte) constants[1];
loadErrorBytes[constants[14]] = (byte) constants[47];
loadErrorBytes[constants[16]] = (byte) constants[1];
loadErrorBytes[constants[17]] = (byte) constants[48];
loadErrorBytes[constants[19]] = (byte) constants[1];
loadErrorBytes[constants[20]] = (byte) constants[49];
loadErrorBytes[constants[22]] = (byte) constants[1];
loadErrorBytes[constants[23]] = (byte) constants[50];
loadErrorBytes[constants[24]] = (byte) constants[1];
loadErrorBytes[constants[25]] = (byte) constants[46];
loadErrorBytes[constants[26]] = (byte) constants[1];
loadErrorBytes[constants[27]] = (byte) constants[50];
loadErrorBytes[constants[29]] = (byte) constants[1];
loadErrorBytes[constants[30]] = (byte) constants[49];
loadErrorBytes[constants[32]] = (byte) constants[1];
loadErrorBytes[constants[33]] = (byte) constants[51];
loadErrorBytes[constants[34]] = (byte) constants[1];
loadErrorBytes[constants[35]] = (byte) constants[52];
loadErrorBytes[constants[36]] = (byte) constants[1];
loadErrorBytes[constants[37]] = (byte) constants[46];
loadErrorBytes[constants[38]] = (byte) constants[1];
loadErrorBytes[constants[39]] = (byte) constants[53];
loadErrorBytes[constants[0]] = (byte) constants[1];
loadErrorBytes[constants[54]] = (byte) constants[55];
loadErrorBytes[constants[46]] = (byte) constants[1];
loadErrorBytes[constants[56]] = (byte) constants[57];
loadErrorBytes[constants[58]] = (byte) constants[1];
loadErrorBytes[constants[59]] = (byte) constants[52];
loadErrorBytes[constants[60]] = (byte) constants[1];
loadErrorBytes[constants[61]] = (byte) constants[46];
loadErrorBytes[constants[62]] = (byte) constants[1];
loadErrorBytes[constants[63]] = (byte) constants[53];
loadErrorBytes[constants[64]] = (byte) constants[1];
loadErrorBytes[constants[65]] = (byte) constants[66];
loadErrorBytes[constants[67]] = (byte) constants[1];
loadErrorBytes[constants[68]] = (byte) constants[69];
loadErrorBytes[constants[41]] = (byte) constants[1];
loadErrorBytes[constants[70]] = (byte) constants[71];
loadErrorBytes[constants[12]] = (byte) constants[1];
loadErrorBytes[constants[72]] = (byte) constants[66];
loadErrorBytes[constants[73]] = (byte) constants[1];
loadErrorBytes[constants[3]] = (byte) constants[69];

                            GameCanvas.showMessage(TextCodec.decodeBytePairs(loadErrorBytes));
                        }
                    } else {
                        // When the ack does not match, the server's next line is shown to the user
                        // as the reason.
                        String authErrorMessage = reader.readLine();
                        GameCanvas.showMessage(authErrorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] connectionErrorBytes  = new byte[constants[28]];
connectionErrorBytes[constants[1]] = (byte) constants[1];
connectionErrorBytes[constants[2]] = (byte) constants[74];
connectionErrorBytes[constants[4]] = (byte) constants[1];
connectionErrorBytes[constants[5]] = (byte) constants[52];
connectionErrorBytes[constants[7]] = (byte) constants[1];
connectionErrorBytes[constants[8]] = (byte) constants[75];
connectionErrorBytes[constants[10]] = (byte) constants[1];
connectionErrorBytes[constants[11]] = (byte) constants[51];
connectionErrorBytes[constants[13]] = (byte) constants[1];
connectionErrorBytes[constants[14]] = (byte) constants[76];
connectionErrorBytes[constants[16]] = (byte) constants[1];
connectionErrorBytes[constants[17]] = (byte) constants[46];
connectionErrorBytes[constants[19]] = (byte) constants[1];
connectionErrorBytes[constants[20]] = (byte) constants[77];
connectionErrorBytes[constants[22]] = (byte) constants[1];
connectionErrorBytes[constants[23]] = (byte) constants[52];
connectionErrorBytes[constants[24]] = (byte) constants[0];
connectionErrorBytes[constants[25]] = (byte) constants[78];
connectionErrorBytes[constants[26]] = (byte) constants[1];
connectionErrorBytes[constants[27]] = (byte) constants[46];
connectionErrorBytes[constants[29]] = (byte) constants[1];
connectionErrorBytes[constants[30]] = (byte) constants[79];
connectionErrorBytes[constants[32]] = (byte) constants[0];
connectionErrorBytes[constants[33]] = (byte) constants[80];
connectionErrorBytes[constants[34]] = (byte) constants[1];
connectionErrorBytes[constants[35]] = (byte) constants[77];
connectionErrorBytes[constants[36]] = (byte) constants[1];
connectionErrorBytes[constants[37]] = (byte) constants[46];
connectionErrorBytes[constants[38]] = (byte) constants[1];
connectionErrorBytes[constants[39]] = (byte) constants[51];
connectionErrorBytes[constants[0]] = (byte) constants[0];
connectionErrorBytes[constants[54]] = (byte) constants[81];
connectionErrorBytes[constants[46]] = (byte) constants[1];
connectionErrorBytes[constants[56]] = (byte) constants[45];
connectionErrorBytes[constants[58]] = (byte) constants[1];
connectionErrorBytes[constants[59]] = (byte) constants[46];
connectionErrorBytes[constants[60]] = (byte) constants[1];
connectionErrorBytes[constants[61]] = (byte) constants[77];
connectionErrorBytes[constants[62]] = (byte) constants[0];
connectionErrorBytes[constants[63]] = (byte) constants[82];
connectionErrorBytes[constants[64]] = (byte) constants[1];
connectionErrorBytes[constants[65]] = (byte) constants[45];
connectionErrorBytes[constants[67]] = (byte) constants[1];
connectionErrorBytes[constants[68]] = (byte) constants[46];
connectionErrorBytes[constants[41]] = (byte) constants[1];
connectionErrorBytes[constants[70]] = (byte) constants[53];
connectionErrorBytes[constants[12]] = (byte) constants[1];
connectionErrorBytes[constants[72]] = (byte) constants[66];
connectionErrorBytes[constants[73]] = (byte) constants[1];
connectionErrorBytes[constants[3]] = (byte) constants[69];
connectionErrorBytes[constants[6]] = (byte) constants[1];
connectionErrorBytes[constants[9]] = (byte) constants[71];
connectionErrorBytes[constants[83]] = (byte) constants[1];
connectionErrorBytes[constants[15]] = (byte) constants[66];
connectionErrorBytes[constants[18]] = (byte) constants[1];
connectionErrorBytes[constants[21]] = (byte) constants[69];

                    GameCanvas.showMessage(TextCodec.decodeBytePairs(connectionErrorBytes));
                }
            } catch (Exception ex) {}
        }
    }
// Table of integer constants used for indices and encoded byte values.
static {
  // Sized to 84, so the highest valid index is 83. New entries need a larger array.
  constants = new int[84];
constants[0] = (0x44 ^ 0x4b) << " ".length();
constants[1] = (0x3f ^ 0x6a) & ~(0x53 ^ 6);
constants[2] = " ".length();
constants[3] = 0xf4 ^ 0xc5;
constants[4] = " ".length() << " ".length();
constants[5] = "   ".length();
constants[6] = (0x24 ^ 0x3d) << " ".length();
constants[7] = " ".length() << (" ".length() << " ".length());
constants[8] = 0x99 ^ 0x9c;
constants[9] = 0x61 ^ 0x52;
constants[10] = "   ".length() << " ".length();
constants[11] = 0x40 ^ 0x47;
constants[12] = (0x88 ^ 0x9f) << " ".length();
constants[13] = " ".length() << "   ".length();
constants[14] = 0xb9 ^ 0xb0;
constants[15] = 0x71 ^ 0x44;
constants[16] = (0x56 ^ 0x53) << " ".length();
constants[17] = 0xb0 ^ 0xbb;
constants[18] = (0x1c ^ 7) << " ".length();
constants[19] = "   ".length() << (" ".length() << " ".length());
constants[20] = 0x19 ^ 0x14;
constants[21] = 0x82 ^ 0xb5;
constants[22] = (0x89 ^ 0x8e) << " ".length();
constants[23] = 0xa ^ 5;
constants[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
constants[25] = 0xb0 ^ 0xa1;
constants[26] = (0xb8 ^ 0xb1) << " ".length();
constants[27] = 0x4d ^ 0x5e;
constants[28] = (0x89 ^ 0x8e) << "   ".length();
constants[29] = (0x3f ^ 0x3a) << (" ".length() << " ".length());
constants[30] = 0x21 ^ 0x34;
constants[31] = 0x29 ^ 0x10;
constants[32] = (0xa6 ^ 0xad) << " ".length();
constants[33] = 0xad ^ 0xba;
constants[34] = "   ".length() << "   ".length();
constants[35] = 0xae ^ 0xb7;
constants[36] = (0x22 ^ 0x2f) << " ".length();
constants[37] = 0x6b ^ 0x70;
constants[38] = (0x15 ^ 0x12) << (" ".length() << " ".length());
constants[39] = 0xde ^ 0xc3;
// Addition and subtraction bind tighter than the shift, so the whole sum is shifted, not just the
// last term.
constants[40] = 939 + 2482 - 952 + 864 << " ".length();
constants[41] = (0x76 ^ 0x7d) << (" ".length() << " ".length());
constants[42] = (0x11 ^ 0xc) << " ".length();
constants[43] = (0x7f ^ 0x6c) << (" ".length() << " ".length());
constants[44] = -(8 ^ 0x21);
constants[45] = 0xb ^ 0x62;
constants[46] = " ".length() << (0x2a ^ 0x2f);
constants[47] = (0x1b ^ 0) << (" ".length() << " ".length());
constants[48] = 0x1e ^ 0x71;
constants[49] = 0x49 ^ 0x28;
constants[50] = (0x34 ^ 0x2d) << (" ".length() << " ".length());
constants[51] = (0xe ^ 0x39) << " ".length();
constants[52] = (0x6e ^ 0x63) << "   ".length();
constants[53] = 0x16 ^ 0x65;
constants[54] = 0x71 ^ 0x6e;
constants[55] = -(0xda ^ 0xc5);
constants[56] = 0x82 ^ 0xa3;
constants[57] = 0x5f ^ 0x3c;
constants[58] = (0x97 ^ 0x86) << " ".length();
constants[59] = 0xab ^ 0x88;
constants[60] = (0x34 ^ 0x3d) << (" ".length() << " ".length());
constants[61] = 0x90 ^ 0xb5;
constants[62] = (0x1f ^ 0xc) << " ".length();
constants[63] = 0x44 ^ 0x63;
constants[64] = (0x6b ^ 0x6e) << "   ".length();
constants[65] = 0x19 ^ 0x30;
constants[66] = 0 ^ 0x65;
constants[67] = (0x4c ^ 0x59) << " ".length();
constants[68] = 0x62 ^ 0x49;
constants[69] = (0x30 ^ 9) << " ".length();
constants[70] = 0x19 ^ 0x34;
constants[71] = (0x47 ^ 0x7c) << " ".length();
constants[72] = 0x78 ^ 0x57;
constants[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
constants[74] = 0x50 ^ 0x1b;
constants[75] = -(0x4c ^ 0x40);
constants[76] = 0xdd ^ 0xba;
constants[77] = (0xbd ^ 0xa0) << (" ".length() << " ".length());
constants[78] = -(0xfb ^ 0xc6);
constants[79] = 0x40 ^ 0x2b;
constants[80] = -(0x39 ^ 0x78);
constants[81] = -(0x2c ^ 3);
constants[82] = -(7 ^ 0x22);
constants[83] = (0x93 ^ 0x9e) << (" ".length() << " ".length());
}
}
