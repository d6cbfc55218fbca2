import javax.microedition.lcdui.Image;

/** A cached image of ResourceManager: the image (null until loaded) and when it was last asked for, in seconds. */
public final class ImageEntry {
    public Image image;
    public int lastTime;
}
