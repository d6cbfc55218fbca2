import java.util.Vector;

/**
 * A point to go to in map pixels, marked reached once got there. The statics are the waypoints of
 * each level that the minimap marks: xs[level] and ys[level] hold their Integer coordinates.
 */
public final class Waypoint {
	public static Vector[] xs;
	public static Vector[] ys;
	public static int selected;
	public static boolean visible;

	public int x;
	public int y;
	public boolean reached;

	public Waypoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
