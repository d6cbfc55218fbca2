/** The player's progress level; the first-run choice starts it again at 0. */
public final class Progress {
    public static int level;

    public static void setLevel(int value) {
        level = value;
    }
}
