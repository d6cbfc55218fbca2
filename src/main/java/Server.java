/** A buff's template: BuffEffect.servers holds them by index, and id tells which buff it is. */
public final class Server {
    public int id;
}
