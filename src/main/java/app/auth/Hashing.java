package app.auth;

public abstract class Hashing {
    /** The key's hash code (0 for null) with its high bits folded into the low bits that pick a bucket. */
    public static int smearedHash(Object key) {
        int hash = key == null ? 0 : key.hashCode();
        return hash ^ (hash >>> 16) ^ (hash >>> 8);
    }
}
