/**
 * Where the character creation screen's dialog stands: its top left corner and size, which the
 * screen sets from the screen size and draws its fields and preview in.
 */
public final class DialogBox {
    public static int left;
    public static int top;
    public static int width;
    public static int height;

    public static void setSize(int width, int height) {
        DialogBox.width = width;
        DialogBox.height = height;
    }
}
