/**
 * The game's templates as the server sends them (the packet handler fills them): monster kinds,
 * the sprite sheets bodies are drawn from, the animations played over objects; and which kind of
 * NPC the player's quest leads to. Until the server has sent its own, the body sheets are
 * BodyParts' defaults.
 */
public final class GameData {
    public static MonsterTemplate[] templates = new MonsterTemplate[0];
    public static SpriteSheet[] spriteSheets;
    /** Above the highest index the NPCs read (62); a missing animation is null. */
    public static SpriteSheet[] animations = new SpriteSheet[64];
    /** The kind of NPC that offers the player's next quest, as the server tells it; -1 for none. */
    public static byte nextQuestKind = -1;
    private static byte currentKind = -1;

    static {
        BodyParts.prepareDefaults();
        spriteSheets = new SpriteSheet[] { BodyParts.defaultSprite((byte) 0), BodyParts.defaultSprite((byte) 1), BodyParts.defaultSprite((byte) 2) };
        // the character screens' sheet ids reach 28 (CharacterCreationScreen's choices): those too
        // are defaults until the server sends its own
        SpriteSheet[] sheets = new SpriteSheet[29];
        for (int i = 0; i < sheets.length; i++) {
            sheets[i] = i < spriteSheets.length ? spriteSheets[i] : BodyParts.defaultSprite((byte) (i % 3));
        }
        spriteSheets = sheets;
    }

    /** Works out which kind of NPC the quest leads to: its current step's, or with no quest the next quest's. */
    public static void refresh() {
        Player player = Player.getPlayer();
        currentKind = player.quest != null ? (byte) player.quest.steps[player.quest.step] : nextQuestKind;
    }

    public static byte getCurrentKind() {
        return currentKind;
    }

    /** The item of template `id` in the player's bag, null when there is none. */
    public static Item findItem(int id) {
        Item[] bag = Player.getPlayer().inventory;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].template.id == id) {
                return bag[i];
            }
        }
        return null;
    }

    // The bot tasks' data (AutoQuest, AutoUpgrade).

    /** The level, and the NPC's template, of the player's quest giver, as the server last told them (-1: none). */
    public static byte questMap = -1;
    public static byte questNpc = -1;

    /**
     * The upgrade's tiers (AutoUpgrade): the levels (turns) at which it changes the stones it spends
     * (their template ids run alike), high being also the upgrade NPC's template and base 0.
     */
    private static final GameData tiers = new GameData();
    public int base = 0;
    public int basic = 2;
    public int minor = 13;
    public int middle = 4;
    public int upper = 16;
    public int high = 6;
    public int higher = 7;
    public int top = 9;
    public int peak = 10;

    public static GameData get() {
        return tiers;
    }

    /** The skills there are, by id, and their names (the packet handler fills them with the player's skills). */
    public static SkillTemplate[] skillTemplates = new SkillTemplate[0];
    public static String[] skillNames = new String[0];
}
