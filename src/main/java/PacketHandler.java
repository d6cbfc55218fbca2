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
 *    51 SAY         b npc id, u text: an NPC's answer to a talk (D -103 b id), shown in a speech
 *                   bubble over it
 *   -24 WORLD       u name, s level: the chosen character (PacketSender.sendCommand, C -126 u
 *                   name) enters the world
 * The world: the map comes before WORLD (and again when the character goes through an exit),
 * its lists after it; positions are map pixels (the feet of a figure):
 *    30 MAP         s level id, b tileset, u name, s x, s y (where the player stands), s n and
 *                   n bytes of grid (GameState.loadData's: width, height, a cell a byte), b n
 *                   exits, each s x1, s y1, s x2, s y2 (corners; in the order GameState's
 *                   graph lists the level's neighbours, moveToNode takes them by that index)
 *    31 NPCS        b n, each b id, u name, b kind, b head, b body, b leg (sprite sheets), s x,
 *                   s y: the map's NPCs
 *    32 MOBS        b n, each b slot, s kind, u name, s x, s y, s hp, s max hp, b level: the
 *                   map's mobs (hp 0: dead)
 *    33 ITEMS       b n, each s id, u name, s x, s y: the items lying on the map
 *    34 OTHER       i id, u name, s x, s y: another character on the map is there (x -1: it
 *                   has left the map)
 *    35 MOB_HP      b slot, s hp: a mob's hp after a hit (the client's attack, T 60 b slot);
 *                   at 0 it is dead
 *                   MAP ends with the map's data, MapNode.readMapData's block (b n, n nodes
 *                   in each of regions A, B, C: b size, s id, s tag, then (size - 2) / 3
 *                   rounded up (s key, s x, s y) children; b m, m / 2 rounded up (s key,
 *                   s value); b e, e nodes in each of D, E, F; b t tables: s id, 6 x (b len,
 *                   len x s)); the stand-in sends the map as A's node (its exits as children,
 *                   keyed by the level each leads to), its NPCs as B's and its mobs as C's
 *    36 LEVELS      b n, each s level id, u name: the levels' names, which the world map
 *                   (MapScreen) shows by its nodes; sent before WORLD
 */
public final class PacketHandler implements NetworkListener {
    public static final byte MESSAGE = -26;
    public static final byte CHARACTERS = -25;
    public static final byte CHAT = 121;
    public static final byte NOTICE = 50;
    public static final byte SAY = 51;
    public static final byte WORLD = -24;
    public static final byte MAP = 30;
    public static final byte NPCS = 31;
    public static final byte MOBS = 32;
    public static final byte ITEMS = 33;
    public static final byte OTHER = 34;
    public static final byte MOB_HP = 35;
    public static final byte LEVELS = 36;
    /** The bot tasks' answers (botPacket). */
    public static final byte QUEST = 60;
    public static final byte TASKS = 61;
    public static final byte BAG = 62;
    public static final byte UPGRADE = 63;
    public static final byte MENU = 64;
    /** The fighting and storage tasks' answers (fightPacket). */
    public static final byte SKILLS = 70;
    public static final byte STORAGE = 72;
    public static final byte STATS = 73;
    public static final byte PARTY = 74;
    public static final byte WAYPOINTS = 75;
    public static final byte CLOCK = 76;
    /** The map's tile images are loaded with the first map. */
    private static boolean imagesLoaded;

    /**
     * The account's characters by slot, in the fields Class_CharacterSelect shows (labels, counts,
     * hints, variants and the four sprite ids); a null label is an empty slot. The character
     * screen takes them from here.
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
                    String text = in.readUTF();
                    GameCanvas.showMessage(text);
                    // the script quests' count of reports comes as a message (TaskScript's status)
                    TaskScript.parseStatus(text);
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
                    // a new list: enter() clears the flag at the first character, so with none it stays set
                    select.anyLabelSet = true;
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
                case MAP:
                    enterMap(in);
                    MapNode.readMapData(message);
                    break;
                case NPCS:
                    GameScreen.npcs.removeAllElements();
                    Npc.types = new NpcType[in.readByte()];
                    for (int i = 0; i < Npc.types.length; i++) {
                        Npc.types[i] = new NpcType(in.readByte(), in.readUTF(), in.readByte(), in.readByte(), in.readByte(), in.readByte());
                        GameScreen.npcs.addElement(new Npc(Npc.types[i].id, 0, in.readShort(), in.readShort(), i));
                    }
                    break;
                case MOBS:
                    GameScreen.monsters.removeAllElements();
                    for (int i = in.readByte(); i > 0; i--) {
                        Monster monster = new Monster(in.readByte(), new MonsterTemplate(in.readShort(), in.readUTF()), in.readShort(), in.readShort(), in.readShort(), in.readShort(), in.readByte());
                        if (monster.hp <= 0) {
                            monster.status = 0;
                        }
                        GameScreen.monsters.addElement(monster);
                    }
                    break;
                case ITEMS:
                    GameScreen.items.removeAllElements();
                    for (int i = in.readByte(); i > 0; i--) {
                        ItemTemplate template = new ItemTemplate();
                        template.id = in.readShort();
                        template.name = in.readUTF();
                        Item item = new Item(template, GameScreen.items.size(), 1);
                        item.x = in.readShort();
                        item.y = in.readShort();
                        GameScreen.items.addElement(item);
                    }
                    break;
                case OTHER:
                    int id = in.readInt();
                    String otherName = in.readUTF();
                    Player other = null;
                    for (int i = 0; i < GameScreen.characters.size(); i++) {
                        if (((Player) GameScreen.characters.elementAt(i)).id == id) {
                            other = (Player) GameScreen.characters.elementAt(i);
                        }
                    }
                    int x = in.readShort();
                    if (x < 0) {
                        GameScreen.characters.removeElement(other);
                    } else {
                        if (other == null) {
                            other = new Player();
                            other.id = id;
                            other.name = otherName;
                            GameScreen.characters.addElement(other);
                        }
                        other.x = x;
                        other.y = in.readShort();
                    }
                    break;
                case MOB_HP:
                    int hitSlot = in.readByte();
                    int hp = in.readShort();
                    for (int i = 0; i < GameScreen.monsters.size(); i++) {
                        Monster monster = (Monster) GameScreen.monsters.elementAt(i);
                        if (monster.slot == hitSlot) {
                            monster.hp = hp;
                            if (hp <= 0) {
                                monster.status = 0;
                            }
                        }
                    }
                    break;
                case LEVELS:
                    for (int i = in.readByte(); i > 0; i--) {
                        int level = in.readShort();
                        if (level >= GameState.labels.length) {
                            String[] names = new String[level + 1];
                            for (int j = 0; j < names.length; j++) {
                                names[j] = j < GameState.labels.length ? GameState.labels[j] : "";
                            }
                            GameState.labels = names;
                        }
                        GameState.labels[level] = in.readUTF();
                    }
                    break;
                case SAY:
                    Npc speaker = GameScreen.findById(in.readByte());
                    if (speaker != null) {
                        SpeechBubble.show(in.readUTF(), 0, speaker);
                    }
                    break;
                case QUEST:
                case TASKS:
                case BAG:
                case UPGRADE:
                case MENU:
                    botPacket(message.kind, in);
                    break;
                case SKILLS:
                case STORAGE:
                case STATS:
                case PARTY:
                case WAYPOINTS:
                case CLOCK:
                    fightPacket(message.kind, in);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bot tasks' answers; each wakes a task waiting for it (GameState.awaitReply, waitBriefly):
     *    60 QUEST    b quest index, b the giver's level, b the giver NPC's template, b step (-1:
     *                not taken), b n, n x b the NPC kind each step leads to: the player's quest
     *                (after a take, a step done, a report)
     *    61 TASKS    b n, n x (b present, then s mob kind, s level, s done, s required): the
     *                player's tasks (Player.quests, TaskEntry; an absent one is null); the running
     *                task reads them again (Bot.reload)
     *    62 BAG      b the bag slot the last request put an item in (-1: none; Bot.pendingSlot),
     *                i gold, then the bag and the equipment: b slots, b n, n x (b slot, s id,
     *                u name, b kind, b type, b grade, b count, b turn)
     *    63 UPGRADE  b levels, each s power of kind I, J, K, i gold of kind I, J, K, b threshold
     *                (percent); b stones, each s power (by stone id): GameScreen's upgrade tables
     *    64 MENU     b npc, b n, n x u label: the menu of the NPC of that template (its answer to
     *                a choice in it, T 29)
     */
    private static void botPacket(byte kind, DataInputStream in) throws java.io.IOException {
        Player player = Player.getPlayer();
        if (kind == QUEST) {
            player.questId = in.readByte();
            GameData.questMap = in.readByte();
            GameData.questNpc = in.readByte();
            int step = in.readByte();
            int[] steps = new int[in.readByte()];
            for (int i = 0; i < steps.length; i++) {
                steps[i] = in.readByte();
            }
            player.quest = step < 0 ? null : new QuestProgress(steps, step);
        } else if (kind == TASKS) {
            java.util.Vector quests = new java.util.Vector();
            for (int i = in.readByte(); i > 0; i--) {
                quests.addElement(in.readByte() == 0 ? null : new TaskEntry(in.readShort(), in.readShort(), in.readShort(), in.readShort()));
            }
            player.quests = quests;
            Bot.reload();
        } else if (kind == BAG) {
            Bot.pendingSlot = in.readByte();
            player.gold = in.readInt();
            player.inventory = readItems(in);
            player.equipment = readItems(in);
        } else if (kind == UPGRADE) {
            int levels = in.readByte();
            GameScreen.powerKindI = new int[levels];
            GameScreen.powerKindJ = new int[levels];
            GameScreen.powerKindK = new int[levels];
            GameScreen.costKindI = new int[levels];
            GameScreen.costKindJ = new int[levels];
            GameScreen.costKindK = new int[levels];
            GameScreen.thresholds = new int[levels];
            for (int i = 0; i < levels; i++) {
                GameScreen.powerKindI[i] = in.readShort();
                GameScreen.powerKindJ[i] = in.readShort();
                GameScreen.powerKindK[i] = in.readShort();
                GameScreen.costKindI[i] = in.readInt();
                GameScreen.costKindJ[i] = in.readInt();
                GameScreen.costKindK[i] = in.readInt();
                GameScreen.thresholds[i] = in.readByte();
            }
            GameScreen.stoneValues = new int[in.readByte()];
            for (int i = 0; i < GameScreen.stoneValues.length; i++) {
                GameScreen.stoneValues[i] = in.readShort();
            }
        } else if (kind == MENU) {
            int npc = in.readByte();
            String[][] menu = new String[in.readByte()][1];
            for (int i = 0; i < menu.length; i++) {
                menu[i][0] = in.readUTF();
            }
            for (int i = 0; Npc.types != null && i < Npc.types.length; i++) {
                if (Npc.types[i].id == npc) {
                    Npc.types[i].menu = menu;
                }
            }
        }
        GameState.wakeWaiter();
    }

    /**
     * The fighting and storage tasks' answers (CombatTask, DuelTask, HuntTask, KeepPositionTask,
     * SupportTask, InventoryItemTask, StorageItemTask):
     *    70 SKILLS     b n, n x (s id, b type, u name, s width, s height, b targets, i cooldown
     *                  ms): the player's skills (GameScreen.skills, the first chosen; by id in
     *                  GameData.skillTemplates and skillNames), after WORLD
     *    72 STORAGE    the storage's items, as BAG lists the bag's (Player.storage)
     *    73 STATS      b self, i id, s hp, s max hp, s mp, s max mp, b profession, b state: the
     *                  player's own (self 1: its id too) or another character's on the map
     *    74 PARTY      b n, n x (i id, -1 when not on the map; u name): the party, its leader
     *                  first (GameScreen.partySlots)
     *    75 WAYPOINTS  s level, b n, n x (s x, s y): the level's waypoints (Waypoint.xs, ys)
     *    76 CLOCK      s seconds, i start (s): the arena's fight clock (GameState.timeLimit,
     *                  timeStart)
     */
    private static void fightPacket(byte kind, DataInputStream in) throws java.io.IOException {
        Player player = Player.getPlayer();
        if (kind == SKILLS) {
            GameScreen.skills.removeAllElements();
            int top = 0;
            for (int i = in.readByte(); i > 0; i--) {
                SkillTemplate template = new SkillTemplate(in.readShort(), in.readByte(), in.readUTF());
                GameScreen.skills.addElement(new Skill(template, in.readShort(), in.readShort(), in.readByte(), in.readInt()));
                top = Math.max(top, template.id);
            }
            GameData.skillTemplates = new SkillTemplate[top + 1];
            GameData.skillNames = new String[top + 1];
            for (int i = 0; i < GameScreen.skills.size(); i++) {
                SkillTemplate template = ((Skill) GameScreen.skills.elementAt(i)).template;
                GameData.skillTemplates[template.id] = template;
                GameData.skillNames[template.id] = template.name;
            }
            GameScreen.selectedSkill = 0;
        } else if (kind == STORAGE) {
            player.storage = readItems(in);
        } else if (kind == STATS) {
            boolean self = in.readBoolean();
            int id = in.readInt();
            Player character = self ? player : characterById(id);
            int hp = in.readShort();
            int maxHp = in.readShort();
            int mp = in.readShort();
            int maxMp = in.readShort();
            int profession = in.readByte();
            int state = in.readByte();
            if (character != null) {
                character.hp = hp;
                character.maxHp = maxHp;
                character.mp = mp;
                character.maxMp = maxMp;
                character.profession.id = profession;
                if (self) {
                    character.id = id;
                } else {
                    character.state = state;
                }
            }
        } else if (kind == PARTY) {
            GameScreen.partySlots.removeAllElements();
            for (int i = in.readByte(); i > 0; i--) {
                PartySlot slot = new PartySlot();
                slot.worldIndex = in.readInt();
                slot.label = in.readUTF();
                slot.world = slot.worldIndex < 0 ? null : slot.worldIndex == player.id ? player : characterById(slot.worldIndex);
                GameScreen.partySlots.addElement(slot);
            }
        } else if (kind == WAYPOINTS) {
            if (Waypoint.xs == null) {
                Waypoint.xs = new java.util.Vector[1000];
                Waypoint.ys = new java.util.Vector[1000];
            }
            int level = in.readShort();
            Waypoint.xs[level] = new java.util.Vector();
            Waypoint.ys[level] = new java.util.Vector();
            for (int i = in.readByte(); i > 0; i--) {
                Waypoint.xs[level].addElement(new Integer(in.readShort()));
                Waypoint.ys[level].addElement(new Integer(in.readShort()));
            }
        } else if (kind == CLOCK) {
            GameState.timeLimit = in.readShort();
            GameState.timeStart = in.readInt();
        }
    }

    /** The character of that id on the map (GameScreen.characters), null when none is. */
    private static Player characterById(int id) {
        for (int i = 0; i < GameScreen.characters.size(); i++) {
            if (((Player) GameScreen.characters.elementAt(i)).id == id) {
                return (Player) GameScreen.characters.elementAt(i);
            }
        }
        return null;
    }

    /** A list of items in slots (BAG): b slots, b n, n x (b slot, s id, u name, b kind, b type, b grade, b count, b turn). */
    private static Item[] readItems(DataInputStream in) throws java.io.IOException {
        Item[] items = new Item[in.readByte()];
        for (int i = in.readByte(); i > 0; i--) {
            int slot = in.readByte();
            ItemTemplate template = new ItemTemplate();
            template.id = in.readShort();
            template.name = in.readUTF();
            template.kind = in.readByte();
            template.type = in.readByte();
            template.grade = in.readByte();
            Item item = new Item(template, slot, in.readByte());
            item.turn = in.readByte();
            items[slot] = item;
        }
        return items;
    }

    /**
     * MAP: enters the level the server sends, as GameState enters one (its grid through loadData,
     * loadGrid, the images, buildMap, which queues the level's weather), with its exits; the
     * player stands where the server says, the last map's objects are gone (the lists follow), and
     * a walk waiting for the level (walkToTarget) goes on.
     */
    private static void enterMap(DataInputStream in) throws java.io.IOException {
        GameState.currentLevel = in.readShort();
        GameState.imageIndex = in.readByte();
        GameState.levelName = in.readUTF();
        int x = in.readShort();
        int y = in.readShort();
        byte[] grid = new byte[in.readUnsignedShort()];
        in.readFully(grid);
        GameState.loadData(GameState.currentLevel, new java.io.ByteArrayInputStream(grid));
        GameState.loadGrid();
        if (!imagesLoaded) {
            imagesLoaded = true;
            GameState.loadImages();
            GameState.loadImages2();
        }
        GameState.selectImages();
        GameState.buildMap(GameState.imageIndex);
        GameState.eventQueue.removeAllElements();
        for (int i = in.readByte(); i > 0; i--) {
            GameState.eventQueue.addElement(new MapExit(in.readShort(), in.readShort(), in.readShort(), in.readShort()));
        }
        GameScreen.npcs.removeAllElements();
        GameScreen.monsters.removeAllElements();
        GameScreen.items.removeAllElements();
        GameScreen.characters.removeAllElements();
        Player player = Player.getPlayer();
        player.target = null;
        Player.moveToDirect(x, y);
        GameScreen.getInstance().forgetSentPosition();
        GameState.wakeWaiter();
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
