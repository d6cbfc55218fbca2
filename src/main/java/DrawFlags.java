import javax.microedition.lcdui.Graphics;

/** The anchor the character creation screen draws its field arrows with: centred on the point. */
public final class DrawFlags {
    public static int startState = Graphics.HCENTER | Graphics.VCENTER;
}
