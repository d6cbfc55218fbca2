import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/** The server-list loop (Class_ServerLogin.pollServer) against the list server stand-in (stubs/ListServer.java). */
public class ListLoopTest {
    /** The token the client's TextCodec yields for the loop's load-error message (its own bytes). */
    private static final String LOAD_ERROR = "qhzfow";
    /** The same for its connection-error message. */
    private static final String CONNECTION_ERROR = "7rjqll";
    private Process server;
    /** The stand-in's output: one line a connection says whether the handshake came. */
    private BufferedReader log;

    /** Starts the stand-in on a free port with stubs/listserver.txt, its records line replaced as asked. */
    private void startListServer(String record, String replacement) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        if (!new File(base, "stubs").isDirectory()) {
            base = new File("/work/main"); // runtest.sh runs in a temp dir
        }
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        String data = new String(Files.readAllBytes(new File(base, "stubs/listserver.txt").toPath()), "UTF-8");
        File settings = File.createTempFile("listserver", ".txt");
        settings.deleteOnExit();
        Files.write(settings.toPath(), data.replace("port|6666", "port|" + port).replace(record, replacement).getBytes("UTF-8"));
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", new File(base, "stubs/ListServer.java").getPath(), settings.getPath()).start();
        log = new BufferedReader(new InputStreamReader(server.getInputStream()));
        assertTrue(log.readLine().contains("listening"));
        System.setProperty("data.port", String.valueOf(port));
    }

    @After
    public void stop() {
        Class_ServerLogin.running6 = false;
        if (server != null) {
            server.destroy();
        }
    }

    @Test(timeout = 30000)
    public void theLoopKeepsTheServerListAndEntersTheMainMenu() throws Exception {
        Emulator.start();
        startListServer("", "");
        Class_ServerLogin.running6 = true;
        Class_ServerLogin.pollServer();
        assertArrayEquals(new String[] { "Village", "Forest" }, RecordTable.keys);
        assertEquals("localhost", RecordTable.labels[1]);
        assertEquals(19000, RecordTable.sizes[1]);
        assertEquals(1, RecordTable.types[1]);
        assertTrue(Inbox.messages.contains("Welcome to the stand-in list server"));
        assertSame(GameCanvas.mainMenu, GameCanvas.currentScreen);
        // the next start reads the list back from its record store
        RecordTable.keys = new String[0];
        Storage.clearStores();
        RecordTable.loadRecords();
        assertArrayEquals(new String[] { "Village", "Forest" }, RecordTable.keys);
    }

    @Test(timeout = 30000)
    public void aMalformedRecordsLineShowsTheLoadErrorAndTheLoopRetries() throws Exception {
        Emulator.start();
        startListServer("server|Forest|localhost|19000|1", "server|Forest|localhost");
        GameCanvas.closeDialog();
        short[] sizes = RecordTable.sizes;
        int messages = Inbox.messages.size();
        Class_ServerLogin.running6 = true;
        new Thread(Class_ServerLogin::pollServer).start();
        while (!LOAD_ERROR.equals(GameCanvas.activeDialog)) {
            Thread.sleep(100);
        }
        assertTrue(Class_ServerLogin.running6);
        // the failed pass keeps the list it had and adds no message
        assertSame(sizes, RecordTable.sizes);
        assertEquals(messages, Inbox.messages.size());
        // the retry's new connection starts with the handshake too
        assertTrue(log.readLine().startsWith("ListServer: handshake "));
        assertTrue(log.readLine().startsWith("ListServer: handshake "));
    }

    @Test(timeout = 30000)
    public void withTheListServerStoppedTheConnectionMessageStaysWhileTheLoopRetries() throws Exception {
        Emulator.start();
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("data.port", String.valueOf(free.getLocalPort()));
        }
        GameCanvas.closeDialog();
        Class_ServerLogin.running6 = true;
        new Thread(Class_ServerLogin::pollServer).start();
        while (!CONNECTION_ERROR.equals(GameCanvas.activeDialog)) {
            Thread.sleep(100);
        }
        // the next pass does not cover the message with the connecting text
        Thread.sleep(4000);
        assertEquals(CONNECTION_ERROR, GameCanvas.activeDialog);
        assertTrue(Class_ServerLogin.running6);
    }
}
