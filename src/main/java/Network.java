import java.io.IOException;
import java.net.Socket;

/**
 * Opens the sockets of the data-server loops. The host that the code names is a hidden value and
 * is never called: the setting data.host (a system property, default this machine) says where the
 * data server is, and data.port may move its port.
 */
public final class Network {
    public static Socket openSocket(String host, int port) throws IOException {
        return new Socket(System.getProperty("data.host", "localhost"), Integer.getInteger("data.port", port).intValue());
    }
}
