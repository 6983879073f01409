/*
 * Stand-in for the JsonKraken API (net.jemzart.jsonkraken), whose version the app imports is not
 * served. Only what the app calls: deserialize() of a JSON text into JsonValue trees, parsed by
 * Moshi's JsonReader. JSON null becomes a plain null.
 */
package net.jemzart.jsonkraken;

import com.squareup.moshi.JsonReader;
import java.io.IOException;
import okio.Buffer;

public final class JsonKraken {
    private JsonKraken() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String json) {
        try (JsonReader reader = JsonReader.of(new Buffer().writeUtf8(json))) {
            return (T) read(reader);
        } catch (IOException e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }

    private static JsonValue read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                JsonObject object = new JsonObject();
                reader.beginObject();
                while (reader.hasNext()) object.members.put(reader.nextName(), read(reader));
                reader.endObject();
                return object;
            case BEGIN_ARRAY:
                JsonArray array = new JsonArray();
                reader.beginArray();
                while (reader.hasNext()) array.items.add(read(reader));
                reader.endArray();
                return array;
            case NUMBER:
                return new JsonNumber(reader.nextString());
            case BOOLEAN:
                return new JsonValue(reader.nextBoolean());
            case NULL:
                return reader.nextNull();
            default:
                return new JsonValue(reader.nextString());
        }
    }
}
