/*
 * Runs a one-line scrolling message strip and a background-style loop that downloads a message and
 * catalog bundle from a server. enqueue adds labels to a FIFO queue, merging duplicates and
 * same-prefix labels. advance is a per-tick state machine that moves the current label through
 * slide-in, hold, scroll-out, pause and dequeue. render paints it at offsetX. All of these share
 * the static phase, offset and width fields. syncWithServer repeats connect, handshake and parse
 * until a full bundle is stored, then publishes it to Class_Catalog, Class_Inbox and pendingLines.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class Class_Ticker {
    /**
     * Labels waiting to be shown, oldest first. enqueue removes the oldest when more than ten are
     * present, so at most eleven remain after an add.
     */
    private static Class_ElementList entryQueue;
    /**
     * Entry being shown. It is null when nothing is on screen, and render then draws nothing.
     */
    private static Class_TickerEntry currentEntry;
    /**
     * Current state of advance, holding one of the values 0, 2, 3, 4 or 5 from the constants
     * table. Value 1 is never assigned.
     */
    private static int phase;
    /**
     * Tick count used by the hold and pause phases. It is reset to 0 on every phase change.
     */
    private static int phaseCounter;
    /**
     * X position of the label's left edge. It starts at screenWidth for a new entry and decreases
     * toward targetX and beyond.
     */
    private static int offsetX;
    /**
     * Cached pixel width of currentEntry.label. It must be recomputed whenever that label changes,
     * because the scroll-out phase tests offsetX + currentWidth.
     */
    private static int currentWidth;
    /**
     * Resting X of a fully slid-in label: 2 by default, or 1 once a label is queued on a
     * 128-pixel-wide screen.
     */
    private static int targetX;
    /**
     * Height of the strip used by render for its fill, border and clip. It starts at 15, and
     * compact mode forces it to 20 each tick, or to 0 when the queue runs dry.
     */
    public static int baseY;
    /**
     * Keeps syncWithServer looping. It is volatile so a write from another thread is seen by the
     * loop condition, and it is cleared after a successful sync.
     */
    public static volatile boolean running;
    /**
     * Result of the last server reply check. While true, later connections skip sending the
     * handshake line.
     */
    public static boolean authenticated;
    /**
     * Trimmed lines from the last successful sync, appended in server order.
     */
    public static Class_ElementList pendingLines;
    /**
     * Set once the handshake line has been written. Until then each sync round first calls
     * Class_Canvas.prepareSync.
     */
    public static boolean helloSent;
    /**
     * Table of numbers that the rest of the class reads. It is filled by initConstants.
     */
    private static int[] constants;

    static {
        // Must run first: every other static initializer below reads the constants array.
        initConstants();
        entryQueue = new Class_ElementList();
        // Starting in phase 5 makes the first advance call pull from the queue.
        phase = constants[0];
        targetX = constants[1];
        baseY = constants[2];
        pendingLines = new Class_ElementList();
    }

    public static void render(Class_Graphics graphics) {
        // The strip starts 16 pixels down when the canvas has a title bar, otherwise at 0.
        int top = Class_Canvas.hasTitleBar ? constants[3] : constants[4];
        int width = Class_Canvas.screenWidth;
        Class_TickerEntry entry = currentEntry;
        if (entry != null) {
            // Widens the clip to the whole screen first, so that the border, which extends past
            // the strip, is not cut off.
            graphics.setScaledClip(constants[4], constants[4],
                    Class_Canvas.screenWidth, Class_Canvas.screenHeight);
            // Compact mode fills a plain rectangle of height baseY in colour value 0 instead of
            // drawing a border.
            if (Class_Canvas.compactMode) {
                graphics.setColor(constants[4]);
                graphics.fillScaledRect(constants[4], top,
                        width, baseY);
            } else {
                // The border reaches 6 pixels left of the screen, 4 above top, 10 wider and 8
                // taller. For example, with width 240, top 16 and baseY 15 this draws (-6, 12,
                // 250, 23).
                Class_Borders.drawBorder(constants[5], top - constants[6],
                        width + constants[7],
                        baseY + constants[8], graphics);
            }
            // Clips to the strip, 5 pixels taller than baseY, so a label sliding in from the right
            // or scrolling off the left is cut at the strip edges.
            graphics.setScaledClip(constants[4], top,
                    width, baseY + constants[0]);
            // Draws in the entry's own font at the animated x, 5 pixels below the strip top, with
            // anchor value 0.
            entry.kind.drawString(graphics, entry.label,
                    offsetX, top + constants[0], constants[4]);
        }
    }

    // Phases: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take the next queued entry
    public static void advance() {
        // Reapplied every tick, so compact mode overrides baseY after the empty-queue branch sets
        // it to 0.
        if (Class_Canvas.compactMode) {
            baseY = constants[9];
        }
        if (phase == 0) {
            // Moves a third of the remaining distance each tick. For example, with targetX 2 from
            // 240: -79 gives 161, then -53 gives 108. Integer division stops the motion once the
            // distance is under 3, which is why the next test snaps it.
            offsetX += (targetX - offsetX) / constants[10];
            // Ends the slide once the label is less than 3 pixels right of targetX. It then rests
            // at targetX + 2, and the hold phase starts with the counter at 0.
            if (offsetX - targetX < constants[10]) {
                offsetX = targetX + constants[1];
                phase = constants[1];
                phaseCounter = constants[4];
            }
        } else if (phase == constants[1]) {
            phaseCounter += constants[11];
            // The entry's priority is the hold length in ticks. The counter rises by 1, so the
            // hold lasts priority + 1 ticks before scrolling out.
            if (phaseCounter > currentEntry.priority) {
                phase = constants[10];
                phaseCounter = constants[4];
            }
        } else if (phase == constants[10]) {
            // Moves 6 pixels per tick once the label's right edge is left of targetX + screenWidth
            // - 160. Until then it creeps 2 pixels, so a long label scrolls slowly while its tail
            // is still near or past the right side.
            if (offsetX + currentWidth < targetX + Class_Canvas.screenWidth - constants[12]) {
                offsetX -= constants[13];
            } else {
                offsetX -= constants[1];
            }
            // Leaves once the right edge passes targetX, meaning the label is fully off the left
            // side. The pause phase then starts.
            if (offsetX + currentWidth < targetX) {
                phase = constants[6];
                phaseCounter = constants[4];
            }
        } else if (phase == constants[6]) {
            phaseCounter += constants[11];
            // Pauses for 11 ticks (counter above 10) with nothing moving, then goes to phase 5 to
            // fetch the next entry.
            if (phaseCounter > constants[7]) {
                phase = constants[0];
                phaseCounter = constants[4];
            }
        } else if (phase == constants[0]) {
            // Takes entries strictly in queue order, removing the head before deciding whether to
            // show it.
            if (entryQueue.size() > 0) {
                Class_TickerEntry nextEntry =
                        (Class_TickerEntry) entryQueue.firstElement();
                entryQueue.removeElementAt(constants[4]);
                // A head entry with the same label as the one just shown is dropped and the phase
                // stays 5, so the next tick looks at the following entry. A new entry restarts the
                // slide from the right screen edge.
                if (currentEntry == null
                        || !nextEntry.label.equals(currentEntry.label)) {
                    currentEntry = nextEntry;
                    currentWidth =
                            currentEntry.kind.stringWidth(currentEntry.label);
                    phaseCounter = constants[4];
                    phase = constants[4];
                    offsetX = Class_Canvas.screenWidth;
                }
            } else {
                // Clearing currentEntry stops render drawing until a new entry is queued.
                currentEntry = null;
                if (Class_Canvas.compactMode) {
                    baseY = constants[4];
                }
            }
        }
    }

    /**
     * Queues a label for display unless it can be dropped as a duplicate or folded into an
     * existing entry. merged records whether it was absorbed (true) or must be added as a new
     * entry (false). label must not be null, since label.equals is called on it.
     */
    public static void enqueue(String label, int priority,
                               Class_Font kind) {
        boolean merged;
        mergeCheck:
        {
            // An exact repeat of the label on screen is dropped.
            if (currentEntry != null && currentEntry.label != null
                    && label.equals(currentEntry.label)) {
                merged = constants[11] != 0;
            } else if (entryQueue.size() > 0
                    && label.equals(
                    ((Class_TickerEntry) entryQueue.lastElement()).label)) {
                // An exact repeat of the newest queued label is also dropped. Only the last queue
                // entry is compared, not the whole queue.
                merged = constants[11] != 0;
            } else if (label.length() >= constants[8]) {
                int prefixLen;
                String label2;
                String label1;
                String prefix;
                // Same 8-character prefix as the entry on screen: append the differing tail to it
                if (currentEntry != null && currentEntry.label != null
                        && phase < constants[10]
                        && currentEntry.label.length() >= constants[8]) {
                    prefix = label.substring(constants[4], constants[8]);
                    label2 = currentEntry.label.substring(
                            constants[4], constants[8]);
                    if (prefix.equals(label2)) {
                        // Starts at index 7 because the first 8 characters are already known to
                        // match. It stops at the first differing index or at the end of the
                        // shorter label. For example, current "ABCDEFGH-12" and new "ABCDEFGH-34"
                        // stop at 9, leaving tail "34".
                        for (prefixLen = constants[14];
                             prefixLen < label.length()
                                     && prefixLen < currentEntry.label.length()
                                     && label.charAt(prefixLen) ==
                                     currentEntry.label.charAt(prefixLen);
                             prefixLen++) {
                        }
                        label1 = label.substring(prefixLen, label.length());
                        // Appends a separator and the differing tail, so the shown label grows
                        // rather than a near-duplicate being queued.
                        currentEntry.label =
                                new StringBuilder(String.valueOf(
                                        currentEntry.label)).append(
                                        Class_TextCodec.decodeBytePairs(
                                                new byte[]{
                                                        (byte) constants[4],
                                                        (byte) constants[15],
                                                        (byte) constants[4],
                                                        (byte) constants[16]
                                                }
                                        )).append(label1).toString();
                        // The label grew, so the width used by the scroll-out test must be
                        // refreshed here.
                        currentWidth =
                                currentEntry.kind.stringWidth(currentEntry.label);
                        // Forces the hold phase with the counter at 0, so the extended label stays
                        // up for a full hold. If it was mid-slide it stays at its current x,
                        // because hold does not move it.
                        phase = constants[1];
                        phaseCounter = constants[4];
                        merged = constants[11] != 0;
                        break mergeCheck;
                    }
                }
                // Same prefix as the last queued entry: append the differing tail to that one
                if (entryQueue.size() > 0
                        && (label2 = ((Class_TickerEntry) entryQueue.lastElement())
                        .label).length() >= constants[8]
                        && (prefix = label.substring(constants[4], constants[8]))
                        .equals(label2.substring(constants[4], constants[8]))) {
                    // Same tail search as above, done against the newest queued label. Only that
                    // entry's label is changed, and the queue length stays the same.
                    for (prefixLen = constants[14];
                         prefixLen < label.length()
                                 && prefixLen < label2.length()
                                 && label.charAt(prefixLen) ==
                                 label2.charAt(prefixLen);
                         prefixLen++) {
                    }
                    label1 = label.substring(prefixLen, label.length());
                    ((Class_TickerEntry) entryQueue.lastElement()).label =
                            new StringBuffer(String.valueOf(label2))
                                    .append(Class_TextCodec.decodeBytePairs(
                                            new byte[]{
                                                    (byte) constants[4],
                                                    (byte) constants[15],
                                                    (byte) constants[4],
                                                    (byte) constants[16]
                                            }
                                    )).append(label1)
                                    .toString();
                    // Folded into the queued entry, so nothing is added.
                    merged = constants[11] != 0;
                } else {
                    // Same prefix check failed, so the label is queued as a new entry.
                    merged = constants[4] != 0;
                }
            } else {
                merged = constants[4] != 0;
            }
        }
        if (!merged) {
            // On a 128-pixel-wide screen the resting x becomes 1. Nothing sets it back, so it
            // stays 1 for later entries.
            if (Class_Canvas.screenWidth == constants[17]) {
                targetX = constants[11];
            }
            // Drops the oldest waiting entry once more than ten are queued, keeping at most eleven
            // after the add.
            if (entryQueue.size() > constants[7]) {
                entryQueue.removeElementAt(constants[4]);
            }
            // The constructor takes the label, then the font, then the priority, which is a
            // different order from this method's parameters.
            entryQueue.addElement(
                    new Class_TickerEntry(label, kind, priority));
        }
    }

    /**
     * Blocks the calling thread, repeating rounds until running is false. Each round waits about
     * 3.1 seconds, opens a socket, checks the reply and either stores the bundle and stops, or
     * shows a message and tries again.
     */
    public static void syncWithServer() {
        while (running) {
            try {
                // prepareSync is repeated every round until the handshake line has actually been
                // written.
                if (!helloSent) {
                    Class_Canvas.prepareSync();
                }
                // The wait comes before connecting, so even the first attempt is delayed and an
                // interrupt here ends up in the silent outer catch.
                Thread.sleep(3120L);
                // The host name and the port below come from the constants table.
                String host =
                        Class_TextCodec.decodeBytePairs(
                                new byte[]{(byte) constants[4],
                                        (byte) constants[19],
                                        (byte) constants[4],
                                        (byte) constants[20],
                                        (byte) constants[4],
                                        (byte) constants[21],
                                        (byte) constants[4],
                                        (byte) constants[22],
                                        (byte) constants[4],
                                        (byte) constants[24],
                                        (byte) constants[4],
                                        (byte) constants[26],
                                        (byte) constants[4],
                                        (byte) constants[29],
                                        (byte) constants[4],
                                        (byte) constants[22],
                                        (byte) constants[4],
                                        (byte) constants[29],
                                        (byte) constants[4],
                                        (byte) constants[34],
                                        (byte) constants[4],
                                        (byte) constants[36],
                                        (byte) constants[4],
                                        (byte) constants[22],
                                        (byte) constants[4],
                                        (byte) constants[20],
                                        (byte) constants[4],
                                        (byte) constants[21],
                                        (byte) constants[4],
                                        (byte) constants[19]
                                }
                        );
                int port = constants[45];
                try {
                    // try-with-resources closes the socket at the end of every round, whatever the
                    // outcome.
                    try (Socket socket = Class_Connector.openSocket(
                            host, port)) {
                        OutputStream output = null;
                        output = socket.getOutputStream();
                        // Auto-flush is on, so println sends the handshake at once, before the
                        // blocking readLine below.
                        PrintWriter writer =
                                new PrintWriter(
                                        new OutputStreamWriter(
                                                output, StandardCharsets.UTF_8),
                                        constants[11] != 0);
                        InputStream input = null;
                        input = socket.getInputStream();
                        BufferedReader reader =
                                new BufferedReader(
                                        new InputStreamReader(
                                                input, StandardCharsets.UTF_8));
                        // The handshake is only sent while unauthenticated. After a successful
                        // check, later connections go straight to reading.
                        if (!authenticated) {
                            writer.println(Class_Session.handshake);
                            helloSent = constants[11] != 0;
                        }
                        // readLine returns null if the server closes the stream, and trim then
                        // throws. The handler below reports that like any other connection
                        // failure.
                        String reply = reader.readLine().trim();
                        // The first reply line decides authentication. Any other value routes to
                        // the else branch, which shows the server's next line.
                        authenticated = reply.equals(
                                Class_TextCodec.decodeBytePairs(
                                        new byte[]{
                                                (byte) constants[4],
                                                (byte) constants[19]}
                                )
                        );
                        if (authenticated) {
                            String title = reader.readLine();
                            // The reply continues with a title, a count of body lines, the body, a
                            // footer, the catalog line and the lines list. A non-numeric count
                            // fails the whole round.
                            int lineCount = Integer.parseInt(
                                    reader.readLine());
                            StringBuffer buffer =
                                    new StringBuffer();
                            // Each body line is followed by a separator. A closed stream ends the
                            // loop early, and the later reads then return null.
                            for (int i = constants[4];
                                 i < lineCount; i++) {
                                String line = reader.readLine();
                                if (line == null) {
                                    break;
                                }
                                buffer.append(line)
                                        .append(
                                                Class_TextCodec.decodeBytePairs(
                                                        new byte[]{
                                                                (byte) constants[4],
                                                                (byte) constants[7]
                                                        }
                                                )
                                        );
                            }
                            String footer = reader.readLine();
                            String catalogData = reader.readLine();
                            String lines = reader.readLine();
                            String separator = Class_TextCodec.decodeBytePairs(
                                    new byte[]{
                                            (byte) constants[4],
                                            (byte) constants[15]}
                            );
                            String[] lineArray =
                                    Class_Strings.split(lines, separator);
                            // Cleared before parsing, so the cached data is dropped even if the
                            // catalog turns out to be invalid.
                            Class_Canvas.cachedData = null;
                            try {
                                separator = Class_TextCodec.decodeBytePairs(
                                        new byte[]{
                                                (byte) constants[4],
                                                (byte) constants[15]}
                                );
                                // The catalog line is split into entries, and each entry is split
                                // again into fields with a different separator.
                                String[] entries =
                                        Class_Strings.split(
                                                catalogData, separator);
                                String[] keys =
                                        new String[entries.length];
                                String[] labels =
                                        new String[entries.length];
                                short[] sizes =
                                        new short[entries.length];
                                byte[] types =
                                        new byte[entries.length];
                                int[] ids =
                                        new int[entries.length];
                                for (int i = constants[4];
                                     i < entries.length; i++) {
                                    String entry = entries[i].trim();
                                    separator = Class_TextCodec.decodeBytePairs(
                                            new byte[]{
                                                    (byte) constants[4],
                                                    (byte) constants[46]
                                            }
                                    );
                                    String[] fields = Class_Strings.split(entry,
                                            separator
                                    );
                                    // Each entry needs at least four fields: key, label, size and
                                    // type. Extra fields are ignored, and fewer rejects the whole
                                    // catalog.
                                    if (fields == null
                                            || fields.length <= constants[10]) {
                                        throw new IllegalArgumentException();
                                    }
                                    keys[i] = fields[constants[4]];
                                    labels[i] =
                                            fields[constants[11]];
                                    // Size must fit a short (-32768 to 32767) and type must fit a
                                    // byte (-128 to 127). Otherwise parsing throws and the whole
                                    // catalog is rejected.
                                    sizes[i] = Short.parseShort(
                                            fields[constants[1]]
                                    );
                                    types[i] =
                                            Byte.parseByte(fields[constants[10]]);
                                    // An id is just the entry's position in the received order.
                                    ids[i] = i;
                                }
                                // Published only after every entry has parsed, so a malformed
                                // entry leaves the previous catalog arrays in place.
                                Class_Catalog.keys = keys;
                                Class_Catalog.labels = labels;
                                Class_Catalog.sizes = sizes;
                                Class_Catalog.types = types;
                                Class_Catalog.ids = ids;
                                // Adds exactly three inbox messages in this order: title, joined
                                // body, footer.
                                Class_Inbox.messages.addElement(title);
                                Class_Inbox.messages.addElement(
                                        buffer.toString());
                                Class_Inbox.messages.addElement(footer);
                                // These lines are appended to whatever pendingLines already held
                                // and never replace it.
                                for (int i = constants[4];
                                     i < lineArray.length; i++) {
                                    pendingLines.addElement(
                                            lineArray[i].trim());
                                }
                                // Storage is refreshed in this order: save the new records, clear
                                // the stores, reload canvas data, then redraw the main screen.
                                // Steps already done are not undone if a later one throws.
                                Class_Catalog.saveRecords();
                                Class_Storage.clearStores();
                                Class_Canvas.reloadData();
                                Class_Canvas.mainScreen.refresh();
                                // Success ends the loop. After a catalog error running stays true,
                                // and the next round retries the whole sync.
                                running = constants[4] != 0;
                            } catch (Exception e) {
                                // Reports a catalog or storage failure. running stays true, so the
                                // loop reconnects and fetches the whole bundle again.
                                Class_Canvas.showMessage(
                                        Class_TextCodec.decodeBytePairs(
                                                new byte[]{
                                                        (byte) constants[4],
                                                        (byte) constants[47],
                                                        (byte) constants[18],
                                                        (byte) constants[48],
                                                        (byte) constants[4],
                                                        (byte) constants[49],
                                                        (byte) constants[4],
                                                        (byte) constants[16],
                                                        (byte) constants[4],
                                                        (byte) constants[50],
                                                        (byte) constants[4],
                                                        (byte) constants[51],
                                                        (byte) constants[4],
                                                        (byte) constants[52],
                                                        (byte) constants[4],
                                                        (byte) constants[53],
                                                        (byte) constants[4],
                                                        (byte) constants[16],
                                                        (byte) constants[4],
                                                        (byte) constants[53],
                                                        (byte) constants[4],
                                                        (byte) constants[52],
                                                        (byte) constants[4],
                                                        (byte) constants[54],
                                                        (byte) constants[4],
                                                        (byte) constants[55],
                                                        (byte) constants[4],
                                                        (byte) constants[16],
                                                        (byte) constants[4],
                                                        (byte) constants[56],
                                                        (byte) constants[4],
                                                        (byte) constants[58],
                                                        (byte) constants[4],
                                                        (byte) constants[60],
                                                        (byte) constants[4],
                                                        (byte) constants[55],
                                                        (byte) constants[4],
                                                        (byte) constants[16],
                                                        (byte) constants[4],
                                                        (byte) constants[56],
                                                        (byte) constants[4],
                                                        (byte) constants[69],
                                                        (byte) constants[4],
                                                        (byte) constants[72],
                                                        (byte) constants[4],
                                                        (byte) constants[74],
                                                        (byte) constants[4],
                                                        (byte) constants[69],
                                                        (byte) constants[4],
                                                        (byte) constants[72]
                                                }
                                        )
                                );
                            }
                        } else {
                            // The server explains a failed check in the line after the reply.
                            // Because authenticated is now false, the next round sends the
                            // handshake again.
                            Class_Canvas.showMessage(reader.readLine());
                        }
                    }
                } catch (Exception e) {
                    // Catches any socket, read or parse failure from this round. It logs the stack
                    // trace, shows a fixed message and leaves running set so the loop retries.
                    Exception e2 = e;
                    e2.printStackTrace();
                    Class_Canvas.showMessage(
                            Class_TextCodec.decodeBytePairs(
                                    new byte[]{(byte) constants[4],
                                            (byte) constants[77],
                                            (byte) constants[4],
                                            (byte) constants[55],
                                            (byte) constants[4],
                                            (byte) constants[78],
                                            (byte) constants[4],
                                            (byte) constants[54],
                                            (byte) constants[4],
                                            (byte) constants[79],
                                            (byte) constants[4],
                                            (byte) constants[16],
                                            (byte) constants[4],
                                            (byte) constants[80],
                                            (byte) constants[4],
                                            (byte) constants[55],
                                            (byte) constants[18],
                                            (byte) constants[81],
                                            (byte) constants[4],
                                            (byte) constants[16],
                                            (byte) constants[4],
                                            (byte) constants[82],
                                            (byte) constants[18],
                                            (byte) constants[83],
                                            (byte) constants[4],
                                            (byte) constants[80],
                                            (byte) constants[4],
                                            (byte) constants[16],
                                            (byte) constants[4],
                                            (byte) constants[54],
                                            (byte) constants[18],
                                            (byte) constants[84],
                                            (byte) constants[4],
                                            (byte) constants[49],
                                            (byte) constants[4],
                                            (byte) constants[16],
                                            (byte) constants[4],
                                            (byte) constants[80],
                                            (byte) constants[18],
                                            (byte) constants[85],
                                            (byte) constants[4],
                                            (byte) constants[49],
                                            (byte) constants[4],
                                            (byte) constants[16],
                                            (byte) constants[4],
                                            (byte) constants[56],
                                            (byte) constants[4],
                                            (byte) constants[69],
                                            (byte) constants[4],
                                            (byte) constants[72],
                                            (byte) constants[4],
                                            (byte) constants[74],
                                            (byte) constants[4],
                                            (byte) constants[69],
                                            (byte) constants[4],
                                            (byte) constants[72]
                                    }
                            )
                    );
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Lookup table of the numeric constants used throughout this class
    private static void initConstants() {
        // Builds the 87-entry table, indices 0 to 86, with plain integer arithmetic at class load.
        // Each value depends only on these expressions.
        constants = new int[87];
        // Evaluates to 5: the dequeue phase, the initial phase, and the 5-pixel text and clip
        // offsets in render.
        constants[0] = 0x37 ^ 0x32;
        // Evaluates to 2: the hold phase, the default targetX, the slide snap offset and the slow
        // scroll step.
        constants[1] = " ".length() << " ".length();
        constants[2] = 0x75 ^ 0x7a;
        constants[3] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        // Evaluates to 0, because 18 & ~18 clears every bit. It serves as the zero for
        // coordinates, counters, indices and false.
        constants[4] = (0x60 ^ 0x69) << " ".length() & ~((0xa1 ^ 0xa8) << " ".length());
        constants[5] = -(0x36 ^ 0x30);
        constants[6] = " ".length() << (" ".length() << " ".length());
        constants[7] = (0xab ^ 0xae) << " ".length();
        // Evaluates to 8, the prefix length enqueue compares before merging labels.
        constants[8] = " ".length() << "   ".length();
        constants[9] = (0x2e ^ 0x2b) << (" ".length() << " ".length());
        // Evaluates to 3: the scroll-out phase, the slide divisor and the minimum catalog field
        // count test.
        constants[10] = "   ".length();
        constants[11] = " ".length();
        // Evaluates to 5 << 5 = 160, the margin in the scroll-out speed test.
        constants[12] = (0x30 ^ 0x35) << (0xb4 ^ 0xb1);
        constants[13] = "   ".length() << " ".length();
        // Evaluates to 7, the first index the tail search checks.
        constants[14] = 0x21 ^ 0x26;
        constants[15] = (0x5a ^ 0x51) << (" ".length() << " ".length());
        constants[16] = " ".length() << (0x67 ^ 0x62);
        // Evaluates to 128, the screen width that switches targetX to 1.
        constants[17] = " ".length() << (0x65 ^ 0x62);
        constants[18] = (0x90 ^ 0x9f) << " ".length();
        constants[19] = 0x5c ^ 0x6d;
        constants[20] = (0x91 ^ 0x88) << " ".length();
        constants[21] = 0x8f ^ 0xbc;
        constants[22] = (0x35 ^ 0x22) << " ".length();
        constants[23] = 0 ^ 9;
        constants[24] = 0x37 ^ 2;
        constants[25] = 0x6f ^ 0x64;
        constants[26] = (0x93 ^ 0x88) << " ".length();
        constants[27] = "   ".length() << (" ".length() << " ".length());
        constants[28] = 0x6a ^ 0x67;
        constants[29] = 0x21 ^ 0x16;
        constants[30] = (0xad ^ 0xaa) << " ".length();
        constants[31] = 0x2a ^ 0x3b;
        constants[32] = (0x95 ^ 0x9c) << " ".length();
        constants[33] = 0x28 ^ 0x3b;
        constants[34] = (0x55 ^ 0x52) << "   ".length();
        constants[35] = 0x18 ^ 0xd;
        constants[36] = 0x7b ^ 0x42;
        constants[37] = (0x47 ^ 0x4c) << " ".length();
        constants[38] = 0x63 ^ 0x74;
        constants[39] = "   ".length() << "   ".length();
        constants[40] = 0xd8 ^ 0xc1;
        constants[41] = (0x95 ^ 0x98) << " ".length();
        constants[42] = 0x7a ^ 0x61;
        constants[43] = (0x70 ^ 0x77) << (" ".length() << " ".length());
        constants[44] = 0xa7 ^ 0xba;
        constants[45] = 648 + 330 - -1975 + 380 << " ".length();
        constants[46] = (0x94 ^ 0x89) << " ".length();
        constants[47] = (0xd ^ 0x1e) << (" ".length() << " ".length());
        constants[48] = -(0x1a ^ 0x33);
        constants[49] = 0x20 ^ 0x49;
        constants[50] = (0x99 ^ 0x82) << (" ".length() << " ".length());
        constants[51] = 0x2d ^ 0x42;
        constants[52] = 0xcd ^ 0xac;
        constants[53] = (0xde ^ 0xc7) << (" ".length() << " ".length());
        constants[54] = (0xb7 ^ 0x80) << " ".length();
        constants[55] = (0x69 ^ 0x64) << "   ".length();
        constants[56] = 0x1f ^ 0x6c;
        constants[57] = 4 ^ 0x1b;
        constants[58] = -(0x43 ^ 0x5c);
        constants[59] = 0x3f ^ 0x1e;
        constants[60] = 0xe3 ^ 0x80;
        constants[61] = (0xd3 ^ 0xc2) << " ".length();
        constants[62] = 0x5b ^ 0x78;
        constants[63] = (0x1b ^ 0x12) << (" ".length() << " ".length());
        constants[64] = 0x5b ^ 0x7e;
        constants[65] = (0x6e ^ 0x7d) << " ".length();
        constants[66] = 0x6f ^ 0x48;
        constants[67] = (8 ^ 0xd) << "   ".length();
        constants[68] = 0x40 ^ 0x69;
        constants[69] = 0x38 ^ 0x5d;
        constants[70] = (0xa9 ^ 0xbc) << " ".length();
        constants[71] = 5 ^ 0x2e;
        constants[72] = (0xa5 ^ 0x9c) << " ".length();
        constants[73] = 0x93 ^ 0xbe;
        constants[74] = (1 ^ 0x3a) << " ".length();
        constants[75] = 0x6a ^ 0x45;
        constants[76] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[77] = 0xd ^ 0x46;
        constants[78] = -(0x6a ^ 0x66);
        constants[79] = 0xcc ^ 0xab;
        constants[80] = (0xda ^ 0xc7) << (" ".length() << " ".length());
        constants[81] = -(0x14 ^ 0x29);
        constants[82] = 0x75 ^ 0x1e;
        constants[83] = -(0x41 ^ 0);
        constants[84] = -(0x9e ^ 0xb1);
        constants[85] = -(0x8d ^ 0xa8);
        constants[86] = (8 ^ 5) << (" ".length() << " ".length());
    }
}
