import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Holds a screen position for the link and polls a server for message and record data. The poll
 * state lives in static fields shared by every instance.
 */
public final class TargetMarker {
    // Integer table for array sizes, indices and encoded byte values
    private static int[] constants;

    public int posX;
    public int posY;
    public int speed;
    public byte direction;
    public int frame;
    /**
     * Static, so every instance shares one target. The constructor overwrites it only when it
     * finds a match, so an earlier value can survive.
     */
    public static GameObject target;
    /**
     * syncWithServer loops while this is true. The loop itself clears it only after a full record
     * load succeeds.
     */
    public static boolean running;
    public static boolean authenticated;
    public static MessageList messages;
    /**
     * Set to true once the handshake line has been written. After that, syncWithServer stops
     * calling GameCanvas.showConnecting before each pass.
     */
    public static boolean greeted;

    static {
        // Must run before anything else in the class. The constructor, isOutOfBounds and
        // syncWithServer all index constants, so a null table would fail on first use.
        initConstants();
        messages = new MessageList();
    }

    // True while the point lies inside the visible area and the target is not in state 8
    public final boolean isOutOfBounds() {
        // The name reads the other way round: each out-of-view branch yields constants[0] != 0,
        // which is false because constants[0] is 0.
        boolean result;
        if (this.posX < GameScreen.cameraX) {
            result = constants[0] != 0;
        } else if (this.posX > GameScreen.cameraX + GameCanvas.screenWidth) {
            result = constants[0] != 0;
        } else if (this.posY < GameScreen.cameraY) {
            result = constants[0] != 0;
        } else if (this.posY > GameScreen.cameraY + GameCanvas.screenHeight + constants[1]) {
            result = constants[0] != 0;
        } else if (target != null && target.state == constants[2]) {
            result = constants[0] != 0;
        } else {
            result = constants[3] != 0;
        }

        return result;
    }

    /**
     * Speed and direction start at 0. The position is taken as given, and the constructor only
     * scans entities to pick a target.
     */
    public TargetMarker(int cameraX, int cameraY) {
        this.speed = constants[0];
        this.direction = (byte) constants[0];
        this.posX = cameraX;
        this.posY = cameraY;

        // Every entity is scanned and there is no early exit, so the last entity whose kind equals
        // constants[4] (202) wins.
        int idx = constants[0];
        while (idx < GameScreen.objects.size()) {
            GameObject entity = (GameObject) GameScreen.objects.elementAt(idx);
            if (entity.kind == constants[4]) {
                target = entity;
            }
            idx++;
        }
    }

    /**
     * Blocking loop, one connection per pass with a 3120 ms wait before each attempt. It returns
     * only once running is false. Failures are reported through GameCanvas.showMessage and
     * retried on the next pass.
     */
    public static void syncWithServer() {
        while (running) {
            try {
                if (!greeted) {
                    GameCanvas.showConnecting();
                }

                // The wait comes before the connection, so even the first attempt is delayed by
                // about 3.1 s. An interrupt during the wait lands in the outermost catch and does
                // not end the loop.
                Thread.sleep(3120L);
                byte[] urlBytes = new byte[constants[1]];
                urlBytes[constants[0]] = (byte) constants[0];
                urlBytes[constants[3]] = (byte) constants[5];
                urlBytes[constants[6]] = (byte) constants[0];
                urlBytes[constants[7]] = (byte) constants[8];
                urlBytes[constants[9]] = (byte) constants[0];
                urlBytes[constants[10]] = (byte) constants[11];
                urlBytes[constants[12]] = (byte) constants[0];
                urlBytes[constants[13]] = (byte) constants[14];
                urlBytes[constants[2]] = (byte) constants[0];
                urlBytes[constants[15]] = (byte) constants[16];
                urlBytes[constants[17]] = (byte) constants[0];
                urlBytes[constants[18]] = (byte) constants[19];
                urlBytes[constants[20]] = (byte) constants[0];
                urlBytes[constants[21]] = (byte) constants[22];
                urlBytes[constants[23]] = (byte) constants[0];
                urlBytes[constants[24]] = (byte) constants[14];
                urlBytes[constants[25]] = (byte) constants[0];
                urlBytes[constants[26]] = (byte) constants[22];
                urlBytes[constants[27]] = (byte) constants[0];
                urlBytes[constants[28]] = (byte) constants[29];
                urlBytes[constants[30]] = (byte) constants[0];
                urlBytes[constants[31]] = (byte) constants[32];
                urlBytes[constants[33]] = (byte) constants[0];
                urlBytes[constants[34]] = (byte) constants[14];
                urlBytes[constants[35]] = (byte) constants[0];
                urlBytes[constants[36]] = (byte) constants[8];
                urlBytes[constants[37]] = (byte) constants[0];
                urlBytes[constants[38]] = (byte) constants[11];
                urlBytes[constants[39]] = (byte) constants[0];
                urlBytes[constants[40]] = (byte) constants[5];
                String serverUrl = TextCodec.decodeBytePairs(urlBytes);
                int port = constants[41];

                // try-with-resources closes the socket on every pass, including when a read
                // throws.
                try (Socket socket = Network.openSocket(serverUrl, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    // Autoflush is on because constants[3] is 1. Without it, the handshake could
                    // sit in the buffer while readLine below waits for a reply.
                    PrintWriter out = new PrintWriter(
                            new OutputStreamWriter(outputStream, StandardCharsets.UTF_8),
                            constants[3] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(inputStream, StandardCharsets.UTF_8));

                    // The handshake is written only while authenticated is false.
                    if (!authenticated) {
                        out.println(ClientInfo.handshake);
                        greeted = constants[3] != 0;
                    }

                    // readLine returns null when the stream ends, and trim then throws. The
                    // socket-level catch below handles that like any other failure.
                    String response = in.readLine().trim();
                    byte[] handshakeBytes = new byte[constants[6]];
                    handshakeBytes[constants[0]] = (byte) constants[0];
                    handshakeBytes[constants[3]] = (byte) constants[5];
                    // authenticated is recomputed from each response, so a mismatch clears it and
                    // the handshake is sent again next pass.
                    authenticated = response.equals(TextCodec.decodeBytePairs(handshakeBytes));

                    if (authenticated) {
                        String group = in.readLine();
                        // A non-numeric count throws here, outside the inner try, so it gets the
                        // connection-failure message. A count of zero or less yields an empty
                        // payload.
                        int lines = Integer.parseInt(in.readLine());
                        StringBuffer payload = new StringBuffer();

                        // Each line read is followed by the decoded two-byte separator, so the
                        // payload ends with one separator per line.
                        for (int i = constants[0]; i < lines; i++) {
                            payload.append(in.readLine());
                            byte[] newlineBytes = new byte[constants[6]];
                            newlineBytes[constants[0]] = (byte) constants[0];
                            newlineBytes[constants[3]] = (byte) constants[17];
                            payload.append(TextCodec.decodeBytePairs(newlineBytes));
                        }

                        String category = in.readLine();
                        // Three entries are appended in this fixed order: group, payload,
                        // category.
                        Inbox.messages.addElement(group);
                        Inbox.messages.addElement(payload.toString());
                        Inbox.messages.addElement(category);

                        String metadata = in.readLine();
                        String messageLine = in.readLine();
                        byte[] singleSpaceBytes = new byte[constants[6]];
                        singleSpaceBytes[constants[0]] = (byte) constants[0];
                        singleSpaceBytes[constants[3]] = (byte) constants[42];
                        String separator = TextCodec.decodeBytePairs(singleSpaceBytes);
                        String[] parts = Utils.splitString(messageLine, separator);

                        // Entries are trimmed and appended without clearing earlier content.
                        for (int i = constants[0]; i < parts.length; i++) {
                            messages.addElement(parts[i].trim());
                        }

                        GameCanvas.activeDialog = null;

                        // Failures from here on are reported with their own message, and running
                        // stays true, so the pass is retried.
                        try {
                            byte[] separatorBytes = new byte[constants[6]];
                            separatorBytes[constants[0]] = (byte) constants[0];
                            separatorBytes[constants[3]] = (byte) constants[42];
                            separator = TextCodec.decodeBytePairs(separatorBytes);
                            String[] recordData = Utils.splitString(metadata, separator);
                            // All five arrays are replaced before any record is parsed. If a
                            // record fails midway, later slots keep their defaults: null, 0.
                            RecordTable.keys = new String[recordData.length];
                            RecordTable.labels = new String[recordData.length];
                            RecordTable.sizes = new short[recordData.length];
                            RecordTable.types = new byte[recordData.length];
                            RecordTable.ids = new int[recordData.length];

                            for (int i = constants[0]; i < recordData.length; i++) {
                                String record = recordData[i].trim();
                                byte[] fieldSeparatorBytes = new byte[constants[6]];
                                fieldSeparatorBytes[constants[0]] = (byte) constants[0];
                                fieldSeparatorBytes[constants[3]] = (byte) constants[43];
                                separator = TextCodec.decodeBytePairs(fieldSeparatorBytes);
                                // Each record needs at least four fields, keys through types.
                                // Fewer throws ArrayIndexOutOfBoundsException into the catch
                                // below.
                                parts = Utils.splitString(record, separator);
                                RecordTable.keys[i] = parts[constants[0]];
                                RecordTable.labels[i] = parts[constants[3]];
                                // parseShort accepts -32768..32767 and parseByte accepts
                                // -128..127. A value outside these ranges throws
                                // NumberFormatException.
                                RecordTable.sizes[i] = Short.parseShort(parts[constants[6]]);
                                RecordTable.types[i] = Byte.parseByte(parts[constants[7]]);
                                // The id is the record's position in metadata, starting at 0.
                                RecordTable.ids[i] = i;
                            }

                            // This step is reached only after every record parsed, so a bad record
                            // means nothing is saved.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // constants[0] is 0, so this sets running to false and ends the loop
                            // after this pass.
                            running = (constants[0] != 0);
                        } catch (Exception ex) {
                            // Reached when any record fails to parse, or when saving, clearing or
                            // reloading throws.
                            byte[] errorBytes = new byte[constants[8]];
                            errorBytes[constants[0]] = (byte) constants[0];
                            errorBytes[constants[3]] = (byte) constants[44];
                            errorBytes[constants[6]] = (byte) constants[1];
                            errorBytes[constants[7]] = (byte) constants[45];
                            errorBytes[constants[9]] = (byte) constants[0];
                            errorBytes[constants[10]] = (byte) constants[46];
                            errorBytes[constants[12]] = (byte) constants[0];
                            errorBytes[constants[13]] = (byte) constants[47];
                            errorBytes[constants[2]] = (byte) constants[0];
                            errorBytes[constants[15]] = (byte) constants[48];
                            errorBytes[constants[17]] = (byte) constants[0];
                            errorBytes[constants[18]] = (byte) constants[49];
                            errorBytes[constants[20]] = (byte) constants[0];
                            errorBytes[constants[21]] = (byte) constants[50];
                            errorBytes[constants[23]] = (byte) constants[0];
                            errorBytes[constants[24]] = (byte) constants[51];
                            errorBytes[constants[25]] = (byte) constants[0];
                            errorBytes[constants[26]] = (byte) constants[47];
                            errorBytes[constants[27]] = (byte) constants[0];
                            errorBytes[constants[28]] = (byte) constants[51];
                            errorBytes[constants[30]] = (byte) constants[0];
                            errorBytes[constants[31]] = (byte) constants[50];
                            errorBytes[constants[33]] = (byte) constants[0];
                            errorBytes[constants[34]] = (byte) constants[52];
                            errorBytes[constants[35]] = (byte) constants[0];
                            errorBytes[constants[36]] = (byte) constants[53];
                            errorBytes[constants[37]] = (byte) constants[0];
                            errorBytes[constants[38]] = (byte) constants[47];
                            errorBytes[constants[39]] = (byte) constants[0];
                            errorBytes[constants[40]] = (byte) constants[54];
                            errorBytes[constants[1]] = (byte) constants[0];
                            errorBytes[constants[55]] = (byte) constants[56];
                            errorBytes[constants[47]] = (byte) constants[0];
                            errorBytes[constants[57]] = (byte) constants[58];
                            errorBytes[constants[59]] = (byte) constants[0];
                            errorBytes[constants[60]] = (byte) constants[53];
                            errorBytes[constants[61]] = (byte) constants[0];
                            errorBytes[constants[62]] = (byte) constants[47];
                            errorBytes[constants[63]] = (byte) constants[0];
                            errorBytes[constants[64]] = (byte) constants[54];
                            errorBytes[constants[65]] = (byte) constants[0];
                            errorBytes[constants[66]] = (byte) constants[67];
                            errorBytes[constants[68]] = (byte) constants[0];
                            errorBytes[constants[69]] = (byte) constants[70];
                            errorBytes[constants[42]] = (byte) constants[0];
                            errorBytes[constants[71]] = (byte) constants[72];
                            errorBytes[constants[14]] = (byte) constants[0];
                            errorBytes[constants[73]] = (byte) constants[67];
                            errorBytes[constants[74]] = (byte) constants[0];
                            errorBytes[constants[5]] = (byte) constants[70];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                        }
                    } else {
                        // If the response did not match, the next line is shown as-is. A null line
                        // here is passed through unchanged.
                        GameCanvas.showMessage(in.readLine());
                    }
                } catch (Exception ex) {
                    // Any failure on this connection ends up here: connect, I/O, a null line or a
                    // bad count. The loop continues after the next wait.
                    ex.printStackTrace();
                    byte[] errorBytes = new byte[constants[29]];
                    errorBytes[constants[0]] = (byte) constants[0];
                    errorBytes[constants[3]] = (byte) constants[75];
                    errorBytes[constants[6]] = (byte) constants[0];
                    errorBytes[constants[7]] = (byte) constants[53];
                    errorBytes[constants[9]] = (byte) constants[0];
                    errorBytes[constants[10]] = (byte) constants[76];
                    errorBytes[constants[12]] = (byte) constants[0];
                    errorBytes[constants[13]] = (byte) constants[52];
                    errorBytes[constants[2]] = (byte) constants[0];
                    errorBytes[constants[15]] = (byte) constants[77];
                    errorBytes[constants[17]] = (byte) constants[0];
                    errorBytes[constants[18]] = (byte) constants[47];
                    errorBytes[constants[20]] = (byte) constants[0];
                    errorBytes[constants[21]] = (byte) constants[78];
                    errorBytes[constants[23]] = (byte) constants[0];
                    errorBytes[constants[24]] = (byte) constants[53];
                    errorBytes[constants[25]] = (byte) constants[1];
                    errorBytes[constants[26]] = (byte) constants[79];
                    errorBytes[constants[27]] = (byte) constants[0];
                    errorBytes[constants[28]] = (byte) constants[47];
                    errorBytes[constants[30]] = (byte) constants[0];
                    errorBytes[constants[31]] = (byte) constants[80];
                    errorBytes[constants[33]] = (byte) constants[1];
                    errorBytes[constants[34]] = (byte) constants[81];
                    errorBytes[constants[35]] = (byte) constants[0];
                    errorBytes[constants[36]] = (byte) constants[78];
                    errorBytes[constants[37]] = (byte) constants[0];
                    errorBytes[constants[38]] = (byte) constants[47];
                    errorBytes[constants[39]] = (byte) constants[0];
                    errorBytes[constants[40]] = (byte) constants[52];
                    errorBytes[constants[1]] = (byte) constants[1];
                    errorBytes[constants[55]] = (byte) constants[82];
                    errorBytes[constants[47]] = (byte) constants[0];
                    errorBytes[constants[57]] = (byte) constants[46];
                    errorBytes[constants[59]] = (byte) constants[0];
                    errorBytes[constants[60]] = (byte) constants[47];
                    errorBytes[constants[61]] = (byte) constants[0];
                    errorBytes[constants[62]] = (byte) constants[78];
                    errorBytes[constants[63]] = (byte) constants[1];
                    errorBytes[constants[64]] = (byte) constants[83];
                    errorBytes[constants[65]] = (byte) constants[0];
                    errorBytes[constants[66]] = (byte) constants[46];
                    errorBytes[constants[68]] = (byte) constants[0];
                    errorBytes[constants[69]] = (byte) constants[47];
                    errorBytes[constants[42]] = (byte) constants[0];
                    errorBytes[constants[71]] = (byte) constants[54];
                    errorBytes[constants[14]] = (byte) constants[0];
                    errorBytes[constants[73]] = (byte) constants[67];
                    errorBytes[constants[74]] = (byte) constants[0];
                    errorBytes[constants[5]] = (byte) constants[70];
                    errorBytes[constants[8]] = (byte) constants[0];
                    errorBytes[constants[11]] = (byte) constants[72];
                    errorBytes[constants[84]] = (byte) constants[0];
                    errorBytes[constants[16]] = (byte) constants[67];
                    errorBytes[constants[19]] = (byte) constants[0];
                    errorBytes[constants[22]] = (byte) constants[70];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                }
            } catch (Exception ignored) {
                // Silently continue
            }
        }
    }

    /**
     * Fills the 85-entry table used for sizes, indices and byte values. Entries 0, 3, 6 and 7 are
     * 0, 1, 2 and 3, and most other code indexes the table through these.
     */
    private static void initConstants() {
        constants = new int[85];
        // 0x10 ^ 0x59 is 0x49, and 0x3c ^ 0x75 is also 0x49, so the result is 0x49 & ~0x49, which
        // is 0.
        constants[0] = (0x10 ^ 0x59) & ~(0x3c ^ 0x75);
        // 0x5f ^ 0x50 is 0x0f, and shifting left by 1 gives 30. This is both the URL byte length
        // and the bottom margin in isOutOfBounds.
        constants[1] = (0x5f ^ 0x50) << " ".length();
        // 1 << 3 is 8, the target state checked in isOutOfBounds.
        constants[2] = " ".length() << "   ".length();
        constants[3] = " ".length();
        constants[4] = (0x7e ^ 0x1b) << " ".length();
        constants[5] = 0x82 ^ 0xb3;
        constants[6] = " ".length() << " ".length();
        constants[7] = "   ".length();
        constants[8] = (0x3f ^ 0x26) << " ".length();
        constants[9] = " ".length() << (" ".length() << " ".length());
        constants[10] = 0x80 ^ 0x85;
        constants[11] = 0x21 ^ 0x12;
        constants[12] = "   ".length() << " ".length();
        constants[13] = 1 ^ 6;
        constants[14] = (0x2d ^ 0x3a) << " ".length();
        constants[15] = 0x84 ^ 0x8d;
        constants[16] = 0x75 ^ 0x40;
        constants[17] = (0xf ^ 0xa) << " ".length();
        constants[18] = 0xc ^ 7;
        constants[19] = (0x14 ^ 0xf) << " ".length();
        constants[20] = "   ".length() << (" ".length() << " ".length());
        constants[21] = 0x58 ^ 0x55;
        constants[22] = 0x9d ^ 0xaa;
        constants[23] = (0x41 ^ 0x46) << " ".length();
        constants[24] = 0x2a ^ 0x25;
        constants[25] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[26] = 0x25 ^ 0x34;
        constants[27] = (0x7a ^ 0x73) << " ".length();
        constants[28] = 0x57 ^ 0x44;
        constants[29] = (0x9d ^ 0x9a) << "   ".length();
        constants[30] = (0x75 ^ 0x70) << (" ".length() << " ".length());
        constants[31] = 0xb ^ 0x1e;
        constants[32] = 0x89 ^ 0xb0;
        constants[33] = (0x3a ^ 0x31) << " ".length();
        constants[34] = 0x20 ^ 0x37;
        constants[35] = "   ".length() << "   ".length();
        constants[36] = 0x38 ^ 0x21;
        constants[37] = (0x8d ^ 0x80) << " ".length();
        constants[38] = 0x9a ^ 0x81;
        constants[39] = (0xc3 ^ 0xc4) << (" ".length() << " ".length());
        constants[40] = 0x90 ^ 0x8d;
        // Shift binds more loosely than + and -, so the whole sum is computed first and then
        // doubled.
        constants[41] = 2795 + 2488 - 4324 + 2374 << " ".length();
        constants[42] = (0x79 ^ 0x72) << (" ".length() << " ".length());
        constants[43] = (0x5e ^ 0x43) << " ".length();
        constants[44] = (0x52 ^ 0x41) << (" ".length() << " ".length());
        constants[45] = -(0x2c ^ 5);
        constants[46] = 0xec ^ 0x85;
        constants[47] = " ".length() << (3 ^ 6);
        constants[48] = (0x89 ^ 0x92) << (" ".length() << " ".length());
        constants[49] = 0xd3 ^ 0xbc;
        constants[50] = 0x69 ^ 8;
        constants[51] = (0x56 ^ 0x4f) << (" ".length() << " ".length());
        constants[52] = (4 ^ 0x33) << " ".length();
        constants[53] = (0x78 ^ 0x75) << "   ".length();
        constants[54] = 0xd1 ^ 0xa2;
        constants[55] = 0x60 ^ 0x7f;
        constants[56] = -(0x6a ^ 0x75);
        constants[57] = 0xe3 ^ 0xc2;
        constants[58] = 0x4b ^ 0x28;
        constants[59] = (0x95 ^ 0x84) << " ".length();
        constants[60] = 0x55 ^ 0x76;
        constants[61] = (0x89 ^ 0x80) << (" ".length() << " ".length());
        constants[62] = 0x99 ^ 0xbc;
        constants[63] = (0x2b ^ 0x38) << " ".length();
        constants[64] = 0x63 ^ 0x44;
        constants[65] = (0x23 ^ 0x26) << "   ".length();
        constants[66] = 0x43 ^ 0x6a;
        constants[67] = 0xe2 ^ 0x87;
        constants[68] = (0x62 ^ 0x77) << " ".length();
        constants[69] = 0xbf ^ 0x94;
        constants[70] = (0x7e ^ 0x47) << " ".length();
        constants[71] = 2 ^ 0x2f;
        constants[72] = (0xa ^ 0x31) << " ".length();
        constants[73] = 0x19 ^ 0x36;
        constants[74] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants[75] = 0x23 ^ 0x68;
        constants[76] = -(0x41 ^ 0x4d);
        constants[77] = 0x66 ^ 1;
        constants[78] = (0x44 ^ 0x59) << (" ".length() << " ".length());
        constants[79] = -(0xff ^ 0xc2);
        constants[80] = 0xfc ^ 0x97;
        constants[81] = -(0x39 ^ 0x78);
        constants[82] = -(0x19 ^ 0x36);
        constants[83] = -(0xb6 ^ 0x93);
        constants[84] = (0xaf ^ 0xa2) << (" ".length() << " ".length());
    }
}
