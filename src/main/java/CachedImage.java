import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * An icon of a timed message, cached by its key: the image once loaded, and when it was last
 * asked of the server while it is still missing.
 */
public final class CachedImage {
    /** The icons by their key. */
    public static Hashtable cache = new Hashtable();

    public Image image;
    public long requestTime;
}
