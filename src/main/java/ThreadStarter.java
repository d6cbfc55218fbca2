/** Starts the connection's main thread, the one NetworkClient.connect has just made for its ConnectTask. */
public final class ThreadStarter {
    public static void startThread() {
        NetworkClient.instance.mainThread.start();
    }
}
