import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fighting and storage tasks (CombatTask, HuntTask, KeepPositionTask, DuelTask, SupportTask,
 * InventoryItemTask, StorageItemTask), each chosen in the helper menu's task list on the play screen
 * and run by the bot's thread against the game server stand-in (stubs/GameServer.java, on a free
 * port). The stand-in's data file gives each task a character (accounts fighters and helpers).
 */
public class FightingTasksTest {
    private StandIn standIn;
    private int duelLevel, duelSpeed, duelGold;
    private String duelName;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    @Before
    public void startStandIn() throws Exception {
        standIn = new StandIn();
        duelLevel = SettingsForm.level;
        duelSpeed = SettingsForm.speed;
        duelGold = SettingsForm.gold;
        duelName = SettingsForm.playerName;
        // no place kept from an earlier list: the task list takes the player's
        Bot.reset();
    }

    @After
    public void stop() {
        Bot.stop();
        Bot.reset();
        Player.autoReturn = false;
        SettingsForm.level = duelLevel;
        SettingsForm.speed = duelSpeed;
        SettingsForm.gold = duelGold;
        SettingsForm.playerName = duelName;
        standIn.stop();
    }

    /** Logs in to the stand-in with the account and plays its character in slot `slot`. */
    private void play(String account, int slot) throws Exception {
        GameScreen.skills.removeAllElements();
        standIn.play(account, account, slot);
        // the skills and the storage come last
        assertTrue(StandIn.waitUntil(() -> GameScreen.skills.size() > 0, 5));
    }

    private static void press(int keyCode) throws Exception {
        GameScreen.getInstance().onKeyPressed(keyCode);
        Thread.sleep(150);
    }

    interface Choice {
        boolean is(BotTask task);
    }

    /** The helper menu's task list (its last main-menu entry); the list is made as it opens. */
    private static void openTaskList() throws Exception {
        GameCanvas.closeDialog();
        ActionHandler.getInstance().handleAction(100, null);
        press(Canvas.KEY_NUM2); // up from the first entry: the last one, the tasks
        press(Canvas.KEY_NUM5);
        assertSame(GameCanvas.menu, GameCanvas.activeDialog);
    }

    /** Chooses the first entry of the open task list whose task is the one wanted (the list is in Bot.newTasks' order). */
    private static void choose(Choice choice) throws Exception {
        BotTask[] tasks = Bot.newTasks(false);
        int index = 0;
        while (!choice.is(tasks[index])) {
            index++;
        }
        for (int i = 0; i < index; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
        assertTrue(choice.is(Bot.currentTask));
    }

    private static void start(Choice choice) throws Exception {
        openTaskList();
        choose(choice);
    }

    private static Player character(String name) {
        return Utils.findCharacter(name);
    }

    @Test
    public void combatTaskGoesToItsPlaceAndUsesTheSkillOnTheCharactersInRange() throws Exception {
        play("fighters", 0);
        // the place: by the dummy in the forest (level 2)
        Bot.locationLevel = 2;
        Bot.mode = GameState.gameMode;
        Bot.x = 16 * 24 + 12 - 30;
        Bot.y = 9 * 24;
        String attacking = new CombatTask(1).toString();
        start(task -> task instanceof CombatTask && task.toString().equals(attacking));
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 2, 15));
        assertTrue(StandIn.waitUntil(() -> character("Dummy") != null && character("Dummy").hp < 80, 10));
        assertTrue(Math.abs(Player.getPlayer().x - character("Dummy").x) <= 50);
        // the menu's last entry stops it
        openTaskList();
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5);
        assertNull(Bot.currentTask);
    }

    @Test
    public void huntTaskAsksForTheHuntAndHitsItsMobs() throws Exception {
        play("fighters", 2);
        start(task -> task instanceof HuntTask);
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 157, 5));
        // it waits 15 s on arriving, then hunts
        assertTrue(StandIn.waitUntil(() -> {
            for (int i = 0; i < GameScreen.monsters.size(); i++) {
                if (((Monster) GameScreen.monsters.elementAt(i)).hp < 50) {
                    return true;
                }
            }
            return false;
        }, 25));
    }

    @Test
    public void theTaskListLeavesTheRunningHuntAloneAndItsLastEntryStopsIt() throws Exception {
        play("fighters", 2);
        start(task -> task instanceof HuntTask);
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 157, 5));
        // in its 15 s wait its message comes back each turn: the left soft key closes it, and then
        // (the task waits a moment) opens the play screen's menu, where Helper leads to the list
        assertTrue(StandIn.waitUntil(() -> GameCanvas.activeDialog instanceof String, 5));
        for (int i = 0; i < 4 && GameCanvas.activeDialog != GameCanvas.menu; i++) {
            press(-6);
        }
        press(Canvas.KEY_NUM5);
        // the list opened again sets no task up (the hunt's init wipes its skip lists)
        MessageList skipped = HuntTask.targetLists[157];
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5);
        assertSame(GameCanvas.menu, GameCanvas.activeDialog);
        assertSame(skipped, HuntTask.targetLists[157]);
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5);
        assertNull(Bot.currentTask);
    }

    @Test
    public void keepPositionTaskReturnsToItsPlaceAndFightsThere() throws Exception {
        play("fighters", 1);
        Player.autoReturn = true;
        // the place is kept where the task is chosen; the slime stands within its reach of it
        start(task -> task instanceof KeepPositionTask);
        assertTrue(StandIn.waitUntil(() -> ((Monster) GameScreen.monsters.elementAt(0)).hp < 30, 5));
        // the player walks off with the helper menu open (the task waits while it is)
        ActionHandler.getInstance().handleAction(100, null);
        Thread.sleep(500);
        int hp = ((Monster) GameScreen.monsters.elementAt(0)).hp;
        GameState.walkToTarget(2);
        assertEquals(2, GameState.currentLevel);
        GameCanvas.closeDialog();
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 1, 15));
        assertTrue(StandIn.waitUntil(() -> GameScreen.monsters.size() > 0 && ((Monster) GameScreen.monsters.elementAt(0)).hp < hp, 10));
    }

    @Test
    public void duelTaskGoesToTheArenaWithTheOpponentAndTheBet() throws Exception {
        play("helpers", 0);
        SettingsForm.level = 3;
        SettingsForm.speed = GameState.gameMode;
        SettingsForm.playerName = "Rival";
        SettingsForm.gold = 200;
        assertEquals(500, Player.getPlayer().gold);
        GameState.timeLimit = 0;
        start(task -> task instanceof DuelTask);
        // the coast, the challenge there, the hall, the bet there: the arena
        assertTrue(StandIn.waitUntil(() -> GameState.currentLevel == 111, 40));
        assertTrue(StandIn.waitUntil(() -> Player.getPlayer().gold == 300, 5));
        assertTrue(StandIn.waitUntil(() -> GameState.timeLimit == 180, 5));
        assertTrue(StandIn.waitUntil(() -> character("Rival") != null, 5));
    }

    @Test
    public void supportTaskRevivesTheDeadMemberAndMendsTheLeader() throws Exception {
        play("helpers", 1);
        assertEquals(3, GameScreen.partySlots.size());
        assertEquals(0, character("Tobin").hp);
        start(task -> task instanceof SupportTask);
        assertTrue(StandIn.waitUntil(() -> character("Tobin").hp > 0, 10));
        assertTrue(StandIn.waitUntil(() -> character("Mira").hp == 100, 10));
    }

    @Test
    public void theSupportTaskThatDoesNotReviveKeepsToItAfterTheLevelChanges() throws Exception {
        play("helpers", 1);
        // the last support entry (the list's choice of it) buffs and does not revive
        BotTask[] tasks = Bot.newTasks(true);
        int index = tasks.length - 1;
        while (!(tasks[index] instanceof SupportTask)) {
            index--;
        }
        Bot.start(tasks[index]);
        assertTrue(StandIn.waitUntil(() -> character("Mira").hp == 100, 10));
        short level = GameState.currentLevel;
        // a while on another level (the bot's thread may be waiting after a message), then back
        GameState.currentLevel = (short) (level + 1);
        Thread.sleep(3000);
        GameState.currentLevel = level;
        Thread.sleep(4000);
        assertEquals(0, character("Tobin").hp);
    }

    @Test
    public void inventoryItemTaskStartedAwayFromTheKeeperPutsTheBagIntoTheStorage() throws Exception {
        play("helpers", 2);
        assertEquals("Herb", Player.getPlayer().inventory[0].template.name);
        // the keys walk the player 7 cells off, 9 from the Keeper
        for (int i = 0; i < 7; i++) {
            press(Canvas.KEY_NUM4);
            assertTrue(StandIn.waitUntil(() -> Player.getPlayer().state == 0, 2));
        }
        assertEquals(9 * 24, GameScreen.findById(5).x - Player.getPlayer().x);
        start(task -> task instanceof InventoryItemTask);
        // one pass, then the task clears itself
        assertTrue(StandIn.waitUntil(() -> Bot.currentTask == null, 10));
        assertEquals(0, items(Player.getPlayer().inventory));
        assertEquals(3, items(Player.getPlayer().storage));
        assertEquals("Herb", Player.getPlayer().storage[1].template.name);
    }

    @Test
    public void storageItemTaskTakesTheStorageIntoTheBag() throws Exception {
        play("helpers", 2);
        assertEquals(1, items(Player.getPlayer().storage));
        start(task -> task instanceof StorageItemTask);
        assertTrue(StandIn.waitUntil(() -> Bot.currentTask == null, 10));
        assertEquals(0, items(Player.getPlayer().storage));
        assertEquals(3, items(Player.getPlayer().inventory));
        assertEquals("Pearl", Player.getPlayer().inventory[2].template.name);
    }

    private static int items(Item[] slots) {
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                count++;
            }
        }
        return count;
    }
}
