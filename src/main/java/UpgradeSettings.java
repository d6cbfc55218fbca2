import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * UpgradeForm's store: the auto-upgrade switch, the target level (4..16, the form's list) and the
 * mode (5 or 6), kept in one record. load() runs at the start; save(notice) writes the record and
 * shows the form's notice.
 */
public final class UpgradeSettings {
    private static final String STORE = "upgrade";

    public static boolean enabled;
    public static int level = 4;
    public static int mode = 5;

    public static void load() {
        byte[] data = Storage.loadRecord(STORE);
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                enabled = in.readBoolean();
                level = in.readInt();
                mode = in.readInt();
            } catch (IOException e) {
            }
        }
    }

    public static void save(String notice) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(enabled);
        out.writeInt(level);
        out.writeInt(mode);
        Storage.saveRecord(STORE, bytes.toByteArray());
        GameCanvas.showMessage(notice);
    }
}
