/*
 * Shows text bubbles above game objects and, in a separate polling loop, loads startup data from a
 * server. create wraps a text, links the bubble to its anchor through anchor.bubble and adds it to
 * Effect.serverQueue. tick then follows the anchor and counts down the lifetime, removing the
 * bubble once the anchor points elsewhere or time runs out, while handleEvent(ScaledGraphics)
 * draws it. show splits a text into parts and, for several parts, keeps the sequence in the static
 * current, where an EventTimer calls handleEvent(int, Object) to replace it part by part.
 * pollServer loops until a server reply has been parsed into RecordTable and the main menu is
 * entered.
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
 * An instance has two roles: it is a drawable effect, and the instance in current is the timer's
 * handler, yet handleEvent(int, Object) reads and writes only the static current, not the
 * receiving instance.
 */
public final class SpeechBubble extends Effect implements CommandHandler {

    /**
     * Box width in pixels: 100 from the constructor, 64 for texts shorter than 10 characters, or
     * 128 on a 128-pixel-wide screen, where the later check wins.
     */
    private int width;
    /**
     * Ticks left before tick removes the bubble; it only counts down while positive, so reaching
     * exactly 0 triggers removal.
     */
    private int lifetime;
    /**
     * Vertical shift added to every drawn y; it starts at 7 and drops by 1 each tick down to 1, so
     * the bubble rises 6 pixels after it appears.
     */
    private int offsetY;
    /**
     * Text wrapped to width - 10; the number of lines sets the box height.
     */
    private String[] lines;
    /**
     * Last known anchor position, refreshed each tick so drawing keeps working if anchor is null.
     */
    private int anchorX;
    private int anchorY;
    /**
     * anchor.height plus 10, set only in tick, so it is 0 until the first tick runs.
     */
    private int anchorHeight;
    private GameObject anchor;
    private boolean active;
    /**
     * Position of this bubble's part in allLines; only meaningful on the instance held by current.
     */
    private int index;
    /**
     * Every part of one split text, shared by all bubbles of that sequence.
     */
    private String[] allLines;

    /**
     * Timer shared by all bubbles of one sequence; handleEvent passes it on to each new part.
     */
    public EventTimer ticker;
    /**
     * Bubble showing the running multi-part text, or null when no sequence is running.
     */
    public static SpeechBubble current;
    /**
     * Loop condition of pollServer; it is cleared only after a fully parsed reply.
     */
    public static boolean running4;
    /**
     * Result of the last reply check; while it is false, every round sends the handshake again.
     */
    public static boolean connected;
    /**
     * Trimmed entries from the legend line of an accepted reply; each accepted round appends more
     * rather than replacing them.
     */
    public static MessageList messages;
    /**
     * Becomes true once the handshake has been sent, after which pollServer stops calling
     * showConnecting.
     */
    public static boolean loaded;
    /**
     * Table of 90 ints from which every other member reads its numbers; initConstants4 fills it
     * once.
     */
    private static int[] constants4;

    static {
        // Must run before anything else, because the constructor and all static methods index
        // constants4.
        initConstants4();

        messages = new MessageList();
    }

    public SpeechBubble() {
        // Width starts at 100; active is false, because constants4[1] evaluates to 0.
        width = constants4[0];
        active = (constants4[1] != 0);
    }

    // Shows the text, one part after another when it is split into several parts
    public static void show(String text, int lifetime, GameObject anchor) {
        // The separator is decoded from the bytes {0, 10}; pollServer joins message lines with a
        // separator decoded from the same two bytes.
        byte[] bytes = new byte[constants4[2]];
        bytes[constants4[1]] = (byte) constants4[1];
        bytes[constants4[3]] = (byte) constants4[4];
        String[] parts;

        // The split uses 0 as its third argument. Exactly one part means no separator was found,
        // and that part becomes a plain bubble with lifetime constants4[5] (1000 ticks) and no
        // timer.
        if ((parts = Utils.splitString(text, TextCodec.decodeBytePairs(bytes), constants4[1])).length == constants4[3]) {
            create(parts[constants4[1]], constants4[5], anchor);
        } else {
            // A text with several parts starts at part 0 and keeps the whole array, so
            // handleEvent can create the later parts.
            if (current != null && current.ticker != null) {
                current.ticker.cancel();
            }
            // The first part also gets lifetime 1000; later parts inherit whatever lifetime is
            // left, see handleEvent.
            current = create(parts[constants4[1]], constants4[5], anchor);
            current.index = constants4[1];
            current.allLines = parts;
            // The third argument is 8000, the same value handleEvent requires as its code, so
            // the two must stay equal.
            current.ticker = new EventTimer(EventTimer.scheduler, current, constants4[6], null);
        }
    }

    /**
     * anchor is dereferenced, so it must not be null. Example: "Hi" is 2 characters long, so it
     * gets width 64 and is wrapped to 54 pixels; on a 128-wide screen it gets width 128 and is
     * wrapped to 118.
     */
    public static SpeechBubble create(String text, int lifetime, GameObject anchor) {
        SpeechBubble bubble;
        bubble = new SpeechBubble();

        if (text.length() < constants4[4]) {
            bubble.width = constants4[7]; 
        }
        if (GameCanvas.screenWidth == constants4[8]) {
            bubble.width = constants4[8];
        }

        // Wrapping 10 pixels narrower than the box keeps the text inside the filled rectangle.
        bubble.lines = Fonts.wrapFont.wrap(text, bubble.width - constants4[4]);
        bubble.lifetime = lifetime;
        bubble.anchor = anchor;
        bubble.anchorX = anchor.x;
        bubble.anchorY = anchor.y;
        // Pointing anchor.bubble at the new bubble makes any earlier bubble on the same anchor
        // remove itself on its next tick.
        anchor.bubble = bubble;
        bubble.offsetY = constants4[9];

        // Joining serverQueue is what gets tick and drawing called; tick later removes the bubble
        // from both queues.
        Effect.serverQueue.addElement(bubble);
        return bubble;
    }

    @Override
    public final void tick() {
        // With a null anchor the stored position and height stay as they were.
        if (anchor != null) {
            anchorX = anchor.x;
            anchorY = anchor.y;
            anchorHeight = anchor.height + constants4[4];
        }

        // Example: lifetime 1000 reaches 0 after 1000 ticks and the bubble is removed. A bubble
        // created with a negative lifetime is never counted down, so only the anchor checks can
        // remove it.
        if (lifetime > 0) {
            lifetime -= constants4[3];
        }

        if (offsetY > constants4[3]) {
            offsetY -= constants4[3];
        }

        // There are three removal cases: the anchor holds a newer bubble; the anchor's bubble was
        // cleared, which handleEvent does at the end of a sequence; or the lifetime reached 0.
        if ((anchor != null && anchor.bubble != null && anchor.bubble != this) || (anchor != null && anchor.bubble == null) || lifetime == 0) {
            Effect.userQueue.removeElement(this);
            Effect.serverQueue.removeElement(this);
        }
    }

    @Override
    public final void handleEvent(ScaledGraphics graphics) {
        int anchorX = this.anchorX;
        int anchorY = this.anchorY;

        // Fills in white (0xFFFFFF), then outlines in colour 0. The outline is one pixel narrower
        // and shorter than the fill. Example with 2 lines, anchorY 100, anchorHeight 30 and
        // offsetY 7: the base y is 100-30-15+7 = 62, the box top is 62-24-10 = 28, and the fill
        // height is 3*12+1 = 37.
        graphics.setColor(constants4[10]);
        graphics.fillRoundRect((anchorX - width / constants4[2]) - constants4[3], (anchorY - anchorHeight - constants4[11] + offsetY - lines.length * constants4[12]) - constants4[4], width + constants4[2], ((lines.length + constants4[3]) * constants4[12]) + constants4[3], constants4[12], constants4[12]);
        graphics.setColor(constants4[1]);
        graphics.drawRoundRect((anchorX - width / constants4[2]) - constants4[3], (anchorY - anchorHeight - constants4[11] + offsetY - lines.length * constants4[12]) - constants4[4], width + constants4[3], (lines.length + constants4[3]) * constants4[12], constants4[12], constants4[12]);

        // Sprite frame 941 is drawn 3 pixels left of anchorX at base y + 2, which is 64 in the
        // example above.
        Sprites.drawFrame(graphics, constants4[13], anchorX - constants4[14], anchorY - anchorHeight - constants4[11] + offsetY + constants4[2], constants4[1], constants4[15]);

        // Line i is drawn at base + 12i - 12n - 10, where n is the line count; in the example the
        // two lines land at 28 and 40, stepping 12 pixels like the box rows.
        for (int i = constants4[1]; i < lines.length; i++) {
            Fonts.shadow.drawString(graphics, lines[i], anchorX, (anchorY - anchorHeight - constants4[11] + offsetY + i * constants4[12] - lines.length * constants4[12]) - constants4[4], constants4[2]);
        }
    }

    // Advances the current bubble to the next part of its text
    @Override
    public final void handleEvent(int code, Object payload) {
        SpeechBubble bubble;
        int index;
        
        // Only code 8000 (constants4[6]) advances the sequence; any other code is ignored.
        if (code == constants4[6]) {
            index = current.index;
            // Example with 3 parts: the events move the index from 0 to 1 and from 1 to 2; the
            // third event finds 3 >= 3 and ends the sequence.
            if (++index >= current.allLines.length) {
                // the last part is shown: the timer stops
                current.ticker.cancel();
                // Clearing anchor.bubble makes the last bubble's tick remove it at once instead of
                // waiting out its lifetime.
                current.anchor.bubble = null;
                current = null;
                return;
            }
            (bubble = create(current.allLines[index], current.lifetime, current.anchor)).index = index;
            bubble.allLines = current.allLines;
            // The same timer keeps running, so show can still cancel the whole sequence through
            // current.ticker.
            bubble.ticker = current.ticker;
            current = bubble;
        }
    }

    // Polls the server until its data has been loaded
    public static void pollServer() {
        // Each round makes one connection, and the loop ends only when running4 is cleared after a
        // successful parse.
        while (running4) 
        {
            try 
            {
                if (!loaded) {
                    GameCanvas.showConnecting();
                }

                // The 3120 ms wait comes before every attempt, including the first; an interrupt
                // goes to the outer catch, which ignores it and continues the loop.
                Thread.sleep(3120);

                // The host name is decoded from this byte array, and the port comes from
                // constants4[47].
                byte[] hostBytes = new byte[constants4[17]];
                hostBytes[constants4[1]] = (byte) constants4[1];
                hostBytes[constants4[3]] = (byte) constants4[18];
                hostBytes[constants4[2]] = (byte) constants4[1];
                hostBytes[constants4[14]] = (byte) constants4[19];
                hostBytes[constants4[16]] = (byte) constants4[1];
                hostBytes[constants4[20]] = (byte) constants4[21];
                hostBytes[constants4[22]] = (byte) constants4[1];
                hostBytes[constants4[9]] = (byte) constants4[23];
                hostBytes[constants4[24]] = (byte) constants4[1];
                hostBytes[constants4[25]] = (byte) constants4[26];
                hostBytes[constants4[4]] = (byte) constants4[1];
                hostBytes[constants4[27]] = (byte) constants4[28];
                hostBytes[constants4[12]] = (byte) constants4[1];
                hostBytes[constants4[29]] = (byte) constants4[30];
                hostBytes[constants4[31]] = (byte) constants4[1];
                hostBytes[constants4[11]] = (byte) constants4[23];
                hostBytes[constants4[32]] = (byte) constants4[1];
                hostBytes[constants4[15]] = (byte) constants4[30];
                hostBytes[constants4[33]] = (byte) constants4[1];
                hostBytes[constants4[34]] = (byte) constants4[35];
                hostBytes[constants4[36]] = (byte) constants4[1];
                hostBytes[constants4[37]] = (byte) constants4[38];
                hostBytes[constants4[39]] = (byte) constants4[1];
                hostBytes[constants4[40]] = (byte) constants4[23];
                hostBytes[constants4[41]] = (byte) constants4[1];
                hostBytes[constants4[42]] = (byte) constants4[19];
                hostBytes[constants4[43]] = (byte) constants4[1];
                hostBytes[constants4[44]] = (byte) constants4[21];
                hostBytes[constants4[45]] = (byte) constants4[1];
                hostBytes[constants4[46]] = (byte) constants4[18];

                String host = TextCodec.decodeBytePairs(hostBytes);

                int port = constants4[47];

                // try-with-resources closes the socket at the end of each round, so every round
                // opens a new connection.
                try (Socket socket = Network.openSocket(host, port)) 
                {
                    OutputStream outputStream = socket.getOutputStream();
                    // Auto-flush is on, because constants4[3] is 1, so println sends the handshake
                    // immediately.
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants4[3] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    String replyLine;

                    // The handshake is sent only when the previous round was not accepted.
                    if (!connected) {
                        writer.println(ClientInfo.handshake);

                        loaded = (constants4[3] != 0);
                    }

                    // The reply is read line by line: a status line and, if accepted, a messages
                    // line, a count N, N message lines, a week line, a quests line and a legend
                    // line. A closed stream returns null, so trim throws and the catch below
                    // reports the error.
                    replyLine = reader.readLine();

                    replyLine = replyLine.trim();

                    byte[] replyBytes = new byte[constants4[2]];
                    replyBytes[constants4[1]] = (byte) constants4[1];
                    replyBytes[constants4[3]] = (byte) constants4[18];
                    // connected becomes true only when the trimmed status line equals the string
                    // decoded from these two bytes.
                    connected = replyLine.equals(TextCodec.decodeBytePairs(replyBytes));

                    if (connected) {
                        final String messagesLine = reader.readLine();
                        // A count line that is not a number throws NumberFormatException, which
                        // the outer catch handles.
                        final int messageCount = Integer.parseInt(reader.readLine());
                        StringBuffer messageBuffer = new StringBuffer();

                        // Each message line is followed by the separator, so the lines "a" and "b"
                        // become "a", separator, "b", separator, with a trailing separator.
                        for (int i = constants4[1]; i < messageCount; i++) {
                            messageBuffer.append(reader.readLine()).append(TextCodec.decodeBytePairs(new byte[]{(byte) constants4[1], (byte) constants4[4]}));
                        }

                        final String weekLine = reader.readLine();

                        // Inbox receives three entries in this order: the messages line, the
                        // joined messages, the week line.
                        Inbox.messages.addElement(messagesLine);
                        Inbox.messages.addElement(messageBuffer.toString());
                        Inbox.messages.addElement(weekLine);

                        final String questsLine = reader.readLine();
                        final String legendLine = reader.readLine();

                        // The legend is split on a separator decoded from {0, 44}, and each piece
                        // is trimmed before it is stored.
                        String[] questPoints = Utils.splitString(legendLine, TextCodec.decodeBytePairs(new byte[]{(byte) constants4[1], (byte) constants4[48]}));

                        for (int i = constants4[1]; i < questPoints.length; i++) {
                            SpeechBubble.messages.addElement(questPoints[i].trim());
                        }

                        GameCanvas.activeDialog = null;

                        // A parse failure here shows an error and leaves running4 true, so the
                        // loop tries again on a new connection.
                        try {
                            String[] questStates = Utils.splitString(questsLine, TextCodec.decodeBytePairs(new byte[]{(byte) constants4[1], (byte) constants4[48]}));

                            // All five arrays are replaced before parsing, so a failure partway
                            // through leaves them partly filled with nulls and zeros.
                            RecordTable.keys = new String[questStates.length];
                            RecordTable.labels = new String[questStates.length];
                            RecordTable.sizes = new short[questStates.length];
                            RecordTable.types = new byte[questStates.length];
                            RecordTable.ids = new int[questStates.length];

                            for (int i = constants4[1]; i < questStates.length; i++) {
                                // Each entry is split on a separator decoded from {0, 58} into
                                // key, label, size and type. Example: the fields "k", "Name",
                                // "300", "2" give key k, label Name, size 300, type 2 and id i.
                                // Fewer than four fields, or numbers out of range for short or
                                // byte, throw.
                                String[] parts = Utils.splitString(questStates[i].trim(), TextCodec.decodeBytePairs(new byte[]{(byte) constants4[1], (byte) constants4[49]}));

                                RecordTable.keys[i] = parts[constants4[1]];
                                RecordTable.labels[i] = parts[constants4[3]];
                                RecordTable.sizes[i] = Short.parseShort(parts[constants4[2]]);
                                RecordTable.types[i] = Byte.parseByte(parts[constants4[14]]);
                                // The id is simply the entry's position in the quests line.
                                RecordTable.ids[i] = i;
                            }

                            // Records are saved and the stores cleared before the canvas refreshes
                            // and the main menu opens; the loop stops only after all of these
                            // steps succeed.
                            RecordTable.saveRecords();

                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();

                            running4 = (constants4[1] != 0);
                        } catch (Exception e) {
                            // This message is built and shown only when parsing the quests line
                            // fails.
                            byte[] errorBytes = new byte[constants4[19]];
                            errorBytes[constants4[1]] = (byte) constants4[1];
                            errorBytes[constants4[3]] = (byte) constants4[50];
                            errorBytes[constants4[2]] = (byte) constants4[17];
                            errorBytes[constants4[14]] = (byte) constants4[51];
                            errorBytes[constants4[16]] = (byte) constants4[1];
                            errorBytes[constants4[20]] = (byte) constants4[52];
                            errorBytes[constants4[22]] = (byte) constants4[1];
                            errorBytes[constants4[9]] = (byte) constants4[53];
                            errorBytes[constants4[24]] = (byte) constants4[1];
                            errorBytes[constants4[25]] = (byte) constants4[54];
                            errorBytes[constants4[4]] = (byte) constants4[1];
                            errorBytes[constants4[27]] = (byte) constants4[55];
                            errorBytes[constants4[12]] = (byte) constants4[1];
                            errorBytes[constants4[29]] = (byte) constants4[56];
                            errorBytes[constants4[31]] = (byte) constants4[1];
                            errorBytes[constants4[11]] = (byte) constants4[0];
                            errorBytes[constants4[32]] = (byte) constants4[1];
                            errorBytes[constants4[15]] = (byte) constants4[53];
                            errorBytes[constants4[33]] = (byte) constants4[1];
                            errorBytes[constants4[34]] = (byte) constants4[0];
                            errorBytes[constants4[36]] = (byte) constants4[1];
                            errorBytes[constants4[37]] = (byte) constants4[56];
                            errorBytes[constants4[39]] = (byte) constants4[1];
                            errorBytes[constants4[40]] = (byte) constants4[57];
                            errorBytes[constants4[41]] = (byte) constants4[1];
                            errorBytes[constants4[42]] = (byte) constants4[58];
                            errorBytes[constants4[43]] = (byte) constants4[1];
                            errorBytes[constants4[44]] = (byte) constants4[53];
                            errorBytes[constants4[45]] = (byte) constants4[1];
                            errorBytes[constants4[46]] = (byte) constants4[59];
                            errorBytes[constants4[17]] = (byte) constants4[1];
                            errorBytes[constants4[60]] = (byte) constants4[61];
                            errorBytes[constants4[53]] = (byte) constants4[1];
                            errorBytes[constants4[62]] = (byte) constants4[63];
                            errorBytes[constants4[64]] = (byte) constants4[1];
                            errorBytes[constants4[65]] = (byte) constants4[58];
                            errorBytes[constants4[66]] = (byte) constants4[1];
                            errorBytes[constants4[67]] = (byte) constants4[53];
                            errorBytes[constants4[68]] = (byte) constants4[1];
                            errorBytes[constants4[69]] = (byte) constants4[59];
                            errorBytes[constants4[70]] = (byte) constants4[1];
                            errorBytes[constants4[71]] = (byte) constants4[72];
                            errorBytes[constants4[73]] = (byte) constants4[1];
                            errorBytes[constants4[74]] = (byte) constants4[75];
                            errorBytes[constants4[48]] = (byte) constants4[1];
                            errorBytes[constants4[76]] = (byte) constants4[77];
                            errorBytes[constants4[23]] = (byte) constants4[1];
                            errorBytes[constants4[78]] = (byte) constants4[72];
                            errorBytes[constants4[79]] = (byte) constants4[1];
                            errorBytes[constants4[18]] = (byte) constants4[75];

                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                        }
                    } else {
                        // On a rejected status, the next line is shown as the message text;
                        // connected stays false, so the next round sends the handshake again.
                        GameCanvas.showMessage(reader.readLine());
                    }
                } catch (Exception e) {
                    // Connection and read errors land here: the stack trace is printed and a fixed
                    // message is decoded and shown, then the loop continues.
                    e.printStackTrace();

                    byte[] errorBytes = new byte[constants4[35]];
                    errorBytes[constants4[1]] = (byte) constants4[1];
                    errorBytes[constants4[3]] = (byte) constants4[80];
                    errorBytes[constants4[2]] = (byte) constants4[1];
                    errorBytes[constants4[14]] = (byte) constants4[58];
                    errorBytes[constants4[16]] = (byte) constants4[1];
                    errorBytes[constants4[20]] = (byte) constants4[81];
                    errorBytes[constants4[22]] = (byte) constants4[1];
                    errorBytes[constants4[9]] = (byte) constants4[57];
                    errorBytes[constants4[24]] = (byte) constants4[1];
                    errorBytes[constants4[25]] = (byte) constants4[82];
                    errorBytes[constants4[4]] = (byte) constants4[1];
                    errorBytes[constants4[27]] = (byte) constants4[53];
                    errorBytes[constants4[12]] = (byte) constants4[1];
                    errorBytes[constants4[29]] = (byte) constants4[83];
                    errorBytes[constants4[31]] = (byte) constants4[1];
                    errorBytes[constants4[11]] = (byte) constants4[58];
                    errorBytes[constants4[32]] = (byte) constants4[17];
                    errorBytes[constants4[15]] = (byte) constants4[84];
                    errorBytes[constants4[33]] = (byte) constants4[1];
                    errorBytes[constants4[34]] = (byte) constants4[53];
                    errorBytes[constants4[36]] = (byte) constants4[1];
                    errorBytes[constants4[37]] = (byte) constants4[85];
                    errorBytes[constants4[39]] = (byte) constants4[17];
                    errorBytes[constants4[40]] = (byte) constants4[86];
                    errorBytes[constants4[41]] = (byte) constants4[1];
                    errorBytes[constants4[42]] = (byte) constants4[83];
                    errorBytes[constants4[43]] = (byte) constants4[1];
                    errorBytes[constants4[44]] = (byte) constants4[53];
                    errorBytes[constants4[45]] = (byte) constants4[1];
                    errorBytes[constants4[46]] = (byte) constants4[57];
                    errorBytes[constants4[17]] = (byte) constants4[17];
                    errorBytes[constants4[60]] = (byte) constants4[87];
                    errorBytes[constants4[53]] = (byte) constants4[1];
                    errorBytes[constants4[62]] = (byte) constants4[52];
                    errorBytes[constants4[64]] = (byte) constants4[1];
                    errorBytes[constants4[65]] = (byte) constants4[53];
                    errorBytes[constants4[66]] = (byte) constants4[1];
                    errorBytes[constants4[67]] = (byte) constants4[83];
                    errorBytes[constants4[68]] = (byte) constants4[17];
                    errorBytes[constants4[69]] = (byte) constants4[88];
                    errorBytes[constants4[70]] = (byte) constants4[1];
                    errorBytes[constants4[71]] = (byte) constants4[52];
                    errorBytes[constants4[73]] = (byte) constants4[1];
                    errorBytes[constants4[74]] = (byte) constants4[53];
                    errorBytes[constants4[48]] = (byte) constants4[1];
                    errorBytes[constants4[76]] = (byte) constants4[59];
                    errorBytes[constants4[23]] = (byte) constants4[1];
                    errorBytes[constants4[78]] = (byte) constants4[72];
                    errorBytes[constants4[79]] = (byte) constants4[1];
                    errorBytes[constants4[18]] = (byte) constants4[75];
                    errorBytes[constants4[19]] = (byte) constants4[1];
                    errorBytes[constants4[21]] = (byte) constants4[77];
                    errorBytes[constants4[89]] = (byte) constants4[1];
                    errorBytes[constants4[26]] = (byte) constants4[72];
                    errorBytes[constants4[28]] = (byte) constants4[1];
                    errorBytes[constants4[30]] = (byte) constants4[75];

                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each entry is computed from literal arithmetic, for example constants4[1] = (5 << 4) & ~(5
     * << 4) = 0, constants4[3] = 1 and constants4[6] = 125 << 6 = 8000.
     */
    private static void initConstants4() {
        constants4 = new int[90];
        constants4[0] = (0x6B ^ 0x72) << (" ".length() << " ".length());
        constants4[1] = (0x57 ^ 0x52) << (" ".length() << (" ".length() << " ".length())) & ~((0xA7 ^ 0xA2) << (" ".length() << (" ".length() << " ".length())));
        constants4[2] = " ".length() << " ".length();
        constants4[3] = " ".length();
        constants4[4] = (0xAF ^ 0xAA) << " ".length();
        constants4[5] = (0x1D ^ 0x60) << "   ".length();
        constants4[6] = (0x29 ^ 0x54) << ("   ".length() << " ".length());
        constants4[7] = " ".length() << ("   ".length() << " ".length());
        constants4[8] = " ".length() << (0x9E ^ 0x99);
        constants4[9] = 0x4E ^ 0x49;
        // The sum evaluates to 16777215 (0xFFFFFF), the fill colour used by handleEvent.
        constants4[10] = 11376571 + 6233790 - 13646064 + 12812918;
        constants4[11] = 0x30 ^ 0x3F;
        constants4[12] = "   ".length() << (" ".length() << " ".length());
        constants4[13] = 917 + 14 - 6 + 16;
        constants4[14] = "   ".length();
        constants4[15] = 0x26 ^ 0x37;
        constants4[16] = " ".length() << (" ".length() << " ".length());
        constants4[17] = (0x51 ^ 0x5E) << " ".length();
        constants4[18] = 0xB2 ^ 0x83;
        constants4[19] = (0x13 ^ 0xA) << " ".length();
        constants4[20] = 0x9D ^ 0x98;
        constants4[21] = 0x88 ^ 0xBB;
        constants4[22] = "   ".length() << " ".length();
        constants4[23] = (0xD4 ^ 0xC3) << " ".length();
        constants4[24] = " ".length() << "   ".length();
        constants4[25] = 0x59 ^ 0x50;
        constants4[26] = 0x17 ^ 0x22;
        constants4[27] = 0xBC ^ 0xB7;
        constants4[28] = (0x5A ^ 0x41) << " ".length();
        constants4[29] = 0x8C ^ 0x81;
        constants4[30] = 0x1B ^ 0x2C;
        constants4[31] = (0x41 ^ 0x46) << " ".length();
        constants4[32] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants4[33] = (0x3C ^ 0x35) << " ".length();
        constants4[34] = 0xA ^ 0x19;
        constants4[35] = (0x8E ^ 0x89) << "   ".length();
        constants4[36] = (0x4D ^ 0x48) << (" ".length() << " ".length());
        constants4[37] = 0x2E ^ 0x3B;
        constants4[38] = 0x2A ^ 0x13;
        constants4[39] = (0x4A ^ 0x41) << " ".length();
        constants4[40] = 0x15 ^ 0x2;
        constants4[41] = "   ".length() << "   ".length();
        constants4[42] = 0x33 ^ 0x2A;
        constants4[43] = (0xB7 ^ 0xBA) << " ".length();
        constants4[44] = 0x65 ^ 0x7E;
        constants4[45] = (0x8A ^ 0x8D) << (" ".length() << " ".length());
        constants4[46] = 0x2A ^ 0x37;
        // Shifting binds more loosely than addition, so the sum 3333 is shifted left by one,
        // giving 6666.
        constants4[47] = 2165 + 319 - 100 + 949 << " ".length();
        constants4[48] = (0x69 ^ 0x62) << (" ".length() << " ".length());
        constants4[49] = (0x24 ^ 0x39) << " ".length();
        constants4[50] = (0x3 ^ 0x10) << (" ".length() << " ".length());
        constants4[51] = -(0x63 ^ 0x4A);
        constants4[52] = 0xD ^ 0x64;
        constants4[53] = " ".length() << (0x59 ^ 0x5C);
        constants4[54] = (0x88 ^ 0x93) << (" ".length() << " ".length());
        constants4[55] = 0x7C ^ 0x13;
        constants4[56] = 0x20 ^ 0x41;
        constants4[57] = (0x99 ^ 0xAE) << " ".length();
        constants4[58] = (0x4A ^ 0x47) << "   ".length();
        constants4[59] = 0xC ^ 0x7F;
        constants4[60] = 0x3D ^ 0x22;
        constants4[61] = -(0x29 ^ 0x36);
        constants4[62] = 0x99 ^ 0xB8;
        constants4[63] = 0xCE ^ 0xAD;
        constants4[64] = (0x7D ^ 0x6C) << " ".length();
        constants4[65] = 0xE4 ^ 0xC7;
        constants4[66] = (0x40 ^ 0x49) << (" ".length() << " ".length());
        constants4[67] = 0x14 ^ 0x31;
        constants4[68] = (0x31 ^ 0x22) << " ".length();
        constants4[69] = 0x5D ^ 0x7A;
        constants4[70] = (0x2 ^ 0x7) << "   ".length();
        constants4[71] = 0x6 ^ 0x2F;
        constants4[72] = 0 ^ 0x65;
        constants4[73] = (0x82 ^ 0x97) << " ".length();
        constants4[74] = 0x8E ^ 0xA5;
        constants4[75] = (0x8C ^ 0xB5) << " ".length();
        constants4[76] = 0xA9 ^ 0x84;
        constants4[77] = (0xB7 ^ 0x8C) << " ".length();
        constants4[78] = 0x35 ^ 0x1A;
        constants4[79] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants4[80] = 0x77 ^ 0x3C;
        constants4[81] = -(0x5F ^ 0x53);
        constants4[82] = 0xDD ^ 0xBA;
        constants4[83] = (0xDE ^ 0xC3) << (" ".length() << " ".length());
        constants4[84] = -(0xBD ^ 0x80);
        constants4[85] = 0xDC ^ 0xB7;
        constants4[86] = -(0x1C ^ 0x5D);
        constants4[87] = -(0x7C ^ 0x53);
        constants4[88] = -(0x4D ^ 0x68);
        constants4[89] = (0x78 ^ 0x75) << (" ".length() << " ".length());
    }
}
