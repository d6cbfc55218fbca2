import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The character select and creation screens after a login to the game server stand-in (on a free port). */
public class CharacterScreensTest {
    private Process server;

    /** Stops the server-list loop that the main menu starts, so its messages do not cover the screens. */
    @BeforeClass
    public static void quietListLoop() throws Exception {
        Emulator.start();
        while (GameCanvas.mainMenu == null) {
            Thread.sleep(50);
        }
        GameCanvas.mainMenu.enter();
        Thread.sleep(200);
        Class_ServerLogin.running6 = false;
        Thread.sleep(3300);
    }

    @Before
    public void logIn() throws Exception {
        // a free port that fits the server list's short column
        int port = 20000 + (int) (Math.random() * 10000);
        while (!free(port)) {
            port++;
        }
        File stubs = new File("stubs");
        if (!stubs.isDirectory()) {
            stubs = new File("/work/main/stubs"); // runtest.sh runs in a temp dir
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "GameServer.java", "gameserver.txt", String.valueOf(port))
                .directory(stubs).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        RecordTable.keys = new String[] { "Stand-in" };
        RecordTable.labels = new String[] { "localhost" };
        RecordTable.sizes = new short[] { (short) port };
        RecordTable.types = new byte[] { 0 };
        RecordTable.ids = new int[] { 0 };
        GameCanvas.mainMenu.enter();
        GameCanvas.closeDialog();
        Account.name = "demo";
        Account.password = "demo123";
        ((MainMenu) GameCanvas.mainMenu).handleEvent(1000, new Integer(0));
        assertTrue(waitUntil(() -> GameCanvas.currentScreen == select()));
    }

    @After
    public void stop() {
        NetworkClient.getInstance().disconnect();
        server.destroy();
    }

    private static boolean free(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    interface Condition {
        boolean holds();
    }

    private static boolean waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        return condition.holds();
    }

    private static Class_CharacterSelect select() {
        return Class_CharacterSelect.randomKind();
    }

    /** A key as the canvas hands it to the current screen; the frame loop then ticks it. */
    private static void press(int keyCode) throws Exception {
        GameCanvas.currentScreen.onKeyPressed(keyCode);
        Thread.sleep(200);
    }

    /** From the select screen, the first empty slot (key 6) opens the creation screen. */
    private static void openCreation() throws Exception {
        while (select().labels[select().selectedIndex] != null) {
            press('6');
        }
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertSame(CharacterCreationScreen.randomKind(), GameCanvas.currentScreen);
        for (int i = 0; i < 12; i++) {
            press(8); // clear what an earlier visit left in the name
        }
    }

    @Test
    public void theListFillsTheSlotsAndKeysMoveTheSelection() throws Exception {
        assertEquals("Aria", select().labels[0]);
        assertEquals(12, select().counts[0]);
        assertEquals("Borin", select().labels[1]);
        assertEquals(4, select().frontSpriteIds[1]);
        assertNull(select().labels[2]);
        select().selectedIndex = 0;
        press('4');
        assertEquals(2, select().selectedIndex);
        press('6');
        assertEquals(0, select().selectedIndex);
        // the slots draw, with the characters' sheets
        select().render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
    }

    @Test
    public void aCreatedCharacterIsListedAndATakenNameRefused() throws Exception {
        openCreation();
        for (char c : "Aria".toCharArray()) {
            press(c);
        }
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertTrue(waitUntil(() -> "That character name is taken".equals(GameCanvas.activeDialog)));
        GameCanvas.closeDialog();
        press(8);
        press('x');
        // down to the option field and on to the next option
        press(GameCanvas.instance.getKeyCode(GameCanvas.DOWN));
        press(GameCanvas.instance.getKeyCode(GameCanvas.DOWN));
        press(GameCanvas.instance.getKeyCode(GameCanvas.RIGHT));
        CharacterCreationScreen.randomKind().render(Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight).getGraphics());
        CharacterCreationScreen.randomKind().handleEvent(8000, null);
        assertTrue(waitUntil(() -> GameCanvas.currentScreen == select()));
        assertEquals("Arix", select().labels[2]);
    }

    @Test
    public void aLaterAccountWithoutCharactersOpensTheCreationScreen() throws Exception {
        PacketSender.getInstance().sendRegister("loner", "pw1", "");
        assertTrue(waitUntil(() -> "Account registered, you can log in".equals(GameCanvas.activeDialog)));
        GameCanvas.closeDialog();
        Account.name = "loner";
        Account.password = "pw1";
        ((MainMenu) GameCanvas.mainMenu).handleEvent(1000, new Integer(0));
        assertTrue(waitUntil(() -> GameCanvas.currentScreen == CharacterCreationScreen.randomKind()));
    }

    @Test
    public void anEmptyNameShowsTheMessage() throws Exception {
        openCreation();
        press(GameCanvas.instance.getKeyCode(GameCanvas.FIRE));
        assertTrue(waitUntil(() -> "Enter the character's name".equals(GameCanvas.activeDialog)));
        assertSame(CharacterCreationScreen.randomKind(), GameCanvas.currentScreen);
    }

    @Test
    public void aTapOnACharacterSendsTheChoiceAndEntersTheWorld() throws Exception {
        select().selectedIndex = 0;
        // the middle of the second cell, laid out as the screen lays its three cells out
        int cell = GameCanvas.screenWidth < 160 ? 32 : 48;
        int x = ((GameCanvas.screenWidth - 3 * cell) >> 1) - 5 + (cell + 7) + cell / 2;
        int y = GameCanvas.centerY - 42 + 10 + 40;
        select().onPointerPressed(x, y);
        Thread.sleep(100);
        select().onPointerReleased(x, y);
        assertTrue(waitUntil(() -> GameCanvas.currentScreen == GameScreen.getInstance()));
        assertEquals("Borin", Player.getPlayer().name);
        assertEquals(7, Player.getPlayer().level);
        assertFalse(GameCanvas.waiting);
    }
}
