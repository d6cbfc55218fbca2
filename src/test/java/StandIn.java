import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Test helper: the game server stand-in (stubs/GameServer.java) on a free port, as the server list's only server. */
public final class StandIn {
    public final Process server;
    public final int port;

    /** Starts the program and stops the server-list loop that the main menu starts, so its messages cover nothing. */
    public static void quietListLoop() throws Exception {
        Emulator.start();
        GameCanvas.mainMenu.enter();
        Thread.sleep(200);
        Class_ServerLogin.running6 = false;
        Thread.sleep(3300);
    }

    public StandIn() throws Exception {
        // a free port that fits the server list's short port column
        int p = 20000 + (int) (Math.random() * 10000);
        while (!free(p)) {
            p++;
        }
        port = p;
        File stubs = new File(System.getProperty("basedir", "."), "stubs");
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
        PacketHandler.charactersReceived = false;
    }

    private static boolean free(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The main menu's choice of the server with the account set: connect and log in. */
    public void logIn(String name, String password) {
        Account.name = name;
        Account.password = password;
        ((MainMenu) GameCanvas.mainMenu).handleEvent(1000, new Integer(0));
    }

    /** Logs in with the account and plays its character in slot `slot`: the stand-in puts it in its world. */
    public void play(String account, String password, int slot) throws Exception {
        logIn(account, password);
        assertTrue(waitUntil(() -> GameCanvas.currentScreen instanceof Class_CharacterSelect, 15));
        Class_CharacterSelect select = (Class_CharacterSelect) GameCanvas.currentScreen;
        select.selectedIndex = slot;
        select.handleEvent(1000, null);
        assertTrue(waitUntil(() -> GameCanvas.currentScreen == GameScreen.getInstance(), 10));
        Thread.sleep(500); // the character's place, its bag, quest and tasks follow the world
        GameCanvas.closeDialog();
    }

    public void stop() {
        NetworkClient.getInstance().disconnect();
        server.destroy();
    }

    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        return waitUntil(condition, 5);
    }

    public static boolean waitUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
