/*
 * Runs a rain or snow particle overlay and, separately, a static loop that polls a server and
 * installs the record layout it returns. Each instance owns a particle list: the constructor
 * scatters particles over the view, tick moves and recycles them once per frame, and handleEvent
 * draws them relative to GameState's scroll position. Particle positions are fixed-point, stored
 * at ten times their pixel value, so every draw and bounds test divides by constants2[14] first.
 * The sprites and images are static and shared by all instances. pollServer reads and writes the
 * public static flags running2, connected and greeted2, and every method reads constants2, which
 * the static initializer fills before anything else runs.
 */
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.microedition.lcdui.Image;

public final class WeatherEffect extends Effect {
/**
 * Effect kind passed to the constructor; tick and handleEvent only act on 1 (rain) and 3 (snow).
 */
private byte type;
/**
 * Loop bound for tick and handleEvent. It always equals the number of particles the constructor
 * added, because both come from the same flakes value, so elementAt(i) stays in range.
 */
private int count;
/**
 * Holds this instance's Particle objects. startX and startY are fixed-point positions and endY is
 * a per-particle layer from 0 upward. For rain, endX is sideways drift, currentSize is the
 * animation cycle length and maxSize is the running counter within it.
 */
private MessageList particles;
/**
 * Created by the first rain instance and reused by every later one.
 */
private static SpriteSheet dropSprite;
/**
 * Created by the first snow instance and reused by every later one.
 */
private static SpriteSheet flakeSprite;
/**
 * Loaded once in the static initializer, so it exists before any constructor builds flakeSprite
 * from it.
 */
private static Image flakeImage;
private static Image dropImage;
/**
 * Keeps pollServer looping; pollServer itself clears it only after a server reply has been fully
 * parsed and installed.
 */
public static boolean running2;
/**
 * Result of the last status check. While it is true, the next poll skips sending the handshake.
 */
public static boolean connected;
/**
 * Receives the trimmed entries of the server's message list; it is created in the static
 * initializer so pollServer can append to it before any effect exists.
 */
public static MessageList messages;
/**
 * Set once the handshake has been written; from then on pollServer no longer shows the connecting
 * screen.
 */
public static boolean greeted2;
/**
 * Lookup table behind every numeric literal in this class; filled by initConstants2.
 */
private static int[] constants2;

static {
    // Must run first, because every later statement in this initializer indexes constants2.
    initConstants2();
    new Parallax();
    // The image name is assembled as byte pairs and turned into a String by
    // TextCodec.decodeBytePairs before GameCanvas.loadImage reads it.
    byte[] flakeImageName = new byte[constants2[0]];
    flakeImageName[constants2[1]] = (byte) constants2[1];
    flakeImageName[constants2[2]] = (byte) constants2[3];
    flakeImageName[constants2[4]] = (byte) constants2[1];
    flakeImageName[constants2[5]] = (byte) constants2[6];
    flakeImageName[constants2[7]] = (byte) constants2[1];
    flakeImageName[constants2[8]] = (byte) constants2[3];
    flakeImageName[constants2[9]] = (byte) constants2[1];
    flakeImageName[constants2[10]] = (byte) constants2[11];
    flakeImageName[constants2[12]] = (byte) constants2[1];
    flakeImageName[constants2[13]] = (byte) constants2[6];
    flakeImageName[constants2[14]] = (byte) constants2[1];
    flakeImageName[constants2[15]] = (byte) constants2[16];
    flakeImageName[constants2[17]] = (byte) constants2[1];
    flakeImageName[constants2[18]] = (byte) constants2[19];
    flakeImageName[constants2[20]] = (byte) constants2[1];
    flakeImageName[constants2[21]] = (byte) constants2[11];
    flakeImageName[constants2[22]] = (byte) constants2[1];
    flakeImageName[constants2[23]] = (byte) constants2[24];
    flakeImageName[constants2[25]] = (byte) constants2[1];
    flakeImageName[constants2[26]] = (byte) constants2[27];
    flakeImageName[constants2[28]] = (byte) constants2[1];
    flakeImageName[constants2[29]] = (byte) constants2[30];
    flakeImageName[constants2[31]] = (byte) constants2[1];
    flakeImageName[constants2[32]] = (byte) constants2[33];
    flakeImage = GameCanvas.loadImage(TextCodec.decodeBytePairs(flakeImageName));
    // The drop image name is assembled the same way, from a separate byte-pair array of the same
    // length.
    byte[] dropImageName = new byte[constants2[0]];
    dropImageName[constants2[1]] = (byte) constants2[1];
    dropImageName[constants2[2]] = (byte) constants2[3];
    dropImageName[constants2[4]] = (byte) constants2[1];
    dropImageName[constants2[5]] = (byte) constants2[6];
    dropImageName[constants2[7]] = (byte) constants2[1];
    dropImageName[constants2[8]] = (byte) constants2[3];
    dropImageName[constants2[9]] = (byte) constants2[1];
    dropImageName[constants2[10]] = (byte) constants2[34];
    dropImageName[constants2[12]] = (byte) constants2[1];
    dropImageName[constants2[13]] = (byte) constants2[35];
    dropImageName[constants2[14]] = (byte) constants2[1];
    dropImageName[constants2[15]] = (byte) constants2[36];
    dropImageName[constants2[17]] = (byte) constants2[1];
    dropImageName[constants2[18]] = (byte) constants2[37];
    dropImageName[constants2[20]] = (byte) constants2[1];
    dropImageName[constants2[21]] = (byte) constants2[16];
    dropImageName[constants2[22]] = (byte) constants2[1];
    dropImageName[constants2[23]] = (byte) constants2[24];
    dropImageName[constants2[25]] = (byte) constants2[1];
    dropImageName[constants2[26]] = (byte) constants2[27];
    dropImageName[constants2[28]] = (byte) constants2[1];
    dropImageName[constants2[29]] = (byte) constants2[30];
    dropImageName[constants2[31]] = (byte) constants2[1];
    dropImageName[constants2[32]] = (byte) constants2[33];
    dropImage = GameCanvas.loadImage(TextCodec.decodeBytePairs(dropImageName));
    // Created here rather than in pollServer so entries build up across polls instead of being
    // replaced on each pass.
    messages = new MessageList();
}

/**
 * set picks the effect kind: 1 builds rain and 3 builds snow. Other values still build particles,
 * but tick and handleEvent move and draw nothing for them. count keeps the flakes argument in
 * every case but rain, which builds 10, and it bounds the loops in tick and handleEvent.
 */
public WeatherEffect(byte set, boolean moving, int flakes) {
    this.type = (byte) constants2[1];
    this.count = constants2[1];
    this.particles = new MessageList();
    this.type = set;
    this.count = flakes;
    // Only rain and snow need a sprite sheet; any other kind falls through to particle creation
    // with no sprite.
    switch (set) {
    case 1: {
        // Rain sets the loop bound below to 10 (constants2[14]), and this.count follows it.
        flakes = constants2[14];
        this.count = flakes;
        // The sheet is built lazily, from dropImage with the table values 16 and 10, so no sheet
        // exists until the first rain effect is made.
        if (WeatherEffect.dropSprite == null) {
            WeatherEffect.dropSprite = new SpriteSheet(WeatherEffect.dropImage, constants2[22], constants2[14]);
        }
        break;
    }
    case 3: {
        // Same lazy pattern as rain, from flakeImage with 5 and 5.
        if (WeatherEffect.flakeSprite == null) {
            WeatherEffect.flakeSprite = new SpriteSheet(WeatherEffect.flakeImage, constants2[8], constants2[8]);
            break;
        }
        break;
    }
    }
    // Runs flakes times, and count was set to the same value, which keeps the list length and the
    // loop bounds in tick and handleEvent equal.
    int i = constants2[1];
    while (i < flakes) {
        // x is scrollX minus 20 plus a random multiple of 5, all times 10. For example, a
        // screenWidth of 240 gives (240 + 40) / 5 = 56 slots, 5 pixels apart, starting 20 pixels
        // left of scrollX. y follows the same pattern over screenHeight / 5 slots.
        final Particle particle = new Particle((GameState.scrollX - constants2[28] + Utils.randomInt((GameCanvas.screenWidth + constants2[38]) / constants2[8]) * constants2[8]) * constants2[14], (GameState.scrollY - constants2[28] + Utils.randomInt(GameCanvas.screenHeight / constants2[8]) * constants2[8]) * constants2[14]);
        // The layer draw is limited to randomInt(3) for snow and randomInt(4) for rain.
        // resetParticle repeats this choice, so respawned particles keep the same range.
        if (set == constants2[5]) {
            particle.endY = Utils.randomInt(constants2[5]);
        }
        else {
            particle.endY = Utils.randomInt(constants2[7]);
        }
        // Rain's animation cycle is 16 plus four times a random draw; a draw of 2 gives 24.
        particle.currentSize = constants2[22] + (Utils.randomInt(constants2[5]) << constants2[4]);
        // tick adds endX * 10 to startX each frame, so endX is the drift in whole pixels per tick.
        particle.endX = Utils.randomRange(constants2[39], constants2[2]);
        // A random starting point inside the cycle keeps drops from animating in step.
        particle.maxSize = Utils.randomInt(particle.currentSize);
        this.particles.addElement(particle);
        ++i;
    }
}

@Override
public final void handleEvent(final ScaledGraphics painter) {
    // Cancels whatever origin the painter already has, so every coordinate below is measured from
    // the screen's top-left corner.
    painter.translate(-painter.getOriginX(), -painter.getOriginY());
    // Passes 0, -200, screenWidth and screenHeight + 200 to setScaledClip, letting the clip start
    // 200 pixels above the top edge.
    painter.setScaledClip(constants2[1], constants2[40], GameCanvas.screenWidth, constants2[41] + GameCanvas.screenHeight);
    switch (this.type) {
    case 1: {
        int i = constants2[1];
        while (i < this.count) {
            final Particle particle;
            // The frame index is maxSize / (currentSize / 4). For example, with currentSize 20 the
            // divisor is 5 and maxSize runs 0 to 19, giving frames 0 to 3. Because tick wraps
            // maxSize below currentSize, the index stays within 0 to 3 for the cycle lengths the
            // constructor produces. Screen position is the fixed-point position divided by 10,
            // minus the scroll offset.
            dropSprite.drawRow((particle = (Particle) this.particles.elementAt(i)).maxSize / (particle.currentSize / constants2[7]), particle.startX / constants2[14] - GameState.scrollX, particle.startY / constants2[14] - GameState.scrollY, constants2[1], constants2[5], painter);
            ++i;
        }
        break;
    }
    case 3: {
        int i = constants2[1];
        while (i < this.count) {
            final Particle particle;
            // Flakes on layer 0 are never drawn, though tick still moves and recycles them.
            if ((particle = (Particle) this.particles.elementAt(i)).endY > 0) {
                GameState.updateCamera();
                // Parallax.instance is created on demand so smoothPosition can be read even if
                // nothing else has made it.
                if (Parallax.instance == null) {
                    Parallax.instance = new Parallax();
                }
                // The sideways shift is smoothPosition * (2 - endY) * 20 / 120. For example, with
                // smoothPosition 60, layer 1 shifts 60 * 1 * 20 / 120 = 10 pixels and layer 2
                // shifts 0.
                flakeSprite.drawRow(particle.endY, particle.startX / constants2[14] + Parallax.instance.smoothPosition * (constants2[4] - particle.endY) * constants2[28] / constants2[42] - GameState.scrollX, particle.startY / constants2[14] - GameState.scrollY, constants2[4], constants2[1], painter);
            }
            ++i;
        }
        break;
    }
    }
}

@Override
public final void tick() {
    switch (this.type) {
    case 1: {
        int i = constants2[1];
        while (i < this.count) {
            final Particle particle;
            (particle = (Particle) this.particles.elementAt(i)).startY += constants2[14];
            particle.startX += particle.endX * constants2[14];
            // Advances the animation counter and wraps it to 0 at currentSize, so handleEvent's
            // frame index never reaches 4.
            particle.maxSize += constants2[2];
            if (particle.maxSize >= particle.currentSize) {
                particle.maxSize = constants2[1];
            }
            // A drop is recycled once it passes its layer's ground line or leaves the view
            // sideways by more than edgeMargin. The ground line is the screen bottom minus (3 -
            // endY) * 40: layer 0 lands 120 pixels above the bottom and layer 3 at the bottom
            // itself.
            if (particle.startY / constants2[14] > GameState.scrollY + GameCanvas.screenHeight - (constants2[5] - particle.endY) * constants2[38] || particle.startX / constants2[14] < GameState.scrollX - GameCanvas.edgeMargin || particle.startX / constants2[14] > GameState.scrollX + GameCanvas.screenWidth + GameCanvas.edgeMargin) {
                // A splash appears only when the drop's world y is past 24 pixels, so drops that
                // leave near the top of the world vanish silently.
                if (particle.startY / constants2[14] > constants2[0]) {
                    // The splash uses screen coordinates, not the fixed-point world values.
                    final int splashX = particle.startX / constants2[14] - GameState.scrollX;
                    final int splashY = particle.startY / constants2[14] - GameState.scrollY;
                    final Particle splashParticle;
                    (splashParticle = new Particle(splashX, splashY)).currentSize = constants2[41];
                    Utils.randomInt(constants2[7]);
                    new Splash(this, splashParticle, splashX, splashY);
                }
                // Recycling happens whether or not a splash was made, so a drop is never left
                // outside the view.
                this.resetParticle(particle);
            }
            ++i;
        }
        break;
    }
    case 3: {
        int i = constants2[1];
        while (i < this.count) {
            final Particle particle;
            (particle = (Particle) this.particles.elementAt(i)).startY += (particle.endY + constants2[2]) * constants2[8];
            // Addition binds tighter than the shift, so this adds (endY + 1) * 2 units, which is
            // 0.2 to 0.6 pixels of steady rightward drift.
            particle.startX += particle.endY + constants2[2] << constants2[2];
            // Uses the same ground line as rain, but with a step of 30: layer 0 stops 90 pixels
            // above the bottom.
            if (particle.startY / constants2[14] > GameState.scrollY + GameCanvas.screenHeight - (constants2[5] - particle.endY) * constants2[43]) {
                this.resetParticle(particle);
            }
            // n is the same parallax offset that handleEvent applies, computed here from GameState.scrollX.
            // The wrap tests below therefore compare against the shifted position.
            final int n = GameState.scrollX * (constants2[4] - particle.endY) * constants2[28] / constants2[42];
            // Moving a flake by screenWidth + 20 pixels carries it from just past one edge to just
            // inside the other, so the flake count on screen stays steady while scrolling.
            if (particle.startX / constants2[14] + n < GameState.scrollX - constants2[14]) {
                particle.startX += (GameCanvas.screenWidth + constants2[28]) * constants2[14];
            }
            if (particle.startX / constants2[14] + n > GameState.scrollX + GameCanvas.screenWidth + constants2[14]) {
                particle.startX -= (GameCanvas.screenWidth + constants2[28]) * constants2[14];
            }
            ++i;
        }
        break;
    }
    }
}

/**
 * Moves a particle back into play. It keeps endX, currentSize and maxSize and only redraws the
 * position and layer.
 */
private void resetParticle(final Particle particle) {
    // Uses the same x as the constructor, a random 5-pixel slot from 20 pixels left of scrollX.
    particle.startX = (GameState.scrollX - constants2[28] + Utils.randomInt((GameCanvas.screenWidth + constants2[38]) / constants2[8]) * constants2[8]) * constants2[14];
    // Unlike the constructor, the y offset uses GameCanvas.spawnHeight instead of 20.
    particle.startY = (GameState.scrollY - GameCanvas.spawnHeight + Utils.randomInt(GameCanvas.screenHeight / constants2[8]) * constants2[8]) * constants2[14];
    // The layer is redrawn with the same snow and rain limits as the constructor.
    if (this.type == constants2[5]) {
        particle.endY = Utils.randomInt(constants2[5]);
    }
    else {
        particle.endY = Utils.randomInt(constants2[7]);
    }
}

// Repeatedly contacts the server while running2 is set and loads the data it sends back.
public static void pollServer() {
    // The loop ends only when running2 is cleared, which this method does after a successful
    // install.
    while (running2) {
        try {
            // The connecting screen is shown on every pass until a handshake has been sent once.
            if (!greeted2) {
                GameCanvas.showConnecting();
            }
            // Every attempt, the first included, waits 3.12 seconds. An interrupt here is absorbed
            // by the outermost catch, and the loop keeps going while running2 is true.
            Thread.sleep(3120L);
            // The host name is assembled as byte pairs and decoded by TextCodec.decodeBytePairs.
            byte[] hostBytes = new byte[constants2[43]];
            hostBytes[constants2[1]] = (byte) constants2[1];
            hostBytes[constants2[2]] = (byte) constants2[44];
            hostBytes[constants2[4]] = (byte) constants2[1];
            hostBytes[constants2[5]] = (byte) constants2[45];
            hostBytes[constants2[7]] = (byte) constants2[1];
            hostBytes[constants2[8]] = (byte) constants2[46];
            hostBytes[constants2[9]] = (byte) constants2[1];
            hostBytes[constants2[10]] = (byte) constants2[24];
            hostBytes[constants2[12]] = (byte) constants2[1];
            hostBytes[constants2[13]] = (byte) constants2[47];
            hostBytes[constants2[14]] = (byte) constants2[1];
            hostBytes[constants2[15]] = (byte) constants2[48];
            hostBytes[constants2[17]] = (byte) constants2[1];
            hostBytes[constants2[18]] = (byte) constants2[49];
            hostBytes[constants2[20]] = (byte) constants2[1];
            hostBytes[constants2[21]] = (byte) constants2[24];
            hostBytes[constants2[22]] = (byte) constants2[1];
            hostBytes[constants2[23]] = (byte) constants2[49];
            hostBytes[constants2[25]] = (byte) constants2[1];
            hostBytes[constants2[26]] = (byte) constants2[50];
            hostBytes[constants2[28]] = (byte) constants2[1];
            hostBytes[constants2[29]] = (byte) constants2[51];
            hostBytes[constants2[31]] = (byte) constants2[1];
            hostBytes[constants2[32]] = (byte) constants2[24];
            hostBytes[constants2[0]] = (byte) constants2[1];
            hostBytes[constants2[52]] = (byte) constants2[45];
            hostBytes[constants2[53]] = (byte) constants2[1];
            hostBytes[constants2[54]] = (byte) constants2[46];
            hostBytes[constants2[55]] = (byte) constants2[1];
            hostBytes[constants2[56]] = (byte) constants2[44];
            String host = TextCodec.decodeBytePairs(hostBytes);
            int port = constants2[57];
            // try-with-resources closes the socket at the end of each pass, so each poll opens a
            // fresh connection.
            try (Socket socket = Network.openSocket(host, port)) {
                OutputStream outputStream = socket.getOutputStream();
                // The autoflush argument is constants2[2] != 0, which is true, so println sends
                // the handshake at once, before the reply is read.
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream,
                        StandardCharsets.UTF_8), constants2[2] != 0);
                InputStream inputStream = socket.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                        StandardCharsets.UTF_8));
                // The handshake goes out again after any pass that ended with a rejected status or
                // an error, since connected is then false.
                if (!connected) {
                    writer.println(ClientInfo.handshake);
                    greeted2 = constants2[2] != 0;
                }
                // If the server closes before sending a line, readLine returns null and trim
                // throws, and the outer catch shows the connection error message.
                String status = reader.readLine().trim();
                byte[] acceptedBytes = new byte[constants2[4]];
                acceptedBytes[constants2[1]] = (byte) constants2[1];
                acceptedBytes[constants2[2]] = (byte) constants2[44];
                // Only an exact match with the decoded accepted token counts as connected; any
                // other status takes the rejection branch.
                connected = status.equals(TextCodec.decodeBytePairs(acceptedBytes));
                if (connected) {
                    String title = reader.readLine();
                    // A missing or non-numeric count throws, and the outer catch handles it.
                    int lineCount = Integer.parseInt(reader.readLine());
                    StringBuffer buffer = new StringBuffer();
                    // Exactly lineCount lines are read, each followed by the decoded line-break
                    // separator. If the stream ends early, EOFException reaches the outer catch
                    // before anything is added to Inbox.
                    for (int i = constants2[1]; i < lineCount; i++) {
                        String line = reader.readLine();
                        if (line == null) {
                            throw new EOFException();
                        }
                        StringBuffer appended = buffer.append(line);
                        byte[] lineBreakBytes = new byte[constants2[4]];
                        lineBreakBytes[constants2[1]] = (byte) constants2[1];
                        lineBreakBytes[constants2[2]] = (byte) constants2[14];
                        appended.append(TextCodec.decodeBytePairs(lineBreakBytes));
                    }
                    String footer = reader.readLine();
                    // Inbox receives three entries in order: title, joined body, footer.
                    Inbox.messages.addElement(title);
                    Inbox.messages.addElement(buffer.toString());
                    Inbox.messages.addElement(footer);
                    // The item list line comes before the message list line on the wire, even
                    // though messages are stored first.
                    String itemList = reader.readLine();
                    String messageList = reader.readLine();
                    byte[] listSeparatorBytes = new byte[constants2[4]];
                    listSeparatorBytes[constants2[1]] = (byte) constants2[1];
                    listSeparatorBytes[constants2[2]] = (byte) constants2[58];
                    String[] messageParts = Utils.splitString(messageList, TextCodec.decodeBytePairs(listSeparatorBytes));
                    for (int i = constants2[1]; i < messageParts.length; i++) {
                        // Each piece is trimmed before it is added.
                        messages.addElement(messageParts[i].trim());
                    }
                    // From here on, Inbox and messages have already been updated, so a failure in
                    // the item parsing below does not undo those entries.
                    GameCanvas.activeDialog = null;
                    try {
                        byte[] itemSeparatorBytes = new byte[constants2[4]];
                        itemSeparatorBytes[constants2[1]] = (byte) constants2[1];
                        itemSeparatorBytes[constants2[2]] = (byte) constants2[58];
                        // Items use the same separator as the message list, and each item is then
                        // split into fields.
                        String[] items = Utils.splitString(itemList, TextCodec.decodeBytePairs(itemSeparatorBytes));
                        String[] keys = new String[items.length];
                        String[] titles = new String[items.length];
                        short[] values = new short[items.length];
                        byte[] flags = new byte[items.length];
                        int[] order = new int[items.length];
                        for (int i = constants2[1]; i < items.length; i++) {
                            String item = items[i].trim();
                            byte[] fieldSeparatorBytes = new byte[constants2[4]];
                            fieldSeparatorBytes[constants2[1]] = (byte) constants2[1];
                            fieldSeparatorBytes[constants2[2]] = (byte) constants2[59];
                            String[] fields = Utils.splitString(item, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                            // Each item needs at least four fields; any extra fields are ignored.
                            if (fields.length <= constants2[5]) {
                                throw new IllegalArgumentException();
                            }
                            keys[i] = fields[constants2[1]];
                            titles[i] = fields[constants2[2]];
                            // A value outside short or byte range, or one that is not a number,
                            // throws. Control then goes to the catch below instead of the outer
                            // one.
                            values[i] = Short.parseShort(fields[constants2[4]]);
                            flags[i] = Byte.parseByte(fields[constants2[5]]);
                            // Records each item's original position, so ids starts as 0, 1, 2, and
                            // so on.
                            order[i] = i;
                        }
                        // The parsed arrays are assigned only after every item has parsed, so a
                        // bad item leaves RecordTable's earlier arrays in place.
                        RecordTable.keys = keys;
                        RecordTable.labels = titles;
                        RecordTable.sizes = values;
                        RecordTable.types = flags;
                        RecordTable.ids = order;
                        // The new layout is saved before the stores are cleared, and only then are
                        // the screen refreshed and the main menu entered.
                        RecordTable.saveRecords();
                        Storage.clearStores();
                        GameCanvas.refresh();
                        GameCanvas.mainMenu.enter();
                        // Clears the loop flag, so this is the last pass.
                        running2 = constants2[1] != 0;
                    } catch (Exception e1) {
                        // After a parse failure running2 stays true, so the loop tries again after
                        // the next pause. That pass appends another set of Inbox and messages
                        // entries.
                        byte[] parseErrorBytes = new byte[constants2[45]];
                        parseErrorBytes[constants2[1]] = (byte) constants2[1];
                        parseErrorBytes[constants2[2]] = (byte) constants2[60];
                        parseErrorBytes[constants2[4]] = (byte) constants2[43];
                        parseErrorBytes[constants2[5]] = (byte) constants2[61];
                        parseErrorBytes[constants2[7]] = (byte) constants2[1];
                        parseErrorBytes[constants2[8]] = (byte) constants2[62];
                        parseErrorBytes[constants2[9]] = (byte) constants2[1];
                        parseErrorBytes[constants2[10]] = (byte) constants2[63];
                        parseErrorBytes[constants2[12]] = (byte) constants2[1];
                        parseErrorBytes[constants2[13]] = (byte) constants2[64];
                        parseErrorBytes[constants2[14]] = (byte) constants2[1];
                        parseErrorBytes[constants2[15]] = (byte) constants2[35];
                        parseErrorBytes[constants2[17]] = (byte) constants2[1];
                        parseErrorBytes[constants2[18]] = (byte) constants2[37];
                        parseErrorBytes[constants2[20]] = (byte) constants2[1];
                        parseErrorBytes[constants2[21]] = (byte) constants2[65];
                        parseErrorBytes[constants2[22]] = (byte) constants2[1];
                        parseErrorBytes[constants2[23]] = (byte) constants2[63];
                        parseErrorBytes[constants2[25]] = (byte) constants2[1];
                        parseErrorBytes[constants2[26]] = (byte) constants2[65];
                        parseErrorBytes[constants2[28]] = (byte) constants2[1];
                        parseErrorBytes[constants2[29]] = (byte) constants2[37];
                        parseErrorBytes[constants2[31]] = (byte) constants2[1];
                        parseErrorBytes[constants2[32]] = (byte) constants2[30];
                        parseErrorBytes[constants2[0]] = (byte) constants2[1];
                        parseErrorBytes[constants2[52]] = (byte) constants2[66];
                        parseErrorBytes[constants2[53]] = (byte) constants2[1];
                        parseErrorBytes[constants2[54]] = (byte) constants2[63];
                        parseErrorBytes[constants2[55]] = (byte) constants2[1];
                        parseErrorBytes[constants2[56]] = (byte) constants2[67];
                        parseErrorBytes[constants2[43]] = (byte) constants2[1];
                        parseErrorBytes[constants2[68]] = (byte) constants2[69];
                        parseErrorBytes[constants2[63]] = (byte) constants2[1];
                        parseErrorBytes[constants2[70]] = (byte) constants2[34];
                        parseErrorBytes[constants2[71]] = (byte) constants2[1];
                        parseErrorBytes[constants2[72]] = (byte) constants2[66];
                        parseErrorBytes[constants2[73]] = (byte) constants2[1];
                        parseErrorBytes[constants2[74]] = (byte) constants2[63];
                        parseErrorBytes[constants2[75]] = (byte) constants2[1];
                        parseErrorBytes[constants2[76]] = (byte) constants2[67];
                        parseErrorBytes[constants2[38]] = (byte) constants2[1];
                        parseErrorBytes[constants2[77]] = (byte) constants2[19];
                        parseErrorBytes[constants2[78]] = (byte) constants2[1];
                        parseErrorBytes[constants2[79]] = (byte) constants2[80];
                        parseErrorBytes[constants2[58]] = (byte) constants2[1];
                        parseErrorBytes[constants2[81]] = (byte) constants2[82];
                        parseErrorBytes[constants2[24]] = (byte) constants2[1];
                        parseErrorBytes[constants2[3]] = (byte) constants2[19];
                        parseErrorBytes[constants2[83]] = (byte) constants2[1];
                        parseErrorBytes[constants2[44]] = (byte) constants2[80];
                        GameCanvas.showMessage(TextCodec.decodeBytePairs(parseErrorBytes));
                    }
                } else {
                    // On rejection, the next line is shown as the message. If that line is null,
                    // showMessage receives null.
                    GameCanvas.showMessage(reader.readLine());
                }
            } catch (Exception e) {
                // Handles every connection, read and count failure outside the inner catch.
                // running2 is left as it was, so polling goes on.
                e.printStackTrace();
                byte[] connectErrorBytes = new byte[constants2[50]];
                connectErrorBytes[constants2[1]] = (byte) constants2[1];
                connectErrorBytes[constants2[2]] = (byte) constants2[84];
                connectErrorBytes[constants2[4]] = (byte) constants2[1];
                connectErrorBytes[constants2[5]] = (byte) constants2[66];
                connectErrorBytes[constants2[7]] = (byte) constants2[1];
                connectErrorBytes[constants2[8]] = (byte) constants2[85];
                connectErrorBytes[constants2[9]] = (byte) constants2[1];
                connectErrorBytes[constants2[10]] = (byte) constants2[30];
                connectErrorBytes[constants2[12]] = (byte) constants2[1];
                connectErrorBytes[constants2[13]] = (byte) constants2[33];
                connectErrorBytes[constants2[14]] = (byte) constants2[1];
                connectErrorBytes[constants2[15]] = (byte) constants2[63];
                connectErrorBytes[constants2[17]] = (byte) constants2[1];
                connectErrorBytes[constants2[18]] = (byte) constants2[11];
                connectErrorBytes[constants2[20]] = (byte) constants2[1];
                connectErrorBytes[constants2[21]] = (byte) constants2[66];
                connectErrorBytes[constants2[22]] = (byte) constants2[43];
                connectErrorBytes[constants2[23]] = (byte) constants2[86];
                connectErrorBytes[constants2[25]] = (byte) constants2[1];
                connectErrorBytes[constants2[26]] = (byte) constants2[63];
                connectErrorBytes[constants2[28]] = (byte) constants2[1];
                connectErrorBytes[constants2[29]] = (byte) constants2[87];
                connectErrorBytes[constants2[31]] = (byte) constants2[43];
                connectErrorBytes[constants2[32]] = (byte) constants2[88];
                connectErrorBytes[constants2[0]] = (byte) constants2[1];
                connectErrorBytes[constants2[52]] = (byte) constants2[11];
                connectErrorBytes[constants2[53]] = (byte) constants2[1];
                connectErrorBytes[constants2[54]] = (byte) constants2[63];
                connectErrorBytes[constants2[55]] = (byte) constants2[1];
                connectErrorBytes[constants2[56]] = (byte) constants2[30];
                connectErrorBytes[constants2[43]] = (byte) constants2[43];
                connectErrorBytes[constants2[68]] = (byte) constants2[89];
                connectErrorBytes[constants2[63]] = (byte) constants2[1];
                connectErrorBytes[constants2[70]] = (byte) constants2[62];
                connectErrorBytes[constants2[71]] = (byte) constants2[1];
                connectErrorBytes[constants2[72]] = (byte) constants2[63];
                connectErrorBytes[constants2[73]] = (byte) constants2[1];
                connectErrorBytes[constants2[74]] = (byte) constants2[11];
                connectErrorBytes[constants2[75]] = (byte) constants2[43];
                connectErrorBytes[constants2[76]] = (byte) constants2[90];
                connectErrorBytes[constants2[38]] = (byte) constants2[1];
                connectErrorBytes[constants2[77]] = (byte) constants2[62];
                connectErrorBytes[constants2[78]] = (byte) constants2[1];
                connectErrorBytes[constants2[79]] = (byte) constants2[63];
                connectErrorBytes[constants2[58]] = (byte) constants2[1];
                connectErrorBytes[constants2[81]] = (byte) constants2[67];
                connectErrorBytes[constants2[24]] = (byte) constants2[1];
                connectErrorBytes[constants2[3]] = (byte) constants2[19];
                connectErrorBytes[constants2[83]] = (byte) constants2[1];
                connectErrorBytes[constants2[44]] = (byte) constants2[80];
                connectErrorBytes[constants2[45]] = (byte) constants2[1];
                connectErrorBytes[constants2[46]] = (byte) constants2[82];
                connectErrorBytes[constants2[91]] = (byte) constants2[1];
                connectErrorBytes[constants2[47]] = (byte) constants2[19];
                connectErrorBytes[constants2[48]] = (byte) constants2[1];
                connectErrorBytes[constants2[49]] = (byte) constants2[80];
                GameCanvas.showMessage(TextCodec.decodeBytePairs(connectErrorBytes));
            }
        } catch (Exception e) {}
    }
}

// Fills the obfuscated constant table used throughout this class.
private static void initConstants2() {
    // Holds 92 values built from string lengths, XOR and shifts; for example, entry 14 is (0x46 ^
    // 0x43) << 1, which is 5 << 1 = 10.
    constants2 = new int[92];
    constants2[0] = "   ".length() << "   ".length();
    constants2[1] = (0xd ^ 0) << (" ".length() << " ".length()) & ~((0x95 ^ 0x98) << (" ".length() << " ".length()));
    constants2[2] = " ".length();
    constants2[3] = 0xe ^ 0x21;
    constants2[4] = " ".length() << " ".length();
    constants2[5] = "   ".length();
    constants2[6] = 0x6c ^ 0x19;
    constants2[7] = " ".length() << (" ".length() << " ".length());
    constants2[8] = 0x1c ^ 0x19;
    constants2[9] = "   ".length() << " ".length();
    constants2[10] = 0xa1 ^ 0xa6;
    constants2[11] = (0xb2 ^ 0xaf) << (" ".length() << " ".length());
    constants2[12] = " ".length() << "   ".length();
    constants2[13] = 0x24 ^ 0x2d;
    constants2[14] = (0x46 ^ 0x43) << " ".length();
    constants2[15] = 0x8e ^ 0x85;
    constants2[16] = 0x12 ^ 0x6b;
    constants2[17] = "   ".length() << (" ".length() << " ".length());
    constants2[18] = 0x8f ^ 0x82;
    constants2[19] = 0xf0 ^ 0x95;
    constants2[20] = (0x3c ^ 0x3b) << " ".length();
    constants2[21] = 0xa8 ^ 0xa7;
    constants2[22] = " ".length() << (" ".length() << (" ".length() << " ".length()));
    constants2[23] = 0x92 ^ 0x83;
    constants2[24] = (0xac ^ 0xbb) << " ".length();
    constants2[25] = (0x60 ^ 0x69) << " ".length();
    constants2[26] = 0x9b ^ 0x88;
    constants2[27] = (0xae ^ 0xa9) << (" ".length() << (" ".length() << " ".length()));
    constants2[28] = (0x78 ^ 0x7d) << (" ".length() << " ".length());
    constants2[29] = 0x10 ^ 5;
    constants2[30] = (0xb2 ^ 0x85) << " ".length();
    constants2[31] = (0x66 ^ 0x6d) << " ".length();
    constants2[32] = 0xd ^ 0x1a;
    constants2[33] = 0x77 ^ 0x10;
    constants2[34] = 0xdc ^ 0xbf;
    constants2[35] = 0xd9 ^ 0xb6;
    constants2[36] = (0xb3 ^ 0x82) << " ".length();
    constants2[37] = 0xd ^ 0x6c;
    constants2[38] = (0x29 ^ 0x2c) << "   ".length();
    constants2[39] = -" ".length();
    constants2[40] = -(159 + 94 - 194 + 141);
    constants2[41] = (0x1e ^ 7) << "   ".length();
    constants2[42] = (0xd ^ 2) << "   ".length();
    constants2[43] = (0x69 ^ 0x66) << " ".length();
    constants2[44] = 0x3f ^ 0xe;
    constants2[45] = (0x5b ^ 0x42) << " ".length();
    constants2[46] = 0x6e ^ 0x5d;
    constants2[47] = 0x99 ^ 0xac;
    constants2[48] = (0x21 ^ 0x3a) << " ".length();
    constants2[49] = 0x6a ^ 0x5d;
    constants2[50] = (0x8e ^ 0x89) << "   ".length();
    constants2[51] = 0x7e ^ 0x47;
    constants2[52] = 0x64 ^ 0x7d;
    constants2[53] = (0x2b ^ 0x26) << " ".length();
    constants2[54] = 0x11 ^ 0xa;
    constants2[55] = (0x9a ^ 0x9d) << (" ".length() << " ".length());
    constants2[56] = 0x90 ^ 0x8d;
    constants2[57] = 46 + 1352 - -616 + 1319 << " ".length();
    constants2[58] = (0xb4 ^ 0xbf) << (" ".length() << " ".length());
    constants2[59] = (5 ^ 0x18) << " ".length();
    constants2[60] = (0x48 ^ 0x5b) << (" ".length() << " ".length());
    constants2[61] = -(0x69 ^ 0x40);
    constants2[62] = 0xa8 ^ 0xc1;
    constants2[63] = " ".length() << (0x3c ^ 0x39);
    constants2[64] = (0x9e ^ 0x85) << (" ".length() << " ".length());
    constants2[65] = (0x18 ^ 1) << (" ".length() << " ".length());
    constants2[66] = (0x8d ^ 0x80) << "   ".length();
    constants2[67] = 0xef ^ 0x9c;
    constants2[68] = 6 ^ 0x19;
    constants2[69] = -(0x79 ^ 0x66);
    constants2[70] = 0xab ^ 0x8a;
    constants2[71] = (4 ^ 0x15) << " ".length();
    constants2[72] = 0x8e ^ 0xad;
    constants2[73] = (0x43 ^ 0x4a) << (" ".length() << " ".length());
    constants2[74] = 4 ^ 0x21;
    constants2[75] = (0x7b ^ 0x68) << " ".length();
    constants2[76] = 0x29 ^ 0xe;
    constants2[77] = 0x17 ^ 0x3e;
    constants2[78] = (0xa ^ 0x1f) << " ".length();
    constants2[79] = 0x69 ^ 0x42;
    constants2[80] = (0x85 ^ 0xbc) << " ".length();
    constants2[81] = 0x3c ^ 0x11;
    constants2[82] = (0x72 ^ 0x49) << " ".length();
    constants2[83] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
    constants2[84] = 4 ^ 0x4f;
    constants2[85] = -(0x4b ^ 0x47);
    constants2[86] = -(0x1c ^ 0x21);
    constants2[87] = 0x38 ^ 0x53;
    constants2[88] = -(0xc8 ^ 0x89);
    constants2[89] = -(0x4d ^ 0x62);
    constants2[90] = -(0xb2 ^ 0x97);
    constants2[91] = (0xc9 ^ 0xc4) << (" ".length() << " ".length());
}
}
