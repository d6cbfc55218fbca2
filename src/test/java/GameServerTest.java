import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The client against the game server stand-in (stubs/GameServer.java), started on a free port. */
public class GameServerTest {
    private Process server;
    private int port;

    /** Stops the server-list loop that the main menu starts, so its messages do not cover the server's. */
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
    public void startStandIn() throws Exception {
        // a free port that fits the server list's short
        for (port = 20000 + (int) (Math.random() * 10000); ; port++) {
            try (ServerSocket free = new ServerSocket(port)) {
                break;
            } catch (java.io.IOException busy) {
            }
        }
        File stubs = new File(System.getProperty("basedir", "."), "stubs");
        if (!stubs.isDirectory()) {
            stubs = new File("/work/main/stubs"); // runtest.sh runs in a temp dir
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "GameServer.java", "gameserver.txt", String.valueOf(port))
                .directory(stubs).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // "listening"
        // the server list names the stand-in
        RecordTable.keys = new String[] { "Stand-in" };
        RecordTable.labels = new String[] { "localhost" };
        RecordTable.sizes = new short[] { (short) port };
        RecordTable.types = new byte[] { 0 };
        RecordTable.ids = new int[] { 0 };
        GameCanvas.mainMenu.enter();
        GameCanvas.closeDialog();
        PacketHandler.charactersReceived = false;
    }

    @After
    public void stopStandIn() {
        NetworkClient.getInstance().disconnect();
        server.destroy();
    }

    /** The main menu's choice of a server with the account set: connect and log in. */
    private static void pickServer(String name, String password) {
        Account.name = name;
        Account.password = password;
        ((MainMenu) GameCanvas.mainMenu).handleEvent(1000, new Integer(0));
    }

    private static boolean waitFor(String dialog) throws InterruptedException {
        for (int i = 0; i < 100 && !dialog.equals(GameCanvas.activeDialog); i++) {
            Thread.sleep(50);
        }
        return dialog.equals(GameCanvas.activeDialog);
    }

    private static boolean waitForCharacters() throws InterruptedException {
        for (int i = 0; i < 100 && !PacketHandler.charactersReceived; i++) {
            Thread.sleep(50);
        }
        return PacketHandler.charactersReceived;
    }

    @Test
    public void logsInAndGetsTheAccountsCharacters() throws Exception {
        pickServer("demo", "demo123");
        assertTrue(waitForCharacters());
        assertEquals("Aria", PacketHandler.labels[0]);
        assertEquals(12, PacketHandler.counts[0]);
        assertEquals("Borin", PacketHandler.labels[1]);
        assertNull(PacketHandler.labels[2]);
        assertNull(GameCanvas.activeDialog);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        pickServer("demo", "wrong");
        assertTrue(waitFor("Wrong name or password"));
        assertFalse(PacketHandler.charactersReceived);
    }

    @Test
    public void aRegisteredNameIsTakenAndLogsIn() throws Exception {
        NetworkClient.getInstance().connect("localhost:" + port);
        PacketSender.getInstance().sendClientInfo();
        PacketSender.getInstance().sendRegister("newcomer", "pw1", "");
        assertTrue(waitFor("Account registered, you can log in"));
        PacketSender.getInstance().sendRegister("newcomer", "other", "");
        assertTrue(waitFor("That name is already registered"));
        // the menu logs in through the same connection
        pickServer("newcomer", "pw1");
        assertTrue(waitForCharacters());
        assertNull(PacketHandler.labels[0]);
    }

    @Test
    public void aServerThatIsNotThereShowsTheConnectionLost() throws Exception {
        server.destroy();
        server.waitFor();
        pickServer("demo", "demo123");
        assertTrue(waitFor(Texts.connectionLost));
        assertFalse(NetworkClient.getInstance().isConnected());
    }

    @Test
    public void aStoppedServerShowsTheConnectionLost() throws Exception {
        pickServer("guest", "guest");
        assertTrue(waitForCharacters());
        server.destroy();
        assertTrue(waitFor(Texts.connectionLost));
        assertSame(GameCanvas.mainMenu, GameCanvas.currentScreen);
    }
}
