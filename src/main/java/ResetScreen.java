/*
 * Shows a two-row choice dialog over a scrolling background and, on confirmation, stores the
 * chosen row as a persisted byte, clears stored data and returns to the main menu. enter() sizes
 * and centres the panel and builds the soft keys. update() advances the background scroll, and
 * paint() draws the panel, the title and the option rows. processInput() turns key presses and
 * taps into a row index and the confirm command that handleEvent acts on. A separate static loop,
 * pollServer(), connects to a server again and again; it reads news, a message list and a record
 * table, saves the table and then enters the main menu. Most numeric values come from the
 * constants11 table, so the static initializer must fill it before any other member runs.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The screen is the command handler for its own fire key, so the confirm command built in enter()
 * comes back to handleEvent.
 */
public final class ResetScreen extends Screen implements CommandHandler {

    /**
     * Panel size and top-left corner are recomputed on each enter() from the current screen size.
     * paint() uses them for drawing and processInput() uses them for hit-testing.
     */
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;

    /**
     * Index of the highlighted row. The start value constants11[0] is -1, which matches no row, so
     * nothing is highlighted until input picks one.
     */
    private int selectedIndex = constants11[0];

    /**
     * Keeps pollServer() looping. The loop clears it only after the record table has been parsed
     * and saved.
     */
    public static boolean running11;
    /**
     * Result of the last handshake comparison. While it is true, the handshake line is not sent
     * again on later connections.
     */
    public static boolean connected;
    /**
     * Receives the trimmed entries of one server line split on a delimiter. It is created in the
     * static initializer, so it exists before pollServer() runs.
     */
    public static MessageList messages;
    /**
     * Set once the handshake line has been sent. Until then, each loop pass shows the connecting
     * indicator.
     */
    public static boolean helloSent2;

    // Numeric constants, built from obfuscated expressions in initConstants11()
    private static int[] constants11;

    static {
        // Must run first: the selectedIndex field initializer and every method read constants11,
        // which stays null until this call.
        initConstants11();
        messages = new MessageList();
    }

    @Override
    public final void enter() {
        Background.height = GameCanvas.screenHeight;
        // When musicMode equals 2, track 0 is played. Otherwise the track picked on the previous
        // enter() is played, because Music.track is reassigned only further down.
        if (GameCanvas.musicMode == constants11[1]) {
            GameCanvas.playMusic(constants11[2]);
        } else {
            GameCanvas.playMusic(Music.track);
        }

        super.enter();

        if (Background.overlay != null) {
            Background.overlay = null;
        }

        // Picks a track from 0 to 8 using the clock. Values 5 and 6 are replaced by 4 below, so
        // the next enter() plays one of 0 to 4, 7 or 8.
        Music.track = (byte) (System.currentTimeMillis() % 9);

        if (Music.track == constants11[3] || Music.track == constants11[4]) {
            Music.track = (byte) constants11[5];
        }

        // Turns background animation on (constants11[6] is 1) and restarts the scroll at 100, the
        // same value update() wraps back to.
        Background.setAnimated(constants11[6] != 0);
        Background.scrollX = constants11[7];

        // The default panel is 170 by 175. A screen exactly 128 wide, or at most 208 high, gets a
        // 126 by 160 panel instead.
        panelWidth = constants11[8];
        panelHeight = constants11[9];

        if (GameCanvas.screenWidth == constants11[10] || GameCanvas.screenHeight <= constants11[11]) {
            panelWidth = constants11[12];
            panelHeight = constants11[13];
        }

        // Centres the panel. With constants11[1] = 2, a 240-wide screen and a 170-wide panel give
        // panelX = 120 - 85 = 35. Integer division can leave odd sizes one pixel off centre.
        panelX = GameCanvas.screenWidth / constants11[1] - panelWidth / constants11[1];
        panelY = GameCanvas.screenHeight / constants11[1] - panelHeight / constants11[1];

        // On screens up to 250 high, the panel moves up 10 pixels.
        if (GameCanvas.screenHeight <= constants11[14]) {
            panelY -= constants11[15];
        }

        // Command 1000 here is the same id handled in handleEvent. Changing either one breaks
        // the fire key. On touch screens the fire key has an empty label.
        fireKey = new SoftKey(GameCanvas.touchScreen ? "" : Texts.selectLabel, this, constants11[16], null);
        // The back key sends command 8885 to the shared menu handler, not to this screen, so
        // handleEvent never receives it.
        rightSoftKey = new SoftKey(Texts.backLabel, GameCanvas.menuHandler, constants11[17], null);

        // Touch screens start with no row highlighted (-1). Key-driven screens start on row 0, so
        // the fire key has a target.
        selectedIndex = constants11[0];

        if (!GameCanvas.touchScreen) {
            selectedIndex = constants11[2];
        }

        // On touch screens at least 320 wide, both keys sit near the bottom centre. Fire is 35
        // pixels left of centre and back is 88 pixels right of it, both 26 pixels above the bottom
        // edge.
        if (GameCanvas.touchScreen && GameCanvas.screenWidth >= constants11[18]) {
            fireKey.x = GameCanvas.screenWidth / constants11[1] - constants11[19];
            rightSoftKey.x = GameCanvas.screenWidth / constants11[1] + constants11[20];
            fireKey.y = rightSoftKey.y = GameCanvas.screenHeight - constants11[21];
        }

    }

    @Override
    public final void paint(ScaledGraphics painter) {
        // Layer order matters: screen fill, background, panel, title box, rows, then super.paint()
        // and finally the soft keys, so the keys sit on top.
        painter.setColor(constants11[2]);
        painter.fillRect(constants11[2], constants11[2], GameCanvas.screenWidth, GameCanvas.screenHeight);

        GameCanvas.drawBackground(painter);

        Borders.drawPanel(panelX, panelY, panelWidth, panelHeight, painter);

        // The title box is sized from the title's width. It starts 12 pixels left of the centred
        // text, is 22 pixels wider than the text and 24 high, sits at panelY + 7 and has corner
        // arcs of 6. The outline drawn next repeats this geometry, so the two must change
        // together.
        painter.setColor(Borders.fillColor);
        painter.fillRoundRect(GameCanvas.centerX - Fonts.titleFont.stringWidth(Texts.dialogTitle) / constants11[1] - constants11[22],
            panelY + constants11[23],
            Fonts.titleFont.stringWidth(Texts.dialogTitle) + constants11[24],
            constants11[25],
            constants11[4],
            constants11[4]);

        painter.setColor(Borders.accentColor);
        painter.drawRoundRect(GameCanvas.centerX - Fonts.titleFont.stringWidth(Texts.dialogTitle) / constants11[1] - constants11[22],
            panelY + constants11[23],
            Fonts.titleFont.stringWidth(Texts.dialogTitle) + constants11[24],
            constants11[25],
            constants11[4],
            constants11[4]);

        // The title is drawn on the horizontal centre at panelY + 12, inside the box above, with
        // constants11[1] as the anchor.
        Fonts.titleFont.drawString(painter,
            Texts.dialogTitle,
            GameCanvas.centerX,
            panelY + constants11[22],
            constants11[1]);

        // Draws one row per entry of Texts.dialogOptions. Rows start at panelY + 50 and step down
        // 35 pixels. Each row is 28 high, inset 10 from the panel's left edge and 20 narrower than
        // the panel. For row 1 with panelY = 40, the top is 40 + 50 + 35 = 125.
        String[] af = Texts.dialogOptions;
        int i = panelY + constants11[26];
        int i1 = constants11[2];

        for (; i1 < af.length; i1++) {
            painter.setColor(Borders.fillColor);
            painter.fillRect(panelX + constants11[15],
                i + i1 * constants11[19],
                panelWidth - constants11[27],
                constants11[28]);

            painter.setColor(constants11[29]);
            painter.drawRect(panelX + constants11[15],
                i + i1 * constants11[19],
                panelWidth - constants11[27],
                constants11[28]);

            // The highlighted row is repainted in the accent colour over its normal fill. A
            // selectedIndex of -1, or one past the last option, matches no row.
            if (i1 == selectedIndex) {
                painter.setColor(Borders.accentColor);
                painter.fillRect(panelX + constants11[15],
                    i + i1 * constants11[19],
                    panelWidth - constants11[27],
                    constants11[28]);

                painter.setColor(constants11[30]);
                painter.drawRect(panelX + constants11[15],
                    i + i1 * constants11[19],
                    panelWidth - constants11[27],
                    constants11[28]);
            }

            // The label is centred across the row, 8 pixels below the row's top.
            Fonts.textFont.drawString(painter,
                af[i1],
                panelX + panelWidth / constants11[1],
                i + i1 * constants11[19] + constants11[31],
                constants11[1]);
        }

        super.paint(painter);

        Borders.drawSoftKeys(painter, leftSoftKey, fireKey, rightSoftKey);
    }

    /**
     * Stores the row index under a key decoded from a byte table. randomKind() builds its key from
     * an identical table, so both tables must stay equal for the stored value to be read back.
     */
    public static void kindForPosition(int i) {
        Storage.saveByte(TextCodec.decodeBytePairs(new byte[] {
        (byte) constants11[2], (byte) constants11[32], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[7],  (byte) constants11[2], (byte) constants11[35],
        (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[40],  (byte) constants11[2], (byte) constants11[43],
        (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[40], (byte) constants11[2], (byte) constants11[49]
        }), i);
    }

    /**
     * Reads back the value written by kindForPosition(), which handleEvent calls when the confirm
     * command arrives.
     */
    public static int randomKind() {
        return Storage.loadByte(TextCodec.decodeBytePairs(new byte[] {
        (byte) constants11[2], (byte) constants11[32], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[7],   (byte) constants11[2], (byte) constants11[35],
        (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[40],  (byte) constants11[2], (byte) constants11[43],
        (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[40], (byte) constants11[2], (byte) constants11[49]
        }));
    }

    @Override
    public final void update() {
        // Moves the background one step per update. It wraps back to 100 once scrollX passes three
        // screen widths plus 100; on a 240-wide screen, that is when scrollX exceeds 820.
        Background.scrollX += constants11[6];
        if (Background.scrollX > GameCanvas.screenWidth * constants11[33] + constants11[7]) {
            Background.scrollX = constants11[7];
        }

        super.update();
    }

    @Override
    public final void processInput() {
        // Any of key indices 2, 4, 6 or 8 flips the selection between rows 0 and 1; from -1, the
        // first press lands on row 0. Keys reach only these two rows, whatever the length of
        // Texts.dialogOptions.
        if (GameCanvas.keys[constants11[1]] || GameCanvas.keys[constants11[5]] || GameCanvas.keys[constants11[4]] || GameCanvas.keys[constants11[31]]) {
            selectedIndex = selectedIndex == 0 ? constants11[6] : constants11[2];
        }

        // The hit area starts at panelX + 10, 45 pixels below panelY. It is panelWidth - 10 wide
        // and 70 high.
        if (GameCanvas.pointerActive && GameCanvas.pointerIn(panelX + constants11[15],
            panelY + constants11[50],
            panelWidth - constants11[15],
            constants11[51])) {
            if (GameCanvas.pointerPressed) {
                // Maps the tap to a row in 35-pixel bands measured from panelY + 45. A tap 40
                // pixels into the area gives 40 / 35 = 1, the second row.
                selectedIndex = (GameCanvas.pointerY - (panelY + constants11[50])) / constants11[19];
            }

            // The confirm command is issued whenever the pointer is active inside the area, using
            // the row from this press or an earlier one.
            handleEvent(constants11[16], null);
        }

        super.processInput();
        // Runs after super.processInput(), so the base class still sees this frame's keys before
        // they are cleared.
        GameCanvas.clearKeys();
    }

    @Override
    public final void handleEvent(int i, Object o) {
        switch (i) {
            // The selected row is stored as the first-run choice (randomKind reads it at the next
            // start). Cache, stores, state and level are all reset before the main menu is entered.
            case 1000:
                kindForPosition(selectedIndex);
                GameCanvas.activeDialog = null;
                Storage.clearStores();
                GameCanvas.refresh();
                // Level 0 is set before mainMenu.enter(), so the menu is entered with the reset
                // level.
                Progress.setLevel(constants11[2]);
                GameCanvas.mainMenu.enter();
                break;
            default:
                break;
        }
    }

    // Polls the server until its data has been received and applied.
    public static void pollServer() {
        // Each pass opens a fresh connection. The loop ends only when running11 is cleared after a
        // successful record parse; any failure leads to another pass after the sleep.
        while (running11) {
            try {

                if (!helloSent2) {
                    GameCanvas.showConnecting();
                }

                // Waits 3120 ms before every attempt, including the first, which also spaces out
                // retries after errors. An interrupt here is swallowed by the outer catch and the
                // loop continues.
                Thread.sleep(3120L);

                String s = TextCodec.decodeBytePairs(new byte[] {
                (byte) constants11[2], (byte) constants11[53], (byte) constants11[2], (byte) constants11[26], (byte) constants11[2], (byte) constants11[54], (byte) constants11[2], (byte) constants11[55],
                (byte) constants11[2], (byte) constants11[56], (byte) constants11[2], (byte) constants11[57], (byte) constants11[2], (byte) constants11[58], (byte) constants11[2], (byte) constants11[55], (byte) constants11[2], (byte) constants11[58],  (byte) constants11[2], (byte) constants11[59], (byte) constants11[2], (byte) constants11[60], (byte) constants11[2], (byte) constants11[55], (byte) constants11[2], (byte) constants11[26], (byte) constants11[2], (byte) constants11[54], (byte) constants11[2], (byte) constants11[53]
                });
                // Port for the connection, taken from the table. The host string is decoded from
                // the byte table above.
                int i = constants11[65];

                try (Socket socket = Network.openSocket(s, i)) {
                    // Auto-flush is on (constants11[6] is 1), so println sends the handshake at
                    // once without an explicit flush.
                    PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), constants11[6] != 0);
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));

                    // The handshake is sent only while not connected. After a matching reply,
                    // later connections skip it and go straight to reading.
                    if (!connected) {
                        printWriter.println(ClientInfo.handshake);
                        helloSent2 = constants11[6] != 0;
                    }

                    // Reads the server's first line. If the stream has ended, readLine() returns
                    // null and trim() throws, and the inner catch reports this as a connection
                    // error.
                    String handshakeResponse = bufferedReader.readLine().trim();
                    String expected = TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[53] });

                    // connected carries over between passes. It decides whether the rest of the
                    // reply is parsed and whether the next pass sends the handshake again.
                    connected = handshakeResponse.equals(expected);

                    if (connected) {
                        // After the handshake, the reply is laid out as: a title line, a line
                        // count, that many body lines, a colour line, a record line and a message
                        // line. Reading out of this order shifts every later field.
                        String newsTitle = bufferedReader.readLine();
                        String numLines = bufferedReader.readLine();
                        // A non-numeric count throws NumberFormatException into the inner catch. A
                        // count of zero or less leaves the body empty.
                        int newsLines = Integer.parseInt(numLines);
                        StringBuffer newsMessage = new StringBuffer();

                        for (int i1 = constants11[2]; i1 < newsLines; i1++) {
                            // A decoded separator is appended after each body line, the last one
                            // included.
                            newsMessage.append(bufferedReader.readLine()).append(TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[15] }));
                        }

                        String newsColor = bufferedReader.readLine();

                        // The three news values are added one after another as title, body and
                        // colour, so they sit as a consecutive triple in Inbox.messages.
                        Inbox.messages.addElement(newsTitle);
                        Inbox.messages.addElement(newsMessage.toString());
                        Inbox.messages.addElement(newsColor);

                        String leaderboardData = bufferedReader.readLine();
                        String leaderboard = bufferedReader.readLine();
                        // The second of the two lines is split on a decoded delimiter, and each
                        // trimmed piece is appended to messages. The first line is kept for the
                        // record table below.
                        String[] serverMessages = Utils.splitString(leaderboard, TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[66] }));

                        for (int n = constants11[2]; n < serverMessages.length; n++) {
                            messages.addElement(serverMessages[n].trim());
                        }

                        GameCanvas.activeDialog = null;

                        try {
                            String[] rawArray = Utils.splitString(leaderboardData, TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[66] }));

                            // All five arrays are reallocated to the entry count before filling,
                            // so they stay parallel: index m in each one describes the same
                            // record.
                            RecordTable.keys = new String[rawArray.length];
                            RecordTable.labels = new String[rawArray.length];
                            RecordTable.sizes = new short[rawArray.length];
                            RecordTable.types = new byte[rawArray.length];
                            RecordTable.ids = new int[rawArray.length];

                            for (int m = constants11[2]; m < rawArray.length; m++) {
                                String trimmed = rawArray[m].trim();
                                // Each entry is split on a second delimiter into at least four
                                // fields: key, label, a short size and a byte type. Fewer fields
                                // or non-numeric values throw into the catch below. The id is the
                                // entry's position, so ids run from 0 to length - 1.
                                String[] parsed = Utils.splitString(trimmed, TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[67] }));

                                RecordTable.keys[m] = parsed[constants11[2]];
                                RecordTable.labels[m] = parsed[constants11[6]];
                                RecordTable.sizes[m] = Short.parseShort(parsed[constants11[1]]);
                                RecordTable.types[m] = Byte.parseByte(parsed[constants11[33]]);
                                RecordTable.ids[m] = m;
                            }

                            // Only after every entry parses are the records saved, the stores
                            // cleared, the canvas refreshed and the main menu entered. running11
                            // then becomes false (0 != 0), which ends the loop.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            running11 = constants11[2] != 0;
                        } catch (Exception ex) {
                            // On a parse failure, an error message is shown and running11 stays
                            // true, so the whole exchange repeats on the next pass. The arrays
                            // keep whatever entries were filled before the failure.
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] { (byte) constants11[2], (byte) constants11[35], (byte) constants11[52], (byte) constants11[68], (byte) constants11[2], (byte) constants11[32], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[70], (byte) constants11[2], (byte) constants11[71], (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[7], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[7], (byte) constants11[2], (byte) constants11[37], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[72], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[73], (byte) constants11[2], (byte) constants11[75], (byte) constants11[2], (byte) constants11[77], (byte) constants11[2], (byte) constants11[72], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[73], (byte) constants11[2], (byte) constants11[49], (byte) constants11[2], (byte) constants11[87], (byte) constants11[2], (byte) constants11[88], (byte) constants11[2], (byte) constants11[49], (byte) constants11[2], (byte) constants11[87] }));
                        }
                    } else {
                        // If the handshake reply does not match, the server's next line is shown
                        // as the message and the loop tries again.
                        GameCanvas.showMessage(bufferedReader.readLine());
                    }
                } catch (Exception e) {
                    // Socket, read and count-parse failures land here. The stack trace is printed,
                    // a decoded error message is shown, and the loop retries.
                    e.printStackTrace();
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(new byte[] {
                    (byte) constants11[2], (byte) constants11[91],  (byte) constants11[2], (byte) constants11[72], (byte) constants11[2], (byte) constants11[92], (byte) constants11[2], (byte) constants11[34], (byte) constants11[2], (byte) constants11[40], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[93], (byte) constants11[2], (byte) constants11[72], (byte) constants11[52], (byte) constants11[94], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[95], (byte) constants11[52], (byte) constants11[96], (byte) constants11[2], (byte) constants11[93], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[34], (byte) constants11[52], (byte) constants11[97], (byte) constants11[2], (byte) constants11[32], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[93], (byte) constants11[52], (byte) constants11[98], (byte) constants11[2], (byte) constants11[32], (byte) constants11[2], (byte) constants11[69], (byte) constants11[2], (byte) constants11[73], (byte) constants11[2], (byte) constants11[49], (byte) constants11[2], (byte) constants11[87], (byte) constants11[2], (byte) constants11[88], (byte) constants11[2], (byte) constants11[49], (byte) constants11[2], (byte) constants11[87]
                    }));
                }
            } catch (Exception e) {
                // Failures outside the connection (such as an interrupted sleep) are ignored; the loop retries.
            }
        }
    }

    /**
     * Fills the 100-entry table once, computing each value from string lengths, XOR and shifts.
     * For example, entry 1 is 1 << 1 = 2, and entry 2 is 0x5D & ~0x5D = 0. Entry 16 is (0xEA ^
     * 0x97) << 3 = 125 << 3 = 1000, the confirm command id.
     */
    private static void initConstants11() {
        constants11 = new int[100];
        // Entry 0 is -1, the no-row value that selectedIndex starts with.
        constants11[0] = -" ".length();
        constants11[1] = " ".length() << " ".length();
        constants11[2] = (0xCA ^ 0x97) & ~(0x6F ^ 0x32);
        constants11[3] = 0x27 ^ 0x22;
        constants11[4] = "   ".length() << " ".length();
        constants11[5] = " ".length() << (" ".length() << " ".length());
        constants11[6] = " ".length();
        constants11[7] = (0x21 ^ 0x38) << (" ".length() << " ".length());
        constants11[8] = (0xCB ^ 0x9E) << " ".length();
        constants11[9] = 154 + 23 - 69 + 67;
        constants11[10] = " ".length() << (0x70 ^ 0x77);
        constants11[11] = (0x76 ^ 0x7B) << (" ".length() << (" ".length() << " ".length()));
        constants11[12] = (0x6C ^ 0x53) << " ".length();
        constants11[13] = (7 ^ 2) << (0x7C ^ 0x79);
        constants11[14] = (0x54 ^ 0x29) << " ".length();
        constants11[15] = (0xAF ^ 0xAA) << " ".length();
        constants11[16] = (0xEA ^ 0x97) << "   ".length();
        constants11[17] = 8839 + 8059 - 12051 + 4038;
        constants11[18] = (0x6B ^ 0x6E) << ("   ".length() << " ".length());
        constants11[19] = 0x44 ^ 0x67;
        constants11[20] = (0x57 ^ 0x5C) << "   ".length();
        constants11[21] = (0x9E ^ 0x93) << " ".length();
        constants11[22] = "   ".length() << (" ".length() << " ".length());
        constants11[23] = 0x82 ^ 0x85;
        constants11[24] = (0x26 ^ 0x2D) << " ".length();
        constants11[25] = "   ".length() << "   ".length();
        constants11[26] = (0xBF ^ 0xA6) << " ".length();
        constants11[27] = (0x81 ^ 0x84) << (" ".length() << " ".length());
        constants11[28] = (0x7D ^ 0x7A) << (" ".length() << " ".length());
        constants11[29] = 1355426 + 5041972 - 1036855 + 359850;
        constants11[30] = 1268902 + 1026338 - 2033512 + 1119925 << "   ".length();
        constants11[31] = " ".length() << "   ".length();
        constants11[32] = 0xD8 ^ 0xB1;
        constants11[33] = "   ".length();
        constants11[34] = (0x50 ^ 0x67) << " ".length();
        constants11[35] = (0x90 ^ 0x83) << (" ".length() << " ".length());
        constants11[36] = 0x7F ^ 0x76;
        constants11[37] = 0xCC ^ 0xAD;
        constants11[38] = 0x27 ^ 0x2C;
        constants11[39] = 0x2C ^ 0x21;
        constants11[40] = 0x37 ^ 0x50;
        constants11[41] = (0x56 ^ 0x51) << " ".length();
        constants11[42] = 0x6E ^ 0x61;
        constants11[43] = 0x22 ^ 0x57;
        constants11[44] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        constants11[45] = 0x19 ^ 8;
        constants11[46] = (0x53 ^ 0x5A) << " ".length();
        constants11[47] = 0x30 ^ 0x23;
        constants11[48] = 0x4C ^ 0x59;
        constants11[49] = 0x40 ^ 0x25;
        constants11[50] = 0xB2 ^ 0x9F;
        constants11[51] = (0x9A ^ 0xB9) << " ".length();
        constants11[52] = (0xA8 ^ 0xA7) << " ".length();
        constants11[53] = 0x9E ^ 0xAF;
        constants11[54] = 0x1C ^ 0x2F;
        constants11[55] = (0x6B ^ 0x7C) << " ".length();
        constants11[56] = 0x11 ^ 0x24;
        constants11[57] = (0x72 ^ 0x69) << " ".length();
        constants11[58] = 0x42 ^ 0x75;
        constants11[59] = (0xAE ^ 0xA9) << "   ".length();
        constants11[60] = 0x45 ^ 0x7C;
        constants11[61] = 0x8D ^ 0x9A;
        constants11[62] = 0xE ^ 0x17;
        constants11[63] = 7 ^ 0x1C;
        constants11[64] = 0x44 ^ 0x59;
        constants11[65] = 210 + 843 - -992 + 1288 << " ".length();
        constants11[66] = (0x87 ^ 0x8C) << (" ".length() << " ".length());
        constants11[67] = (0xDC ^ 0xC1) << " ".length();
        constants11[68] = -(0x7B ^ 0x52);
        constants11[69] = " ".length() << (0x93 ^ 0x96);
        constants11[70] = (0xAB ^ 0xB0) << (" ".length() << " ".length());
        constants11[71] = 2 ^ 0x6D;
        constants11[72] = (0x1D ^ 0x10) << "   ".length();
        constants11[73] = 0x55 ^ 0x26;
        constants11[74] = 0x36 ^ 0x29;
        constants11[75] = -(0x34 ^ 0x2B);
        constants11[76] = 0x56 ^ 0x77;
        constants11[77] = 0xCF ^ 0xAC;
        constants11[78] = (0x87 ^ 0x96) << " ".length();
        constants11[79] = (0x5B ^ 0x52) << (" ".length() << " ".length());
        constants11[80] = 0x56 ^ 0x73;
        constants11[81] = (0x50 ^ 0x43) << " ".length();
        constants11[82] = 0x9F ^ 0xB8;
        constants11[83] = (0x87 ^ 0x82) << "   ".length();
        constants11[84] = 0x51 ^ 0x78;
        constants11[85] = (0x1D ^ 8) << " ".length();
        constants11[86] = 4 ^ 0x2F;
        constants11[87] = (0x10 ^ 0x29) << " ".length();
        constants11[88] = (0x1C ^ 0x27) << " ".length();
        constants11[89] = 0x81 ^ 0xAE;
        constants11[90] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        constants11[91] = 0x56 ^ 0x1D;
        constants11[92] = -(0x12 ^ 0x1E);
        constants11[93] = (0x57 ^ 0x4A) << (" ".length() << " ".length());
        constants11[94] = -(0x79 ^ 0x44);
        constants11[95] = 0x6D ^ 6;
        constants11[96] = -(1 ^ 0x40);
        constants11[97] = -(0x3D ^ 0x12);
        constants11[98] = -(0x1A ^ 0x3F);
        constants11[99] = (0xA2 ^ 0xAF) << (" ".length() << " ".length());
    }
}
