/** The quest a character follows: its steps (the kind of NPC each step sends the player to) and the one it is on. */
public final class QuestProgress {
    public int[] steps;
    public int step;

    public QuestProgress(int[] steps, int step) {
        this.steps = steps;
        this.step = step;
    }
}
