/**
 * The connection's sender: while the connection is up, writes the queued messages oldest first
 * (NetworkClient.queueMessage adds them), and notes the time of each as the last activity.
 * NetworkClient.disconnect stops it.
 */
public final class MessageSender implements Runnable {
    static MessageSender instance;
    NetworkClient host;
    private boolean running;

    MessageSender(NetworkClient host) {
        this.host = host;
        NetworkClient.setOutgoingQueue(host, new MessageList());
        instance = this;
    }

    public final void run() {
        running = true;
        MessageList queue = NetworkClient.getOutgoingQueue(host);
        while (running && host.connected) {
            while (queue.size() > 0) {
                Message message = (Message) queue.elementAt(0);
                queue.removeElementAt(0);
                NetworkClient.writeMessage(host, message);
                host.lastActivity = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    final void stop() {
        running = false;
    }
}
