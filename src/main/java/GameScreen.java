import java.util.Vector;

/**
 * The play screen: the map around the player with the NPCs, monsters and characters the server
 * has put on it, the effects, and the player's target. The packet handler fills the lists; the
 * keys walk the player a tile at a time (2 up, 4 left, 6 right, 8 down; the client sends where it
 * stops), 0 and the right soft key choose the next monster, * the next skill, and fire (the middle
 * soft key) attacks the chosen monster with the skill or talks to the NPC at hand. The helper menu
 * sets itself as `menu` and the left soft key that opens it; the lists and panels it
 * shows here hand it their commands.
 *
 * What the client sends from here (PacketSender): where the player stopped, T 1 `s x, s y`
 * (sendPosition); an attack on the chosen monster, T 60 `b slot` (sendSyncLists with no
 * characters); the chosen skill, T 41 `s id` (sendShortValue); a talk, D -103 `b NPC type id`
 * (sendIndexed). The handler enters a map with GameState's loadData, loadGrid, loadImages2,
 * selectImages and buildMap, puts the player with Player.moveToDirect, fills the lists (Npc,
 * Monster by its slot, Player) and calls enter().
 */
public final class GameScreen extends Screen implements CommandHandler {
    private static GameScreen instance;
    /** The map point at the screen's top left corner (GameState.scrollX, scrollY as the last frame left them). */
    public static int cameraX;
    public static int cameraY;
    /** What is on the map: Npc, Monster, the other characters (Player); the minimap's markers (GameObject with a team); the party (PartySlot). */
    public static Vector npcs = new Vector();
    public static Vector monsters = new Vector();
    public static Vector characters = new Vector();
    public static Vector objects = new Vector();
    /** The items lying on the map (Item at its x, y). */
    public static Vector items = new Vector();
    /** ArcProjectile's homing targets (the first one is the one it homes on) and its live projectiles. */
    public static Vector actors = new Vector();
    public static Vector projectiles = new Vector();
    public static Vector partySlots = new Vector();
    /** The player's skills (Skill) and the one fire uses. */
    public static Vector skills = new Vector();
    public static int selectedSkill;
    /** The bag slot and the list row chosen in the helper menu's lists. */
    public static int selectedSlot;
    public static int selectedIndex;
    /** The map walker's route options (GameState.walkToTarget). */
    public static boolean altRoute;
    public static int baseOption;
    /** How far an NPC may stand to be talked to, in pixels. */
    private static final int REACH = 48;
    /** The screen's actions (performAction, and the soft keys' ids). */
    public static final int TARGET = 1;
    public static final int ATTACK = 2;
    public static final int NEXT_SKILL = 3;
    public static final int TALK = 4;
    public static final int FIRE = 5;
    public static final int CLOSE = 6;

    /** The fire key's command: attack or talk, whichever the target calls for. */
    public SoftKey middleSoftKey;
    /** The helper menu: it sets the left soft key that opens it, and the lists and panels it shows here hand it their commands. */
    public CommandHandler menu;
    private String popupTitle;
    private String popupText;
    private String listTitle;
    private Vector listItems;
    private SoftKey listLeft;
    private SoftKey listRight;
    /** Every list's way back to the game, besides its caller's two keys: 0, or a tap on its label between them. */
    private final SoftKey listClose = new SoftKey("0 " + Texts.strings[7], this, CLOSE, null);
    private int lastSentX = -1;
    private int lastSentY = -1;

    private GameScreen() {
        middleSoftKey = new SoftKey(Texts.action, this, FIRE, null);
        rightSoftKey = new SoftKey(Texts.target, this, TARGET, null);
        fireKey = middleSoftKey;
        // the helper menu: the left soft key offers its main menu (its action 100) and its options
        // menu (127), which nothing else offers; the lists, panels and dialogs it shows hand it
        // their commands
        menu = ActionHandler.getInstance();
        leftSoftKey = new SoftKey(Texts.helperMenu, new CommandHandler() {
            public void handleEvent(int id, Object data) {
                MessageList entries = new MessageList();
                entries.addElement(new SoftKey(Texts.helperMenu, menu, 100, null));
                entries.addElement(new SoftKey(Texts.helperOptions, menu, 127, null));
                GameCanvas.menu.show(entries);
            }
        }, 0, null);
    }

    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    /** Enters the play screen with the camera on the player. */
    public void enter() {
        super.enter();
        updateCamera();
    }

    public void update() {
        Player player = Player.getPlayer();
        player.update();
        for (int i = 0; i < npcs.size(); i++) {
            ((GameObject) npcs.elementAt(i)).update();
        }
        for (int i = 0; i < monsters.size(); i++) {
            ((GameObject) monsters.elementAt(i)).update();
        }
        for (int i = 0; i < characters.size(); i++) {
            ((GameObject) characters.elementAt(i)).update();
        }
        sendPosition();
        updateCamera();
    }

    /** The server learns where the player went once it stops (each frame; Player.moveTo at once). */
    synchronized void sendPosition() {
        Player player = Player.getPlayer();
        if (player.state == 0 && (player.x != lastSentX || player.y != lastSentY)) {
            lastSentX = player.x;
            lastSentY = player.y;
            PacketSender.getInstance().sendPosition(player.x, player.y);
        }
    }

    /**
     * A new map (PacketHandler.enterMap): the player's next stop is sent even where it stopped
     * last on the old map (a walk through two maps' exits at the same spot, MapScreen's walk).
     */
    public void forgetSentPosition() {
        lastSentX = -1;
        lastSentY = -1;
    }

    /** Moves GameState's camera to the player; cameraX, cameraY are where it is. */
    private static void updateCamera() {
        GameState.updateCamera();
        cameraX = GameState.scrollX;
        cameraY = GameState.scrollY;
    }

    public void processInput() {
        if (GameCanvas.activeDialog != null) {
            return;
        }
        if (popupText != null) {
            if (GameCanvas.keys[5] || GameCanvas.keys[12] || GameCanvas.keys[13] || GameCanvas.pointerReleased) {
                GameCanvas.clearKeys();
                popupTitle = null;
                popupText = null;
            }
            return;
        }
        if (listItems != null) {
            if (GameCanvas.keys[2] && listItems.size() > 0) {
                selectedIndex = (selectedIndex + listItems.size() - 1) % listItems.size();
            } else if (GameCanvas.keys[8] && listItems.size() > 0) {
                selectedIndex = (selectedIndex + 1) % listItems.size();
            } else if (GameCanvas.keys[12] || GameCanvas.keys[5]) {
                GameCanvas.clearKeys();
                perform(listLeft);
            } else if (GameCanvas.keys[13]) {
                GameCanvas.clearKeys();
                perform(listRight);
            } else if (GameCanvas.keys[0] || GameCanvas.pointerReleased && GameCanvas.pointerIn(GameCanvas.screenWidth / 3, GameCanvas.screenHeight - softKeyHeight, GameCanvas.screenWidth / 3, softKeyHeight)) {
                GameCanvas.clearKeys();
                perform(listClose);
            }
            return;
        }
        Player player = Player.getPlayer();
        if (GameCanvas.keys[4]) {
            walk(player.x - GameState.byteMode, player.y);
        } else if (GameCanvas.keys[6]) {
            walk(player.x + GameState.byteMode, player.y);
        } else if (GameCanvas.keys[2]) {
            walk(player.x, player.y - GameState.byteMode);
        } else if (GameCanvas.keys[8]) {
            walk(player.x, player.y + GameState.byteMode);
        } else if (GameCanvas.keys[0]) {
            performAction(TARGET);
        } else if (GameCanvas.keys[10]) {
            performAction(NEXT_SKILL);
        } else if (GameCanvas.keys[11]) {
            // # opens the chat tab
            GameCanvas.clearKeys();
            ChatCanvas.getInstance().enter();
        } else {
            super.processInput();
        }
    }

    /** Walks the player a tile, onto the ground there (GameState.findFreeTile), inside the map; not into the ground (a tile whose cell above is solid too). */
    private static void walk(int x, int y) {
        if (x >= 0 && x < GameState.mapWidth2 && y > 0 && y <= GameState.mapHeight) {
            int ground = GameState.findFreeTile(x, y);
            if (!GameState.hasFlagAt(x, ground - GameState.byteMode, 2)) {
                Player.walkTo(x, ground);
            }
        }
    }

    /** A list's soft key: its own handler, or the helper menu's. */
    private void perform(SoftKey key) {
        if (key != null) {
            if (key.handler != null) {
                key.perform();
            } else if (menu != null) {
                menu.handleEvent(key.id, key.data);
            }
        }
    }

    public void handleEvent(int id, Object data) {
        performAction(id);
    }

    /** Performs one of the screen's actions. */
    public void performAction(int action) {
        Player player = Player.getPlayer();
        switch (action) {
            case TARGET:
                player.target = nextMonster(player.target);
                break;
            case NEXT_SKILL:
                if (skills.size() > 0) {
                    selectedSkill = (selectedSkill + 1) % skills.size();
                    PacketSender.getInstance().sendShortValue(((Skill) skills.elementAt(selectedSkill)).template.id);
                }
                break;
            case ATTACK:
                if (player.target instanceof Monster && ((Monster) player.target).hp > 0) {
                    MessageList targets = new MessageList();
                    targets.addElement(player.target);
                    PacketSender.getInstance().sendSyncLists(targets, new MessageList(), 1);
                    if (skills.size() > 0) {
                        Skill skill = (Skill) skills.elementAt(selectedSkill);
                        skill.startMillis = System.currentTimeMillis();
                        skill.animating = true;
                    }
                    // the blow flies to the monster: a bolt for a skill that takes several
                    // targets, else a projectile with its trail
                    if (skills.size() > 0 && ((Skill) skills.elementAt(selectedSkill)).offsetX > 1) {
                        MessageList points = new MessageList();
                        points.addElement(new BoltPoint(player.target.x, player.target.y - player.target.height / 2, -1));
                        LightningEffect.spawn(points, new BoltPoint(player.x, player.y - player.height / 2, -1), false, 0xFFFFFF);
                    } else {
                        HomingProjectile.spawn(player.x, player.y - player.height / 2, false, (short) player.level, 0, 0, 0, player.target);
                    }
                }
                break;
            case TALK:
                Npc npc = findNearestNpc(-1);
                if (npc != null && Math.abs(npc.x - player.x) <= REACH && Math.abs(npc.y - player.y) <= REACH) {
                    player.target = npc;
                    PacketSender.getInstance().sendIndexed(npc.type.id);
                }
                break;
            case FIRE:
                if (player.target instanceof Monster && ((Monster) player.target).hp > 0) {
                    performAction(ATTACK);
                } else {
                    Npc near = findNearestNpc(-1);
                    if (near != null && Math.abs(near.x - player.x) <= REACH && Math.abs(near.y - player.y) <= REACH) {
                        performAction(TALK);
                    } else {
                        performAction(TARGET);
                    }
                }
                break;
            case CLOSE:
                closeList();
                ActionHandler.pendingReset = false;
                ActionHandler.pendingSwitch = false;
                break;
        }
    }

    /**
     * A step of GameState.walkToTarget that goes through an NPC's menu: walks to the NPC of
     * template npcId and chooses entry (menu, option), with the requests walkToTarget sends for a
     * talk.
     */
    public static void performAction(int npcId, int menu, int option) {
        for (int i = 0; i < npcs.size(); i++) {
            Npc npc = (Npc) npcs.elementAt(i);
            if (npc.type.id == npcId) {
                Player.moveTo(npc.x, npc.y);
                Player.getPlayer().targetNpc = npc;
                PacketSender.getInstance().sendIndexed(npcId);
                PacketSender.getInstance().sendTripleByte((byte) 0, npcId, menu, option);
                PacketSender.getInstance().sendThreeBytes(npcId, menu, option);
                return;
            }
        }
    }

    /** The command tabs are the screen's actions: choosing one performs it. */
    public void selectTab(int tab) {
        performAction(tab);
    }

    /** Shows a text over the map until a key closes it. */
    public void showPopup(String title, Object text, boolean wide) {
        popupTitle = title;
        popupText = String.valueOf(text);
    }

    /** Shows a list (of SoftKeys or texts); up and down choose selectedIndex, the soft keys act on it, 0 closes it (listClose). */
    public void showList(String title, MessageList items, SoftKey left, SoftKey right) {
        listTitle = title;
        listItems = items;
        listLeft = left;
        listRight = right;
        selectedIndex = 0;
    }

    public void closeList() {
        listItems = null;
        listLeft = null;
        listRight = null;
    }

    /** Shows the helper menu's panel `id`: the menu builds it again. */
    public void showPanel(int id, Object data) {
        if (menu != null) {
            menu.handleEvent(id, data);
        }
    }

    /**
     * The helper menu's item panel (openPanel): the view it shows (defaultView the helper's list,
     * BAG_VIEW the bag to add from), and its first row in sight.
     */
    public int currentView;
    public int defaultView;
    public static final int BAG_VIEW = 1;
    public static int panelScroll;
    private static final int PANEL_OPTIONS = 1;
    private static final int PANEL_BAG = 2;
    private static final int PANEL_LIST = 3;
    private static final int PANEL_ADD = 4;
    private static final int PANEL_REMOVE = 5;
    private static final int PANEL_CLEAR = 6;
    private static final int PANEL_CLOSE = 7;

    /**
     * Opens the item panel (kind and tab as the helper menu names it) on the helper's tracked list
     * if the menu asked for it (ActionHandler.pendingSwitch), else its reserved list
     * (pendingReset): the list's items; Options adds an item chosen in the bag, removes the chosen
     * one or clears the list (the menu's 1183/1193, 1181/1191, 1182/1192); Back closes it.
     */
    public static void openPanel(int kind, int tab) {
        getInstance().showItemPanel();
    }

    private void showItemPanel() {
        boolean tracked = ActionHandler.pendingSwitch;
        MessageList rows = new MessageList();
        if (currentView == BAG_VIEW) {
            Item[] bag = Player.getPlayer().inventory;
            for (int i = 0; i < bag.length; i++) {
                rows.addElement(bag[i] == null ? "-" : bag[i].template.name);
            }
            showList(Texts.add, rows, new SoftKey(Texts.add, panelKeys, PANEL_ADD, null), new SoftKey(Texts.back, panelKeys, PANEL_LIST, null));
        } else {
            int[] list = tracked ? Bot.trackedItems : Bot.reservedItems;
            for (int i = 0; i < list.length; i++) {
                Item item = GameData.findItem(list[i]);
                rows.addElement(item != null ? item.template.name : String.valueOf(list[i]));
            }
            showList(tracked ? Texts.trackedTitle : Texts.reservedTitle, rows, new SoftKey(Texts.options, panelKeys, PANEL_OPTIONS, null), new SoftKey(Texts.back, panelKeys, PANEL_CLOSE, null));
        }
    }

    /** The item panel's keys: each hands the helper menu its command for the chosen row, then shows the panel again. */
    private final CommandHandler panelKeys = new CommandHandler() {
        public void handleEvent(int id, Object data) {
            int base = ActionHandler.pendingSwitch ? 1190 : 1180;
            int[] list = ActionHandler.pendingSwitch ? Bot.trackedItems : Bot.reservedItems;
            Item[] bag = Player.getPlayer().inventory;
            selectedSlot = selectedIndex;
            switch (id) {
                case PANEL_OPTIONS:
                    MessageList options = new MessageList();
                    options.addElement(new SoftKey(Texts.add, this, PANEL_BAG, null));
                    options.addElement(new SoftKey(Texts.remove, this, PANEL_REMOVE, null));
                    options.addElement(new SoftKey(Texts.clear, this, PANEL_CLEAR, null));
                    GameCanvas.menu.show(options);
                    return;
                case PANEL_BAG:
                    currentView = BAG_VIEW;
                    break;
                case PANEL_LIST:
                    currentView = defaultView;
                    break;
                case PANEL_ADD:
                    if (selectedSlot < bag.length && bag[selectedSlot] != null) {
                        menu.handleEvent(base + 3, null);
                    }
                    currentView = defaultView;
                    break;
                case PANEL_REMOVE:
                    if (selectedSlot < list.length) {
                        menu.handleEvent(base + 1, null);
                    }
                    break;
                case PANEL_CLEAR:
                    menu.handleEvent(base + 2, null);
                    break;
                case PANEL_CLOSE:
                    performAction(CLOSE);
                    return;
            }
            showItemPanel();
        }
    };

    /** The object the map's lookup table holds under key (null if none). */
    public static Object lookup(String key) {
        return GameState.entityLookup.fetchValue(key);
    }

    /** The live monster after `current` in the list (the first one if none). */
    private static GameObject nextMonster(GameObject current) {
        int start = monsters.indexOf(current);
        for (int i = 1; i <= monsters.size(); i++) {
            Monster monster = (Monster) monsters.elementAt((start + i) % monsters.size());
            if (monster.hp > 0) {
                return monster;
            }
        }
        return null;
    }

    /** The NPC of `kind` (any kind for -1) nearest the player, null when there is none. */
    public static Npc findNearestNpc(int kind) {
        Player player = Player.getPlayer();
        Npc nearest = null;
        for (int i = 0; i < npcs.size(); i++) {
            Npc npc = (Npc) npcs.elementAt(i);
            if ((kind == -1 || npc.type.kind == kind) && (nearest == null || Math.abs(npc.x - player.x) + Math.abs(npc.y - player.y) < Math.abs(nearest.x - player.x) + Math.abs(nearest.y - player.y))) {
                nearest = npc;
            }
        }
        return nearest;
    }

    /** The monster of template `id` on the map, null when there is none. */
    public static Monster findMonster(int id) {
        for (int i = 0; i < monsters.size(); i++) {
            Monster monster = (Monster) monsters.elementAt(i);
            if (monster.template.id == id) {
                return monster;
            }
        }
        return null;
    }

    /** The world map's quest marks on this map (updateQuestTargets): the NPCs of the kind the player's quest leads to. */
    public static Vector questTargets = new Vector();

    /** Gathers the NPCs of the kind the quest leads to (GameData.getCurrentKind, as the NPCs' quest marks take it). */
    public static void updateQuestTargets() {
        GameData.refresh();
        questTargets.removeAllElements();
        for (int i = 0; i < npcs.size(); i++) {
            Npc npc = (Npc) npcs.elementAt(i);
            if (npc.type.kind == GameData.getCurrentKind()) {
                questTargets.addElement(npc);
            }
        }
    }

    /**
     * The world map's quest node: the level of the player's first quest (the one walkToTarget
     * takes, GameState.getEntry(0)), -1 with no quest or a level the map has no name for.
     */
    public static int findHoveredNode() {
        TaskEntry quest = GameState.getEntry(0);
        return quest != null && quest.pageSize >= 0 && quest.pageSize < GameState.labels.length ? quest.pageSize : -1;
    }

    /**
     * The upgrade's data (AutoUpgrade, UpgradeRequirement, AdvancedTaskHandler), as the server
     * sends it: by level (turn) for each of the three kinds of item (Item.hasKindI/J/K) the stone
     * power the level needs and its gold cost, and the rate (percent of that power) the stones
     * must reach; by stone template id its power; by stone level the gold a combine costs. While
     * an upgrade or a combine is open: the item, the stones and the combined stones sent.
     */
    public static int[] powerKindI = new int[0];
    public static int[] powerKindJ = new int[0];
    public static int[] powerKindK = new int[0];
    public static int[] costKindI = new int[0];
    public static int[] costKindJ = new int[0];
    public static int[] costKindK = new int[0];
    public static int[] thresholds = new int[0];
    public static int[] stoneValues = new int[0];
    public static int[] combineCosts = new int[0];
    public static Item upgradeItem;
    public static Item[] upgradeStones;
    public static Item[] combineItems;

    /** Whether a list (an NPC's menu, a panel) is shown over the map. */
    public static boolean isPanelOpen() {
        return getInstance().listItems != null;
    }

    /** The NPC of template `id` on the map, null when there is none. */
    public static Npc findById(int id) {
        for (int i = 0; i < npcs.size(); i++) {
            Npc npc = (Npc) npcs.elementAt(i);
            if (npc.type.id == id) {
                return npc;
            }
        }
        return null;
    }

    /** Waypoint index of the level the player is on (Waypoint.xs, ys: the points the server gives each level). */
    public static Waypoint getWaypoint(int index) {
        return new Waypoint(((Integer) Waypoint.xs[GameState.currentLevel].elementAt(index)).intValue(),
                ((Integer) Waypoint.ys[GameState.currentLevel].elementAt(index)).intValue());
    }

    public void paint(ScaledGraphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.translate(-cameraX, -cameraY);
        if (GameState.cellChars != null) {
            GameState.renderTiles(g);
        }
        for (int i = 0; i < items.size(); i++) {
            ((Item) items.elementAt(i)).draw(g);
        }
        for (int i = 0; i < npcs.size(); i++) {
            ((GameObject) npcs.elementAt(i)).draw(g);
        }
        for (int i = 0; i < monsters.size(); i++) {
            ((GameObject) monsters.elementAt(i)).draw(g);
        }
        for (int i = 0; i < characters.size(); i++) {
            ((GameObject) characters.elementAt(i)).draw(g);
        }
        Player player = Player.getPlayer();
        player.draw(g);
        if (player.target != null) {
            g.setColor(0xFFFF00);
            g.drawRect(player.target.x - player.target.height / 4 - 3, player.target.y - player.target.height - 3, player.target.height / 2 + 5, player.target.height + 5);
        }
        if (skills.size() > 0) {
            Skill skill = (Skill) skills.elementAt(selectedSkill);
            if (skill.animating && player.target != null) {
                if (System.currentTimeMillis() - skill.startMillis < skill.durationMillis) {
                    g.setColor(0x80FFFF);
                    g.drawArc(player.target.x - skill.width / 2, player.target.y - player.target.height / 2 - skill.height / 2, skill.width, skill.height, 0, 360);
                } else {
                    skill.animating = false;
                }
            }
        }
        Effect.drawAll(g);
        if (GameState.cellChars != null) {
            GameState.renderLayers(g);
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        paintHud(g, player);
    }

    /** The player's name, level and hp, the target's, the chosen skill, and the popup or list shown. */
    private void paintHud(ScaledGraphics g, Player player) {
        Fonts.hudFont.drawString(g, player.name + " " + player.level + "  " + player.hp + "/" + player.maxHp, 2, 2, 0);
        if (player.target instanceof Monster) {
            Monster monster = (Monster) player.target;
            Fonts.hudFont.drawString(g, monster.template.name + " " + monster.hp + "/" + monster.maxHp, GameCanvas.screenWidth - 2, 2, 1);
        }
        if (skills.size() > 0) {
            Fonts.hudFont.drawString(g, ((Skill) skills.elementAt(selectedSkill)).template.name, 2, 4 + Fonts.hudFont.getHeight(), 0);
        }
        if (popupText != null) {
            int width = GameCanvas.screenWidth - 20;
            int height = Fonts.textFont.getHeight() * 2 + 16;
            Borders.drawPanel(10, GameCanvas.centerY - height / 2, width, height, g);
            Fonts.titleFont.drawString(g, popupTitle, GameCanvas.centerX, GameCanvas.centerY - height / 2 + 6, 2);
            Fonts.textFont.drawString(g, popupText, GameCanvas.centerX, GameCanvas.centerY, 2);
        } else if (listItems != null) {
            int row = Fonts.menuFont.getHeight() + 4;
            int height = (listItems.size() + 1) * row + 10;
            int top = Math.max(2, GameCanvas.centerY - height / 2);
            Borders.drawPanel(10, top, GameCanvas.screenWidth - 20, height, g);
            Fonts.titleFont.drawString(g, listTitle, GameCanvas.centerX, top + 4, 2);
            for (int i = 0; i < listItems.size(); i++) {
                Object item = listItems.elementAt(i);
                Fonts font = i == selectedIndex ? Fonts.highlight : Fonts.menuFont;
                font.drawString(g, item instanceof SoftKey ? ((SoftKey) item).text : String.valueOf(item), 16, top + 4 + (i + 1) * row, 0);
            }
            Borders.drawSoftKeys(g, listLeft, listClose, listRight);
            return;
        }
        Borders.drawSoftKeys(g, leftSoftKey, middleSoftKey, rightSoftKey);
    }
}
