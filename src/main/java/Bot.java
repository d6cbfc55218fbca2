import java.time.LocalTime;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Display;

/**
 * The helper (bot): its state and options. So far it holds what the settings forms use: the
 * on/off switch (instance.active), the times Class_SettingsForm stores and the scheduler that
 * switches the helper on and off at them, SettingsForm's timed level, ModeForm's target ids and
 * auto mode. The tasks' members come with the tasks.
 */
public final class Bot {
    /** The helper itself; active is whether it runs. */
    public static Bot instance = new Bot();
    public boolean active;

    /** Times (LocalTime) at which the scheduler switches the helper on, and off. */
    public static List firstTimes = new Vector();
    public static List secondTimes = new Vector();

    /** SettingsForm's time of day, as the next time in milliseconds it comes round. */
    public static long level;

    public static int[] targetIds = new int[0];
    public static boolean autoMode;
    /** Milliseconds the phone vibrates for play(). */
    public static int vibrate;
    /** GameState.walkToTarget: shortcutEnabled links every level to node 138; autoReturnEnabled lets it return without the portal item. */
    public static boolean shortcutEnabled;
    public static boolean autoReturnEnabled;

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The return walkToTarget uses when the portal item is missing. The tree does not show the
     * request it sends, and nothing switches autoReturnEnabled on, so it sends nothing.
     */
    public static void triggerReturn() {
    }

    /** The bag slot (as the packets send it) of an item with template id, or -1 when the bag has none. */
    public static int indexOf(int id) {
        Item item = GameData.findItem(id);
        return item == null ? -1 : item.amount;
    }

    private static Thread scheduler;

    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }

    public static void play() {
        Display.getDisplay(MainMidlet.midlet).vibrate(vibrate);
    }

    /** The next moment (ms) the clock shows hour:minute, today or tomorrow. */
    public static long createLevel(int hour, int minute) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        long now = c.getTime().getTime();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long time = c.getTime().getTime();
        return time > now ? time : time + 24L * 60 * 60 * 1000;
    }

    /**
     * Starts the scheduler (once): each minute it switches the helper on at a first time (if
     * Class_SettingsForm's first option is on) and off at a second time (if its second option is).
     */
    public static synchronized void startScheduler() {
        if (scheduler != null) {
            return;
        }
        scheduler = new Thread() {
            public void run() {
                LocalTime last = null;
                while (true) {
                    LocalTime now = LocalTime.now().withSecond(0).withNano(0);
                    if (!now.equals(last)) {
                        last = now;
                        checkTimes(now);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        scheduler.setDaemon(true);
        scheduler.start();
    }

    /** Switches the helper as the stored times say for the minute now. */
    static void checkTimes(LocalTime now) {
        if (Class_SettingsForm.firstOption && firstTimes.contains(now)) {
            instance.active = true;
        }
        if (Class_SettingsForm.secondOption && secondTimes.contains(now)) {
            instance.active = false;
        }
    }

    // The helper menu's state and options (ActionHandler).

    /** The entry the helper keeps to, {entry id (-1 for any), level}; null for none (the menu then offers to choose one). */
    public static int[] activeTarget;
    /** Milliseconds the helper waits, and pauses, between its steps. */
    public static long waitTime;
    public static long pauseTime;
    public static int countLimit;
    public static int levelLimit;
    public static boolean autoPlay;
    public static boolean autoReply;
    public static boolean showStats;
    public static boolean filterEnabled;
    public static boolean extraOption;
    private static String filterText = "";
    /** Template ids of the items the helper keeps (reserved) and of those it watches (tracked). */
    public static int[] reservedItems = new int[0];
    public static int[] trackedItems = new int[0];
    /** The bag's items marked through the menu. */
    public static Vector markedItems = new Vector();
    /** Template ids of the monsters the helper targets. */
    public static Vector targetMonsterIds = new Vector();
    /** The names the menu keeps (String), stored in the record store NAMES. */
    public static Vector savedNames = new Vector();
    private static final String NAMES = "helperNames";

    /**
     * Loads what the menu stores, as the start does: the wait and pause times and the vibration
     * length (putString), the toggles (putInt: 1 on, -1 off) and the saved names. Each is read
     * under the key ActionHandler saves it with; those keys' literals are stripped
     * (decodeString("") gives ""), so they all share one record for now.
     */
    public static void loadSettings() {
        waitTime = loadNumber(TextCodec.decodeString(""), waitTime);
        pauseTime = loadNumber(TextCodec.decodeString(""), pauseTime);
        vibrate = (int) loadNumber(TextCodec.decodeString(""), vibrate);
        autoPlay = loadNumber(TextCodec.decodeString(""), autoPlay ? 1 : -1) == 1;
        autoReply = loadNumber(TextCodec.decodeString(""), autoReply ? 1 : -1) == 1;
        showStats = loadNumber(TextCodec.decodeString(""), showStats ? 1 : -1) == 1;
        savedNames.removeAllElements();
        String names = Storage.loadString(NAMES);
        if (names != null && names.length() > 0) {
            String[] parts = Utils.splitString(names, "\n");
            for (int i = 0; i < parts.length; i++) {
                savedNames.addElement(parts[i]);
            }
        }
    }

    /** The number stored under key, or value when there is none (or it is no number). */
    private static long loadNumber(String key, long value) {
        try {
            return Long.parseLong(Storage.get(key));
        } catch (Exception e) {
            return value;
        }
    }

    public static void saveNames() {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < savedNames.size(); i++) {
            names.append(i > 0 ? "\n" : "").append((String) savedNames.elementAt(i));
        }
        Storage.saveString(NAMES, names.toString());
    }

    /** Keeps to entry id (-1 for any) on level. */
    public static void selectEntry(int id, int level) {
        activeTarget = new int[] { id, level };
    }

    public static void addTargetId(int id) {
        Integer key = new Integer(id);
        if (!targetMonsterIds.contains(key)) {
            targetMonsterIds.addElement(key);
        }
    }

    public static void removeTargetId(int id) {
        targetMonsterIds.removeElement(new Integer(id));
    }

    public static String getFilterText() {
        return filterText;
    }

    public static void setFilterText(String text) {
        filterText = text;
    }

    /** Turns value over and tells which way: onText when it is now on, offText when off. */
    public static boolean confirmToggle(boolean value, String onText, String offText) {
        showMessage(value ? offText : onText);
        return !value;
    }

    public static void markItem(Item item) {
        if (!markedItems.contains(item)) {
            markedItems.addElement(item);
        }
    }

    public static void unmarkItem(Item item) {
        markedItems.removeElement(item);
    }

    /** Adds the template id to the reserved or the tracked list (list is one of them), once. */
    public static void addItem(int[] list, int id) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == id) {
                return;
            }
        }
        int[] grown = new int[list.length + 1];
        System.arraycopy(list, 0, grown, 0, list.length);
        grown[list.length] = id;
        setItems(list, grown);
    }

    public static void removeItem(int[] list, int id) {
        int count = 0;
        int[] kept = new int[list.length];
        for (int i = 0; i < list.length; i++) {
            if (list[i] != id) {
                kept[count++] = list[i];
            }
        }
        int[] shrunk = new int[count];
        System.arraycopy(kept, 0, shrunk, 0, count);
        setItems(list, shrunk);
    }

    public static void clearItems(int[] list) {
        setItems(list, new int[0]);
    }

    private static void setItems(int[] list, int[] items) {
        if (list == reservedItems) {
            reservedItems = items;
        } else if (list == trackedItems) {
            trackedItems = items;
        }
    }

    /** The helper's state back to its start: no entry kept to, the item lists, marks and monster targets emptied. */
    public static void reset() {
        activeTarget = null;
        reservedItems = new int[0];
        trackedItems = new int[0];
        markedItems.removeAllElements();
        targetMonsterIds.removeAllElements();
        // the fighting tasks' places: the choice of a task takes the player's place again
        locationLevel = -1;
        homeLevel = -1;
    }

    // The task runner: one task at a time on the bot's thread (the helper menu's task entries).

    /** The task the bot's thread runs, null for none. A task that is done may clear it itself. */
    public static BotTask currentTask;
    private static Thread taskThread;
    /** The dialog shown when the bot's thread last looked (runTasks). */
    private static Object lastDialog;

    /** Runs task on the bot's thread in place of the one running (the menu's choice of a task). */
    public static synchronized void start(BotTask task) {
        currentTask = task;
        task.running = true;
        lastDialog = null;
        if (taskThread == null) {
            taskThread = new Thread() {
                public void run() {
                    runTasks();
                }
            };
            taskThread.start();
        }
    }

    /**
     * The tasks the helper menu offers (each labelled by its toString), in the list's order; with
     * setUp (the choice of one) each is set up from where the player is now, as its own setup does
     * it. The list itself sets nothing up, so a running task's state is left alone.
     */
    public static BotTask[] newTasks(boolean setUp) {
        SyncTask sync = new SyncTask();
        TaskScript script = new TaskScript();
        BotTask upgrade = new BotTask() {
            /** Upgrades while stones and gold last (AutoUpgrade.runTurn returns then), once. */
            protected void update() {
                AutoUpgrade.runTurn();
                setRunning(false);
            }

            public String toString() {
                return Texts.upgradeTask;
            }
        };
        // the fighting and storage tasks: CombatTask fights at the place set (the player's, when none
        // is), HuntTask sets out from its home (the player's level, when none is set),
        // KeepPositionTask keeps to the place the player stands on, SupportTask to this level
        Player player = Player.getPlayer();
        if (setUp && locationLevel < 0) {
            locationLevel = GameState.currentLevel;
            mode = GameState.gameMode;
            altMode = GameState.gameMode;
            x = player.x;
            y = player.y;
        }
        if (setUp && homeLevel < 0) {
            homeLevel = GameState.currentLevel;
            homeMode = GameState.gameMode;
        }
        HuntTask hunt = new HuntTask();
        DuelTask duel = new DuelTask();
        KeepPositionTask keep = new KeepPositionTask();
        SupportTask[] support = new SupportTask[3];
        for (int i = 0; i < support.length; i++) {
            support[i] = new SupportTask();
            if (setUp) {
                support[i].configure(GameState.currentLevel, GameState.gameMode, i != 1, i != 2);
            }
        }
        if (setUp) {
            sync.init();
            script.start();
            hunt.init();
            duel.init();
            keep.savePosition();
        }
        return new BotTask[] { new AutoQuest(), new AdvancedTaskHandler(), sync, script, upgrade, new CombatTask(0), new CombatTask(1), hunt, duel, keep,
                support[0], support[1], support[2], new InventoryItemTask(), new StorageItemTask() };
    }

    /** Stops the running task (the menu's stop entry, or a task that is done), and a walk it is on. */
    public static void stop() {
        currentTask = null;
        GameState.running = false;
        GameState.wakeWaiter();
    }

    /** The bot's thread: calls the current task's update until it stops itself or is stopped. */
    static void runTasks() {
        while (true) {
            BotTask task;
            synchronized (Bot.class) {
                task = currentTask;
                if (task == null) {
                    taskThread = null;
                    return;
                }
            }
            if (!task.running) {
                synchronized (Bot.class) {
                    if (currentTask == task) {
                        currentTask = null;
                    }
                }
                continue;
            }
            Object dialog = GameCanvas.activeDialog;
            boolean closed = dialog == null && lastDialog != null;
            lastDialog = dialog;
            if (dialog instanceof PopupMenu || closed) {
                // a menu the player opened, or a dialog just closed (a menu's next one comes, or the
                // player opens the menu): the task waits, so that its messages do not take its place
                pause(closed ? 2000L : 100L);
                continue;
            }
            try {
                task.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pause(100L);
        }
    }

    // The tasks' options and helpers (SyncTask, TaskScript, AdvancedTaskHandler, AutoUpgrade).

    /** Restock when the bag is full (SyncTask), and the HP and MP percentages under which a task uses a potion. */
    public static boolean autoRestock;
    public static int hpThreshold;
    public static int mpThreshold;
    /** How the helper follows the party's leader (its area and attack pace), and the targets of its attack. */
    public static Skill followConfig = new Skill(null, 48, 48, 1, 1000L);
    public static MessageList targetMobs = new MessageList();
    public static MessageList targetChars = new MessageList();
    /** The bag slot the server put an item taken off in (AutoUpgrade), -1 for none. */
    public static int pendingSlot = -1;

    /** Switches the helper's own fighting on (autoPlay). */
    public static void start() {
        autoPlay = true;
    }

    /** The number of characters in the party. */
    public static int count() {
        return GameState.partyMembers.size();
    }

    /** Whether the bag holds an item of template id. */
    public static boolean checkFlag(int id) {
        return GameData.findItem(id) != null;
    }

    /** The number of items of template id in the bag. */
    public static int countItems(int id) {
        int count = 0;
        Item[] bag = Player.getPlayer().inventory;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].template.id == id) {
                count++;
            }
        }
        return count;
    }

    /** The empty slots of the bag. */
    public static int getFreeSlots() {
        int count = 0;
        Item[] bag = Player.getPlayer().inventory;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == null) {
                count++;
            }
        }
        return count;
    }

    /** A task's report: on the bottom ticker. */
    public static void log(String text) {
        NotificationTicker.enqueue(text);
    }

    /** The server has changed the player's quests: the running task reads them again. */
    public static void reload() {
        BotTask task = currentTask;
        if (task != null) {
            task.reload();
        }
    }

    // The fighting tasks' options (CombatTask, DuelTask, HuntTask, KeepPositionTask).

    /** Where CombatTask fights: the level (-1: not set; the choice of a task sets the player's place, kept until reset()), its mode (altMode for variant 0) and the point on it. */
    public static int locationLevel = -1;
    public static int mode;
    public static int altMode;
    public static int x;
    public static int y;
    /** Tasks show no skill names over the player (silent), and no skill effects (hideSkillEffects). */
    public static boolean silent;
    public static boolean hideSkillEffects;
    /** HuntTask's home: the level (-1: not set; as locationLevel) and mode it goes back to, whether it buffs before it leaves (extraEnabled) and waits for the party (partyCheck). */
    public static int homeLevel = -1;
    public static int homeMode;
    public static boolean extraEnabled;
    public static boolean partyCheck;
    /** The points (Waypoint) kept for each level, and whether the tasks use them. */
    public static boolean presetEnabled;
    public static Vector[] presetsByMap = new Vector[1000];

    static {
        for (int i = 0; i < presetsByMap.length; i++) {
            presetsByMap[i] = new Vector();
        }
    }

    /** A task's turn begins: a message shown (a server's answer, a task's report) is closed; a menu the player opened stays. */
    public static void prepare() {
        if (GameCanvas.activeDialog instanceof String) {
            GameCanvas.closeDialog();
        }
    }

    /** The empty slots of the storage (the deposit goes on while there is room). */
    public static int inventoryFlag() {
        int count = 0;
        Item[] storage = Player.getPlayer().storage;
        for (int i = 0; i < storage.length; i++) {
            if (storage[i] == null) {
                count++;
            }
        }
        return count;
    }
}
