import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One instance runs the sync that loads entries into the shared entries list, and the static
 * runSyncLoop runs a second sync that loads into queue. Both rebuild the same RecordTable arrays,
 * so running both at once lets the last one to finish win.
 */
public class FilterSync implements Runnable {
    /**
     * Per-instance stop flag for run(). It is set to false only after records are saved and the
     * view refreshed, so every failure path keeps the loop retrying.
     */
    private boolean running;
    /**
     * Static, so every instance shares it. It is reassigned from every status line, so one
     * rejected status makes the next attempt send the handshake again.
     */
    private static boolean authenticated;
    public static MessageList entries;
    /**
     * Becomes true once the first handshake is written; until then each pass shows the wait
     * screen.
     */
    private static boolean greeted;
    /**
     * Stop flag for runSyncLoop, the static counterpart of running.
     */
    public static boolean active;
    /**
     * Status result for runSyncLoop, kept apart from authenticated so the two syncs do not share
     * handshake state.
     */
    public static boolean authorized;
    public static MessageList queue;
    /**
     * Wait-screen flag for runSyncLoop, kept apart from greeted.
     */
    public static boolean greetedSecondary;
    // Table of integer values used for indices, sizes and encoded bytes
    private static int[] constants;

    /**
     * The field guard is always false on a fresh object, so this body always runs. It replaces the
     * static entries list, which drops anything an earlier instance collected. It needs
     * initConstants to have run, which the static initializer does first.
     */
    public FilterSync() {
        if (!this.running) {
            // constants[0] is 1, so this sets running to true; constants[1] is 0, so the two flags
            // below become false.
            this.running = constants[0] != 0;
            FilterSync.authenticated = constants[1] != 0;
            FilterSync.greeted = constants[1] != 0;
            entries = new MessageList();
        }
    }

    // True when the lower-cased text contains any of the filter words
    public static boolean matchesFilter(String text) {
        if (Filters.words.size() > 0) {
            // constants[1] is 0, so the scan starts at the first word.
            for (int index = constants[1]; index < Filters.words.size(); index++) {
                String word = (String) Filters.words.elementAt(index);
                // constants[2] is -1, the value indexOf returns when the word is absent.
                if (text.toLowerCase().indexOf(word) != constants[2]) {
                    // Returns true on the first hit; later words are not checked.
                    return constants[0] != 0;
                }
            }
        }
        return constants[1] != 0;
    }

    @Override
    public void run() {
        while (this.running) {
            try {
                if (!FilterSync.greeted) {
                    GameCanvas.showConnecting();
                }
                // The delay comes before every attempt, the first included, and sets the spacing
                // between retries after any failure.
                Thread.sleep(3120L);
                // The first slot of every byte pair gets constants[1], which is 0, and the second
                // slot gets the varying byte. The array length must exceed the highest index
                // written here, and changing any table entry changes the decoded host.
                byte[] hostBytes = new byte[constants[3]];
                hostBytes[constants[1]] = (byte) constants[1];
                hostBytes[constants[0]] = (byte) constants[4];
                hostBytes[constants[5]] = (byte) constants[1];
                hostBytes[constants[6]] = (byte) constants[7];
                hostBytes[constants[8]] = (byte) constants[1];
                hostBytes[constants[9]] = (byte) constants[10];
                hostBytes[constants[11]] = (byte) constants[1];
                hostBytes[constants[12]] = (byte) constants[13];
                hostBytes[constants[14]] = (byte) constants[1];
                hostBytes[constants[15]] = (byte) constants[16];
                hostBytes[constants[17]] = (byte) constants[1];
                hostBytes[constants[18]] = (byte) constants[19];
                hostBytes[constants[20]] = (byte) constants[1];
                hostBytes[constants[21]] = (byte) constants[22];
                hostBytes[constants[23]] = (byte) constants[1];
                hostBytes[constants[24]] = (byte) constants[13];
                hostBytes[constants[25]] = (byte) constants[1];
                hostBytes[constants[26]] = (byte) constants[27];
                hostBytes[constants[28]] = (byte) constants[1];
                hostBytes[constants[29]] = (byte) constants[30];
                hostBytes[constants[31]] = (byte) constants[1];
                hostBytes[constants[32]] = (byte) constants[33];
                hostBytes[constants[34]] = (byte) constants[1];
                hostBytes[constants[35]] = (byte) constants[13];
                hostBytes[constants[36]] = (byte) constants[1];
                hostBytes[constants[37]] = (byte) constants[4];
                hostBytes[constants[38]] = (byte) constants[1];
                hostBytes[constants[39]] = (byte) constants[4];
                hostBytes[constants[40]] = (byte) constants[1];
                hostBytes[constants[41]] = (byte) constants[4];
                String host = TextCodec.decodeBytePairs(hostBytes);
                int port = constants[42];
                // try-with-resources closes the socket on every path, including when a parse below
                // throws.
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    // The second argument is constants[0] != 0, which is true, so autoflush is on.
                    // Without it the handshake would stay buffered while readLine below waits for
                    // a reply that never comes.
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                            StandardCharsets.UTF_8), constants[0] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                            StandardCharsets.UTF_8));
                    // The handshake is written only while unauthenticated. On a later pass the
                    // server is expected to answer without it.
                    if (!FilterSync.authenticated) {
                        writer.println(ClientInfo.handshake);
                        FilterSync.greeted = constants[0] != 0;
                    }
                    // A closed connection makes readLine return null. trim then throws and the
                    // outer catch shows the error text.
                    String status = reader.readLine().trim();
                    // A two-byte pair; its decoded form is the status the server must send for the
                    // data lines to be read.
                    byte[] expectedBytes = new byte[constants[5]];
                    expectedBytes[constants[1]] = (byte) constants[1];
                    expectedBytes[constants[0]] = (byte) constants[4];
                    FilterSync.authenticated = status.equals(TextCodec.decodeBytePairs(expectedBytes));
                    // The reply must come in this order: status, three message lines, the record
                    // line, then the entry line. The record line is read before the entry line but
                    // parsed after it.
                    if (FilterSync.authenticated) {
                        String first = reader.readLine();
                        String second = reader.readLine();
                        String third = reader.readLine();
                        // Null lines from an early end of stream are stored as they are; only the
                        // later split or trim would fail on them.
                        Inbox.messages.addElement(first);
                        Inbox.messages.addElement(second);
                        Inbox.messages.addElement(third);
                        String recordLine = reader.readLine();
                        String entryLine = reader.readLine();
                        byte[] delimiterBytes = new byte[constants[5]];
                        delimiterBytes[constants[1]] = (byte) constants[1];
                        delimiterBytes[constants[0]] = (byte) constants[43];
                        // Entries and records share the delimiter built from constants[43]. Fields
                        // use a separate one built from constants[44], so a record's fields must
                        // not contain the record delimiter.
                        String[] entryParts = Utils.splitString(entryLine, TextCodec.decodeBytePairs(delimiterBytes));
                        for (int index = constants[1]; index < entryParts.length; index++) {
                            // Entries are appended, not replaced, and this happens before records
                            // are parsed. A record failure does not roll them back, and the next
                            // retry appends again.
                            FilterSync.entries.addElement(entryParts[index].trim());
                        }
                        // Cleared only after the new entries are in place, before the record table
                        // is rebuilt.
                        GameCanvas.activeDialog = null;
                        final String[] keys = RecordTable.keys;
                        final String[] labels = RecordTable.labels;
                        final short[] sizes = RecordTable.sizes;
                        final byte[] types = RecordTable.types;
                        final int[] ids = RecordTable.ids;
                        try {
                            byte[] recordDelimiterBytes = new byte[constants[5]];
                            recordDelimiterBytes[constants[1]] = (byte) constants[1];
                            recordDelimiterBytes[constants[0]] = (byte) constants[43];
                            String[] records = Utils.splitString(recordLine, TextCodec.decodeBytePairs(recordDelimiterBytes));
                            // All five arrays are replaced before parsing. If one record fails,
                            // the catch below puts the previous five arrays back,
                            // and saveRecords is not reached.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int index = constants[1]; index < records.length; index++) {
                                // Each record needs at least four fields: key, label, size and
                                // type. Fewer fields throw ArrayIndexOutOfBoundsException into the
                                // catch below.
                                String record = records[index].trim();
                                byte[] fieldDelimiterBytes = new byte[constants[5]];
                                fieldDelimiterBytes[constants[1]] = (byte) constants[1];
                                fieldDelimiterBytes[constants[0]] = (byte) constants[44];
                                String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                                RecordTable.keys[index] = fields[constants[1]];
                                RecordTable.labels[index] = fields[constants[0]];
                                // Size must fit a short (-32768 to 32767) and type must fit a byte
                                // (-128 to 127). Anything else throws NumberFormatException into
                                // the catch below.
                                RecordTable.sizes[index] = Short.parseShort(fields[constants[5]]);
                                RecordTable.types[index] = Byte.parseByte(fields[constants[6]]);
                                // ids is simply the record's position, so record "a;b;5;1" at
                                // index 2 gets id 2.
                                RecordTable.ids[index] = index;
                            }
                            // Records are saved before the stores are cleared and the app reloads,
                            // so the reload sees the new table.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // Stops the loop only after a full successful apply; a parse failure
                            // leaves running true and the pass repeats.
                            this.running = constants[1] != 0;
                        } catch (Exception e) {
                            RecordTable.keys = keys;
                            RecordTable.labels = labels;
                            RecordTable.sizes = sizes;
                            RecordTable.types = types;
                            RecordTable.ids = ids;
                            // Built the same way as hostBytes; the array length must cover every
                            // index written below.
                            byte[] messageBytes = new byte[constants[7]];
                            messageBytes[constants[1]] = (byte) constants[1];
                            messageBytes[constants[0]] = (byte) constants[45];
                            messageBytes[constants[5]] = (byte) constants[3];
                            messageBytes[constants[6]] = (byte) constants[46];
                            messageBytes[constants[8]] = (byte) constants[1];
                            messageBytes[constants[9]] = (byte) constants[47];
                            messageBytes[constants[11]] = (byte) constants[1];
                            messageBytes[constants[12]] = (byte) constants[48];
                            messageBytes[constants[14]] = (byte) constants[1];
                            messageBytes[constants[15]] = (byte) constants[49];
                            messageBytes[constants[17]] = (byte) constants[1];
                            messageBytes[constants[18]] = (byte) constants[50];
                            messageBytes[constants[20]] = (byte) constants[1];
                            messageBytes[constants[21]] = (byte) constants[51];
                            messageBytes[constants[23]] = (byte) constants[1];
                            messageBytes[constants[24]] = (byte) constants[52];
                            messageBytes[constants[25]] = (byte) constants[1];
                            messageBytes[constants[26]] = (byte) constants[48];
                            messageBytes[constants[28]] = (byte) constants[1];
                            messageBytes[constants[29]] = (byte) constants[52];
                            messageBytes[constants[31]] = (byte) constants[1];
                            messageBytes[constants[32]] = (byte) constants[51];
                            messageBytes[constants[34]] = (byte) constants[1];
                            messageBytes[constants[35]] = (byte) constants[53];
                            messageBytes[constants[36]] = (byte) constants[1];
                            messageBytes[constants[37]] = (byte) constants[54];
                            messageBytes[constants[38]] = (byte) constants[1];
                            messageBytes[constants[39]] = (byte) constants[48];
                            messageBytes[constants[40]] = (byte) constants[1];
                            messageBytes[constants[41]] = (byte) constants[55];
                            messageBytes[constants[3]] = (byte) constants[1];
                            messageBytes[constants[56]] = (byte) constants[57];
                            messageBytes[constants[48]] = (byte) constants[1];
                            messageBytes[constants[58]] = (byte) constants[59];
                            messageBytes[constants[60]] = (byte) constants[1];
                            messageBytes[constants[61]] = (byte) constants[54];
                            messageBytes[constants[62]] = (byte) constants[1];
                            messageBytes[constants[63]] = (byte) constants[48];
                            messageBytes[constants[64]] = (byte) constants[1];
                            messageBytes[constants[65]] = (byte) constants[55];
                            messageBytes[constants[66]] = (byte) constants[1];
                            messageBytes[constants[67]] = (byte) constants[68];
                            messageBytes[constants[69]] = (byte) constants[1];
                            messageBytes[constants[70]] = (byte) constants[71];
                            messageBytes[constants[43]] = (byte) constants[1];
                            messageBytes[constants[72]] = (byte) constants[73];
                            messageBytes[constants[13]] = (byte) constants[1];
                            messageBytes[constants[74]] = (byte) constants[68];
                            messageBytes[constants[75]] = (byte) constants[1];
                            messageBytes[constants[4]] = (byte) constants[71];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(messageBytes));
                        }
                    } else {
                        // On a rejected status, the next line is shown as the message and the loop
                        // tries again after the delay.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The array length comes from constants[30]; it must exceed every index
                    // written below.
                    byte[] errorBytes = new byte[constants[30]];
                    errorBytes[constants[1]] = (byte) constants[1];
                    errorBytes[constants[0]] = (byte) constants[76];
                    errorBytes[constants[5]] = (byte) constants[1];
                    errorBytes[constants[6]] = (byte) constants[54];
                    errorBytes[constants[8]] = (byte) constants[1];
                    errorBytes[constants[9]] = (byte) constants[77];
                    errorBytes[constants[11]] = (byte) constants[1];
                    errorBytes[constants[12]] = (byte) constants[53];
                    errorBytes[constants[14]] = (byte) constants[1];
                    errorBytes[constants[15]] = (byte) constants[78];
                    errorBytes[constants[17]] = (byte) constants[1];
                    errorBytes[constants[18]] = (byte) constants[48];
                    errorBytes[constants[20]] = (byte) constants[1];
                    errorBytes[constants[21]] = (byte) constants[79];
                    errorBytes[constants[23]] = (byte) constants[1];
                    errorBytes[constants[24]] = (byte) constants[54];
                    errorBytes[constants[25]] = (byte) constants[3];
                    errorBytes[constants[26]] = (byte) constants[80];
                    errorBytes[constants[28]] = (byte) constants[1];
                    errorBytes[constants[29]] = (byte) constants[48];
                    errorBytes[constants[31]] = (byte) constants[1];
                    errorBytes[constants[32]] = (byte) constants[81];
                    errorBytes[constants[34]] = (byte) constants[3];
                    errorBytes[constants[35]] = (byte) constants[82];
                    errorBytes[constants[36]] = (byte) constants[1];
                    errorBytes[constants[37]] = (byte) constants[79];
                    errorBytes[constants[38]] = (byte) constants[1];
                    errorBytes[constants[39]] = (byte) constants[48];
                    errorBytes[constants[40]] = (byte) constants[1];
                    errorBytes[constants[41]] = (byte) constants[53];
                    errorBytes[constants[3]] = (byte) constants[3];
                    errorBytes[constants[56]] = (byte) constants[83];
                    errorBytes[constants[48]] = (byte) constants[1];
                    errorBytes[constants[58]] = (byte) constants[47];
                    errorBytes[constants[60]] = (byte) constants[1];
                    errorBytes[constants[61]] = (byte) constants[48];
                    errorBytes[constants[62]] = (byte) constants[1];
                    errorBytes[constants[63]] = (byte) constants[79];
                    errorBytes[constants[64]] = (byte) constants[3];
                    errorBytes[constants[65]] = (byte) constants[84];
                    errorBytes[constants[66]] = (byte) constants[1];
                    errorBytes[constants[67]] = (byte) constants[47];
                    errorBytes[constants[69]] = (byte) constants[1];
                    errorBytes[constants[70]] = (byte) constants[48];
                    errorBytes[constants[43]] = (byte) constants[1];
                    errorBytes[constants[72]] = (byte) constants[55];
                    errorBytes[constants[13]] = (byte) constants[1];
                    errorBytes[constants[74]] = (byte) constants[68];
                    errorBytes[constants[75]] = (byte) constants[1];
                    errorBytes[constants[4]] = (byte) constants[71];
                    errorBytes[constants[7]] = (byte) constants[1];
                    errorBytes[constants[10]] = (byte) constants[73];
                    errorBytes[constants[16]] = (byte) constants[1];
                    errorBytes[constants[19]] = (byte) constants[68];
                    errorBytes[constants[22]] = (byte) constants[1];
                    errorBytes[constants[27]] = (byte) constants[71];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same flow as run(), driven by static flags, with four differences: a different host and
     * port, a counted block of lines in place of the middle message line, entries going to queue,
     * and active ending the loop. Changes to the shared protocol must be made in both methods.
     */
    public static void runSyncLoop() {
        while (FilterSync.active) {
            try {
                if (!FilterSync.greetedSecondary) {
                    GameCanvas.showConnecting();
                }
                // Same pre-attempt delay as run(), so retries here are spaced the same way.
                Thread.sleep(3120L);
                // Same pair layout as in run(), with different varying bytes from position 15 on,
                // so this resolves to a different host.
                byte[] hostBytes = new byte[constants[3]];
                hostBytes[constants[1]] = (byte) constants[1];
                hostBytes[constants[0]] = (byte) constants[4];
                hostBytes[constants[5]] = (byte) constants[1];
                hostBytes[constants[6]] = (byte) constants[7];
                hostBytes[constants[8]] = (byte) constants[1];
                hostBytes[constants[9]] = (byte) constants[10];
                hostBytes[constants[11]] = (byte) constants[1];
                hostBytes[constants[12]] = (byte) constants[13];
                hostBytes[constants[14]] = (byte) constants[1];
                hostBytes[constants[15]] = (byte) constants[19];
                hostBytes[constants[17]] = (byte) constants[1];
                hostBytes[constants[18]] = (byte) constants[22];
                hostBytes[constants[20]] = (byte) constants[1];
                hostBytes[constants[21]] = (byte) constants[27];
                hostBytes[constants[23]] = (byte) constants[1];
                hostBytes[constants[24]] = (byte) constants[13];
                hostBytes[constants[25]] = (byte) constants[1];
                hostBytes[constants[26]] = (byte) constants[27];
                hostBytes[constants[28]] = (byte) constants[1];
                hostBytes[constants[29]] = (byte) constants[30];
                hostBytes[constants[31]] = (byte) constants[1];
                hostBytes[constants[32]] = (byte) constants[33];
                hostBytes[constants[34]] = (byte) constants[1];
                hostBytes[constants[35]] = (byte) constants[13];
                hostBytes[constants[36]] = (byte) constants[1];
                hostBytes[constants[37]] = (byte) constants[7];
                hostBytes[constants[38]] = (byte) constants[1];
                hostBytes[constants[39]] = (byte) constants[10];
                hostBytes[constants[40]] = (byte) constants[1];
                hostBytes[constants[41]] = (byte) constants[4];
                String host = TextCodec.decodeBytePairs(hostBytes);
                // constants[85] is separate from run()'s constants[42], so the two syncs can use
                // different ports.
                int port = constants[85];
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                            StandardCharsets.UTF_8), constants[0] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                            StandardCharsets.UTF_8));
                    if (!FilterSync.authorized) {
                        writer.println(ClientInfo.handshake);
                        FilterSync.greetedSecondary = constants[0] != 0;
                    }
                    // A null line throws on trim, handled by the outer catch.
                    String statusLine = reader.readLine();
                    String status = statusLine.trim();
                    byte[] expectedBytes = new byte[constants[5]];
                    expectedBytes[constants[1]] = (byte) constants[1];
                    expectedBytes[constants[0]] = (byte) constants[4];
                    FilterSync.authorized = status.equals(TextCodec.decodeBytePairs(expectedBytes));
                    if (FilterSync.authorized) {
                        String first = reader.readLine();
                        // The line count must parse as a decimal int, or NumberFormatException
                        // goes to the outer catch. A count of zero or less reads no lines and
                        // leaves the middle message empty.
                        int lineCount = Integer.parseInt(reader.readLine());
                        StringBuffer buffer = new StringBuffer();
                        for (int index = constants[1]; index < lineCount; index++) {
                            // A null line from an early end of stream is appended as the text
                            // "null", because StringBuffer.append does that.
                            buffer.append(reader.readLine());
                            // The same two-byte suffix follows every line, the last one included,
                            // so a count of 2 gives "line1", suffix, "line2", suffix.
                            byte[] suffixBytes = new byte[constants[5]];
                            suffixBytes[constants[1]] = (byte) constants[1];
                            suffixBytes[constants[0]] = (byte) constants[17];
                            buffer.append(TextCodec.decodeBytePairs(suffixBytes));
                        }
                        // The message is stored as three elements: first, the joined block, and
                        // last, the same shape as run() gives Inbox.messages.
                        String last = reader.readLine();
                        Inbox.messages.addElement(first);
                        Inbox.messages.addElement(buffer.toString());
                        Inbox.messages.addElement(last);
                        String recordLine = reader.readLine();
                        String entryLine = reader.readLine();
                        byte[] delimiterBytes = new byte[constants[5]];
                        delimiterBytes[constants[1]] = (byte) constants[1];
                        delimiterBytes[constants[0]] = (byte) constants[43];
                        String[] entryParts = Utils.splitString(entryLine, TextCodec.decodeBytePairs(delimiterBytes));
                        for (int index = constants[1]; index < entryParts.length; index++) {
                            // Goes to queue, not entries. Like run(), these are appended before
                            // the records parse and stay in place if that parse fails.
                            queue.addElement(entryParts[index].trim());
                        }
                        GameCanvas.activeDialog = null;
                        final String[] keys = RecordTable.keys;
                        final String[] labels = RecordTable.labels;
                        final short[] sizes = RecordTable.sizes;
                        final byte[] types = RecordTable.types;
                        final int[] ids = RecordTable.ids;
                        try {
                            byte[] recordDelimiterBytes = new byte[constants[5]];
                            recordDelimiterBytes[constants[1]] = (byte) constants[1];
                            recordDelimiterBytes[constants[0]] = (byte) constants[43];
                            String[] records = Utils.splitString(recordLine, TextCodec.decodeBytePairs(recordDelimiterBytes));
                            // The same rebuild as in run(); a partial failure leaves the same
                            // previous arrays, which the catch puts back.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int index = constants[1]; index < records.length; index++) {
                                String record = records[index].trim();
                                byte[] fieldDelimiterBytes = new byte[constants[5]];
                                fieldDelimiterBytes[constants[1]] = (byte) constants[1];
                                fieldDelimiterBytes[constants[0]] = (byte) constants[44];
                                String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldDelimiterBytes));
                                RecordTable.keys[index] = fields[constants[1]];
                                RecordTable.labels[index] = fields[constants[0]];
                                RecordTable.sizes[index] = Short.parseShort(fields[constants[5]]);
                                RecordTable.types[index] = Byte.parseByte(fields[constants[6]]);
                                RecordTable.ids[index] = index;
                            }
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // constants[1] is 0, so this ends runSyncLoop only after a full apply.
                            FilterSync.active = constants[1] != 0;
                        } catch (Exception e) {
                            RecordTable.keys = keys;
                            RecordTable.labels = labels;
                            RecordTable.sizes = sizes;
                            RecordTable.types = types;
                            RecordTable.ids = ids;
                            byte[] messageBytes = new byte[constants[7]];
                            messageBytes[constants[1]] = (byte) constants[1];
                            messageBytes[constants[0]] = (byte) constants[45];
                            messageBytes[constants[5]] = (byte) constants[3];
                            messageBytes[constants[6]] = (byte) constants[46];
                            messageBytes[constants[8]] = (byte) constants[1];
                            messageBytes[constants[9]] = (byte) constants[47];
                            messageBytes[constants[11]] = (byte) constants[1];
                            messageBytes[constants[12]] = (byte) constants[48];
                            messageBytes[constants[14]] = (byte) constants[1];
                            messageBytes[constants[15]] = (byte) constants[49];
                            messageBytes[constants[17]] = (byte) constants[1];
                            messageBytes[constants[18]] = (byte) constants[50];
                            messageBytes[constants[20]] = (byte) constants[1];
                            messageBytes[constants[21]] = (byte) constants[51];
                            messageBytes[constants[23]] = (byte) constants[1];
                            messageBytes[constants[24]] = (byte) constants[52];
                            messageBytes[constants[25]] = (byte) constants[1];
                            messageBytes[constants[26]] = (byte) constants[48];
                            messageBytes[constants[28]] = (byte) constants[1];
                            messageBytes[constants[29]] = (byte) constants[52];
                            messageBytes[constants[31]] = (byte) constants[1];
                            messageBytes[constants[32]] = (byte) constants[51];
                            messageBytes[constants[34]] = (byte) constants[1];
                            messageBytes[constants[35]] = (byte) constants[53];
                            messageBytes[constants[36]] = (byte) constants[1];
                            messageBytes[constants[37]] = (byte) constants[54];
                            messageBytes[constants[38]] = (byte) constants[1];
                            messageBytes[constants[39]] = (byte) constants[48];
                            messageBytes[constants[40]] = (byte) constants[1];
                            messageBytes[constants[41]] = (byte) constants[55];
                            messageBytes[constants[3]] = (byte) constants[1];
                            messageBytes[constants[56]] = (byte) constants[57];
                            messageBytes[constants[48]] = (byte) constants[1];
                            messageBytes[constants[58]] = (byte) constants[59];
                            messageBytes[constants[60]] = (byte) constants[1];
                            messageBytes[constants[61]] = (byte) constants[54];
                            messageBytes[constants[62]] = (byte) constants[1];
                            messageBytes[constants[63]] = (byte) constants[48];
                            messageBytes[constants[64]] = (byte) constants[1];
                            messageBytes[constants[65]] = (byte) constants[55];
                            messageBytes[constants[66]] = (byte) constants[1];
                            messageBytes[constants[67]] = (byte) constants[68];
                            messageBytes[constants[69]] = (byte) constants[1];
                            messageBytes[constants[70]] = (byte) constants[71];
                            messageBytes[constants[43]] = (byte) constants[1];
                            messageBytes[constants[72]] = (byte) constants[73];
                            messageBytes[constants[13]] = (byte) constants[1];
                            messageBytes[constants[74]] = (byte) constants[68];
                            messageBytes[constants[75]] = (byte) constants[1];
                            messageBytes[constants[4]] = (byte) constants[71];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(messageBytes));
                        }
                    } else {
                        // A rejected status shows the server's next line, and the loop retries.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same error text and layout as run(), shown on any connect or read
                    // failure.
                    byte[] errorBytes = new byte[constants[30]];
                    errorBytes[constants[1]] = (byte) constants[1];
                    errorBytes[constants[0]] = (byte) constants[76];
                    errorBytes[constants[5]] = (byte) constants[1];
                    errorBytes[constants[6]] = (byte) constants[54];
                    errorBytes[constants[8]] = (byte) constants[1];
                    errorBytes[constants[9]] = (byte) constants[77];
                    errorBytes[constants[11]] = (byte) constants[1];
                    errorBytes[constants[12]] = (byte) constants[53];
                    errorBytes[constants[14]] = (byte) constants[1];
                    errorBytes[constants[15]] = (byte) constants[78];
                    errorBytes[constants[17]] = (byte) constants[1];
                    errorBytes[constants[18]] = (byte) constants[48];
                    errorBytes[constants[20]] = (byte) constants[1];
                    errorBytes[constants[21]] = (byte) constants[79];
                    errorBytes[constants[23]] = (byte) constants[1];
                    errorBytes[constants[24]] = (byte) constants[54];
                    errorBytes[constants[25]] = (byte) constants[3];
                    errorBytes[constants[26]] = (byte) constants[80];
                    errorBytes[constants[28]] = (byte) constants[1];
                    errorBytes[constants[29]] = (byte) constants[48];
                    errorBytes[constants[31]] = (byte) constants[1];
                    errorBytes[constants[32]] = (byte) constants[81];
                    errorBytes[constants[34]] = (byte) constants[3];
                    errorBytes[constants[35]] = (byte) constants[82];
                    errorBytes[constants[36]] = (byte) constants[1];
                    errorBytes[constants[37]] = (byte) constants[79];
                    errorBytes[constants[38]] = (byte) constants[1];
                    errorBytes[constants[39]] = (byte) constants[48];
                    errorBytes[constants[40]] = (byte) constants[1];
                    errorBytes[constants[41]] = (byte) constants[53];
                    errorBytes[constants[3]] = (byte) constants[3];
                    errorBytes[constants[56]] = (byte) constants[83];
                    errorBytes[constants[48]] = (byte) constants[1];
                    errorBytes[constants[58]] = (byte) constants[47];
                    errorBytes[constants[60]] = (byte) constants[1];
                    errorBytes[constants[61]] = (byte) constants[48];
                    errorBytes[constants[62]] = (byte) constants[1];
                    errorBytes[constants[63]] = (byte) constants[79];
                    errorBytes[constants[64]] = (byte) constants[3];
                    errorBytes[constants[65]] = (byte) constants[84];
                    errorBytes[constants[66]] = (byte) constants[1];
                    errorBytes[constants[67]] = (byte) constants[47];
                    errorBytes[constants[69]] = (byte) constants[1];
                    errorBytes[constants[70]] = (byte) constants[48];
                    errorBytes[constants[43]] = (byte) constants[1];
                    errorBytes[constants[72]] = (byte) constants[55];
                    errorBytes[constants[13]] = (byte) constants[1];
                    errorBytes[constants[74]] = (byte) constants[68];
                    errorBytes[constants[75]] = (byte) constants[1];
                    errorBytes[constants[4]] = (byte) constants[71];
                    errorBytes[constants[7]] = (byte) constants[1];
                    errorBytes[constants[10]] = (byte) constants[73];
                    errorBytes[constants[16]] = (byte) constants[1];
                    errorBytes[constants[19]] = (byte) constants[68];
                    errorBytes[constants[22]] = (byte) constants[1];
                    errorBytes[constants[27]] = (byte) constants[71];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Must run before any other use of constants; the static initializer calls it first. Indices 0
     * to 2 must stay 1, 0 and -1, because they serve as true, false and indexOf's not-found value
     * throughout. Changing any entry changes every byte array and index built from it.
     */
    private static void initConstants() {
        constants = new int[86];
        // " ".length() is 1 and "   ".length() is 3; the shifts and XORs below are built from
        // these.
        constants[0] = " ".length();
        // 0x88 ^ 0x9f and 0xa4 ^ 0xb3 are both 0x17, so x & ~x gives 0.
        constants[1] = (0x88 ^ 0x9f) << (" ".length() << " ".length())
                & ~((0xa4 ^ 0xb3) << (" ".length() << " ".length()));
        constants[2] = -" ".length();
        constants[3] = (0x6b ^ 0x64) << " ".length();
        constants[4] = 0x99 ^ 0xa8;
        // 1 << 1 is 2; this is the length of every two-byte pair array and the third field index.
        constants[5] = " ".length() << " ".length();
        // 3 is the index of the type field in each record.
        constants[6] = "   ".length();
        constants[7] = (0x81 ^ 0x98) << " ".length();
        constants[8] = " ".length() << (" ".length() << " ".length());
        constants[9] = 0x38 ^ 0x3d;
        constants[10] = 0x47 ^ 0x74;
        constants[11] = "   ".length() << " ".length();
        constants[12] = 0xc2 ^ 0xc5;
        constants[13] = (0x2f ^ 0x38) << " ".length();
        constants[14] = " ".length() << "   ".length();
        constants[15] = 8 ^ 1;
        constants[16] = (0x24 ^ 0x29) << (" ".length() << " ".length());
        constants[17] = (4 ^ 1) << " ".length();
        constants[18] = 0xa3 ^ 0xa8;
        constants[19] = 0xa7 ^ 0x92;
        constants[20] = "   ".length() << (" ".length() << " ".length());
        constants[21] = 0xbf ^ 0xb2;
        constants[22] = (0x8b ^ 0x90) << " ".length();
        constants[23] = (0x9e ^ 0x99) << " ".length();
        constants[24] = 0x62 ^ 0x6d;
        constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[26] = 0x2a ^ 0x3b;
        constants[27] = 0x24 ^ 0x13;
        constants[28] = (0x8a ^ 0x83) << " ".length();
        constants[29] = 0x5c ^ 0x4f;
        constants[30] = (0xa5 ^ 0xa2) << "   ".length();
        constants[31] = (2 ^ 7) << (" ".length() << " ".length());
        constants[32] = 0x7e ^ 0x6b;
        constants[33] = 0xa2 ^ 0x9b;
        constants[34] = (7 ^ 0xc) << " ".length();
        constants[35] = 0x69 ^ 0x7e;
        constants[36] = "   ".length() << "   ".length();
        constants[37] = 0x51 ^ 0x48;
        constants[38] = (0xad ^ 0xa0) << " ".length();
        constants[39] = 0x15 ^ 0xe;
        constants[40] = (0x3a ^ 0x3d) << (" ".length() << " ".length());
        constants[41] = 0xde ^ 0xc3;
        constants[42] = 3546 + 3414 - 3488 + 6517;
        constants[43] = (0x31 ^ 0x3a) << (" ".length() << " ".length());
        constants[44] = (0x71 ^ 0x6c) << " ".length();
        constants[45] = (0x15 ^ 6) << (" ".length() << " ".length());
        constants[46] = -(0x38 ^ 0x11);
        constants[47] = 0xf7 ^ 0x9e;
        constants[48] = " ".length() << (0xe ^ 0xb);
        constants[49] = (0x5d ^ 0x46) << (" ".length() << " ".length());
        constants[50] = 2 ^ 0x6d;
        constants[51] = 0x11 ^ 0x70;
        constants[52] = (0x7d ^ 0x64) << (" ".length() << " ".length());
        constants[53] = (0xbc ^ 0x8b) << " ".length();
        constants[54] = (0x17 ^ 0x1a) << "   ".length();
        constants[55] = 0xe9 ^ 0x9a;
        constants[56] = 0xdb ^ 0xc4;
        constants[57] = -(0x9b ^ 0x84);
        constants[58] = 0xe3 ^ 0xc2;
        constants[59] = 0xf7 ^ 0x94;
        constants[60] = (0xba ^ 0xab) << " ".length();
        constants[61] = 0x64 ^ 0x47;
        constants[62] = (0x72 ^ 0x7b) << (" ".length() << " ".length());
        constants[63] = 0x2b ^ 0xe;
        constants[64] = (0xa1 ^ 0xb2) << " ".length();
        constants[65] = 0x48 ^ 0x6f;
        constants[66] = (0x9c ^ 0x99) << "   ".length();
        constants[67] = 0xad ^ 0x84;
        constants[68] = 0x71 ^ 0x14;
        constants[69] = (0x1d ^ 8) << " ".length();
        constants[70] = 0x9c ^ 0xb7;
        constants[71] = (0x88 ^ 0xb1) << " ".length();
        constants[72] = 0x4b ^ 0x66;
        constants[73] = (0xa4 ^ 0x9f) << " ".length();
        constants[74] = 0xba ^ 0x95;
        constants[75] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[76] = 0x1b ^ 0x50;
        constants[77] = -(0x41 ^ 0x4d);
        constants[78] = 0xf7 ^ 0x90;
        constants[79] = (0x7f ^ 0x62) << (" ".length() << " ".length());
        constants[80] = -(0x30 ^ 0xd);
        constants[81] = 0x7a ^ 0x11;
        constants[82] = -(0x50 ^ 0x11);
        constants[83] = -(0xb4 ^ 0x9b);
        constants[84] = -(0xa2 ^ 0x87);
        constants[85] = 2956 + 808 - 813 + 382 << " ".length();
    }

    static {
        FilterSync.initConstants();
        // Both lists start empty, so matchesFilter and the sync loops never see a null list. A
        // constructor call still replaces entries.
        entries = new MessageList();
        queue = new MessageList();
    }
}
