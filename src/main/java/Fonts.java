import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's fonts, each an lcdui Font with its colour. Alignment as the callers pass it: 0 left,
 * 1 right, 2 centred on x; y is the top of the text.
 */
public final class Fonts {
    public static Fonts baseFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts buttonFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts captionFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts chatFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts counterFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts current = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts damageFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts dialogFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts highlight = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFF00);
    public static Fonts hudFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts itemFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts labelFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts largeFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_LARGE, 0xFFFFFF);
    public static Fonts menuFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts nameFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts normal = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts numberFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts regular = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts scoreFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts shadow = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000);
    public static Fonts smallFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts standard = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts systemFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts textFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts tinyFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static Fonts tipFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFFFFF);
    public static Fonts wrapFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xFFFFFF);

    public Font font;
    public int color;

    public Fonts(int style, int size, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public final void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        int anchor = align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT;
        g.graphics.setFont(font);
        g.graphics.setColor(color);
        g.graphics.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor | Graphics.TOP);
    }

    /** The world map's label colour. */
    public static int textColor = 0xFFFFFF;

    /** The world map frees and takes back the fonts around its own drawing: lcdui fonts hold no images, so there is nothing to do. */
    public final void unload() {
    }

    public final void load() {
    }

    /** The colour of the names over NPCs and characters. */
    public static int nameColor = 0xFFFF80;

    /** Draws in the given colour instead of the font's own. */
    public final void drawString(ScaledGraphics g, String text, int x, int y, int align, int color) {
        int own = this.color;
        this.color = color;
        drawString(g, text, x, y, align);
        this.color = own;
    }

    /** The style drawStyledString takes when the caller has none of its own: the font's colour. */
    public static int defaultStyle = -1;

    /** Draws in a style: a colour, or defaultStyle for the font's own colour. */
    public final void drawStyledString(ScaledGraphics g, String text, int x, int y, int align, int style) {
        drawString(g, text, x, y, align, style == defaultStyle ? color : style);
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    /** The text in this font, edged in the outline font's colour. */
    public final void drawOutlined(ScaledGraphics g, String text, int x, int y, int align, Fonts outline) {
        outline.drawString(g, text, x - 1, y, align);
        outline.drawString(g, text, x + 1, y, align);
        outline.drawString(g, text, x, y - 1, align);
        outline.drawString(g, text, x, y + 1, align);
        drawString(g, text, x, y, align);
    }

    /** The lines of wrap, as a list (LoginDialog counts them). */
    public final java.util.Vector wrapLines(String text, int width) {
        java.util.Vector lines = new java.util.Vector();
        String[] wrapped = wrap(text, width);
        for (int i = 0; i < wrapped.length; i++) {
            lines.addElement(wrapped[i]);
        }
        return lines;
    }

    /** The text broken at spaces into lines no wider than width. */
    public final String[] wrap(String text, int width) {
        java.util.Vector lines = new java.util.Vector();
        String line = "";
        String[] words = Utils.splitString(text, " ");
        for (int i = 0; i < words.length; i++) {
            String next = line.length() == 0 ? words[i] : line + " " + words[i];
            if (line.length() > 0 && stringWidth(next) > width) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = next;
            }
        }
        lines.addElement(line);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
