/** The framed panel a dialog's text lines stand in (GameCanvas.messagePanel): 13 px a line, as LoginDialog sizes it. */
public final class MessagePanel {
    public final void draw(ScaledGraphics g, int x, int y, int width, int height, String[] lines, Object icon) {
        Borders.drawPanel(x, y, width, height, g);
        for (int i = 0; i < lines.length; i++) {
            Fonts.standard.drawString(g, lines[i], x + width / 2, y + 8 + i * 13, 2);
        }
    }
}
