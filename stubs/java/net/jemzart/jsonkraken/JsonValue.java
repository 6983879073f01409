/*
 * Stand-in for the JsonKraken API (see JsonKraken.java): any JSON value. A string or boolean is
 * held as is and given back by cast().
 */
package net.jemzart.jsonkraken;

public class JsonValue {
    private final Object raw;

    JsonValue(Object raw) {
        this.raw = raw;
    }

    /** The member named key of a JSON object. */
    public JsonValue get(String key) {
        throw new IllegalStateException("Not a JSON object: " + this);
    }

    @SuppressWarnings("unchecked")
    public <T> T cast() {
        return (T) raw;
    }

    @Override
    public String toString() {
        return String.valueOf(raw);
    }
}
