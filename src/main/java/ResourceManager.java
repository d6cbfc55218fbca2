/*
 * Caches images by numeric id and loads startup data from a server. getEntry looks an id up in
 * imageCache and falls back, in order, to a stored record, a bundled image file and a network
 * request; the last two are tried at most once per ten seconds per id. storeImage fills the same
 * cache when image bytes arrive. runSync repeatedly sleeps, opens a socket and sends the handshake
 * until it is accepted, then fills Inbox, entries and RecordTable from the reply and may end its
 * loop. Every string and most small integers come from keysLabels, which the static initializer
 * fills through line2 before any other member reads it.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;

/**
 * Holds only static state and methods, so every caller shares one image cache, one sync state and
 * one entry list.
 */
public final class ResourceManager {
    /**
     * Set once from the first keysLabels entry during class initialization and never changed here.
     */
    public static int version;

    // Constant table from which the encoded strings are built
    private static int[] keysLabels;

    /**
     * Maps the decimal string of an image id to its ImageEntry; getEntry and storeImage both read
     * and write it under the same key form.
     */
    public static LookupTable imageCache;
    /**
     * Created at class load, but no method shown here reads or writes it.
     */
    public static LookupTable textCache;
    /**
     * Loop condition of runSync; it must be set true elsewhere before runSync does any work, and
     * runSync itself may clear it after a successful load.
     */
    public static boolean running;
    /**
     * Set in runSync right after the handshake is written; while it is false, each loop pass shows
     * the connecting screen again.
     */
    public static boolean writeFlushed;
    /**
     * Records whether the server's last status line matched the expected reply; once true, later
     * passes of runSync do not send the handshake again.
     */
    public static boolean authenticated;
    /**
     * Receives the trimmed values from the sixth reply line in runSync, appended in server order.
     */
    public static MessageList entries;

    static {
        // Must run first, because the version value and every encoded string below index into the
        // table that line2 allocates.
        line2();
        // Reads the table only after line2 has filled it; reordering these two lines would throw a
        // NullPointerException during class initialization.
        ResourceManager.version = ResourceManager.keysLabels[0];
        ResourceManager.imageCache = new LookupTable();
        ResourceManager.textCache = new LookupTable();
        ResourceManager.entries = new MessageList();
    }

    // Falls back from the cache to local storage, then a download, then a server request.
    public static ImageEntry getEntry(final short n) {
        // Stays null if an exception fires before the cache lookup, which is one way the catch
        // path returns null.
        ImageEntry entry = null;
        // Cache keys are decimal text, so id 42 is stored under "42", the same key that storeImage
        // uses.
        final String value = String.valueOf(n);
        try {
            // Work happens only on a cache miss or on a cached entry whose image is still missing;
            // an entry that already has an image is returned without touching storage or the
            // network.
            if ((entry = (ImageEntry) ResourceManager.imageCache.fetchValue(value)) == null || (entry != null && entry.image == null)) {
                // A new entry is cached before any loading is attempted, so its lastTime survives
                // a failed load and throttles the next call for the same id.
                if (entry == null) {
                    ResourceManager.imageCache.store(value, entry = new ImageEntry());
                }
                // Builds the storage record name from an encoded prefix followed by the decimal
                // id.
                final StringBuilder append = new StringBuilder(TextCodec.decodeBytePairs(new byte[] {
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[6],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[6],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[13],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[16],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19]
                })).append(n);
                // The stored record is checked on every call for a missing image, even inside the
                // ten-second window; only the file and network fallbacks below are throttled.
                entry.image = ResourceManager.createImage(Storage.loadRecord(append.toString()));
                // Throttles the fallbacks by whole seconds: with lastTime 1000, a call at 1005
                // gives 5, which is not greater than 10, so it does nothing; a call at 1011 gives
                // 11 and retries.
                if (entry.image == null && System.currentTimeMillis() / 1000L - entry.lastTime > 10L) {
                    // The timestamp is stamped before the fallbacks, so a failing file load still
                    // starts a new ten-second window.
                    entry.lastTime = (int) (System.currentTimeMillis() / 1000L);
                    // Ids below the threshold held in the first table entry skip the bundled-file
                    // lookup and go straight to the network check.
                    if (n >= ResourceManager.keysLabels[0]) {
                        // The file path is an encoded prefix, the decimal id and an encoded
                        // suffix, appended in that order.
                        final StringBuilder builder = new StringBuilder(TextCodec.decodeBytePairs(new byte[] {
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[21],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[6],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[6],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[22],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[23],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[24],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[16],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[28],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[21]
                        })).append(n);
                        // If GameCanvas.loadImage returns null, the network request below is still
                        // tried in this same call.
                        entry.image = GameCanvas.loadImage(builder.append(TextCodec.decodeBytePairs(new byte[] {
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[31],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[32],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[33],
                                (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[34]
                        })).toString());
                    }
                    // Without a connection nothing is requested; the next attempt waits until the
                    // ten-second window set above has passed.
                    if (entry.image == null && NetworkClient.getInstance().isConnected()) {
                        // The reply is expected to arrive through storeImage, which fills this
                        // same cached entry; this call still returns the entry with a null image.
                        PacketSender.getInstance().sendShortD(n);
                        // Restamps after sending, so the ten-second window is measured from the
                        // request itself.
                        entry.lastTime = (int) (System.currentTimeMillis() / 1000L);
                    }
                    System.currentTimeMillis();
                }
            }
            else {
                System.currentTimeMillis();
            }
        }
        catch (Exception ex) {
            // Any exception, including an undecodable record from createImage, yields null instead
            // of the entry, even though a new entry may already be in the cache.
            return null;
        }
        // The returned entry may still have a null image, so callers must check the image field
        // and not just the entry.
        return entry;
    }

    /**
     * Receives image bytes for an id, typically answering a request sent by getEntry, and stores
     * them under the same decimal key.
     */
    public static void storeImage(final short n, final byte[] array) {
        // A null array or undecodable bytes throw inside this block and are swallowed, leaving the
        // entry cached without an image.
        try {
            ImageEntry entry;
            // Reuses an existing entry so that a getEntry caller holding it sees the new image.
            if ((entry = (ImageEntry) ResourceManager.imageCache.fetchValue(String.valueOf(n))) == null) {
                entry = new ImageEntry();
            }
            // Storing every time is harmless for an existing entry and needed for a new one.
            ResourceManager.imageCache.store(String.valueOf(n), entry);
            // Arrays no longer than the threshold in the first table entry count as having no
            // image.
            if (array.length > ResourceManager.keysLabels[0]) {
                // Decodes the bytes starting at the offset held in the first table entry; on
                // failure the exception is swallowed by the catch.
                entry.image = Image.createImage(array, ResourceManager.keysLabels[0], array.length);
            }
            else {
                // With no usable bytes, stamping the time makes getEntry wait ten seconds before
                // it tries the file or network again for this id.
                entry.lastTime = (int) (System.currentTimeMillis() / 1000L);
            }
            System.currentTimeMillis();
        }
        catch (Exception ex) {}
    }

    /** The image in stored bytes, null when there are none. */
    public static Image createImage(final byte[] data) {
        // A null record maps to null and is not an error; data that cannot be decoded throws,
        // which getEntry turns into a null result.
        return data != null ? Image.createImage(data, 0, data.length) : null;
    }

    // Polls the server until its reply has been loaded.
    public static void runSync() {
        // Each pass makes one full connection attempt, and the loop keeps going after failures
        // until running is cleared.
        while (ResourceManager.running) {
            try {
                // Shows the connecting screen until a handshake has been written in some earlier
                // pass.
                if (!ResourceManager.writeFlushed) {
                    // GameCanvas.showConnecting is called on the first pass and on any pass before
                    // the handshake has been written.
                    GameCanvas.showConnecting();
                }
                // The pause comes before each connection, including the first, so a successful
                // load takes at least 3.12 seconds; an interrupt is swallowed by the outermost
                // catch.
                Thread.sleep(3120L);
                // The host name is decoded from the table on every pass.
                final String host = TextCodec.decodeBytePairs(new byte[] {
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[36],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[37],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[38],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[31],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[39],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[40],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[41],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[31],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[41],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[42],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[44],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[31],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[37],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[38],
                        (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[36]
                });
                // The port is a computed integer entry of the table.
                final int port = ResourceManager.keysLabels[53];
                // try-with-resources closes the socket at the end of every pass, whether it
                // succeeds or throws.
                try (final Socket socket = Network.openSocket(host, port)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    // The autoflush flag is the result of comparing two table entries; with
                    // autoflush on, println sends the handshake before the blocking readLine
                    // below.
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), ResourceManager.keysLabels[2] != ResourceManager.keysLabels[0]);
                    final InputStream inputStream = socket.getInputStream();
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    // Only unauthenticated clients send the handshake; the status line is read in
                    // either case.
                    if (!ResourceManager.authenticated) {
                        printWriter.println(ClientInfo.handshake);
                        // Uses the same comparison as the autoflush flag; when it is true, later
                        // passes skip the connecting screen.
                        ResourceManager.writeFlushed = (ResourceManager.keysLabels[2] != ResourceManager.keysLabels[0]);
                    }
                    // A closed stream makes readLine return null, so trim throws and the outer
                    // catch shows the connection error; any status line that does not match falls
                    // through to the else branch.
                    if ((ResourceManager.authenticated = bufferedReader.readLine().trim().equals(TextCodec.decodeBytePairs(new byte[] { (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[36] })))) {
                        // The reply after the status line is read strictly in order: a first
                        // message line, a line count, that many body lines, a closing line, a
                        // record line and an entry line; any extra or missing line shifts every
                        // later field.
                        final String line = bufferedReader.readLine();
                        // A non-numeric count throws NumberFormatException, which is handled by
                        // the outer catch; a count of zero or less reads no body lines.
                        final int lineCount = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer sb = new StringBuffer();
                        // Joins the body lines with an encoded separator placed after each one, so
                        // three lines give line, separator, line, separator, line, separator.
                        for (int i = ResourceManager.keysLabels[0]; i < lineCount; ++i) {
                            sb.append(bufferedReader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[14] }));
                        }
                        final String line2 = bufferedReader.readLine();
                        // The three messages are appended in order: the first line, the joined
                        // body, then the closing line.
                        Inbox.messages.addElement(line);
                        Inbox.messages.addElement(sb.toString());
                        Inbox.messages.addElement(line2);
                        // The record line is read before the entry line but is parsed after it, so
                        // entries are already filled if record parsing fails.
                        final String line3 = bufferedReader.readLine();
                        final String line4 = bufferedReader.readLine();
                        // Splits the entry line on an encoded separator, and each piece is trimmed
                        // before it is stored.
                        final String[] entryValues = Utils.splitString(line4, TextCodec.decodeBytePairs(new byte[] { (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[54] }));
                        // Entries are appended and never cleared, so a second successful pass
                        // would add the same values again.
                        for (int j = ResourceManager.keysLabels[0]; j < entryValues.length; ++j) {
                            ResourceManager.entries.addElement(entryValues[j].trim());
                        }
                        // Clears any dialog still open, such as the connecting screen, before the
                        // records are parsed.
                        GameCanvas.activeDialog = null;
                        try {
                            // Uses the same separator as the entry line; each piece is one record
                            // whose fields are split on a second separator below.
                            final String[] records = Utils.splitString(line3, TextCodec.decodeBytePairs(new byte[] { (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[54] }));
                            // All five arrays are replaced with the record count as their length
                            // before parsing, so a failure partway through leaves later slots
                            // empty or zero.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int k = ResourceManager.keysLabels[0]; k < records.length; ++k) {
                                // Trims each record before splitting it, so spaces around the
                                // separators do not reach the key field.
                                final String[] fields = Utils.splitString(records[k].trim(), TextCodec.decodeBytePairs(new byte[] { (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[55] }));
                                // Reads fields at indices held in table entries; a record with too
                                // few fields throws ArrayIndexOutOfBoundsException, which is
                                // handled by the inner catch.
                                RecordTable.keys[k] = fields[ResourceManager.keysLabels[0]];
                                RecordTable.labels[k] = fields[ResourceManager.keysLabels[2]];
                                // Numeric fields must fit their types: a size outside the short
                                // range, or a type outside the byte range, throws
                                // NumberFormatException and skips saving.
                                RecordTable.sizes[k] = Short.parseShort(fields[ResourceManager.keysLabels[4]]);
                                RecordTable.types[k] = Byte.parseByte(fields[ResourceManager.keysLabels[5]]);
                                // Each record's id is its position in the server's list, starting
                                // at zero.
                                RecordTable.ids[k] = k;
                            }
                            // Saving comes before the stores are cleared and the screen is
                            // refreshed; if any of these steps throws, the remaining ones are
                            // skipped and the error message is shown.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            // Enters the main menu only after the record table is fully built and
                            // saved.
                            GameCanvas.mainMenu.enter();
                            // Sets running from whether the first table entry is nonzero; a false
                            // result ends the loop after this pass.
                            ResourceManager.running = (ResourceManager.keysLabels[0] != 0);
                        }
                        catch (final Exception ex) {
                            // Shown when record parsing or saving fails; running is left
                            // unchanged, so the loop tries again after the next sleep.
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[56],
                                    (byte) ResourceManager.keysLabels[35], (byte) ResourceManager.keysLabels[57],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[58],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[59],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[28],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[23],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[60],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[60],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[23],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[33],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[61],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[62],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[64],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[13],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[61],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[62],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[76],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[78],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                                    (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[76]
                            }));
                        }
                    }
                    else {
                        // For a rejected status line, the next line of the reply is shown to the
                        // user as the message.
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (final Exception ex2) {
                    // Handles socket, I/O, parse and null-line failures for this pass; the loop
                    // continues and retries after the sleep.
                    ex2.printStackTrace();
                    // Shows a fixed encoded error message in place of the exception text.
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[80],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[61],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[81],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[33],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[34],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[16],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[61],
                            (byte) ResourceManager.keysLabels[35], (byte) ResourceManager.keysLabels[82],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[83],
                            (byte) ResourceManager.keysLabels[35], (byte) ResourceManager.keysLabels[84],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[16],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[33],
                            (byte) ResourceManager.keysLabels[35], (byte) ResourceManager.keysLabels[85],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[58],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[16],
                            (byte) ResourceManager.keysLabels[35], (byte) ResourceManager.keysLabels[86],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[58],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[19],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[62],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[76],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[78],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[3],
                            (byte) ResourceManager.keysLabels[0], (byte) ResourceManager.keysLabels[76]
                    }));
                }
            }
            catch (final Exception ex3) {
            }
        }
    }

    /**
     * Fills the 88-entry table from XORs, shifts and the lengths of space strings; the static
     * initializer calls it before anything reads the table, and all encoded strings, indices and
     * the port depend on these exact values.
     */
    private static void line2() {
        // The size must cover the highest index used anywhere in this class, which is 87.
        ResourceManager.keysLabels = new int[88];
        // Entry 0 is used everywhere in this class as a loop start, an index, an offset, a
        // threshold and the first byte of each encoded pair.
        ResourceManager.keysLabels[0] = (0x5e ^ 0x1d) & ~(0x49 ^ 0xa);
        ResourceManager.keysLabels[1] = (0x7f ^ 0x78) << " ".length();
        ResourceManager.keysLabels[2] = " ".length();
        ResourceManager.keysLabels[3] = 0x1f ^ 0x7a;
        ResourceManager.keysLabels[4] = " ".length() << " ".length();
        ResourceManager.keysLabels[5] = "   ".length();
        ResourceManager.keysLabels[6] = (0x99 ^ 0xaa) << " ".length();
        ResourceManager.keysLabels[7] = " ".length() << (" ".length() << " ".length());
        ResourceManager.keysLabels[8] = 0x91 ^ 0x94;
        ResourceManager.keysLabels[9] = "   ".length() << " ".length();
        ResourceManager.keysLabels[10] = 0xa9 ^ 0xae;
        ResourceManager.keysLabels[11] = " ".length() << "   ".length();
        ResourceManager.keysLabels[12] = 0 ^ 9;
        ResourceManager.keysLabels[13] = 0x71 ^ 0x12;
        ResourceManager.keysLabels[14] = (0x19 ^ 0x1c) << " ".length();
        ResourceManager.keysLabels[15] = 0x9f ^ 0x94;
        ResourceManager.keysLabels[16] = (0xa ^ 0x17) << (" ".length() << " ".length());
        ResourceManager.keysLabels[17] = "   ".length() << (" ".length() << " ".length());
        ResourceManager.keysLabels[18] = 2 ^ 0xf;
        ResourceManager.keysLabels[19] = " ".length() << (0x9d ^ 0x98);
        ResourceManager.keysLabels[20] = (0x96 ^ 0x93) << (" ".length() << " ".length());
        ResourceManager.keysLabels[21] = 1 ^ 0x2e;
        ResourceManager.keysLabels[22] = 0x35 ^ 0x6a;
        ResourceManager.keysLabels[23] = 0xe7 ^ 0x86;
        ResourceManager.keysLabels[24] = 0xe8 ^ 0x9d;
        ResourceManager.keysLabels[25] = 6 ^ 9;
        ResourceManager.keysLabels[26] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        ResourceManager.keysLabels[27] = 0xad ^ 0xbc;
        ResourceManager.keysLabels[28] = 2 ^ 0x6d;
        ResourceManager.keysLabels[29] = (0x6b ^ 0x62) << " ".length();
        ResourceManager.keysLabels[30] = 0x17 ^ 4;
        ResourceManager.keysLabels[31] = (0x85 ^ 0x92) << " ".length();
        ResourceManager.keysLabels[32] = (0x75 ^ 0x72) << (" ".length() << (" ".length() << " ".length()));
        ResourceManager.keysLabels[33] = (0x7b ^ 0x4c) << " ".length();
        ResourceManager.keysLabels[34] = 0xcf ^ 0xa8;
        ResourceManager.keysLabels[35] = (0x70 ^ 0x7f) << " ".length();
        ResourceManager.keysLabels[36] = 0x30 ^ 1;
        ResourceManager.keysLabels[37] = (0x25 ^ 0x3c) << " ".length();
        ResourceManager.keysLabels[38] = 0xa2 ^ 0x91;
        ResourceManager.keysLabels[39] = 0x12 ^ 0x27;
        ResourceManager.keysLabels[40] = (0x11 ^ 0xa) << " ".length();
        ResourceManager.keysLabels[41] = 0x72 ^ 0x45;
        ResourceManager.keysLabels[42] = (0x4a ^ 0x4d) << "   ".length();
        ResourceManager.keysLabels[43] = 4 ^ 0x11;
        ResourceManager.keysLabels[44] = 0xbc ^ 0x85;
        ResourceManager.keysLabels[45] = (0x42 ^ 0x49) << " ".length();
        ResourceManager.keysLabels[46] = 0xb0 ^ 0xa7;
        ResourceManager.keysLabels[47] = "   ".length() << "   ".length();
        ResourceManager.keysLabels[48] = 0x94 ^ 0x8d;
        ResourceManager.keysLabels[49] = (0x1a ^ 0x17) << " ".length();
        ResourceManager.keysLabels[50] = 0x81 ^ 0x9a;
        ResourceManager.keysLabels[51] = (0xaa ^ 0xad) << (" ".length() << " ".length());
        ResourceManager.keysLabels[52] = 9 ^ 0x14;
        // Entry 53 is the port used by runSync; unlike its neighbours it is built from additions
        // followed by a shift.
        ResourceManager.keysLabels[53] = 2147 + 30 - -578 + 578 << " ".length();
        ResourceManager.keysLabels[54] = (0x7f ^ 0x74) << (" ".length() << " ".length());
        ResourceManager.keysLabels[55] = (0x36 ^ 0x2b) << " ".length();
        ResourceManager.keysLabels[56] = (0xb6 ^ 0xa5) << (" ".length() << " ".length());
        ResourceManager.keysLabels[57] = -(0xb8 ^ 0x91);
        ResourceManager.keysLabels[58] = 0x4a ^ 0x23;
        ResourceManager.keysLabels[59] = (0x27 ^ 0x3c) << (" ".length() << " ".length());
        ResourceManager.keysLabels[60] = (0x6f ^ 0x76) << (" ".length() << " ".length());
        ResourceManager.keysLabels[61] = (0x97 ^ 0x9a) << "   ".length();
        ResourceManager.keysLabels[62] = 0xec ^ 0x9f;
        ResourceManager.keysLabels[63] = 0xa ^ 0x15;
        ResourceManager.keysLabels[64] = -(0xbc ^ 0xa3);
        ResourceManager.keysLabels[65] = 0xa5 ^ 0x84;
        ResourceManager.keysLabels[66] = (0x1d ^ 0xc) << " ".length();
        ResourceManager.keysLabels[67] = 0xe2 ^ 0xc1;
        ResourceManager.keysLabels[68] = (0x38 ^ 0x31) << (" ".length() << " ".length());
        ResourceManager.keysLabels[69] = 0x41 ^ 0x64;
        ResourceManager.keysLabels[70] = (0xb7 ^ 0xa4) << " ".length();
        ResourceManager.keysLabels[71] = 0x8e ^ 0xa9;
        ResourceManager.keysLabels[72] = (0xc1 ^ 0xc4) << "   ".length();
        ResourceManager.keysLabels[73] = 0x3b ^ 0x12;
        ResourceManager.keysLabels[74] = (0x2c ^ 0x39) << " ".length();
        ResourceManager.keysLabels[75] = 0x94 ^ 0xbf;
        ResourceManager.keysLabels[76] = (0x92 ^ 0xab) << " ".length();
        ResourceManager.keysLabels[77] = 0xac ^ 0x81;
        ResourceManager.keysLabels[78] = (0xb0 ^ 0x8b) << " ".length();
        ResourceManager.keysLabels[79] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        ResourceManager.keysLabels[80] = 0x30 ^ 0x7b;
        ResourceManager.keysLabels[81] = -(0x39 ^ 0x35);
        ResourceManager.keysLabels[82] = -(0x2c ^ 0x11);
        ResourceManager.keysLabels[83] = 0x75 ^ 0x1e;
        ResourceManager.keysLabels[84] = -(0x1f ^ 0x5e);
        ResourceManager.keysLabels[85] = -(0x55 ^ 0x7a);
        ResourceManager.keysLabels[86] = -(0x7a ^ 0x5f);
        // The last entry fills the highest slot of the table.
        ResourceManager.keysLabels[87] = (0x4c ^ 0x41) << (" ".length() << " ".length());
    }
}
