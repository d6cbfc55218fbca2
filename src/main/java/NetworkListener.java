/**
 * Takes what NetworkClient's reader receives: each game packet (the key packet is the reader's
 * own), and the end of the connection. PacketReader knew it as PacketListener. The client's
 * implementation is PacketHandler, which the program sets on the connection when it starts.
 */
public interface NetworkListener {
    void handlePacket(Message message);

    /** The server closed the connection soon after the client's last message. */
    void connectionClosed();

    /** The connection dropped after the client had been idle for a while. */
    void handleTimeout();
}
