import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * The account the player logs in with: name and password as confirmed on the account screen, and
 * the saved pair that screen fills its fields from.
 */
public final class Account {
    public static String name;
    public static String password;
    public static String savedName;
    public static String savedPassword;

    /** The account as a record: name, then password (UTF, empty when not set). */
    public static byte[] serialize() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(name == null ? "" : name);
            out.writeUTF(password == null ? "" : password);
            return bytes.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
