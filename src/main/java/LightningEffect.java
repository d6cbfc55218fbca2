/*
 * Builds and draws a branching lightning effect, and runs a blocking loop that loads startup data
 * from a server. spawn drops far targets, calls layout to build one chain of BoltPoint nodes per
 * target, and queues the effect on Effect.serverQueue. tick rebuilds the layout on every other
 * frame and dequeues the effect after a few rebuilds, while handleEvent draws each node to the
 * node its mode field indexes in the same ring. layout and drawing share the level field: layout
 * uses it to mark targets already chosen, and drawing gives level -1 nodes an inner line.
 * runConnection polls a socket until one full reply fills Inbox.messages, messages and
 * RecordTable, then clears running12.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Jagged, branching bolts drawn from a center point to a list of target points.
 */
public final class LightningEffect extends Effect {

    /**
     * Two colors: index 0 is the outer line color, index 1 the inner line drawn beside nodes whose
     * level is -1; spawn overwrites index 1.
     */
    private int[] colors;

    /**
     * Target points; layout may reorder this list in place, and tick removes its head when a
     * closed, animated bolt advances.
     */
    private MessageList points;

    // one list of bolt segments per target point
    private MessageList[] rings;

    /**
     * Start node of the first chain; a null center makes tick hand the effect to
     * Effect.channelQueue.
     */
    private BoltPoint center;

    /**
     * Time of the last advance, in units of 10 ms (currentTimeMillis / 10).
     */
    private long lastTick;

    /**
     * When true, layout chains the targets in list order, each leg starting at the previous
     * target; when false, every leg starts at the center and targets are picked at random after
     * sorting by x.
     */
    private boolean closed;

    /**
     * Starts true; together with closed it enables the head-advance in tick, the third line and
     * the gradual reveal in handleEvent.
     */
    private boolean animated;

    /**
     * Number of rebuilds done by tick; once it exceeds 3 the effect leaves Effect.serverQueue.
     */
    private int frame;

    /**
     * Frame counter that cycles 0 to 11 in handleEvent.
     */
    private int phase;

    /**
     * Count of linked nodes reached in the current handleEvent call, compared against limit.
     */
    private int segment;

    /**
     * Reveal cap for animated bolts; starts at 7 and grows by 7 each time a frame hits it.
     */
    private int limit;

    /**
     * Keeps runConnection looping; cleared after a reply has been fully parsed and stored.
     */
    public static boolean running12;

    /**
     * Set from the server's first reply line; while true the handshake is not sent again.
     */
    public static boolean connected;

    /**
     * Trimmed entries from the last line of a successful reply, appended and never cleared here.
     */
    public static MessageList messages;

    /**
     * Set after the handshake is sent; until then each loop pass shows the connecting screen.
     */
    public static boolean helloSent;

    /**
     * Settings table filled by spin15 in the static initializer; this class reads indices 0 to 15
     * and 45.
     */
    private static int[] constants12;

    /**
     * Starts with closed false, animated true, frame, phase and segment at 0, and limit at 7;
     * rings stays null until layout runs on a non-empty list.
     */
    public LightningEffect() {
        this.colors = new int[constants12[0]];
        this.colors[constants12[1]] = constants12[2];
        this.colors[constants12[3]] = constants12[4];
        this.points = new MessageList();
        this.lastTick = 0L;
        this.closed = (constants12[1] != 0);
        this.animated = (constants12[3] != 0);
        this.frame = constants12[1];
        this.phase = constants12[1];
        this.segment = constants12[1];
        this.limit = constants12[5];
    }

    /**
     * Removes from the caller's list, in place, each non-null point at least 100 away from center
     * in x or 50 away in y; null entries stay. The surviving list is then laid out and the effect
     * queued.
     */
    public static void spawn(final MessageList points, final BoltPoint center, final boolean closed, final int n) {
        final LightningEffect effect = new LightningEffect();
        effect.colors[constants12[3]] = n;
        // i-- after a removal rechecks the element that slid into slot i; without it every element
        // after a removed one would be skipped.
        for (int i = constants12[1]; i < points.size(); ++i) {
            final BoltPoint point = (BoltPoint) points.elementAt(i);
            if (point != null) {
                // drop targets that are too far away from the center
                if (!(Utils.absValue(point.width - center.width) < constants12[6] && Utils.absValue(point.height - center.height) < constants12[7])) {
                    points.removeElementAt(i--);
                }
            }
        }
        // layout does nothing on an empty list, so an effect with no nearby targets is queued with
        // rings still null and handleEvent returns early.
        effect.layout(points, center, closed);
        Effect.serverQueue.addElement(effect);
    }

    /**
     * Appends nodes to rings[k], each pointing through mode at its parent index in the same ring,
     * then caps each ring with a node at target k and adds side twigs. Targets must come in with
     * level -1 for the random pick to find them; tick guarantees that before each rebuild.
     */
    private void layout(final MessageList list, final BoltPoint origin, final boolean closed) {
        if (list.size() == 0) {
            return;
        }
        this.closed = closed;
        // Selection sort by ascending width; current is updated after each swap so later
        // comparisons use the new minimum of slot i.
        if (!this.closed) {
            // order the targets by x
            for (int size = list.size(), i = constants12[1]; i < size - constants12[3]; ++i) {
                BoltPoint current = (BoltPoint) list.elementAt(i);
                for (int j = i + constants12[3]; j < size; ++j) {
                    final BoltPoint other = (BoltPoint) list.elementAt(j);
                    if (current.width > other.width) {
                        list.setElementAt(current, j);
                        list.setElementAt(other, i);
                        current = other;
                    }
                }
            }
        }
        this.points = list;
        this.center = origin;
        // One ring per target; ring k ends at list element k, so ring order matches the order of
        // points that handleEvent uses.
        this.rings = new MessageList[list.size()];
        for (int k = constants12[1]; k < this.rings.length; ++k) {
            this.rings[k] = new MessageList();
        }
        // mode -1 marks the center as a root: handleEvent draws nothing from a node whose mode is
        // out of range.
        origin.mode = (byte) constants12[8];
        this.rings[constants12[1]].addElement(origin);
        // n holds the index of the target being walked to; -1 means none yet, which makes the
        // first closed leg start at origin.
        int n = constants12[8];
        for (int l = constants12[1]; l < list.size(); ++l) {
            int width = origin.width;
            int height = origin.height;
            if (this.closed && n != constants12[8]) {
                final BoltPoint previous = (BoltPoint) list.elementAt(n);
                width = previous.width;
                height = previous.height;
            }
            if (!this.closed) {
                // pick a random target that has not been reached yet
                int n2 = constants12[1];
                for (int n3 = constants12[1]; n3 < list.size(); ++n3) {
                    final BoltPoint candidate = (BoltPoint) list.elementAt(n3);
                    if (candidate.level == constants12[8]) {
                        ++n2;
                    }
                }
                int n4;
                // Setting the chosen target's level to 0 removes it from later counts, so each
                // target is picked at most once per layout.
                if (n2 != 0) {
                    final int pick = Utils.randomInt(n2);
                    n2 = constants12[1];
                    n4 = constants12[8];
                    for (int n5 = constants12[1]; n5 < list.size(); ++n5) {
                        final BoltPoint candidate = (BoltPoint) list.elementAt(n5);
                        if (candidate.level == constants12[8]) {
                            if (pick != n2) {
                                ++n2;
                            }
                            else {
                                candidate.level = (short) constants12[1];
                                n4 = n5;
                                break;
                            }
                        }
                    }
                }
                else {
                    // Reached only when every target was already picked; with n at -1 the ring
                    // lookup below would go out of range.
                    n4 = constants12[8];
                }
                n = n4;
            }
            else {
                // Closed mode visits targets 0, 1, 2 in order, each leg starting where the last
                // one ended.
                ++n;
            }
            // Parent index for the first step: in ring 0 it is the center (size 1 gives 0); in an
            // empty ring it is -1, so that first step is a root and is not drawn from.
            int n6 = this.rings[n].size() - constants12[3];
            final BoltPoint target = (BoltPoint) list.elementAt(n);
            // The y difference is negated because screen y grows downward while the angle is
            // measured with y up.
            final int angle = Utils.arcTangent(target.width - width, -(target.height - height));
            // Step length: Utils.randomInt(15) plus 10, fixed for the whole leg.
            final int n9 = Utils.randomInt(constants12[9]) + constants12[10];
            // walk towards the target in jittered steps until it is reached
            for (int n10 = constants12[1]; ; ++n10) {
                int n11 = constants12[1];
                // Step 0 has zero length anyway; later steps get the target angle shifted by
                // Utils.randomInt(10) minus 5.
                if (n10 != 0) {
                    n11 = angle - constants12[11] + Utils.randomInt(constants12[10]);
                }
                final int direction = Utils.normalizeAngle(n11);
                // Each point sits n9 * n10 from the leg's start, not from the last point; the
                // product is shifted right by 10 (divided by 1024). Example: n9 = 20 and a target
                // 100 away stops at n10 = 4, radius 80, after five points.
                final int n12 = n9 * n10 * Utils.cos(direction) >> constants12[10];
                final int n13 = -(n9 * n10 * Utils.sin(direction)) >> constants12[10];
                final BoltPoint step = new BoltPoint(width + n12, height + n13, n6++);
                this.rings[n].addElement(step);
                // Stops once the radius is within 20 of the target's distance, leaving the last
                // gap to the end node added below.
                if (Utils.distance(width, height, width + n12, height + n13) >= Utils.distance(width, height, target.width, target.height) - constants12[12]) {
                    break;
                }
            }
        }
        for (int n14 = constants12[1]; n14 < this.rings.length; ++n14) {
            final int size2 = this.rings[n14].size();
            final BoltPoint target = (BoltPoint) list.elementAt(n14);
            // Each target records the index of its ring's last step, and its end node links to
            // that step.
            target.mode = (byte) (this.rings[n14].size() - constants12[3]);
            target.level = (short) constants12[8];
            final BoltPoint end = new BoltPoint(target.width, target.height, target.mode);
            end.level = (short) constants12[8];
            this.rings[n14].addElement(end);
            // add short side branches along the bolt
            for (int n15 = constants12[3]; n15 < size2; ++n15) {
                final BoltPoint base = (BoltPoint) this.rings[n14].elementAt(n15);
                // Utils.randomInt(2) twigs per step, skipping index 0 and the end node since size2
                // was read before the end was added.
                for (int branches = Utils.randomInt(constants12[0]), n16 = constants12[1]; n16 < branches; ++n16) {
                    // Angles from 180 upward: with the negated sine below, sine is zero or
                    // negative there, so twigs lean down the screen.
                    final int branchAngle = constants12[13] + Utils.randomInt(constants12[13]);
                    // Twig length is 5 plus Utils.randomInt(10).
                    final int length = constants12[11] + Utils.randomInt(constants12[10]);
                    final int dx = length * Utils.cos(Utils.normalizeAngle(branchAngle)) >> constants12[10];
                    final int dy = -(length * Utils.sin(Utils.normalizeAngle(branchAngle))) >> constants12[10];
                    // Twigs get level 0 so handleEvent draws them with the outer color only.
                    final BoltPoint twig = new BoltPoint(base.width + dx, base.height + dy, n15);
                    twig.level = (short) constants12[1];
                    this.rings[n14].addElement(twig);
                }
            }
        }
    }

    /**
     * Rebuilds the bolt with fresh random jitter on odd values of GameCanvas.frameCount, so only
     * every other frame; exceptions are printed and the effect stays queued.
     */
    @Override
    public final void tick() {
        if (this.center == null) {
            Effect.channelQueue.addElement(this);
        }
        else {
            try {
                if (GameCanvas.frameCount % constants12[0] != constants12[3]) {
                    return;
                }
                // Resetting every level to -1 is what lets layout's random pick find all targets
                // again.
                this.center.mode = (byte) constants12[8];
                this.center.level = (short) constants12[8];
                for (int i = constants12[1]; i < this.points.size(); ++i) {
                    final BoltPoint point = (BoltPoint) this.points.elementAt(i);
                    point.level = (short) constants12[8];
                    point.mode = (byte) constants12[8];
                }
                // Advances at most once per 300 ms and only while more than one target remains:
                // the first target becomes the new center and leaves the list.
                if (this.closed && this.animated && this.points.size() > constants12[3] && System.currentTimeMillis() / 10L - this.lastTick > 30L) {
                    this.lastTick = System.currentTimeMillis() / 10L;
                    this.center = (BoltPoint) this.points.elementAt(constants12[1]);
                    this.points.removeElementAt(constants12[1]);
                }
                this.layout(this.points, this.center, this.closed);
                // Checked before the increment, so the effect is dequeued on the fifth rebuild
                // (frame 4); limit returns to 7.
                if (this.frame > constants12[14]) {
                    this.limit = constants12[5];
                    Effect.serverQueue.removeElement(this);
                }
                this.frame += constants12[3];
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws every linked node to its parent when both ends are on screen; for level -1 nodes it
     * adds a second-color line one unit to the left, and a third one unit to the right on closed,
     * animated bolts.
     */
    @Override
    public final void handleEvent(final ScaledGraphics graphics) {
        this.segment = constants12[1];
        this.phase += constants12[3];
        if (this.phase >= constants12[15]) {
            this.phase = constants12[1];
        }
        // Also covers effects whose layout never ran because the target list was empty.
        if (this.rings == null) {
            return;
        }
        for (int i = constants12[1]; i < this.rings.length; ++i) {
            for (int j = constants12[1]; j < this.rings[i].size(); ++j) {
                final BoltPoint point = (BoltPoint) this.rings[i].elementAt(j);
                // Roots with mode -1 are skipped here and do not count toward the reveal.
                if (point.mode >= 0 && point.mode < this.rings[i].size()) {
                    final BoltPoint parent = (BoltPoint) this.rings[i].elementAt(point.mode);
                    if (GameCanvas.isOnScreen(point.width, point.height) && GameCanvas.isOnScreen(parent.width, parent.height)) {
                        graphics.setColor(this.colors[constants12[1]]);
                        graphics.drawScaledLine(point.width, point.height, parent.width, parent.height);
                        if (point.level == constants12[8]) {
                            graphics.setColor(this.colors[constants12[3]]);
                            graphics.drawScaledLine(point.width - constants12[3], point.height, parent.width - constants12[3], parent.height);
                            // On closed, animated bolts segment counts linked nodes even off
                            // screen; reaching limit raises it by 7 and ends the frame early, so
                            // each call reveals seven more nodes than the last.
                            if (this.closed && this.animated) {
                                graphics.drawScaledLine(point.width + constants12[3], point.height, parent.width + constants12[3], parent.height);
                            }
                        }
                    }
                    // an animated bolt reveals a few more segments each frame
                    if (this.closed && this.animated) {
                        this.segment += constants12[3];
                        if (this.segment >= this.limit) {
                            this.limit += constants12[5];
                            return;
                        }
                    }
                }
            }
            // Relies on rings and points having the same length; each target's flags cycles 0 to
            // 11 once per drawn frame, and the early return above skips this for later rings.
            final BoltPoint target = (BoltPoint) this.points.elementAt(i);
            ++target.flags;
            if (target.flags >= constants12[15]) {
                target.flags = (byte) constants12[1];
            }
        }
    }

    /**
     * Blocks its thread, retrying every 3120 ms plus socket time until running12 is cleared. A
     * reply is one accept line, then a title line, a count N, N body lines, a trailing line, a
     * record line and a list line, all read in that order.
     */
    public static void runConnection() {
        while (LightningEffect.running12) {
            try {
                if (!LightningEffect.helloSent) {
                    GameCanvas.showConnecting();
                }
                Thread.sleep(3120L);
                final String host = TextCodec.decodeBytePairs(new byte[] { 0, 49, 0, 50, 0, 51, 0, 46, 0, 53, 0, 54, 0, 55, 0, 46, 0, 55, 0, 56, 0, 57, 0, 46, 0, 50, 0, 51, 0, 49 });
                final int n = LightningEffect.constants12[45];
                // A new socket per pass; try-with-resources closes it after each attempt,
                // successful or not.
                try (Socket socket = Network.openSocket(host, n)) {
                    final OutputStream outputStream = socket.getOutputStream();
                    // constants12[3] != 0 is true, so println flushes at once and the handshake
                    // leaves before the blocking read.
                    final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), LightningEffect.constants12[3] != 0);
                    final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    if (!LightningEffect.connected) {
                        printWriter.println(ClientInfo.handshake);
                        LightningEffect.helloSent = (LightningEffect.constants12[3] != 0);
                    }
                    // the first line tells whether the server accepted the client
                    final String trim = bufferedReader.readLine().trim();
                    // A null first line, as from a closed stream, throws on trim and ends in the
                    // catch below.
                    LightningEffect.connected = trim.equals(TextCodec.decodeBytePairs(new byte[] { 0, 49 }));
                    if (LightningEffect.connected) {
                        final String first = bufferedReader.readLine();
                        final int parseInt = Integer.parseInt(bufferedReader.readLine());
                        final StringBuffer sb = new StringBuffer();
                        // Appends up to N body lines, each followed by a decoded separator; a
                        // stream that ends early stops the loop with fewer lines.
                        for (int i = LightningEffect.constants12[1]; i < parseInt; ++i) {
                            final String body = bufferedReader.readLine();
                            if (body == null) {
                                break;
                            }
                            sb.append(body).append(TextCodec.decodeBytePairs(new byte[] { 0, 10 }));
                        }
                        final String line = bufferedReader.readLine();
                        // Inbox receives three entries per reply: title, joined body and trailing
                        // line.
                        Inbox.messages.addElement(first);
                        Inbox.messages.addElement(sb.toString());
                        Inbox.messages.addElement(line);
                        final String line2 = bufferedReader.readLine();
                        final String line3 = bufferedReader.readLine();
                        final String[] parts = Utils.splitString(line3, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                        for (int j = LightningEffect.constants12[1]; j < parts.length; ++j) {
                            LightningEffect.messages.addElement(parts[j].trim());
                        }
                        // Clears the dialog shown by showConnecting or showMessage.
                        GameCanvas.activeDialog = null;
                        try {
                            // Each row splits into key, label, size (short) and type (byte); the
                            // id is the row index. A row with too few fields or a bad number
                            // throws into the catch below.
                            final String[] rows = Utils.splitString(line2, TextCodec.decodeBytePairs(new byte[] { 0, 44 }));
                            RecordTable.keys = new String[rows.length];
                            RecordTable.labels = new String[rows.length];
                            RecordTable.sizes = new short[rows.length];
                            RecordTable.types = new byte[rows.length];
                            RecordTable.ids = new int[rows.length];
                            for (int k = LightningEffect.constants12[1]; k < rows.length; ++k) {
                                final String trim2 = rows[k].trim();
                                final String[] fields = Utils.splitString(trim2, TextCodec.decodeBytePairs(new byte[] { 0, 58 }));
                                RecordTable.keys[k] = fields[LightningEffect.constants12[1]];
                                RecordTable.labels[k] = fields[LightningEffect.constants12[3]];
                                RecordTable.sizes[k] = Short.parseShort(fields[LightningEffect.constants12[0]]);
                                RecordTable.types[k] = Byte.parseByte(fields[LightningEffect.constants12[14]]);
                                RecordTable.ids[k] = k;
                            }
                            // Runs only after every row parsed; clearing running12 afterwards ends
                            // the loop after this pass.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            LightningEffect.running12 = (LightningEffect.constants12[1] != 0);
                        }
                        catch (Exception ex) {
                            // running12 stays true, so the whole exchange is retried on the next
                            // pass.
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 76, 30, -41, 0, 105, 0, 32, 0, 108, 0, 111, 0, 97, 0, 100, 0, 32, 0, 100, 0, 97, 0, 110, 0, 104, 0, 32, 0, 115, 0, -31, 0, 99, 0, 104, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                        }
                    }
                    else {
                        // On rejection the next server line is shown as the message and the loop
                        // retries.
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                }
                catch (Exception ex2) {
                    // Connection and read errors, including a bad count line, are shown as a
                    // message and retried.
                    ex2.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { 0, 75, 0, 104, 0, -12, 0, 110, 0, 103, 0, 32, 0, 116, 0, 104, 30, -61, 0, 32, 0, 107, 30, -65, 0, 116, 0, 32, 0, 110, 30, -47, 0, 105, 0, 32, 0, 116, 30, -37, 0, 105, 0, 32, 0, 115, 0, 101, 0, 114, 0, 118, 0, 101, 0, 114 }));
                }
            }
            catch (Exception ignored) {
            }
        }
    }

    static {
        // spin15 must fill constants12 before any instance or static method reads it; the static
        // initializer guarantees that order.
        spin15();
        LightningEffect.messages = new MessageList();
    }

    /**
     * Writes all 88 entries; index 45 is the port passed to Network.openSocket.
     */
    private static void spin15() {
        (LightningEffect.constants12 = new int[88])[0] = 2;
        LightningEffect.constants12[1] = 0;
        LightningEffect.constants12[2] = 16579837;
        LightningEffect.constants12[3] = 1;
        LightningEffect.constants12[4] = 11188220;
        LightningEffect.constants12[5] = 7;
        LightningEffect.constants12[6] = 100;
        LightningEffect.constants12[7] = 50;
        LightningEffect.constants12[8] = -1;
        LightningEffect.constants12[9] = 15;
        LightningEffect.constants12[10] = 10;
        LightningEffect.constants12[11] = 5;
        LightningEffect.constants12[12] = 20;
        LightningEffect.constants12[13] = 180;
        LightningEffect.constants12[14] = 3;
        LightningEffect.constants12[15] = 12;
        LightningEffect.constants12[16] = 30;
        LightningEffect.constants12[17] = 49;
        LightningEffect.constants12[18] = 4;
        LightningEffect.constants12[19] = 51;
        LightningEffect.constants12[20] = 6;
        LightningEffect.constants12[21] = 46;
        LightningEffect.constants12[22] = 8;
        LightningEffect.constants12[23] = 9;
        LightningEffect.constants12[24] = 53;
        LightningEffect.constants12[25] = 11;
        LightningEffect.constants12[26] = 54;
        LightningEffect.constants12[27] = 13;
        LightningEffect.constants12[28] = 55;
        LightningEffect.constants12[29] = 14;
        LightningEffect.constants12[30] = 16;
        LightningEffect.constants12[31] = 17;
        LightningEffect.constants12[32] = 18;
        LightningEffect.constants12[33] = 19;
        LightningEffect.constants12[34] = 56;
        LightningEffect.constants12[35] = 21;
        LightningEffect.constants12[36] = 57;
        LightningEffect.constants12[37] = 22;
        LightningEffect.constants12[38] = 23;
        LightningEffect.constants12[39] = 24;
        LightningEffect.constants12[40] = 25;
        LightningEffect.constants12[41] = 26;
        LightningEffect.constants12[42] = 27;
        LightningEffect.constants12[43] = 28;
        LightningEffect.constants12[44] = 29;
        LightningEffect.constants12[45] = 6666;
        LightningEffect.constants12[46] = 44;
        LightningEffect.constants12[47] = 58;
        LightningEffect.constants12[48] = 76;
        LightningEffect.constants12[49] = -41;
        LightningEffect.constants12[50] = 105;
        LightningEffect.constants12[51] = 32;
        LightningEffect.constants12[52] = 108;
        LightningEffect.constants12[53] = 111;
        LightningEffect.constants12[54] = 97;
        LightningEffect.constants12[55] = 110;
        LightningEffect.constants12[56] = 104;
        LightningEffect.constants12[57] = 115;
        LightningEffect.constants12[58] = 31;
        LightningEffect.constants12[59] = -31;
        LightningEffect.constants12[60] = 33;
        LightningEffect.constants12[61] = 99;
        LightningEffect.constants12[62] = 34;
        LightningEffect.constants12[63] = 35;
        LightningEffect.constants12[64] = 36;
        LightningEffect.constants12[65] = 37;
        LightningEffect.constants12[66] = 38;
        LightningEffect.constants12[67] = 39;
        LightningEffect.constants12[68] = 40;
        LightningEffect.constants12[69] = 41;
        LightningEffect.constants12[70] = 101;
        LightningEffect.constants12[71] = 42;
        LightningEffect.constants12[72] = 43;
        LightningEffect.constants12[73] = 114;
        LightningEffect.constants12[74] = 45;
        LightningEffect.constants12[75] = 118;
        LightningEffect.constants12[76] = 47;
        LightningEffect.constants12[77] = 48;
        LightningEffect.constants12[78] = 75;
        LightningEffect.constants12[79] = -12;
        LightningEffect.constants12[80] = 103;
        LightningEffect.constants12[81] = 116;
        LightningEffect.constants12[82] = -61;
        LightningEffect.constants12[83] = 107;
        LightningEffect.constants12[84] = -65;
        LightningEffect.constants12[85] = -47;
        LightningEffect.constants12[86] = -37;
        LightningEffect.constants12[87] = 52;
    }
}
