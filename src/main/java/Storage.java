import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Record-store helper: each name is a record store that holds one record. Records read once are
 * kept in memory until clearStores() drops that cache.
 */
public final class Storage {
    private static Hashtable cache = new Hashtable();

    public static void clearStores() {
        cache.clear();
    }

    private static String storeName(String name) {
        return name.length() == 0 ? "_" : name.length() > 32 ? name.substring(0, 32) : name;
    }

    public static byte[] loadRecord(String name) {
        byte[] data = (byte[]) cache.get(storeName(name));
        if (data != null) {
            return data;
        }
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName(name), false);
            data = store.getNumRecords() > 0 ? store.getRecord(store.getNextRecordID() - 1) : null;
        } catch (Exception e) {
            data = null;
        } finally {
            close(store);
        }
        if (data != null) {
            cache.put(storeName(name), data);
        }
        return data;
    }

    public static void saveRecord(String name, byte[] data) {
        deleteStore(name);
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName(name), true);
            store.addRecord(data, 0, data.length);
            cache.put(storeName(name), data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    public static void deleteStore(String name) {
        cache.remove(storeName(name));
        try {
            RecordStore.deleteRecordStore(storeName(name));
        } catch (Exception e) {
        }
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    public static int loadByte(String name) {
        byte[] data = loadRecord(name);
        return data == null || data.length == 0 ? -1 : data[0];
    }

    public static void saveByte(String name, int value) {
        saveRecord(name, new byte[] { (byte) value });
    }

    public static String loadString(String name) {
        byte[] data = loadRecord(name);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveString(String name, String value) {
        try {
            saveRecord(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }

    /** The record under the name (a byte[]), or null. */
    public static Object read(String name) {
        return loadRecord(name);
    }

    public static void write(String name, byte[] data) {
        saveRecord(name, data);
    }

    /** The helper menu's settings (ActionHandler): a value is kept as its text, get gives it back (null if absent). */
    public static String get(String name) {
        return loadString(name);
    }

    public static void putString(String name, String value) {
        saveString(name, value);
    }

    public static void putInt(String name, int value) {
        saveString(name, String.valueOf(value));
    }
}
