/**
 * The client's build values that go to the game server: mode opens the client information and
 * tag ends the login. host is the value PacketSender sets with setHost.
 */
public final class ClientConfig {
    public static byte mode;
    public static byte tag;
    public static String host;

    public static void setHost(String value) {
        host = value;
    }

    /**
     * The phone's system property that the client information reports; "" when there is none. Its
     * name in the code is a stripped string, and an empty name is no property.
     */
    public static String property(String key) {
        String value = key.length() == 0 ? null : System.getProperty(key);
        return value != null ? value : "";
    }
}
