import java.util.Hashtable;

/** A table of objects by string key (the map's entity lookup, the world-map regions, the image caches). */
public final class LookupTable {
	public Hashtable attributes = new Hashtable();

	public Object fetchValue(String key) {
		return attributes.get(key);
	}

	public void store(String key, Object value) {
		attributes.put(key, value);
	}
}
