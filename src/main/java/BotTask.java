/**
 * The bot task base (the files call it BotTask, Task, BaseTask, AutoTask or BaseScript). The
 * helper menu starts one task (Bot.start) and the bot's thread calls its update() until the task
 * stops itself (setRunning(false), or Bot.stop()) or the menu stops it. update() runs tick(); a
 * task overrides one of the two. reset() takes the player's place as the task's target (level,
 * mode, x, y); moveTo goes to a place; performAction hunts the monsters of a template.
 */
public abstract class BotTask {
    /** Whether the bot's thread goes on calling the task. */
    boolean running = true;
    /** Where the task works: a level, its mode (GameState.gameMode) and a point on it. */
    public int targetLevel;
    public int targetMode;
    public int targetX;
    public int targetY;
    /** The task's own step. */
    public int state;
    /** The template of the item the hunt waits for (setTarget), -1 for none. */
    public int targetItem = -1;

    /** Sets the task up from where the player is. */
    public void init() {
        reset();
    }

    /** Takes the player's place (level, mode, x, y) as the target and starts over. */
    public void reset() {
        Player player = Player.getPlayer();
        targetLevel = GameState.currentLevel;
        targetMode = GameState.gameMode;
        targetX = player.x;
        targetY = player.y;
        state = 0;
        targetItem = -1;
        running = true;
    }

    /** The server has changed the player's quests: a task that keeps one reads it again. */
    public void reload() {
    }

    /** One turn of the task on the bot's thread. */
    protected void update() {
        tick();
    }

    protected void tick() {
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /** The bag is full: the task has to empty it before it can go on. */
    public static boolean needsRestock(Player player) {
        return player.inventory.length > 0 && Bot.getFreeSlots() == 0;
    }

    /**
     * Empties the full bag: a pass of the deposit task (InventoryItemTask: to the storage NPC,
     * every bag item stored) on the bot's thread; then the running task goes on (resume) or stops.
     */
    public static void startRestock(boolean resume) {
        BotTask task = Bot.currentTask;
        new InventoryItemTask().update();
        Bot.currentTask = resume ? task : null;
    }

    /** The task cannot go on: the player is dead. */
    public boolean shouldStop(Player player) {
        return player.maxHp > 0 && player.hp <= 0;
    }

    /**
     * Goes to level (through GameState.walkToTarget, which returns once the level has changed or
     * the walk has failed), then to x, y on it (a negative x or y: anywhere). The mode is the
     * level's zone the task wants; the tree shows no request that changes it, so a negative one
     * and any other are taken alike.
     */
    public void moveTo(int level, int mode, int x, int y) {
        if (GameState.currentLevel != level) {
            GameState.walkToTarget(level);
        } else if (x >= 0 && y >= 0) {
            Player player = Player.getPlayer();
            if (player.x != x || player.y != y) {
                Player.moveTo(x, y);
            }
        }
    }

    /** The running task's hunt is done: it goes back to its target level (TaskScript reports there). */
    public static void finishTask() {
        BotTask task = Bot.currentTask;
        if (task != null) {
            task.moveTo(task.targetLevel, -1, -1, -1);
        }
    }

    /** The item template the hunt waits for (-1: none). */
    public void setTarget(int item) {
        targetItem = item;
    }

    /**
     * Hunts: attacks the nearest live monster of the template (any for -1) whose special mark is
     * `special`, walking up to it first, with up to `count` such monsters in one attack.
     */
    public void performAction(int template, int count, boolean special) {
        Player player = Player.getPlayer();
        Monster nearest = null;
        for (int i = 0; i < GameScreen.monsters.size(); i++) {
            Monster monster = (Monster) GameScreen.monsters.elementAt(i);
            if (monster.hp > 0 && monster.status != 0 && monster.special == special && (template < 0 || monster.template.id == template)
                    && (nearest == null || distance(player, monster) < distance(player, nearest))) {
                nearest = monster;
            }
        }
        if (nearest == null) {
            Bot.pause(500L);
            return;
        }
        if (distance(player, nearest) > 48) {
            Player.moveTo(nearest.x, nearest.y);
            Bot.pause(300L);
        }
        MessageList targets = new MessageList();
        targets.addElement(nearest);
        for (int i = 0; i < GameScreen.monsters.size() && targets.size() < count; i++) {
            Monster monster = (Monster) GameScreen.monsters.elementAt(i);
            if (monster != nearest && monster.hp > 0 && monster.special == special && (template < 0 || monster.template.id == template)
                    && distance(nearest, monster) <= 48) {
                targets.addElement(monster);
            }
        }
        player.target = nearest;
        PacketSender.getInstance().sendSyncLists(targets, new MessageList(), 1);
        Bot.pause(500L);
    }

    /** A quest's hunting step (AutoQuest): performAction's hunt. */
    public void beginStep(int template, int count, boolean special) {
        performAction(template, count, special);
    }

    private static int distance(GameObject a, GameObject b) {
        return Math.abs(a.x - b.x) + Math.abs(a.y - b.y);
    }

    // What the fighting tasks share (CombatTask, DuelTask, HuntTask, KeepPositionTask, SupportTask).

    /** The skill the tasks fight with: the one chosen on the play screen when the task was made (null with no skills). */
    public static Skill currentSkill;
    /** The monsters and the characters of the duel's attack (sendSyncLists). */
    public static MessageList mobTargets = new MessageList();
    public static MessageList charTargets = new MessageList();
    /** On a hunt level (GameState.isActionKey) any mode of the level will do. */
    public boolean ignoreMode;
    /** When the task last attacked, and last acted (ms). */
    public long lastAttackTime;
    public long lastActionTime;
    /** The place the task keeps to (KeepPositionTask.savePosition): level, mode, x, y. */
    public int savedMapId;
    public int savedZoneId;
    public int savedX;
    public int savedY;

    protected BotTask() {
        if (GameScreen.skills.size() > 0) {
            currentSkill = (Skill) GameScreen.skills.elementAt(GameScreen.selectedSkill);
        }
    }

    /** The player is dead (a character whose hp the server has not sent yet is not). */
    public static boolean isDead(Player player) {
        return player.maxHp > 0 && player.hp <= 0;
    }

    /** The player cannot fight: it is dead. */
    public static boolean isBlocked(Player player) {
        return isDead(player);
    }

    /** The player has died: with stop the running task ends (the server revives a dead character, not the task). */
    public static void handleDeath(boolean stop) {
        setStopped(stop);
    }

    /** Stops the running task (stopped true). */
    public static void setStopped(boolean stopped) {
        if (stopped) {
            Bot.stop();
        }
    }

    /** The player is walking, or a dialog waits for an answer. */
    public boolean isBusy() {
        return Player.getPlayer().state == 1 || GameCanvas.activeDialog != null;
    }

    /** Walks the player to target (a monster or a character), waiting wait ms for the walk. */
    public static void moveNear(GameObject target, long wait) {
        Player.moveTo(target.x, target.y);
        Bot.pause(wait);
    }

    public static void moveNear(GameObject target) {
        moveNear(target, 300L);
    }

    /** Leaves the level by its first exit (GameState.eventQueue). */
    public void exitMap() {
        if (GameState.eventQueue.size() > 0) {
            GameState.moveToNode(0);
        }
    }

    /** A point to go to. */
    public static Waypoint pointAt(int x, int y) {
        return new Waypoint(x, y);
    }

    /** The player's hp or mp is under the helper's threshold (Bot.hpThreshold, mpThreshold: percent). */
    public boolean needsRecovery(Player player) {
        return player.hp < player.maxHp * Bot.hpThreshold / 100 || player.mp < player.maxMp * Bot.mpThreshold / 100;
    }

    /** Goes home to recover (goHome), else waits a turn for hp and mp to come back. */
    public void recover(boolean goHome) {
        if (goHome) {
            moveTo(Bot.homeLevel, Bot.homeMode, -1, -1);
        } else {
            Bot.pause(1000L);
        }
    }

    /**
     * The live monster of template (any for -1) nearest the place the task keeps to (savedX,
     * savedY) within range of it, whose special mark is special; null when there is none.
     */
    public Monster findTarget(int template, int range, boolean special) {
        Monster nearest = null;
        for (int i = 0; i < GameScreen.monsters.size(); i++) {
            Monster monster = (Monster) GameScreen.monsters.elementAt(i);
            int away = Math.abs(monster.x - savedX) + Math.abs(monster.y - savedY);
            if (monster.hp > 0 && monster.status != 0 && monster.special == special && (template < 0 || monster.template.id == template)
                    && away <= range && (nearest == null || away < Math.abs(nearest.x - savedX) + Math.abs(nearest.y - savedY))) {
                nearest = monster;
            }
        }
        return nearest;
    }

    /**
     * Attacks target (a Monster; nothing for null) with the current skill, walking up to it first
     * when it is out of the skill's reach and move is set; count is how many monsters around it
     * the blow takes along (-1: as many as the skill takes).
     */
    public void attack(int count, Object target, boolean move) {
        if (!(target instanceof Monster)) {
            return;
        }
        Monster monster = (Monster) target;
        Skill skill = currentSkill;
        Player player = Player.getPlayer();
        int reachX = skill != null ? skill.width : 48;
        int reachY = skill != null ? skill.height : 48;
        if (move && (Math.abs(player.x - monster.x) > reachX || Math.abs(player.y - monster.y) > reachY)) {
            moveNear(monster);
        }
        int limit = count >= 0 ? count : skill != null ? skill.offsetX : 1;
        MessageList targets = new MessageList();
        targets.addElement(monster);
        for (int i = 0; i < GameScreen.monsters.size() && targets.size() < limit; i++) {
            Monster other = (Monster) GameScreen.monsters.elementAt(i);
            if (other != monster && other.hp > 0 && distance(monster, other) <= reachX) {
                targets.addElement(other);
            }
        }
        if (skill != null) {
            if (System.currentTimeMillis() - skill.startMillis < skill.durationMillis) {
                return;
            }
            PacketSender.getInstance().sendShortValue(skill.template.id);
            skill.startMillis = System.currentTimeMillis();
            skill.animating = true;
        }
        player.target = monster;
        PacketSender.getInstance().sendSyncLists(targets, new MessageList(), 1);
        lastAttackTime = System.currentTimeMillis();
    }

    /** The end of a fighting turn: what lies around is collected. */
    public void finishTick(int item) {
        collectItems(item);
    }

    /**
     * Collects the dropped items of template item (-1 any). The client keeps no items on the
     * ground (the play screen lists none), so there is nothing to pick up: the turn waits for the
     * server's answers to the attack.
     */
    public void collectItems(int item) {
        Bot.pause(200L);
    }

    /** Before a hunt: the player's own (type 2) skills that are ready, cast on itself. */
    public void runExtra() {
        for (int i = 0; i < GameScreen.skills.size(); i++) {
            Skill skill = (Skill) GameScreen.skills.elementAt(i);
            if (skill.template.type == 2 && !skill.isActive()) {
                PacketSender.getInstance().sendShortValue(skill.template.id);
                PacketSender.getInstance().sendPlayerIndex();
                skill.startMillis = System.currentTimeMillis();
                skill.animating = true;
            }
        }
    }

    /** Goes to preset point index of this level (Bot.presetsByMap, Waypoint) when go is set. */
    public void usePreset(int index, boolean go) {
        java.util.Vector presets = Bot.presetsByMap[GameState.currentLevel];
        if (go && index >= 0 && index < presets.size()) {
            Waypoint point = (Waypoint) presets.elementAt(index);
            Player.moveTo(point.x, point.y);
        }
    }
}
