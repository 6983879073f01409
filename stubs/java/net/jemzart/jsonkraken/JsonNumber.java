/*
 * Stand-in for the JsonKraken API (see JsonKraken.java): a JSON number. getValue() is its text as
 * written; cast() gives a Long for a whole number, else a Double.
 */
package net.jemzart.jsonkraken;

public class JsonNumber extends JsonValue {
    private final String value;

    JsonNumber(String value) {
        super(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T cast() {
        boolean whole = value.matches("-?\\d+");
        return (T) (whole ? (Object) Long.valueOf(value) : (Object) Double.valueOf(value));
    }
}
