import java.util.Vector;

/**
 * A character on the map: the player's own (getPlayer()) and the others the server shows. The
 * packet handler fills them; the play screen walks the own one by the keys (walkTo) and sends where
 * it stopped; moveTo puts it at a place and tells the server at once.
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
    /** The character the helper menu has the player follow (ActionHandler 137), null for none. */
    public Player followTarget;
    /** The helper's presets for the own character, as the helper menu sets them (ActionHandler 1514x-1517x). */
    public static int speedLevel;
    public static int rangeLevel;
    public static int delayLevel;
    public static int distanceLevel;
    public boolean levelLocked;
    public int pendingCount;
    public int bonusLevel;
    /** Half the hit box around the body's middle: half its width and half its height. */
    public int halfWidth = 8;
    public int halfHeight = 15;
    /** Where walkTo walks to; the player stands when there. */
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
            player.skills = GameScreen.skills;
        }
        return player;
    }

    /**
     * Puts the own character at x, y and tells the server at once: the helper's and the tasks'
     * move, after which they wait for the server, not for a walk.
     */
    public static void moveTo(int x, int y) {
        GameScreen screen = GameScreen.getInstance();
        synchronized (screen) {
            moveToDirect(x, y);
            screen.sendPosition();
        }
    }

    /** Walks the own character to x, y, a step each frame (the keys' walk). */
    public static void walkTo(int x, int y) {
        Player self = getPlayer();
        self.destX = x;
        self.destY = y;
        self.walking = true;
    }

    /** Puts the own character at x, y at once (the packet thread's map, too: not in the middle of a walk's step). */
    public static void moveToDirect(int x, int y) {
        Player self = getPlayer();
        synchronized (self) {
            self.x = x;
            self.y = y;
            self.walking = false;
            self.state = 0;
        }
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

    public synchronized void update() {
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
        } else if (!stepped && state == 1) {
            // a step's walk is over; a state the server gave (STATS) stays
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

    // The bot tasks' members (AutoQuest, AdvancedTaskHandler, AutoUpgrade).

    /** The index of the character's quest in the server's quest line (0 for the first). */
    public int questId;
    public int gender;
    /** The timed buffs on the character (BuffEffect). */
    public Vector effects = new Vector();
    /** The place the later quests go back to: a level, its zone and x << 16 | y on it. */
    public static int savedMap;
    public static int savedZone;
    public static int savedPos;
    /** AutoUpgrade: once nothing is left to upgrade, combine the stones below combineLevel. */
    public static boolean autoCombine;
    public static int combineLevel;

    /** Whether the character is on the player's map (among the characters the server shows). */
    public static boolean isReachable(Player character) {
        return GameScreen.characters.contains(character);
    }

    /** Uses an item of template id from the bag (T 17), if the bag has one. */
    public void useItem(int id) {
        Item item = GameData.findItem(id);
        if (item != null) {
            PacketSender.getInstance().sendUseItem(item.amount);
        }
    }

    // The fighting tasks' members (CombatTask, DuelTask, HuntTask, KeepPositionTask, SupportTask).

    /** The character's skills (Skill); the own character's are the play screen's. */
    public Vector skills = new Vector();
    /** The monster the hunt keeps to, null for none. */
    public Monster focusMob;
    /** The player's progress in the hunt levels' quest (HuntTask: 35..100 pick the level). */
    public static int questProgress;
    /** HuntTask stops when the player cannot fight (isBlocked). */
    public static boolean stopWhenBlocked;
    /** KeepPositionTask: go home to recover and come back to the kept place; the monsters it fights (template, -1 any; range around the place; special mark). */
    public static boolean autoReturn;
    public static int searchType = -1;
    public static int searchRange = 100;
    public static boolean searchFlag;

    /** Shows text in a bubble over the character. */
    public void showText(String text, int lifetime) {
        SpeechBubble.show(text, lifetime, this);
    }

    /** Plays a skill on the character: its name shows over it. */
    public void playSkill(SkillTemplate skill, int lifetime) {
        if (skill != null) {
            showText(skill.name, lifetime);
        }
    }
}
