import java.util.Vector;

/**
 * Base of the visual effects shown over the map (weather, bolts, projectiles, speech bubbles).
 * An effect is live while it is in serverQueue: each frame tick() moves it and handleEvent draws
 * it, in map coordinates (the map screen has translated the graphics by the camera). Effects
 * leave serverQueue themselves, or through channelQueue; LevelMap queues a new map's weather in
 * pendingQueue, which joins the live effects at the next frame.
 */
public abstract class Effect {
    /** The live effects. */
    public static Vector serverQueue = new Vector();
    /** A second live list: a bubble leaves both. */
    public static Vector userQueue = new Vector();
    /** Effects to drop from serverQueue at the next frame. */
    public static Vector channelQueue = new Vector();
    /** Effects to add to serverQueue at the next frame. */
    public static Vector pendingQueue = new Vector();

    public void tick() {
    }

    public void handleEvent(ScaledGraphics g) {
    }

    /** Moves the pending effects in, drops the finished ones and ticks the live ones; once a frame. */
    public static void updateAll() {
        Object[] moved = snapshot(pendingQueue);
        for (int i = 0; i < moved.length; i++) {
            pendingQueue.removeElement(moved[i]);
            serverQueue.addElement(moved[i]);
        }
        Object[] done = snapshot(channelQueue);
        for (int i = 0; i < done.length; i++) {
            channelQueue.removeElement(done[i]);
            serverQueue.removeElement(done[i]);
        }
        Object[] live = snapshot(serverQueue);
        for (int i = 0; i < live.length; i++) {
            ((Effect) live[i]).tick();
        }
    }

    /**
     * Draws the live effects; the map screen calls it with its camera translation in place. An
     * effect that draws in screen coordinates (weather) undoes the translation, so it is put back
     * after each one.
     */
    public static void drawAll(ScaledGraphics g) {
        Object[] live = snapshot(serverQueue);
        for (int i = 0; i < live.length; i++) {
            int originX = g.getOriginX();
            int originY = g.getOriginY();
            ((Effect) live[i]).handleEvent(g);
            g.translate(originX - g.getOriginX(), originY - g.getOriginY());
        }
    }

    private static Object[] snapshot(Vector queue) {
        synchronized (queue) {
            Object[] items = new Object[queue.size()];
            queue.copyInto(items);
            return items;
        }
    }
}
