import javax.microedition.lcdui.Image;

/**
 * A multi-part sprite: the slots of a body part (head, body or legs; BodyParts.partOffsets picks
 * the slot a body frame shows) or the frames of an animation played over an object. The weather
 * builds its own from one image whose frames are stacked rows of frameWidth x frameHeight.
 */
public final class SpriteSheet {
    public SpritePart[] slots;
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public SpriteSheet(SpritePart[] slots) {
        this.slots = slots;
    }

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        // missing art: a blank strip of four rows, the most a weather sheet shows
        this.image = image != null && !GameCanvas.isMissing(image) ? image : blank(frameWidth, frameHeight * 4);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** Draws row `row` of the image at x, y. */
    public final void drawRow(int row, int x, int y, int transform, int anchor, ScaledGraphics g) {
        g.drawRegion(image, 0, row * frameHeight, frameWidth, frameHeight, transform, x, y, anchor);
    }

    /** The blank placeholder drawn where art is missing: a plain grey image of the given size. */
    public static Image blank(int width, int height) {
        Image blank = Image.createImage(width * ScaledGraphics.scale, height * ScaledGraphics.scale);
        javax.microedition.lcdui.Graphics g = blank.getGraphics();
        g.setColor(0x808080);
        g.fillRect(0, 0, blank.getWidth(), blank.getHeight());
        return blank;
    }
}
