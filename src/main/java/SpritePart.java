/** One part of a sprite sheet: the image id (ResourceManager) and where it sits from the anchor. */
public final class SpritePart {
    public int imageId;
    public int offsetX;
    public int offsetY;

    public SpritePart(int imageId, int offsetX, int offsetY) {
        this.imageId = imageId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
