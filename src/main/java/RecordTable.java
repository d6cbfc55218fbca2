import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The record list that the data-server loops receive: the game servers, each with its name (key),
 * host (label), port (size) and type. saveRecords() keeps it in a record store, and it is read back
 * when the class loads, so the list of the last start is there before the loop answers.
 */
public final class RecordTable {
    public static String[] keys = new String[0];
    public static String[] labels = new String[0];
    public static short[] sizes = new short[0];
    public static byte[] types = new byte[0];
    public static int[] ids = new int[0];

    private static final String STORE = "records";

    static {
        loadRecords();
    }

    public static void saveRecords() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(keys.length);
            for (int i = 0; i < keys.length; i++) {
                out.writeUTF(keys[i]);
                out.writeUTF(labels[i]);
                out.writeShort(sizes[i]);
                out.writeByte(types[i]);
                out.writeInt(ids[i]);
            }
            Storage.saveRecord(STORE, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRecords() {
        byte[] data = Storage.loadRecord(STORE);
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int n = in.readInt();
            String[] k = new String[n];
            String[] l = new String[n];
            short[] s = new short[n];
            byte[] t = new byte[n];
            int[] d = new int[n];
            for (int i = 0; i < n; i++) {
                k[i] = in.readUTF();
                l[i] = in.readUTF();
                s[i] = in.readShort();
                t[i] = in.readByte();
                d[i] = in.readInt();
            }
            keys = k;
            labels = l;
            sizes = s;
            types = t;
            ids = d;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
