/**
 * The ring a raindrop leaves where it lands: it widens for a few frames at the screen point where
 * the drop fell, then is gone. maxSize of its particle counts its frames.
 */
public final class Splash extends Effect {
    private Particle particle;

    public Splash(WeatherEffect weather, Particle particle, int x, int y) {
        this.particle = particle;
        particle.startX = x;
        particle.startY = y;
        Effect.serverQueue.addElement(this);
    }

    public final void tick() {
        particle.maxSize++;
        if (particle.maxSize > 3) {
            Effect.channelQueue.addElement(this);
        }
    }

    public final void handleEvent(ScaledGraphics g) {
        // drawn where the drop landed on the screen, like the rain itself
        g.translate(-g.getOriginX(), -g.getOriginY());
        int radius = 1 + particle.maxSize;
        g.setColor(0xA0B0FF);
        g.drawArc(particle.startX - radius * 2, particle.startY - radius, radius * 4, radius * 2, 0, 360);
    }
}
