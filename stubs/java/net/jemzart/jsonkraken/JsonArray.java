/*
 * Stand-in for the JsonKraken API (see JsonKraken.java): a JSON array, iterated in order.
 */
package net.jemzart.jsonkraken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonArray extends JsonValue implements Iterable<JsonValue> {
    final List<JsonValue> items = new ArrayList<>();

    JsonArray() {
        super(null);
    }

    @Override
    public Iterator<JsonValue> iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
