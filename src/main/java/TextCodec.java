/**
 * Takes the code's hidden strings. The byte-pair arrays and the stripped literals are never
 * decoded: decodeBytePairs gives a short stable token for each array, so that a string compared
 * with, split on or stored under the same hidden value still meets its twin, and decodeString
 * gives back its argument.
 */
public final class TextCodec {
    public static String decodeBytePairs(byte[] data) {
        int hash = 17;
        for (int i = 0; i < data.length; i++) {
            hash = hash * 31 + data[i];
        }
        return Integer.toString(hash & 0x7fffffff, 36);
    }

    public static String decodeString(String text) {
        return text;
    }
}
