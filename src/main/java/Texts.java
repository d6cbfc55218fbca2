/** The interface's own labels and messages. */
public final class Texts {
    public static String connecting = "Connecting...";
}
