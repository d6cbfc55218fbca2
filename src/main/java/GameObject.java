/**
 * A thing standing on the map: an NPC, a monster or a character. x, y are its feet in map pixels;
 * height is how far up its head reaches. The play screen updates and draws the live ones each
 * frame with the camera translation in place.
 */
public class GameObject {
    public int x;
    public int y;
    public int zone;
    public int height = 30;
    public int state;
    /** 1 faces right, any other value left. */
    public int facing = 1;
    /** The body frame: a row of BodyParts.partOffsets. */
    public int frame;
    public int effectFrame = -1;
    public int kind;
    /** The index the server knows the object by in the current map (sent back in an attack). */
    public int slot;
    /** The side it is on: the colour of its marker on the minimap. */
    public int team;
    /** An animation played over the object, null for none. */
    public SpriteSheet effect;
    /** The speech bubble over the object (a SpeechBubble), null for none. */
    public Effect bubble;

    /**
     * A projectile (HomingProjectile) has reached the object, with the values it was spawned with.
     * What the blow does comes from the server, so a plain object shows nothing more.
     */
    public void onHit(int x, int y, boolean animated, int kind) {
    }

    /** On the screen, as the play screen's camera shows it. */
    public boolean isVisible() {
        return x >= GameScreen.cameraX - 50 && x <= GameScreen.cameraX + GameCanvas.screenWidth + 50
                && y >= GameScreen.cameraY && y - height <= GameScreen.cameraY + GameCanvas.screenHeight;
    }

    /** Walks the body frames while the object moves (state 1). */
    public void update() {
        if (state == 1 && GameCanvas.frameCount % 4 == 0) {
            frame = frame == 1 ? 2 : 1;
        } else if (state != 1) {
            frame = 0;
        }
    }

    /** The plain figure: a body of the object's height with its feet at x, y and the head on top. */
    public void draw(ScaledGraphics g) {
        if (isVisible()) {
            g.setColor(0x000000);
            g.fillRect(x - height / 4 - 1, y - height - 1, height / 2 + 2, height + 2);
            g.setColor(kind == 0 ? 0x3060C0 : 0xC04030);
            g.fillRect(x - height / 4, y - height * 3 / 4, height / 2, height * 3 / 4);
            g.setColor(0xF0C8A0);
            g.fillRect(x - height / 4, y - height, height / 2, height / 4);
        }
    }
}
