/*
 * Stand-in for the JsonKraken API (see JsonKraken.java): a JSON object; get() gives null for a
 * missing member.
 */
package net.jemzart.jsonkraken;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonObject extends JsonValue {
    final Map<String, JsonValue> members = new LinkedHashMap<>();

    JsonObject() {
        super(null);
    }

    @Override
    public JsonValue get(String key) {
        return members.get(key);
    }

    public boolean containsKey(String key) {
        return members.containsKey(key);
    }

    @Override
    public String toString() {
        return members.toString();
    }
}
