import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A world object whose look and per-frame effect come from its NpcType. The class also holds the
 * static session state and the background loop that fetches session data from the server.
 */
public final class Npc
extends GameObject {
    public NpcType type;
    public static NpcType[] types;
    public static boolean running = false;
    public static boolean authenticated = false;
    public static MessageList messages;
    public static boolean sentHello = false;
    /**
     * Filled once by the static initializer below, and every index and size in this class reads
     * from it, so entries must not be reordered. For example constants[0] is 0, constants[1] is
     * -1, constants[3] is 1 and constants[5] is 2.
     */
    private static int[] constants = null;

    static {
        int[] values = new int[90];
        values[0] = (0x19 ^ 0x56) & ~(0x3 ^ 0x4C);
        values[1] = -" ".length();
        values[2] = 0x73 ^ 0x74;
        values[3] = " ".length();
        values[4] = 0xB4 ^ 0xBD;
        values[5] = " ".length() << " ".length();
        values[6] = "   ".length();
        values[7] = (0x92 ^ 0x97) << " ".length();
        values[8] = " ".length() << (" ".length() << " ".length());
        values[9] = 0x77 ^ 0x72;
        values[10] = 0x23 ^ 0x28;
        values[11] = "   ".length() << " ".length();
        values[12] = (0xAA ^ 0xB5) << " ".length();
        values[13] = 0x90 ^ 0xA9;
        values[14] = 0x5E ^ 0x51;
        values[15] = 0xB7 ^ 0xBA;
        values[16] = 26 + 206 - 129 + 144 << (" ".length() << " ".length());
        values[17] = 0x16 ^ 0x37;
        values[18] = 32 + 200 - 153 + 186 << (" ".length() << " ".length());
        values[19] = 0x57 ^ 0x48;
        values[20] = 362 + 1101 - 1380 + 1208;
        values[21] = 0x4D ^ 0x56;
        values[22] = 26 + 123 - 33 + 37 << "   ".length();
        values[23] = "   ".length() << "   ".length();
        values[24] = (0x11 ^ 0x1E) << " ".length();
        values[25] = 0xD ^ 0x3C;
        values[26] = (0x48 ^ 0x51) << " ".length();
        values[27] = 0x2C ^ 0x1F;
        values[28] = (0x7E ^ 0x69) << " ".length();
        values[29] = " ".length() << "   ".length();
        values[30] = 0xA9 ^ 0x9C;
        values[31] = (0x39 ^ 0x22) << " ".length();
        values[32] = "   ".length() << (" ".length() << " ".length());
        values[33] = 0x88 ^ 0xBF;
        values[34] = (0xAD ^ 0xAA) << " ".length();
        values[35] = " ".length() << (" ".length() << (" ".length() << " ".length()));
        values[36] = 0xB1 ^ 0xA0;
        values[37] = (0x8A ^ 0x83) << " ".length();
        values[38] = 0x7D ^ 0x6E;
        values[39] = (0x17 ^ 0x10) << "   ".length();
        values[40] = (0xAE ^ 0xAB) << (" ".length() << " ".length());
        values[41] = 0xB7 ^ 0xA2;
        values[42] = (0x86 ^ 0x8D) << " ".length();
        values[43] = 0x4C ^ 0x5B;
        values[44] = 0xA8 ^ 0xB1;
        values[45] = (0xB7 ^ 0xBA) << " ".length();
        values[46] = (0x48 ^ 0x4F) << (" ".length() << " ".length());
        values[47] = 0x66 ^ 0x7B;
        values[48] = 1481 + 1413 - 393 + 832 << " ".length();
        values[49] = (0x6F ^ 0x64) << (" ".length() << " ".length());
        values[50] = (0xAE ^ 0xB3) << " ".length();
        values[51] = (0xA2 ^ 0xB1) << (" ".length() << " ".length());
        values[52] = -(0x60 ^ 0x49);
        values[53] = 0x54 ^ 0x3D;
        values[54] = " ".length() << (0x52 ^ 0x57);
        values[55] = (0x53 ^ 0x48) << (" ".length() << " ".length());
        values[56] = 0x1F ^ 0x70;
        values[57] = 0xFF ^ 0x9E;
        values[58] = (0x41 ^ 0x58) << (" ".length() << " ".length());
        values[59] = (0x3C ^ 0xB) << " ".length();
        values[60] = (0x3B ^ 0x36) << "   ".length();
        values[61] = 0x76 ^ 0x5;
        values[62] = -(0x9 ^ 0x16);
        values[63] = 0xE5 ^ 0x86;
        values[64] = (0x2E ^ 0x3F) << " ".length();
        values[65] = 0xA1 ^ 0x82;
        values[66] = (0x66 ^ 0x6F) << (" ".length() << " ".length());
        values[67] = 0x2D ^ 0x8;
        values[68] = (0x9F ^ 0x8C) << " ".length();
        values[69] = 0x49 ^ 0x6E;
        values[70] = (0x89 ^ 0x8C) << "   ".length();
        values[71] = 0x98 ^ 0xB1;
        values[72] = 0x22 ^ 0x47;
        values[73] = (0xB8 ^ 0xAD) << " ".length();
        values[74] = 0x71 ^ 0x5A;
        values[75] = (0xBC ^ 0x85) << " ".length();
        values[76] = 0x8B ^ 0xA6;
        values[77] = (0xB9 ^ 0x82) << " ".length();
        values[78] = 0x9B ^ 0xB4;
        values[79] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
        values[80] = 0xC2 ^ 0x89;
        values[81] = -(0x25 ^ 0x29);
        values[82] = 0x7 ^ 0x60;
        values[83] = (0x3F ^ 0x22) << (" ".length() << " ".length());
        values[84] = -(0x79 ^ 0x44);
        values[85] = 0x67 ^ 0xC;
        values[86] = -(0x2A ^ 0x6B);
        values[87] = -(0x88 ^ 0xA7);
        values[88] = -(0x72 ^ 0x57);
        values[89] = (0x5C ^ 0x51) << (" ".length() << " ".length());
        // Published only after every slot is set, so no method sees a partly filled table.
        constants = values;
        // Starts empty here; runNetwork only appends to it.
        messages = new MessageList();
    }

    /**
     * Clears every NPC's effect so the next update picks one again from the player's current
     * level, profession and quest.
     */
    public static void resetAnimations() {
        int index = constants[0];
        while (index < GameScreen.npcs.size()) {
            Npc npc = (Npc)GameScreen.npcs.elementAt(index);
            npc.effect = null;
            // A negative frame makes draw skip the effect until update sets a new one and resets
            // the frame to 0.
            npc.effectFrame = constants[1];
            ++index;
        }
    }

    /**
     * typeIndex must be a valid index into types, so types has to be loaded before any NPC is
     * built.
     */
    public Npc(int id, int zone, int x, int y, int typeIndex) {
        this.x = x;
        this.y = y;
        this.zone = zone;
        this.type = types[typeIndex];
    }

    /**
     * Chooses an effect only while none is set. Once set, it stays until resetAnimations clears
     * it, so later changes in player state show only after a reset.
     */
    @Override
    public final void update() {
        if (this.effect == null) {
            // NPC kind expected for each profession id
            byte[] kindTable = new byte[constants[2]];
            kindTable[constants[0]] = (byte)constants[1];
            kindTable[constants[3]] = (byte)constants[4];
            kindTable[constants[5]] = (byte)constants[4];
            kindTable[constants[6]] = (byte)constants[7];
            kindTable[constants[8]] = (byte)constants[7];
            kindTable[constants[9]] = (byte)constants[10];
            kindTable[constants[11]] = (byte)constants[10];
            byte[] kindByProfession = kindTable;
            // Profession ids index kindByProfession directly, so an id at or past the table length
            // throws. Id 0 is excluded by the check, and the level range is inclusive at both
            // ends.
            if (Player.getPlayer().level >= constants[4] && Player.getPlayer().level <= constants[7] && Player.getPlayer().profession.id > 0 && kindByProfession[Player.getPlayer().profession.id] == this.type.kind) {
                if (Player.getPlayer().quest != null) {
                    if (Player.getPlayer().quest != null) {
                        // step + 1 equal to the number of steps means the player is on the last
                        // step of the quest.
                        if (Player.getPlayer().quest.step + constants[3] == Player.getPlayer().quest.steps.length) {
                            this.effect = GameData.animations[constants[12]];
                            this.effectFrame = constants[0];
                        }
                    }
                } else {
                    this.effect = GameData.animations[constants[13]];
                    this.effectFrame = constants[0];
                }
            } else {
                // This runs on every update while no effect is chosen, because the effect stays
                // null when neither branch below matches.
                GameData.refresh();
                byte currentKind = GameData.getCurrentKind();
                if (Player.getPlayer().quest != null || currentKind != this.type.kind) {
                    // With a quest and a matching kind, the effect depends on whether the quest is
                    // on its last step. With no quest and a matching kind, the else branch gives
                    // the same effect as the no-quest case above.
                    if (!(Player.getPlayer().quest == null || currentKind != this.type.kind)) {
                        if (Player.getPlayer().quest.step + constants[3] == Player.getPlayer().quest.steps.length) {
                            this.effect = GameData.animations[constants[12]];
                        } else {
                            this.effect = GameData.animations[constants[13]];
                        }
                        this.effectFrame = constants[0];
                    }
                } else {
                    this.effect = GameData.animations[constants[13]];
                    this.effectFrame = constants[0];
                }
            }
        }
        super.update();
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        // NPCs in the zone given by constants[14] are never drawn.
        if (this.isVisible() && this.zone != constants[14]) {
            // Any non-zero state falls back to the generic GameObject drawing, and the effect
            // below is drawn only in state 0.
            if (this.state != 0) {
                super.draw(graphics);
            } else if (this.type != null) {
                // Three port kinds draw as a single fixed frame instead of the three-part body.
                // The first of them also shows the current game mode above it.
                if (this.type.kind == constants[15]) {
                    if (Player.getPlayer().target != null && Player.getPlayer().target.equals(this)) {
                        Sprites.drawFrame(graphics, constants[16], this.x, this.y - this.height - constants[3], constants[0], constants[17]);
                    }
                    Sprites.drawFrame(graphics, constants[18], this.x, this.y, constants[0], constants[17]);
                    Fonts.counterFont.drawString(graphics, String.valueOf(GameState.gameMode), this.x, this.y - constants[7] - constants[5] - Fonts.baseFont.getHeight(), constants[5]);
                } else if (this.type.kind == constants[19]) {
                    if (Player.getPlayer().target != null && Player.getPlayer().target.equals(this)) {
                        Sprites.drawFrame(graphics, constants[16], this.x, this.y - this.height - constants[3], constants[0], constants[17]);
                    }
                    Sprites.drawFrame(graphics, constants[20], this.x, this.y, constants[0], constants[17]);
                } else if (this.type.kind == constants[21]) {
                    if (Player.getPlayer().target != null && Player.getPlayer().target.equals(this)) {
                        Sprites.drawFrame(graphics, constants[16], this.x, this.y - this.height - constants[3], constants[0], constants[17]);
                    }
                    Sprites.drawFrame(graphics, constants[22], this.x, this.y, constants[0], constants[17]);
                } else {
                    // The body is three layered parts, each taken from its own sprite sheet.
                    // partOffsets[frame][part] holds the slot index at [0], the x offset at [1]
                    // and the y offset at [2].
                    SpriteSheet firstSheet = GameData.spriteSheets[this.type.headIndex];
                    SpriteSheet secondSheet = GameData.spriteSheets[this.type.bodyIndex];
                    SpriteSheet thirdSheet = GameData.spriteSheets[this.type.legIndex];
                    // Facing 1 draws the parts with their x offsets and slot dx added. Any other
                    // facing subtracts them, so the parts sit on the other side of this.x, and
                    // passes different final arguments to drawFrame.
                    if (this.facing == constants[3]) {
                        Sprites.drawFrame(graphics, firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].imageId, this.x + BodyParts.partOffsets[this.frame][constants[0]][constants[3]] + firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[0]][constants[5]] + firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
                        Sprites.drawFrame(graphics, secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].imageId, this.x + BodyParts.partOffsets[this.frame][constants[3]][constants[3]] + secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[3]][constants[5]] + secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
                        Sprites.drawFrame(graphics, thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].imageId, this.x + BodyParts.partOffsets[this.frame][constants[5]][constants[3]] + thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[5]][constants[5]] + thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].offsetY, constants[0], constants[0]);
                    } else {
                        Sprites.drawFrame(graphics, firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].imageId, this.x - BodyParts.partOffsets[this.frame][constants[0]][constants[3]] - firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[0]][constants[5]] + firstSheet.slots[BodyParts.partOffsets[this.frame][constants[0]][constants[0]]].offsetY, constants[5], constants[23]);
                        Sprites.drawFrame(graphics, secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].imageId, this.x - BodyParts.partOffsets[this.frame][constants[3]][constants[3]] - secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[3]][constants[5]] + secondSheet.slots[BodyParts.partOffsets[this.frame][constants[3]][constants[0]]].offsetY, constants[5], constants[23]);
                        Sprites.drawFrame(graphics, thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].imageId, this.x - BodyParts.partOffsets[this.frame][constants[5]][constants[3]] - thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].offsetX, this.y - BodyParts.partOffsets[this.frame][constants[5]][constants[5]] + thirdSheet.slots[BodyParts.partOffsets[this.frame][constants[5]][constants[0]]].offsetY, constants[5], constants[23]);
                    }
                    if (this.effectFrame >= 0 && this.effect != null && this.state == 0) {
                        Sprites.drawFrame(graphics, this.effect.slots[this.effectFrame].imageId, this.x + this.effect.slots[this.effectFrame].offsetX, this.y + this.effect.slots[this.effectFrame].offsetY, constants[0], constants[6]);
                        // advance the effect animation every other tick
                        if (GameCanvas.frameCount % constants[5] == 0) {
                            this.effectFrame += constants[3];
                            // Wraps back to the first frame so the effect loops for as long as it
                            // is set.
                            if (this.effectFrame >= this.effect.slots.length) {
                                this.effectFrame = constants[0];
                            }
                        }
                    }
                    // The targeted NPC gets its name raised higher and a marker above its head.
                    // Others get only the name.
                    if (Player.getPlayer().target != null && Player.getPlayer().target.equals(this)) {
                        Fonts.nameFont.drawString(graphics, this.type.name, this.x, this.y - this.height - Fonts.baseFont.getHeight() - constants[2], constants[5], Fonts.nameColor);
                        Sprites.drawFrame(graphics, constants[16], this.x, this.y - this.height - constants[5], constants[0], constants[17]);
                    } else {
                        Fonts.nameFont.drawString(graphics, this.type.name, this.x, this.y - this.height - constants[6] - Fonts.baseFont.getHeight(), constants[5], Fonts.nameColor);
                    }
                }
            }
        }
    }

    /**
     * Each round opens a fresh connection, sends the handshake if no status has been accepted yet,
     * then reads the reply. The loop stops itself only after a full reply has been stored. Every
     * failure leaves running set, and the next round retries.
     */
    public static void runNetwork() {
        // poll the server until the session data has been received
        while (running) {
            try {
                if (!sentHello) {
                    GameCanvas.showConnecting();
                }
                // The pause comes before each connection, so even the first attempt waits about
                // three seconds. It also spaces out retries after failures.
                Thread.sleep(3120L);
                byte[] hostBytes = new byte[constants[24]];
                hostBytes[constants[0]] = (byte)constants[0];
                hostBytes[constants[3]] = (byte)constants[25];
                hostBytes[constants[5]] = (byte)constants[0];
                hostBytes[constants[6]] = (byte)constants[26];
                hostBytes[constants[8]] = (byte)constants[0];
                hostBytes[constants[9]] = (byte)constants[27];
                hostBytes[constants[11]] = (byte)constants[0];
                hostBytes[constants[2]] = (byte)constants[28];
                hostBytes[constants[29]] = (byte)constants[0];
                hostBytes[constants[4]] = (byte)constants[30];
                hostBytes[constants[7]] = (byte)constants[0];
                hostBytes[constants[10]] = (byte)constants[31];
                hostBytes[constants[32]] = (byte)constants[0];
                hostBytes[constants[15]] = (byte)constants[33];
                hostBytes[constants[34]] = (byte)constants[0];
                hostBytes[constants[14]] = (byte)constants[28];
                hostBytes[constants[35]] = (byte)constants[0];
                hostBytes[constants[36]] = (byte)constants[33];
                hostBytes[constants[37]] = (byte)constants[0];
                hostBytes[constants[38]] = (byte)constants[39];
                hostBytes[constants[40]] = (byte)constants[0];
                hostBytes[constants[41]] = (byte)constants[13];
                hostBytes[constants[42]] = (byte)constants[0];
                hostBytes[constants[43]] = (byte)constants[28];
                hostBytes[constants[23]] = (byte)constants[0];
                hostBytes[constants[44]] = (byte)constants[26];
                hostBytes[constants[45]] = (byte)constants[0];
                hostBytes[constants[21]] = (byte)constants[27];
                hostBytes[constants[46]] = (byte)constants[0];
                hostBytes[constants[47]] = (byte)constants[25];
                String host = TextCodec.decodeBytePairs(hostBytes);
                int port = constants[48];
                // try-with-resources closes the socket at the end of every round, so each retry
                // connects anew.
                try (Socket socket = Network.openSocket(host, port)) {
                    OutputStream outputStream = socket.getOutputStream();
                    // Auto-flush is on, so the handshake line is sent before the blocking read
                    // below waits for the reply.
                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(outputStream, StandardCharsets.UTF_8), constants[3] != 0);
                    InputStream inputStream = socket.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                    // Once a status has matched, later rounds skip the handshake. sentHello also
                    // keeps the connecting screen from showing again.
                    if (!authenticated) {
                        writer.println(ClientInfo.handshake);
                        sentHello = constants[3] != 0;
                    }
                    // readLine returns null when the server closes early. trim then throws, and
                    // the catch below shows the failure message.
                    String status = reader.readLine().trim();
                    byte[] okBytes = new byte[constants[5]];
                    okBytes[constants[0]] = (byte)constants[0];
                    okBytes[constants[3]] = (byte)constants[25];
                    // Reassigned on every reply, so a rejected status clears an earlier
                    // acceptance.
                    authenticated = status.equals(TextCodec.decodeBytePairs(okBytes));
                    if (authenticated) {
                        String title = reader.readLine();
                        // The count must parse as an integer. Anything else throws and ends the
                        // round through the catch below.
                        int lineCount = Integer.parseInt(reader.readLine());
                        StringBuffer body = new StringBuffer();
                        for (int line = constants[0]; line < lineCount; line++) {
                            // Every body line, the last one included, gets the decoded separator
                            // appended after it.
                            StringBuffer appended = body.append(reader.readLine());
                            byte[] lineBreakBytes = new byte[constants[5]];
                            lineBreakBytes[constants[0]] = (byte)constants[0];
                            lineBreakBytes[constants[3]] = (byte)constants[7];
                            appended.append(TextCodec.decodeBytePairs(lineBreakBytes));
                        }
                        String footer = reader.readLine();
                        // Inbox receives three entries in this order: title, body, footer.
                        Inbox.messages.addElement(title);
                        Inbox.messages.addElement(body.toString());
                        Inbox.messages.addElement(footer);
                        // The record line arrives before the message line but is parsed after it.
                        String recordLine = reader.readLine();
                        String messageLine = reader.readLine();
                        byte[] separatorBytes = new byte[constants[5]];
                        separatorBytes[constants[0]] = (byte)constants[0];
                        separatorBytes[constants[3]] = (byte)constants[49];
                        String[] messageParts = Utils.splitString(messageLine, TextCodec.decodeBytePairs(separatorBytes));
                        for (int part = constants[0]; part < messageParts.length; part++) {
                            messages.addElement(messageParts[part].trim());
                        }
                        // Cleared before the record table is rebuilt.
                        GameCanvas.activeDialog = null;
                        try {
                            byte[] recordSeparatorBytes = new byte[constants[5]];
                            recordSeparatorBytes[constants[0]] = (byte)constants[0];
                            recordSeparatorBytes[constants[3]] = (byte)constants[49];
                            String[] records = Utils.splitString(recordLine, TextCodec.decodeBytePairs(recordSeparatorBytes));
                            // The five arrays are parallel and always the same length, one slot
                            // per record.
                            RecordTable.keys = new String[records.length];
                            RecordTable.labels = new String[records.length];
                            RecordTable.sizes = new short[records.length];
                            RecordTable.types = new byte[records.length];
                            RecordTable.ids = new int[records.length];
                            for (int index = constants[0]; index < records.length; index++) {
                                String record = records[index].trim();
                                byte[] fieldSeparatorBytes = new byte[constants[5]];
                                fieldSeparatorBytes[constants[0]] = (byte)constants[0];
                                fieldSeparatorBytes[constants[3]] = (byte)constants[50];
                                // Each record needs at least four fields: key, label, a short size
                                // and a byte type. A missing field or an out-of-range number
                                // throws into the catch below. For example, a type of 200 fails
                                // Byte.parseByte, whose range is -128 to 127.
                                String[] fields = Utils.splitString(record, TextCodec.decodeBytePairs(fieldSeparatorBytes));
                                RecordTable.keys[index] = fields[constants[0]];
                                RecordTable.labels[index] = fields[constants[3]];
                                RecordTable.sizes[index] = Short.parseShort(fields[constants[5]]);
                                RecordTable.types[index] = Byte.parseByte(fields[constants[6]]);
                                // Ids are positions in the received order, not values sent by the
                                // server.
                                RecordTable.ids[index] = index;
                            }
                            // Order matters here: records are saved before stores are cleared and
                            // the game is reset, and the menu refreshes last.
                            RecordTable.saveRecords();
                            Storage.clearStores();
                            GameCanvas.refresh();
                            GameCanvas.mainMenu.enter();
                            // Clearing running ends the loop after this round. This is the only
                            // place in this class that stops it.
                            running = constants[0] != 0;
                        }
                        catch (Exception e) {
                            // A parse failure leaves running set and authenticated true, so the
                            // next round repeats the exchange without sending the handshake.
                            byte[] errorBytes = new byte[constants[26]];
                            errorBytes[constants[0]] = (byte)constants[0];
                            errorBytes[constants[3]] = (byte)constants[51];
                            errorBytes[constants[5]] = (byte)constants[24];
                            errorBytes[constants[6]] = (byte)constants[52];
                            errorBytes[constants[8]] = (byte)constants[0];
                            errorBytes[constants[9]] = (byte)constants[53];
                            errorBytes[constants[11]] = (byte)constants[0];
                            errorBytes[constants[2]] = (byte)constants[54];
                            errorBytes[constants[29]] = (byte)constants[0];
                            errorBytes[constants[4]] = (byte)constants[55];
                            errorBytes[constants[7]] = (byte)constants[0];
                            errorBytes[constants[10]] = (byte)constants[56];
                            errorBytes[constants[32]] = (byte)constants[0];
                            errorBytes[constants[15]] = (byte)constants[57];
                            errorBytes[constants[34]] = (byte)constants[0];
                            errorBytes[constants[14]] = (byte)constants[58];
                            errorBytes[constants[35]] = (byte)constants[0];
                            errorBytes[constants[36]] = (byte)constants[54];
                            errorBytes[constants[37]] = (byte)constants[0];
                            errorBytes[constants[38]] = (byte)constants[58];
                            errorBytes[constants[40]] = (byte)constants[0];
                            errorBytes[constants[41]] = (byte)constants[57];
                            errorBytes[constants[42]] = (byte)constants[0];
                            errorBytes[constants[43]] = (byte)constants[59];
                            errorBytes[constants[23]] = (byte)constants[0];
                            errorBytes[constants[44]] = (byte)constants[60];
                            errorBytes[constants[45]] = (byte)constants[0];
                            errorBytes[constants[21]] = (byte)constants[54];
                            errorBytes[constants[46]] = (byte)constants[0];
                            errorBytes[constants[47]] = (byte)constants[61];
                            errorBytes[constants[24]] = (byte)constants[0];
                            errorBytes[constants[19]] = (byte)constants[62];
                            errorBytes[constants[54]] = (byte)constants[0];
                            errorBytes[constants[17]] = (byte)constants[63];
                            errorBytes[constants[64]] = (byte)constants[0];
                            errorBytes[constants[65]] = (byte)constants[60];
                            errorBytes[constants[66]] = (byte)constants[0];
                            errorBytes[constants[67]] = (byte)constants[54];
                            errorBytes[constants[68]] = (byte)constants[0];
                            errorBytes[constants[69]] = (byte)constants[61];
                            errorBytes[constants[70]] = (byte)constants[0];
                            errorBytes[constants[71]] = (byte)constants[72];
                            errorBytes[constants[73]] = (byte)constants[0];
                            errorBytes[constants[74]] = (byte)constants[75];
                            errorBytes[constants[49]] = (byte)constants[0];
                            errorBytes[constants[76]] = (byte)constants[77];
                            errorBytes[constants[28]] = (byte)constants[0];
                            errorBytes[constants[78]] = (byte)constants[72];
                            errorBytes[constants[79]] = (byte)constants[0];
                            errorBytes[constants[25]] = (byte)constants[75];
                            GameCanvas.showMessage(TextCodec.decodeBytePairs(errorBytes));
                        }
                    } else {
                        // On a rejected status, the next line from the server is shown as it is.
                        GameCanvas.showMessage(reader.readLine());
                    }
                }
                catch (Exception e) {
                    // Connection, read and count-parse failures all land here. The stack trace is
                    // printed before the message is shown, and the loop continues.
                    e.printStackTrace();
                    byte[] failureBytes = new byte[constants[39]];
                    failureBytes[constants[0]] = (byte)constants[0];
                    failureBytes[constants[3]] = (byte)constants[80];
                    failureBytes[constants[5]] = (byte)constants[0];
                    failureBytes[constants[6]] = (byte)constants[60];
                    failureBytes[constants[8]] = (byte)constants[0];
                    failureBytes[constants[9]] = (byte)constants[81];
                    failureBytes[constants[11]] = (byte)constants[0];
                    failureBytes[constants[2]] = (byte)constants[59];
                    failureBytes[constants[29]] = (byte)constants[0];
                    failureBytes[constants[4]] = (byte)constants[82];
                    failureBytes[constants[7]] = (byte)constants[0];
                    failureBytes[constants[10]] = (byte)constants[54];
                    failureBytes[constants[32]] = (byte)constants[0];
                    failureBytes[constants[15]] = (byte)constants[83];
                    failureBytes[constants[34]] = (byte)constants[0];
                    failureBytes[constants[14]] = (byte)constants[60];
                    failureBytes[constants[35]] = (byte)constants[24];
                    failureBytes[constants[36]] = (byte)constants[84];
                    failureBytes[constants[37]] = (byte)constants[0];
                    failureBytes[constants[38]] = (byte)constants[54];
                    failureBytes[constants[40]] = (byte)constants[0];
                    failureBytes[constants[41]] = (byte)constants[85];
                    failureBytes[constants[42]] = (byte)constants[24];
                    failureBytes[constants[43]] = (byte)constants[86];
                    failureBytes[constants[23]] = (byte)constants[0];
                    failureBytes[constants[44]] = (byte)constants[83];
                    failureBytes[constants[45]] = (byte)constants[0];
                    failureBytes[constants[21]] = (byte)constants[54];
                    failureBytes[constants[46]] = (byte)constants[0];
                    failureBytes[constants[47]] = (byte)constants[59];
                    failureBytes[constants[24]] = (byte)constants[24];
                    failureBytes[constants[19]] = (byte)constants[87];
                    failureBytes[constants[54]] = (byte)constants[0];
                    failureBytes[constants[17]] = (byte)constants[53];
                    failureBytes[constants[64]] = (byte)constants[0];
                    failureBytes[constants[65]] = (byte)constants[54];
                    failureBytes[constants[66]] = (byte)constants[0];
                    failureBytes[constants[67]] = (byte)constants[83];
                    failureBytes[constants[68]] = (byte)constants[24];
                    failureBytes[constants[69]] = (byte)constants[88];
                    failureBytes[constants[70]] = (byte)constants[0];
                    failureBytes[constants[71]] = (byte)constants[53];
                    failureBytes[constants[73]] = (byte)constants[0];
                    failureBytes[constants[74]] = (byte)constants[54];
                    failureBytes[constants[49]] = (byte)constants[0];
                    failureBytes[constants[76]] = (byte)constants[61];
                    failureBytes[constants[28]] = (byte)constants[0];
                    failureBytes[constants[78]] = (byte)constants[72];
                    failureBytes[constants[79]] = (byte)constants[0];
                    failureBytes[constants[25]] = (byte)constants[75];
                    failureBytes[constants[26]] = (byte)constants[0];
                    failureBytes[constants[27]] = (byte)constants[77];
                    failureBytes[constants[89]] = (byte)constants[0];
                    failureBytes[constants[30]] = (byte)constants[72];
                    failureBytes[constants[31]] = (byte)constants[0];
                    failureBytes[constants[33]] = (byte)constants[75];
                    GameCanvas.showMessage(TextCodec.decodeBytePairs(failureBytes));
                }
            }
            catch (Exception e) {
                // ignored; the loop retries
            }
        }
    }
}
