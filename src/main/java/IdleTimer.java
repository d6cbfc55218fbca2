/** The time of the player's last action (GameCanvas.idleTimer): PacketSender restarts it with each one. */
public final class IdleTimer {
    public long lastAction;

    public final void reset() {
        lastAction = System.currentTimeMillis();
    }
}
