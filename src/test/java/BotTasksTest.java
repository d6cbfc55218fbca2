import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The bot tasks, each started from the helper menu's task list on the play screen and run by the
 * bot's thread against the game server stand-in (stubs/GameServer.java, on a free port), and
 * stopped from the menu. The stand-in's data file gives each task a character in its place.
 */
public class BotTasksTest {
    private StandIn standIn;

    @BeforeClass
    public static void quietListLoop() throws Exception {
        StandIn.quietListLoop();
    }

    @Before
    public void startStandIn() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void stop() {
        Bot.stop();
        standIn.stop();
    }

    private static void press(int keyCode) throws Exception {
        GameScreen.getInstance().onKeyPressed(keyCode);
        Thread.sleep(150);
    }

    /** The helper menu's task list: its last main-menu entry. */
    private static void openTaskList() throws Exception {
        GameCanvas.closeDialog();
        ActionHandler.getInstance().handleAction(100, null);
        press(Canvas.KEY_NUM2); // up from the first entry: the last one, the tasks
        press(Canvas.KEY_NUM5);
        assertSame(GameCanvas.menu, GameCanvas.activeDialog);
    }

    /** Chooses the task of that class in the menu's list (its entries are in Bot.newTasks' order). */
    private static void startFromMenu(Class task) throws Exception {
        BotTask[] tasks = Bot.newTasks(false);
        int index = 0;
        while (tasks[index].getClass() != task) {
            index++;
        }
        choose(index);
        assertTrue(task.isInstance(Bot.currentTask));
    }

    private static void choose(int index) throws Exception {
        openTaskList();
        for (int i = 0; i < index; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
    }

    /** The list's last entry stops the task running. */
    private static void stopFromMenu() throws Exception {
        openTaskList();
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5);
        assertNull(Bot.currentTask);
    }

    private static Monster mob(String name) {
        for (int i = 0; i < GameScreen.monsters.size(); i++) {
            Monster monster = (Monster) GameScreen.monsters.elementAt(i);
            if (monster.template.name.equals(name)) {
                return monster;
            }
        }
        return null;
    }

    @Test
    public void autoQuestTakesTheQuestUsesItsItemHuntsItsMobAndReportsIt() throws Exception {
        standIn.play("bots", "bots", 0); // Quester, on quest 2 in the Smithy
        assertEquals(22, GameState.currentLevel);
        assertEquals(2, Player.getPlayer().questId);
        assertNull(Player.getPlayer().quest);
        startFromMenu(AutoQuest.class);
        // the quest's report moves the player on to the next one, paid
        assertTrue(StandIn.waitUntil(() -> Player.getPlayer().questId == 3, 30));
        assertEquals(0, mob("Rat").hp);
        assertNull(GameData.findItem(194));
        assertEquals(50, Player.getPlayer().gold);
        stopFromMenu();
    }

    @Test
    public void advancedTaskHandlerHuntsTheLaterQuestsMobsAndReportsIt() throws Exception {
        standIn.play("bots", "bots", 1); // Veteran, on quest 12 at the Coast
        assertEquals(3, GameState.currentLevel);
        startFromMenu(AdvancedTaskHandler.class);
        assertTrue(StandIn.waitUntil(() -> Player.getPlayer().questId == 13, 30));
        assertEquals(0, mob("Crab").hp);
        assertEquals(80, Player.getPlayer().gold);
        stopFromMenu();
    }

    @Test
    public void syncTaskAsksForItsTaskHuntsItsMobsAndStopsWhenDone() throws Exception {
        standIn.play("crew", "crew", 0); // Worker, in the Harbor town
        assertNull(GameState.getEntry(1));
        startFromMenu(SyncTask.class);
        assertTrue(StandIn.waitUntil(() -> Bot.currentTask == null, 30));
        TaskEntry daily = GameState.getEntry(1);
        assertEquals(5, daily.pageCount);
        assertEquals(1, daily.major);
        assertEquals(0, mob("Gull").hp);
    }

    @Test
    public void taskScriptTakesTheScriptQuestHuntsOnItsLevelAndWalksBackToReportIt() throws Exception {
        standIn.play("crew", "crew", 1); // Scribe, in the Harbor town
        startFromMenu(TaskScript.class);
        // taken, off to the Dunes, the scorpion hunted down
        assertTrue(StandIn.waitUntil(() -> GameState.getEntry(0) != null && GameState.getEntry(0).major == 1, 40));
        assertEquals(28, GameState.currentLevel);
        assertEquals(0, mob("Scorpion").hp);
        // back in the town through the Dunes' exit, reported and paid
        assertTrue(StandIn.waitUntil(() -> Player.getPlayer().gold == 30, 40));
        assertEquals(27, GameState.currentLevel);
        stopFromMenu();
    }

    @Test
    public void theUpgradeTaskUpgradesTheSwordWhileGoldAndStonesLast() throws Exception {
        standIn.play("bots", "bots", 2); // Forger, 250 gold, a sword at level 0 and three stones
        assertEquals(0, Player.getPlayer().equipment[0].turn);
        BotTask[] tasks = Bot.newTasks(false);
        int index = 0;
        while (!tasks[index].toString().equals(Texts.upgradeTask)) {
            index++;
        }
        choose(index);
        assertNotNull(Bot.currentTask);
        assertTrue(StandIn.waitUntil(() -> Bot.currentTask == null, 40));
        Item sword = Player.getPlayer().equipment[0];
        assertEquals("Sword", sword.template.name);
        assertEquals(2, sword.turn);
        assertEquals(50, Player.getPlayer().gold);
        assertEquals(1, Bot.countItems(1));
    }
}
