/** Attacks a monster from a thread of its own (ActionHandler 111): the player targets it and the play screen's attack goes out. */
public final class TargetTask implements Runnable {
    private final Monster monster;

    public TargetTask(Monster monster) {
        this.monster = monster;
    }

    public void run() {
        Player.getPlayer().target = monster;
        GameScreen.getInstance().performAction(GameScreen.ATTACK);
    }
}
