import javax.microedition.lcdui.Image;

/**
 * Draws the game's images by id: ResourceManager loads each (record store, bundled resource or the
 * server) and caches it; art that is missing is drawn as a blank grey placeholder, so that what
 * stands on the map still shows.
 */
public final class Sprites {
    private static Image placeholder;
    /**
     * The sheets of the trails (AnimatedEffect) and projectiles (HomingProjectile): frames stacked
     * in rows. Their art is not in the build, so each is a blank strip of its sheet's size.
     */
    public static Image sheet3x3;
    public static Image sheet20x20;
    public static Image sheet14x15;
    public static Image sheet8x8;
    public static Image altSheet8x8;
    public static Image sheet14x14;
    public static Image projectileSprites;

    static {
        loadSheets();
    }

    public static void loadSheets() {
        sheet3x3 = SpriteSheet.blank(3, 3 * 4);
        sheet20x20 = SpriteSheet.blank(20, 20 * 4);
        sheet14x15 = SpriteSheet.blank(14, 15 * 4);
        sheet8x8 = SpriteSheet.blank(8, 8 * 4);
        altSheet8x8 = SpriteSheet.blank(8, 8 * 4);
        sheet14x14 = SpriteSheet.blank(14, 14 * 4);
        projectileSprites = SpriteSheet.blank(31, 23 * 3);
    }

    /** Frees the sheets while the world map screen is shown. */
    public static void releaseSheets() {
        sheet3x3 = null;
        sheet20x20 = null;
        sheet14x15 = null;
        sheet8x8 = null;
        altSheet8x8 = null;
        sheet14x14 = null;
        projectileSprites = null;
    }

    /** Draws image `imageId` whole at x, y with the lcdui transform and anchor. */
    public static void drawFrame(ScaledGraphics g, int imageId, int x, int y, int transform, int anchor) {
        ImageEntry entry = ResourceManager.getEntry((short) imageId);
        Image image;
        if (entry != null && entry.image != null && !GameCanvas.isMissing(entry.image)) {
            image = entry.image;
        } else {
            if (placeholder == null) {
                placeholder = SpriteSheet.blank(16, 16);
            }
            image = placeholder;
        }
        g.drawRegion(image, 0, 0, ScaledGraphics.getScaledWidth(image), ScaledGraphics.getScaledHeight(image), transform, x, y, anchor);
    }

    /** Whether image `imageId` has been loaded. */
    public static boolean isPageReady(int imageId) {
        ImageEntry entry = ResourceManager.getEntry((short) imageId);
        return entry != null && entry.image != null && !GameCanvas.isMissing(entry.image);
    }
}
