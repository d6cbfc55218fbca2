/**
 * One line of the notice ticker: its text, the font it is measured and drawn with, and how many
 * frames it holds still before it scrolls out.
 */
public final class Notification {
    public String text;
    public Fonts font;
    public int duration;

    public Notification(String text) {
        this(text, Fonts.normal, 40);
    }

    public Notification(String text, Fonts font, int duration) {
        this.text = text;
        this.font = font;
        this.duration = duration;
    }
}
