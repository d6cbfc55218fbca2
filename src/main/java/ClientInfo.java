/** The line the data-server loops send first: the client's platform. */
public final class ClientInfo {
    public static String handshake = String.valueOf(System.getProperty("microedition.platform"));
}
