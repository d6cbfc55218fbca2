import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * NetworkClient.connect's task: opens the socket to the game server ("host:port"), sets the
 * connection's input and output, then starts its reader (PacketReader) and sender (MessageSender)
 * threads. When the socket cannot be opened, the listener hears that the connection closed.
 */
public final class ConnectTask implements Runnable {
    private final NetworkClient client;
    private final String address;

    ConnectTask(NetworkClient client, String address) {
        this.client = client;
        this.address = address;
    }

    public final void run() {
        client.starting = true;
        try {
            client.socket = (SocketConnection) Connector.open("socket://" + address);
            client.input = client.socket.openDataInputStream();
            NetworkClient.setOutput(client, client.socket.openDataOutputStream());
            client.lastActivity = System.currentTimeMillis();
            client.connected = true;
            client.readerThread = new Thread(new PacketReader(client));
            client.readerThread.start();
            client.writerThread = new Thread(NetworkClient.getSender(client));
            client.writerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            NetworkClient.disconnect(client);
            client.listener.connectionClosed();
        }
        client.starting = false;
    }
}
