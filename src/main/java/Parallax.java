/**
 * The depth shift of the snow: flakes in the nearer layers move across the screen faster than
 * the camera by a share of smoothPosition, the camera's x, which the camera sets as it moves.
 */
public final class Parallax {
    public static Parallax instance;
    public int smoothPosition;

    public Parallax() {
        instance = this;
    }
}
