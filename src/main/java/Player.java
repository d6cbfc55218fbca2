import java.util.Vector;

/**
 * A character on the map: the player's own (getPlayer()) and the others the server shows. The
 * packet handler fills them; the play screen moves the own one by the keys and moveTo, and sends
 * where it went.
 */
public final class Player extends GameObject {
    private static Player player;

    public String name = "";
    public int id;
    /** The character's slot on the account, as the server counts them. */
    public int index;
    public int level;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int gold;
    /** The bag, the stored items and what the character wears; a null slot is empty. */
    public Item[] inventory = new Item[0];
    public Item[] storage = new Item[0];
    public Item[] equipment = new Item[0];
    /** The quests the character has taken (TaskEntry), and the one it follows now (null for none). */
    public Vector quests = new Vector();
    public QuestProgress quest;
    public Profession profession = new Profession();
    /** The object the player has chosen (a mob, a character or an NPC), null for none. */
    public GameObject target;
    public GameObject targetNpc;
    public boolean levelLocked;
    public int pendingCount;
    public int bonusLevel;
    /** Where moveTo walks to; the player stands when there. */
    private int destX;
    private int destY;
    private boolean walking;
    private boolean stepped;

    public Player() {
        kind = 0;
    }

    /** The player's own character. */
    public static Player getPlayer() {
        if (player == null) {
            player = new Player();
        }
        return player;
    }

    /** Walks the own character to x, y, a step each frame. */
    public static void moveTo(int x, int y) {
        Player self = getPlayer();
        self.destX = x;
        self.destY = y;
        self.walking = true;
    }

    /** Puts the own character at x, y at once. */
    public static void moveToDirect(int x, int y) {
        Player self = getPlayer();
        self.x = x;
        self.y = y;
        self.walking = false;
        self.state = 0;
    }

    /** Moves by dx, dy: the keys' step. */
    public final void step(int dx, int dy) {
        walking = false;
        x += dx;
        y += dy;
        if (dx != 0) {
            facing = dx > 0 ? 1 : 0;
        }
        state = 1;
        stepped = true;
    }

    public void update() {
        if (walking) {
            int dx = destX - x;
            int dy = destY - y;
            if (Math.abs(dx) <= 4 && Math.abs(dy) <= 4) {
                x = destX;
                y = destY;
                walking = false;
                state = 0;
            } else {
                step(dx == 0 ? 0 : dx > 0 ? Math.min(4, dx) : Math.max(-4, dx), dy == 0 ? 0 : dy > 0 ? Math.min(4, dy) : Math.max(-4, dy));
                walking = true;
            }
        } else if (!stepped) {
            state = 0;
        }
        stepped = false;
        super.update();
    }

    public void draw(ScaledGraphics g) {
        super.draw(g);
        if (isVisible()) {
            Fonts.nameFont.drawString(g, name, x, y - height - Fonts.nameFont.getHeight() - 2, 2);
        }
    }
}
