/** Attacks a monster ActionHandler.threadCount times in a row, from a thread of its own (ActionHandler 1491). */
public final class TargetBurstTask implements Runnable {
    private final Monster monster;

    public TargetBurstTask(Monster monster) {
        this.monster = monster;
    }

    public void run() {
        Player.getPlayer().target = monster;
        for (int i = 0; i < ActionHandler.threadCount; i++) {
            GameScreen.getInstance().performAction(GameScreen.ATTACK);
        }
    }
}
