/*
 * Runs a timed screen switch and a blocking loop that fetches and loads a record table from a
 * server. update counts ticks and, once a threshold is passed, swaps the current screen for either
 * the main menu or a fallback screen. pollServer repeats while running6 is set: it sleeps, opens a
 * socket to a host decoded from a byte array, may send a handshake, and reads a fixed series of
 * lines (a status reply, a welcome message, a counted block of lines, a changelog, a record line
 * and a name line). Parsed records replace the five parallel RecordTable arrays, which are
 * restored if parsing or anything after it throws; on success the messages go to Inbox, the names
 * to serverNames, and the main menu is entered. Every length, index, byte value and the port come
 * from the constants6 table, which the static initializer fills before either method can read it.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * The static fields are shared by update, which runs once per screen tick, and pollServer, which
 * blocks in sleeps and socket reads; calling pollServer on the thread that drives update would
 * stall those ticks until the loop ends.
 */
public final class Class_ServerLogin extends Screen {
    /**
     * Grows by constants6[1] on every update call; once it is past constants6[0], each later
     * update performs the screen switch again for as long as this screen keeps being updated.
     */
    public static int tickCount;

    /**
     * Condition of the polling loop, read at the top of each iteration; pollServer reassigns it
     * only after a complete successful load, from a table entry.
     */
    public static boolean running6;

    /**
     * Reset from a table entry at the start of each connection, which decides whether the
     * handshake line is sent, then overwritten with whether the server's first reply equals the
     * expected decoded string.
     */
    public static boolean loggedIn;

    /**
     * Gets the trimmed entries of the last line of a successful exchange; it is created in the
     * static block so it exists before pollServer first appends to it.
     */
    public static MessageList serverNames;

    /**
     * Set from a table entry once the handshake has been written; while it stays false, every
     * attempt first calls GameCanvas.showConnecting.
     */
    public static boolean handshakeSent;

    /**
     * Holds every array length, index, byte value and the port used by this class; any read before
     * initConstants6 runs would find it null.
     */
    private static int[] constants6;

    static {
        // The table is built before anything else so that later code can index it; serverNames
        // does not depend on it.
        initConstants6();
        serverNames = new MessageList();
    }

    /**
     * The threshold is checked before the increment, so the switch happens on the first call made
     * after tickCount has passed constants6[0], not on the call whose increment takes it past.
     */
    @Override
    public final void update() {
        if (Class_ServerLogin.tickCount > Class_ServerLogin.constants6[0]) {
            // ResetScreen.randomKind() picks the target: a result of zero or more leads to the
            // main menu and a negative one to the fallback screen, and the current screen is
            // closed first in both branches.
            if (ResetScreen.randomKind() >= 0) {
                GameCanvas.closeCurrent();
                GameCanvas.mainMenu.show();
            } else {
                GameCanvas.closeCurrent();
                GameCanvas.fallbackScreen.show();
            }
        }

        // Runs whether or not a switch happened, so the counter keeps growing past the threshold.
        Class_ServerLogin.tickCount += Class_ServerLogin.constants6[1];
    }

    // Keeps contacting the server until the record list has been received and loaded.
    public static void pollServer() {
        // The outer try covers one whole attempt, the sleep included, so an exception that escapes
        // it, an InterruptedException too, is dropped and the loop tries again while running6
        // holds.
        while (running6) {
            try {
                if (!Class_ServerLogin.handshakeSent) {
                    GameCanvas.showConnecting();
                }
                // Every attempt, the first as well, waits 3120 milliseconds before connecting,
                // which also spaces out retries after a rejected or failed attempt.
                Thread.sleep(3120L);
                // The host is built as a byte array whose length, indices and values all come from
                // constants6, with every other assignment storing constants6[3]; it is turned into
                // a string by TextCodec.decodeBytePairs.
                byte[] hostBytes = new byte[Class_ServerLogin.constants6[2]];
                hostBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[4];
                hostBytes[Class_ServerLogin.constants6[5]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[6]] = (byte)Class_ServerLogin.constants6[7];
                hostBytes[Class_ServerLogin.constants6[8]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[0]] = (byte)Class_ServerLogin.constants6[9];
                hostBytes[Class_ServerLogin.constants6[10]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[11]] = (byte)Class_ServerLogin.constants6[12];
                hostBytes[Class_ServerLogin.constants6[13]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[14]] = (byte)Class_ServerLogin.constants6[15];
                hostBytes[Class_ServerLogin.constants6[16]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[17]] = (byte)Class_ServerLogin.constants6[18];
                hostBytes[Class_ServerLogin.constants6[19]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[20]] = (byte)Class_ServerLogin.constants6[21];
                hostBytes[Class_ServerLogin.constants6[22]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[23]] = (byte)Class_ServerLogin.constants6[12];
                hostBytes[Class_ServerLogin.constants6[24]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[25]] = (byte)Class_ServerLogin.constants6[21];
                hostBytes[Class_ServerLogin.constants6[26]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[27]] = (byte)Class_ServerLogin.constants6[28];
                hostBytes[Class_ServerLogin.constants6[29]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[30]] = (byte)Class_ServerLogin.constants6[31];
                hostBytes[Class_ServerLogin.constants6[32]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[33]] = (byte)Class_ServerLogin.constants6[12];
                hostBytes[Class_ServerLogin.constants6[34]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[35]] = (byte)Class_ServerLogin.constants6[7];
                hostBytes[Class_ServerLogin.constants6[36]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[37]] = (byte)Class_ServerLogin.constants6[9];
                hostBytes[Class_ServerLogin.constants6[38]] = (byte)Class_ServerLogin.constants6[3];
                hostBytes[Class_ServerLogin.constants6[39]] = (byte)Class_ServerLogin.constants6[4];

                // Host and port are worked out before the socket try, so an exception while
                // building them reaches the outer catch, which shows nothing, rather than the
                // catch that shows an error message.
                String host = TextCodec.decodeBytePairs(hostBytes);
                int port = Class_ServerLogin.constants6[40];

                // The try-with-resources block closes the socket after each attempt, whether the
                // load succeeds, the reply is rejected or something throws; in Java the socket is
                // closed before the catch below runs.
                try (var socket = Network.openSocket(host, port)) {
                    var os = socket.getOutputStream();
                    // constants6[1] is the length of a one-character string, so autoflush is on
                    // and println pushes the handshake out before the blocking readLine that
                    // follows; without the flush the reply would wait on data still held in the
                    // writer.
                    var writer = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), Class_ServerLogin.constants6[1] != 0);
                    var is = socket.getInputStream();
                    var reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

                    // When the table entry makes loggedIn false, the ClientInfo handshake line is
                    // written and handshakeSent is set, which stops later attempts from calling
                    // showConnecting.
                    Class_ServerLogin.loggedIn = (Class_ServerLogin.constants6[3] != 0);
                    if (!Class_ServerLogin.loggedIn) {
                        writer.println(ClientInfo.handshake);
                        Class_ServerLogin.handshakeSent = (Class_ServerLogin.constants6[1] != 0);
                    }

                    // The first reply line decides the branch; if the stream ends first, readLine
                    // returns null and trim throws, which sends control to the catch that shows an
                    // error.
                    final String reply = reader.readLine().trim();

                    // The expected reply is a short array built from the same table and decoded
                    // the same way; it is compared exactly with the trimmed reply, so case or
                    // inner spacing differences mean rejection.
                    byte[] expectedReplyBytes = new byte[Class_ServerLogin.constants6[5]];
                    expectedReplyBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                    expectedReplyBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[4];
                    Class_ServerLogin.loggedIn = reply.equals(TextCodec.decodeBytePairs(expectedReplyBytes));

                    // On a match the rest is read strictly in order: welcome line, line count,
                    // that many lines, changelog line, record line, name line; any change on
                    // either side of this order shifts every later read.
                    if (Class_ServerLogin.loggedIn) {
                        final String welcomeMessage = reader.readLine();
                        // A count that is not a number throws NumberFormatException into the error
                        // catch; a count of zero or less reads no lines and leaves the buffer
                        // empty.
                        final int linesCount = Integer.parseInt(reader.readLine());
                        final StringBuffer linesBuffer = new StringBuffer();

                        // Each received line is followed in the buffer by the decoded suffix, so
                        // with a count of 3 the buffer holds line, suffix, line, suffix, line,
                        // suffix, and it always ends in a suffix when the count is positive.
                        for (int i = Class_ServerLogin.constants6[3]; i < linesCount; i++) {
                            linesBuffer.append(reader.readLine());
                            byte[] suffixBytes = new byte[Class_ServerLogin.constants6[5]];
                            suffixBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                            suffixBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[16];
                            linesBuffer.append(TextCodec.decodeBytePairs(suffixBytes));
                        }

                        final String infoChangelog = reader.readLine();

                        // votesStr holds the records and changesStr the names; both are split on
                        // the same separator, decoded from constants6[41].
                        final String votesStr = reader.readLine();
                        final String changesStr = reader.readLine();

                        byte[] separatorBytes = new byte[Class_ServerLogin.constants6[5]];
                        separatorBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                        separatorBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[41];
                        // The name line is split here, outside the inner try, so a failure in
                        // splitString reaches the error catch without touching RecordTable.
                        final String[] changes = Utils.splitString(changesStr, TextCodec.decodeBytePairs(separatorBytes));

                        // Cleared before parsing starts, whatever the outcome of the load.
                        GameCanvas.activeDialog = null;

                        // Only references to the current arrays are kept; the new arrays below are
                        // freshly allocated, so the old contents stay untouched and can be put
                        // back as a whole.
                        final String[] keys = RecordTable.keys;
                        final String[] labels = RecordTable.labels;
                        final short[] sizes = RecordTable.sizes;
                        final byte[] types = RecordTable.types;
                        final int[] ids = RecordTable.ids;
                        try {
                            byte[] separatorBytes2 = new byte[Class_ServerLogin.constants6[5]];
                            separatorBytes2[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                            separatorBytes2[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[41];
                            final String[] votes = Utils.splitString(votesStr, TextCodec.decodeBytePairs(separatorBytes2));

                            // All five arrays are replaced before any entry is parsed. They are
                            // parallel: index i in each one describes the same record. If parsing
                            // fails partway, the catch puts the previous arrays back.
                            RecordTable.keys = new String[votes.length];
                            RecordTable.labels = new String[votes.length];
                            RecordTable.sizes = new short[votes.length];
                            RecordTable.types = new byte[votes.length];
                            RecordTable.ids = new int[votes.length];

                            // Each record is one piece of votes, trimmed and split on its own
                            // separator from constants6[42]; the key, label, size and type come
                            // from the fields at positions constants6[3], constants6[1],
                            // constants6[5] and constants6[6].
                            for (int i = Class_ServerLogin.constants6[3]; i < votes.length; i++) {
                                String fieldsStr = votes[i].trim();

                                byte[] fieldSeparatorBytes = new byte[Class_ServerLogin.constants6[5]];
                                fieldSeparatorBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                                fieldSeparatorBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[42];

                                final String[] fields = Utils.splitString(fieldsStr, TextCodec.decodeBytePairs(fieldSeparatorBytes));

                                RecordTable.keys[i] = fields[Class_ServerLogin.constants6[3]];
                                RecordTable.labels[i] = fields[Class_ServerLogin.constants6[1]];
                                // A record with too few fields throws
                                // ArrayIndexOutOfBoundsException, and a size or type that is not a
                                // number or does not fit a short or byte throws
                                // NumberFormatException; both end in the catch that restores the
                                // old arrays.
                                RecordTable.sizes[i] = Short.parseShort(fields[Class_ServerLogin.constants6[5]]);
                                RecordTable.types[i] = Byte.parseByte(fields[Class_ServerLogin.constants6[6]]);
                                // ids are assigned by position, so after a reload record i always
                                // has id i, whatever order the server sent.
                                RecordTable.ids[i] = i;
                            }

                            // Saving comes only after every record has parsed, so a malformed
                            // record never reaches saveRecords; if saveRecords itself throws, the
                            // previous arrays are restored as well.
                            RecordTable.saveRecords();

                            // The three messages and the names are added only once the records
                            // have been parsed and saved, so a failed attempt adds nothing.
                            Inbox.messages.addElement(welcomeMessage);
                            Inbox.messages.addElement(linesBuffer.toString());
                            Inbox.messages.addElement(infoChangelog);
                            // Names are appended without clearing the list first, so entries
                            // already in serverNames stay in front of the new ones.
                            for (int i = Class_ServerLogin.constants6[3]; i < changes.length; i++) {
                                Class_ServerLogin.serverNames.addElement(changes[i].trim());
                            }

                            // These calls are inside the same try; an exception from them also
                            // puts the previous arrays back in memory, after the records were
                            // saved and the messages and names were already added.
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();

                            // This assignment is the only place in this class that changes
                            // running6, and it is reached only after the whole load has completed.
                            Class_ServerLogin.running6 = (Class_ServerLogin.constants6[3] != 0);
                        } catch (Exception ex) {
                            // All five arrays are put back together so they stay parallel and of
                            // equal length; running6 is left as it was, so the loop retries after
                            // the next sleep.
                            RecordTable.keys = keys;
                            RecordTable.labels = labels;
                            RecordTable.sizes = sizes;
                            RecordTable.types = types;
                            RecordTable.ids = ids;
                            // The error text is another table-built byte array, filled like the
                            // host bytes and decoded by TextCodec.decodeBytePairs before being
                            // shown.
                            byte[] errBytes = new byte[Class_ServerLogin.constants6[7]];
                            errBytes[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[43];
                            errBytes[Class_ServerLogin.constants6[5]] = (byte)Class_ServerLogin.constants6[2];
                            errBytes[Class_ServerLogin.constants6[6]] = (byte)Class_ServerLogin.constants6[44];
                            errBytes[Class_ServerLogin.constants6[8]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[0]] = (byte)Class_ServerLogin.constants6[45];
                            errBytes[Class_ServerLogin.constants6[10]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[11]] = (byte)Class_ServerLogin.constants6[46];
                            errBytes[Class_ServerLogin.constants6[13]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[14]] = (byte)Class_ServerLogin.constants6[47];
                            errBytes[Class_ServerLogin.constants6[16]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[17]] = (byte)Class_ServerLogin.constants6[48];
                            errBytes[Class_ServerLogin.constants6[19]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[20]] = (byte)Class_ServerLogin.constants6[49];
                            errBytes[Class_ServerLogin.constants6[22]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[23]] = (byte)Class_ServerLogin.constants6[50];
                            errBytes[Class_ServerLogin.constants6[24]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[25]] = (byte)Class_ServerLogin.constants6[46];
                            errBytes[Class_ServerLogin.constants6[26]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[27]] = (byte)Class_ServerLogin.constants6[50];
                            errBytes[Class_ServerLogin.constants6[29]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[30]] = (byte)Class_ServerLogin.constants6[49];
                            errBytes[Class_ServerLogin.constants6[32]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[33]] = (byte)Class_ServerLogin.constants6[51];
                            errBytes[Class_ServerLogin.constants6[34]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[35]] = (byte)Class_ServerLogin.constants6[52];
                            errBytes[Class_ServerLogin.constants6[36]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[37]] = (byte)Class_ServerLogin.constants6[46];
                            errBytes[Class_ServerLogin.constants6[38]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[39]] = (byte)Class_ServerLogin.constants6[53];
                            errBytes[Class_ServerLogin.constants6[2]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[54]] = (byte)Class_ServerLogin.constants6[55];
                            errBytes[Class_ServerLogin.constants6[46]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[56]] = (byte)Class_ServerLogin.constants6[57];
                            errBytes[Class_ServerLogin.constants6[58]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[59]] = (byte)Class_ServerLogin.constants6[52];
                            errBytes[Class_ServerLogin.constants6[60]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[61]] = (byte)Class_ServerLogin.constants6[46];
                            errBytes[Class_ServerLogin.constants6[62]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[63]] = (byte)Class_ServerLogin.constants6[53];
                            errBytes[Class_ServerLogin.constants6[64]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[65]] = (byte)Class_ServerLogin.constants6[66];
                            errBytes[Class_ServerLogin.constants6[67]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[68]] = (byte)Class_ServerLogin.constants6[69];
                            errBytes[Class_ServerLogin.constants6[41]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[70]] = (byte)Class_ServerLogin.constants6[71];
                            errBytes[Class_ServerLogin.constants6[12]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[72]] = (byte)Class_ServerLogin.constants6[66];
                            errBytes[Class_ServerLogin.constants6[73]] = (byte)Class_ServerLogin.constants6[3];
                            errBytes[Class_ServerLogin.constants6[4]] = (byte)Class_ServerLogin.constants6[69];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errBytes));
                        }
                    } else {
                        // A reply that does not match is followed by one more line, which is shown
                        // as the message; the loop then reconnects after the next sleep.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception ex) {
                    // Reached for failures in connecting, the handshake, the reply reads, the
                    // count and the name split; the socket is already closed, and after the
                    // message the loop carries on.
                    ex.printStackTrace();
                    // Filled like the other encoded arrays, with its length, every index and every
                    // value taken from constants6, then decoded and shown.
                    byte[] errBytes2 = new byte[Class_ServerLogin.constants6[28]];
                    errBytes2[Class_ServerLogin.constants6[3]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[1]] = (byte)Class_ServerLogin.constants6[74];
                    errBytes2[Class_ServerLogin.constants6[5]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[6]] = (byte)Class_ServerLogin.constants6[52];
                    errBytes2[Class_ServerLogin.constants6[8]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[0]] = (byte)Class_ServerLogin.constants6[75];
                    errBytes2[Class_ServerLogin.constants6[10]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[11]] = (byte)Class_ServerLogin.constants6[51];
                    errBytes2[Class_ServerLogin.constants6[13]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[14]] = (byte)Class_ServerLogin.constants6[76];
                    errBytes2[Class_ServerLogin.constants6[16]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[17]] = (byte)Class_ServerLogin.constants6[46];
                    errBytes2[Class_ServerLogin.constants6[19]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[20]] = (byte)Class_ServerLogin.constants6[77];
                    errBytes2[Class_ServerLogin.constants6[22]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[23]] = (byte)Class_ServerLogin.constants6[52];
                    errBytes2[Class_ServerLogin.constants6[24]] = (byte)Class_ServerLogin.constants6[2];
                    errBytes2[Class_ServerLogin.constants6[25]] = (byte)Class_ServerLogin.constants6[78];
                    errBytes2[Class_ServerLogin.constants6[26]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[27]] = (byte)Class_ServerLogin.constants6[46];
                    errBytes2[Class_ServerLogin.constants6[29]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[30]] = (byte)Class_ServerLogin.constants6[79];
                    errBytes2[Class_ServerLogin.constants6[32]] = (byte)Class_ServerLogin.constants6[2];
                    errBytes2[Class_ServerLogin.constants6[33]] = (byte)Class_ServerLogin.constants6[80];
                    errBytes2[Class_ServerLogin.constants6[34]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[35]] = (byte)Class_ServerLogin.constants6[77];
                    errBytes2[Class_ServerLogin.constants6[36]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[37]] = (byte)Class_ServerLogin.constants6[46];
                    errBytes2[Class_ServerLogin.constants6[38]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[39]] = (byte)Class_ServerLogin.constants6[51];
                    errBytes2[Class_ServerLogin.constants6[2]] = (byte)Class_ServerLogin.constants6[2];
                    errBytes2[Class_ServerLogin.constants6[54]] = (byte)Class_ServerLogin.constants6[81];
                    errBytes2[Class_ServerLogin.constants6[46]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[56]] = (byte)Class_ServerLogin.constants6[45];
                    errBytes2[Class_ServerLogin.constants6[58]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[59]] = (byte)Class_ServerLogin.constants6[46];
                    errBytes2[Class_ServerLogin.constants6[60]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[61]] = (byte)Class_ServerLogin.constants6[77];
                    errBytes2[Class_ServerLogin.constants6[62]] = (byte)Class_ServerLogin.constants6[2];
                    errBytes2[Class_ServerLogin.constants6[63]] = (byte)Class_ServerLogin.constants6[82];
                    errBytes2[Class_ServerLogin.constants6[64]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[65]] = (byte)Class_ServerLogin.constants6[45];
                    errBytes2[Class_ServerLogin.constants6[67]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[68]] = (byte)Class_ServerLogin.constants6[46];
                    errBytes2[Class_ServerLogin.constants6[41]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[70]] = (byte)Class_ServerLogin.constants6[53];
                    errBytes2[Class_ServerLogin.constants6[12]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[72]] = (byte)Class_ServerLogin.constants6[66];
                    errBytes2[Class_ServerLogin.constants6[73]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[4]] = (byte)Class_ServerLogin.constants6[69];
                    errBytes2[Class_ServerLogin.constants6[7]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[9]] = (byte)Class_ServerLogin.constants6[71];
                    errBytes2[Class_ServerLogin.constants6[83]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[15]] = (byte)Class_ServerLogin.constants6[66];
                    errBytes2[Class_ServerLogin.constants6[18]] = (byte)Class_ServerLogin.constants6[3];
                    errBytes2[Class_ServerLogin.constants6[21]] = (byte)Class_ServerLogin.constants6[69];

                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errBytes2));
                }
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    // Table of indices and byte values used to build the encoded byte arrays above.
    private static void initConstants6() {
        // All 84 entries, indices 0 through 83, are assigned below from XORs of hex literals,
        // shifts and string lengths rather than plain literals, so none is left at its default
        // zero.
        constants6 = new int[84];
        constants6[0] = 0xc1 ^ 0xc4;
        // " ".length() is 1 and "   ".length() is 3; most other entries combine these with XOR and
        // left shifts.
        constants6[1] = " ".length();
        constants6[2] = (0x41 ^ 0x4e) << " ".length();
        // Shift binds tighter than &, so both sides are shifted first and the mask is applied to
        // the shifted values.
        constants6[3] = (0x7f ^ 0x74) << " ".length() & ~((0x31 ^ 0x3a) << " ".length());
        constants6[4] = 0xa3 ^ 0x92;
        constants6[5] = " ".length() << " ".length();
        constants6[6] = "   ".length();
        constants6[7] = (0xdc ^ 0xc5) << " ".length();
        constants6[8] = " ".length() << (" ".length() << " ".length());
        constants6[9] = 4 ^ 0x37;
        constants6[10] = "   ".length() << " ".length();
        constants6[11] = 0x85 ^ 0x82;
        constants6[12] = (0xab ^ 0xbc) << " ".length();
        constants6[13] = " ".length() << "   ".length();
        constants6[14] = 0xa8 ^ 0xa1;
        constants6[15] = 4 ^ 0x31;
        constants6[16] = (0x61 ^ 0x64) << " ".length();
        constants6[17] = 0x96 ^ 0x9d;
        constants6[18] = (0xa4 ^ 0xbf) << " ".length();
        constants6[19] = "   ".length() << (" ".length() << " ".length());
        constants6[20] = 0x96 ^ 0x9b;
        constants6[21] = 0x38 ^ 0xf;
        constants6[22] = (0x26 ^ 0x21) << " ".length();
        constants6[23] = 0x48 ^ 0x47;
        constants6[24] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants6[25] = 0x91 ^ 0x80;
        constants6[26] = (0x84 ^ 0x8d) << " ".length();
        constants6[27] = 0xd1 ^ 0xc2;
        constants6[28] = (0xb3 ^ 0xb4) << "   ".length();
        constants6[29] = (0x21 ^ 0x24) << (" ".length() << " ".length());
        constants6[30] = 0xbe ^ 0xab;
        constants6[31] = 0x9d ^ 0xa4;
        constants6[32] = (0xa1 ^ 0xaa) << " ".length();
        constants6[33] = 0x5e ^ 0x49;
        constants6[34] = "   ".length() << "   ".length();
        constants6[35] = 0x27 ^ 0x3e;
        constants6[36] = (0xcc ^ 0xc1) << " ".length();
        constants6[37] = 0x75 ^ 0x6e;
        constants6[38] = (0x33 ^ 0x34) << (" ".length() << " ".length());
        constants6[39] = 0xd8 ^ 0xc5;
        // Addition binds tighter than shift, so the whole sum is shifted left by one; this entry
        // is the port pollServer connects to.
        constants6[40] = 1397 + 2633 - 1547 + 850 << " ".length();
        constants6[41] = (0x86 ^ 0x8d) << (" ".length() << " ".length());
        constants6[42] = (0xb ^ 0x16) << " ".length();
        constants6[43] = (0x28 ^ 0x3b) << (" ".length() << " ".length());
        // Entries 44, 55, 75, 78, 80, 81 and 82 are negated; in this class they are only stored as
        // byte values in the error arrays and are never used as indices or lengths.
        constants6[44] = -(0x34 ^ 0x1d);
        constants6[45] = 0xcb ^ 0xa2;
        // The shift count here is an XOR of two literals, unlike the nearby entries, which shift
        // by a string length.
        constants6[46] = " ".length() << (0xb8 ^ 0xbd);
        constants6[47] = (0x1a ^ 1) << (" ".length() << " ".length());
        constants6[48] = 0xd ^ 0x62;
        constants6[49] = 3 ^ 0x62;
        constants6[50] = (0xd ^ 0x14) << (" ".length() << " ".length());
        constants6[51] = (0x7b ^ 0x4c) << " ".length();
        constants6[52] = (0x4e ^ 0x43) << "   ".length();
        constants6[53] = 0xb7 ^ 0xc4;
        constants6[54] = 0xb7 ^ 0xa8;
        constants6[55] = -(0xab ^ 0xb4);
        constants6[56] = 0x98 ^ 0xb9;
        constants6[57] = 0x4e ^ 0x2d;
        constants6[58] = (0xa9 ^ 0xb8) << " ".length();
        constants6[59] = 0x3d ^ 0x1e;
        constants6[60] = (0x53 ^ 0x5a) << (" ".length() << " ".length());
        constants6[61] = 0x8A ^ 0xAF;
        constants6[62] = (0x6c ^ 0x7f) << " ".length();
        constants6[63] = 0x72 ^ 0x55;
        constants6[64] = (0x66 ^ 0x63) << "   ".length();
        constants6[65] = 0x59 ^ 0x70;
        constants6[66] = 0x45 ^ 0x20;
        constants6[67] = (0x21 ^ 0x34) << " ".length();
        constants6[68] = 0x6e ^ 0x45;
        constants6[69] = (0x2d ^ 0x14) << " ".length();
        constants6[70] = 0x1a ^ 0x37;
        constants6[71] = (0x80 ^ 0xbb) << " ".length();
        constants6[72] = 0x5A ^ 0x75;
        constants6[73] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants6[74] = 0xa ^ 0x41;
        constants6[75] = -(0xf ^ 3);
        constants6[76] = 0xff ^ 0x98;
        constants6[77] = (2 ^ 0x1f) << (" ".length() << " ".length());
        constants6[78] = -(0x26 ^ 0x1b);
        constants6[79] = 0x1A ^ 0x71;
        constants6[80] = -(0x84 ^ 0xc5);
        constants6[81] = -(0x4a ^ 0x65);
        constants6[82] = -(0x44 ^ 0x61);
        constants6[83] = (0x17 ^ 0x1a) << (" ".length() << " ".length());
    }
}
