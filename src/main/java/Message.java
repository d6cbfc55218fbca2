import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One packet: built with getOutput() to be sent, or read with getInput() once received. */
public final class Message {
    public byte kind;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;
    private DataInputStream input;

    public Message(byte kind) {
        this.kind = kind;
        bytes = new ByteArrayOutputStream();
        output = new DataOutputStream(bytes);
    }

    public Message(byte kind, byte[] data) {
        this.kind = kind;
        input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataOutputStream getOutput() {
        return output;
    }

    public final DataInputStream getInput() {
        return input;
    }

    public final byte[] toBytes() {
        return bytes == null ? null : bytes.toByteArray();
    }

    public final void close() {
        try {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
        }
    }
}
