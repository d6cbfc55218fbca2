import java.io.DataInputStream;

/**
 * The client's packet handler: NetworkClient's reader hands it each packet of the game server, and
 * it applies them to the client's own state. The program sets it on the connection when it starts
 * (MainMidlet). Server-to-client packets, in PacketReader's framing (kind, length, payload;
 * b byte, s short, u UTF), as stubs/GameServer.java sends them:
 *   -26 MESSAGE     u text: the server's answer to show (a refused login, a taken name, ...)
 *   -25 CHARACTERS  b n, then n times: u name, s level, u hint, b variant, s front, s back,
 *                   s side, s top (sprite ids): the account's characters, after a login or a
 *                   creation
 *   121 CHAT        b slot, u name, u text: a chat line on the channel of that slot (the server
 *                   echoes the client's own line, T 121 b slot u text, this way)
 *    50 NOTICE      u text: a notice for the bottom ticker
 *   -24 WORLD       u name, s level: the chosen character (PacketSender.sendCommand, C -126 u
 *                   name) enters the world
 */
public final class PacketHandler implements NetworkListener {
    public static final byte MESSAGE = -26;
    public static final byte CHARACTERS = -25;
    public static final byte CHAT = 121;
    public static final byte NOTICE = 50;
    public static final byte WORLD = -24;

    /**
     * The account's characters by slot, in the fields Class_CharacterSelect shows (labels, counts,
     * hints, variants and the four sprite ids); a null label is an empty slot. The character
     * screen (issue 5) takes them from here.
     */
    public static String[] labels = new String[3];
    public static int[] counts = new int[3];
    public static String[] hints = new String[3];
    public static byte[] variants = new byte[3];
    public static int[] frontSpriteIds = new int[3];
    public static int[] backSpriteIds = new int[3];
    public static int[] sideSpriteIds = new int[3];
    public static int[] topSpriteIds = new int[3];
    /** Set when a character list has come in; the character screen clears it as it shows the list. */
    public static boolean charactersReceived;

    public final void handlePacket(Message message) {
        try {
            DataInputStream in = message.getInput();
            switch (message.kind) {
                case MESSAGE:
                    GameCanvas.showMessage(in.readUTF());
                    break;
                case CHARACTERS:
                    int count = in.readByte();
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = null;
                        if (i < count) {
                            labels[i] = in.readUTF();
                            counts[i] = in.readShort();
                            hints[i] = in.readUTF();
                            variants[i] = in.readByte();
                            frontSpriteIds[i] = in.readShort();
                            backSpriteIds[i] = in.readShort();
                            sideSpriteIds[i] = in.readShort();
                            topSpriteIds[i] = in.readShort();
                        }
                    }
                    charactersReceived = true;
                    GameCanvas.closeDialog();
                    // the character select screen shows them (with none, it opens the creation screen)
                    Class_CharacterSelect select = Class_CharacterSelect.randomKind();
                    select.labels = labels;
                    select.counts = counts;
                    select.hints = hints;
                    select.variants = variants;
                    select.frontSpriteIds = frontSpriteIds;
                    select.backSpriteIds = backSpriteIds;
                    select.sideSpriteIds = sideSpriteIds;
                    select.topSpriteIds = topSpriteIds;
                    select.enter();
                    break;
                case WORLD:
                    Player player = Player.getPlayer();
                    player.name = in.readUTF();
                    player.level = in.readShort();
                    GameCanvas.waiting = false;
                    GameCanvas.closeDialog();
                    GameScreen.getInstance().enter();
                    break;
                case CHAT:
                    int slot = in.readByte();
                    String name = in.readUTF();
                    TabBar.getInstance().getTab(slot).addMessage(name, in.readUTF());
                    break;
                case NOTICE:
                    NotificationTicker.enqueue(in.readUTF());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back to the main menu, which shows that the connection is lost. */
    public final void connectionClosed() {
        GameCanvas.mainMenu.enter();
        GameCanvas.showMessage(Texts.connectionLost);
    }

    public final void handleTimeout() {
        connectionClosed();
    }
}
