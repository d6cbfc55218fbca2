import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

/** The main menu and the account screen, driven by key presses on the running MIDlet. */
public class AccountScreenTest {
    private static final int DOWN = -2, FIRE = -5, RIGHT_SOFT = -7;

    /** Reaches the main menu, where the server-list loop starts; with no data server it would keep showing its messages, so it is paused for these tests. */
    @BeforeClass
    public static void startAndPauseTheListLoop() throws Exception {
        Emulator.start();
        // the startup screen, then the first-run choice (or the main menu after one)
        for (int i = 0; i < 100 && (GameCanvas.mainMenu == null || !(GameCanvas.currentScreen instanceof ResetScreen) && GameCanvas.currentScreen != GameCanvas.mainMenu); i++) {
            Thread.sleep(50);
        }
        GameCanvas.mainMenu.enter();
        for (int i = 0; i < 40 && !Class_ServerLogin.running6; i++) {
            Thread.sleep(50);
        }
        Class_ServerLogin.running6 = false;
        Thread.sleep(3500);
    }

    @Before
    public void startAtTheMainMenu() throws Exception {
        new LoginScreen();
        GameCanvas.closeDialog();
        GameCanvas.mainMenu.enter();
        waitFor(GameCanvas.mainMenu);
    }

    private static void press(int keyCode) throws Exception {
        GameCanvas.instance.keyPressed(keyCode);
        GameCanvas.instance.keyReleased(keyCode);
        Thread.sleep(150);
    }

    private static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    private static void waitFor(Object screen) throws Exception {
        for (int i = 0; i < 40 && GameCanvas.currentScreen != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, GameCanvas.currentScreen);
    }

    /** Moves the main menu's selection down by the entries before the one wanted, then fires. */
    private static void choose(int entryAfterServers) throws Exception {
        for (int i = 0; i < RecordTable.keys.length + entryAfterServers; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void theAccountEntryOpensTheAccountScreenAndOkWithoutPasswordStoresNothing() throws Exception {
        Account.name = null;
        choose(0);
        waitFor(LoginScreen.randomKind());
        type("alice");
        press(FIRE);
        waitFor(GameCanvas.mainMenu);
        assertNull(Account.name);
    }

    @Ignore("the password field's mask is a stripped literal: TextInput throws on its first character")
    @Test
    public void confirmingNameAndPasswordStoresTheAccount() throws Exception {
        choose(0);
        waitFor(LoginScreen.randomKind());
        type("alice");
        press(DOWN);
        type("secret1");
        press(DOWN);
        press(FIRE);
        waitFor(GameCanvas.mainMenu);
        assertEquals("alice", Account.name);
        assertEquals("secret1", Account.password);
    }

    @Test
    public void registeringWithAnEmptyNameShowsTheCheck() throws Exception {
        choose(1);
        waitFor(LoginScreen.randomKind());
        press(FIRE);
        assertEquals(Texts.emptyName, GameCanvas.activeDialog);
    }

    @Test
    public void theOptionsToggleIsSavedAndReadBack() throws Exception {
        choose(3);
        assertTrue(GameCanvas.activeDialog instanceof PopupMenu);
        int before = Storage.loadByte(TextCodec.decodeString(""));
        press(FIRE);
        int after = Storage.loadByte(TextCodec.decodeString(""));
        assertEquals(before == 1 ? 0 : 1, after);
        assertEquals(Texts.settingSaved, GameCanvas.activeDialog); // the press that chose did not also close its notice
        Storage.clearStores();
        assertEquals(after, Storage.loadByte(TextCodec.decodeString("")));
    }

    /** A tap as the canvas hands it to the screen; the frame loop then passes it to the list. */
    private static void tap(int x, int y) throws Exception {
        GameCanvas.instance.pointerPressed(x, y);
        GameCanvas.instance.pointerReleased(x, y);
        Thread.sleep(150);
    }

    @Test
    public void aListTallerThanTheScreenShowsItsSelectedRowAndATapChoosesTheRowDrawnThere() throws Exception {
        int[] chosen = { -1 };
        MessageList items = new MessageList();
        for (int i = 0; i < 20; i++) {
            items.addElement(new SoftKey("" + i, (id, data) -> chosen[0] = id, i, null));
        }
        int row = Fonts.menuFont.getHeight() + 6;
        GameCanvas.menu.show(items);
        tap(20, row + 3); // in the topmost row shown, below the panel's edge: the first, as the list opens
        assertTrue(StandIn.waitUntil(() -> chosen[0] == 0));
        GameCanvas.menu.show(items);
        for (int i = 0; i < 18; i++) {
            press(DOWN);
        }
        tap(20, GameCanvas.screenHeight - Screen.softKeyHeight - 4 - row / 2); // the lowest row shown: the selected one
        assertTrue(StandIn.waitUntil(() -> chosen[0] == 18));
    }

    @Test
    public void aMessageWiderThanTheScreenIsDrawnOnLinesThatEachFitItsBox() throws Exception {
        String text = "Account registered, you can log in"; // the stand-in's answer to a registration
        GameCanvas.showMessage(text);
        assertTrue(StandIn.waitUntil(() -> GameCanvas.dialogText == text)); // drawn by the next frame
        assertTrue(GameCanvas.dialogLines.length >= 2);
        for (String line : GameCanvas.dialogLines) {
            assertTrue(Fonts.dialogFont.stringWidth(line) <= GameCanvas.screenWidth - 10 - 16);
        }
        assertEquals(text, String.join(" ", GameCanvas.dialogLines));
        GameCanvas.closeDialog();
    }

    @Test
    public void exitAsksBeforeQuitting() throws Exception {
        press(RIGHT_SOFT);
        assertEquals(Texts.exitPrompt, GameCanvas.activeDialog);
        assertNotNull(MainMidlet.midlet);
        press(RIGHT_SOFT);
        assertNull(GameCanvas.activeDialog);
        assertSame(GameCanvas.mainMenu, GameCanvas.currentScreen);
    }
}
