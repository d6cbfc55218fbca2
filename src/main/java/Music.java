/** The music track the menu screens pick for their scene. */
public final class Music {
    public static byte track;
}
