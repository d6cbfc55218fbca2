/**
 * An exit of the current level: a rectangle in map pixels, kept in GameState.eventQueue. The
 * fields hold its corners: originX, originY the first and width, height the opposite one.
 */
public final class MapExit {
	public int originX;
	public int originY;
	public int width;
	public int height;

	public MapExit(int originX, int originY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}
}
