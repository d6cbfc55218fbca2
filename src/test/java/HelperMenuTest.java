import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The helper menu (ActionHandler) on the play screen: opened by its soft key, its entries, lists, inputs and forms. */
public class HelperMenuTest {
    private ServerSocket server;
    private DataInputStream sent;

    @Before
    public void enterTheWorld() throws Exception {
        Emulator.start();
        server = new ServerSocket(0);
        server.setSoTimeout(5000);
        NetworkClient.getInstance().connect("localhost:" + server.getLocalPort());
        Socket socket = server.accept();
        socket.setSoTimeout(5000);
        sent = new DataInputStream(socket.getInputStream());
        // a level of 8 x 4 tiles whose bottom row is solid ground, an NPC and one item in the bag
        byte[] grid = new byte[2 + 32];
        grid[0] = 8;
        grid[1] = 4;
        for (int i = 0; i < 8; i++) {
            grid[2 + 24 + i] = 6;
        }
        GameState.currentLevel = 0;
        GameState.imageIndex = 5;
        GameState.loadData(0, new ByteArrayInputStream(grid));
        GameState.loadGrid();
        GameState.loadImages2();
        GameState.selectImages();
        GameState.buildMap(5);
        Npc.types = new NpcType[] { new NpcType(7, "Elder", 3, 0, 1, 2) };
        GameScreen.npcs.removeAllElements();
        GameScreen.npcs.addElement(new Npc(1, 0, 132, 72, 0));
        ItemTemplate potion = new ItemTemplate();
        potion.id = 42;
        potion.name = "Potion";
        Player.getPlayer().inventory = new Item[] { new Item(potion, 0, 3) };
        Player.moveToDirect(36, 72);
        // the input dialog's text box returns to these (the login screen sets them on the way in)
        TextInput.midlet = MainMidlet.midlet;
        TextInput.canvas = GameCanvas.instance;
        Display.getDisplay(MainMidlet.midlet).setCurrent(GameCanvas.instance);
        GameCanvas.closeDialog();
        GameScreen.getInstance().closeList();
        GameScreen.getInstance().enter();
    }

    @After
    public void leave() throws Exception {
        GameCanvas.closeDialog();
        NetworkClient.getInstance().disconnect();
        server.close();
        Thread.sleep(300);
    }

    /** A key press, handled by the next frames. */
    private static void press(int keyCode) throws Exception {
        GameScreen.getInstance().onKeyPressed(keyCode);
        Thread.sleep(200);
    }

    /** The next frame the client sent with this kind, skipping others. */
    private byte[] nextSent(int kind) throws Exception {
        while (true) {
            int k = sent.readByte();
            byte[] payload = new byte[sent.readUnsignedShort()];
            sent.readFully(payload);
            if (k == kind) {
                return payload;
            }
        }
    }

    @Test
    public void theSoftKeyOpensTheMenuAndItsNpcListWalksToTheChosenNpcAndTalks() throws Exception {
        press(-6);
        press(Canvas.KEY_NUM5); // the helper's main menu
        assertSame(GameCanvas.menu, GameCanvas.activeDialog);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5);
        // the NPC types on the map, one entry each
        assertSame(GameCanvas.menu, GameCanvas.activeDialog);
        press(Canvas.KEY_NUM5);
        assertArrayEquals(new byte[] { -103, 7 }, nextSent(-30));
        for (int i = 0; i < 100 && Player.getPlayer().x != 132; i++) {
            Thread.sleep(50);
        }
        assertEquals(132, Player.getPlayer().x);
    }

    @Test
    public void anNpcAboveThePlayerIsWalkedToBeforeTheTalk() throws Exception {
        GameScreen.npcs.removeAllElements();
        GameScreen.npcs.addElement(new Npc(1, 0, 40, 24, 0));
        press(-6);
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5);
        press(Canvas.KEY_NUM5);
        assertArrayEquals(new byte[] { -103, 7 }, nextSent(-30));
        assertEquals(24, Player.getPlayer().y);
    }

    @Test
    public void theReservedListPanelAddsAnItemFromTheBagAndRemovesIt() throws Exception {
        Bot.clearItems(Bot.reservedItems);
        ActionHandler.getInstance().handleAction(118, null);
        press(-6); // Options
        press(Canvas.KEY_NUM5); // Add: the bag
        press(Canvas.KEY_NUM5); // the potion
        assertArrayEquals(new int[] { 42 }, Bot.reservedItems);
        press(-6);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // Remove the chosen entry
        assertEquals(0, Bot.reservedItems.length);
        press(-7); // Back closes the panel
        assertFalse(ActionHandler.pendingReset);
    }

    @Test
    public void theQuestsListPassesOverAnEmptySlotAndBackClosesIt() throws Exception {
        Player.getPlayer().quests.removeAllElements();
        Player.getPlayer().quests.addElement(null); // an empty slot, as the tasks packet keeps it
        Player.getPlayer().quests.addElement(new TaskEntry(2, 1, 0, 3));
        ActionHandler.getInstance().handleAction(141, null);
        assertTrue(GameScreen.isPanelOpen());
        press(-7);
        assertFalse(GameScreen.isPanelOpen());
    }

    @Test
    public void theSavedNamesListIsLeftByItsCloseKey() throws Exception {
        ActionHandler.getInstance().handleAction(158, null);
        assertTrue(GameScreen.isPanelOpen());
        press(Canvas.KEY_NUM0);
        assertFalse(GameScreen.isPanelOpen());
    }

    @Test
    public void theWaitTimeEnteredIsStoredAndLoadedAgainAtTheStart() throws Exception {
        // the menu's keys are stripped literals, so its record is the one other screens keep under "": put that back after
        byte[] before = Storage.loadRecord(TextCodec.decodeString(""));
        ActionHandler.getInstance().handleAction(151, null);
        assertSame(GameCanvas.inputDialog, GameCanvas.activeDialog);
        GameCanvas.inputDialog.field.setText("750");
        press(-6);
        assertNull(GameCanvas.activeDialog);
        assertEquals(750L, Bot.waitTime);
        Bot.waitTime = 0;
        Storage.clearStores();
        Bot.loadSettings();
        assertEquals(750L, Bot.waitTime);
        if (before != null) {
            Storage.saveRecord(TextCodec.decodeString(""), before);
        } else {
            Storage.deleteStore(TextCodec.decodeString(""));
        }
    }

    @Test
    public void theSettingsEntryOpensItsFormsAndCancelReturnsToTheGame() throws Exception {
        press(-6);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // the helper's options menu: its fifth entry is the settings
        for (int i = 0; i < 4; i++) {
            press(Canvas.KEY_NUM8);
        }
        press(Canvas.KEY_NUM5);
        ConfigForm config = (ConfigForm) current(ConfigForm.class);
        config.setSelectedIndex(0, true);
        config.commandAction(List.SELECT_COMMAND, config);
        assertSame(SettingsForm.getInstance(), current(SettingsForm.class));
        ActionHandler.getInstance().handleAction(128, null);
        config = (ConfigForm) current(ConfigForm.class);
        config.commandAction(new Command("", Command.CANCEL, 1), config);
        assertSame(GameCanvas.instance, current(GameCanvas.class));
    }

    /** What the display shows once it is of this class (setCurrent takes effect a moment later). */
    private static Object current(Class kind) throws Exception {
        for (int i = 0; i < 100 && !kind.isInstance(Display.getDisplay(MainMidlet.midlet).getCurrent()); i++) {
            Thread.sleep(20);
        }
        return Display.getDisplay(MainMidlet.midlet).getCurrent();
    }
}
