// Stand-in for gRPC's Metadata (not served): header names and values as bytes, in the order received.
package rpc;

import java.nio.charset.StandardCharsets;

public final class Headers {
    public static final Marshaller asciiMarshaller = new Marshaller() {
        @Override
        public byte[] toBytes(Object value) {
            return ((String) value).getBytes(StandardCharsets.US_ASCII);
        }

        @Override
        public Object parse(byte[] bytes) {
            return new String(bytes, StandardCharsets.US_ASCII);
        }
    };

    public final int size;
    private final byte[][] names;
    private final byte[][] values;

    /** Names and values in turn. */
    public Headers(String... namesAndValues) {
        size = namesAndValues.length / 2;
        names = new byte[size][];
        values = new byte[size][];
        for (int i = 0; i < size; i++) {
            names[i] = namesAndValues[2 * i].getBytes(StandardCharsets.ISO_8859_1);
            values[i] = asciiMarshaller.toBytes(namesAndValues[2 * i + 1]);
        }
    }

    public byte[] nameAt(int i) {
        return names[i];
    }

    /** The last value under the key's name, whatever its case, or null. */
    public Object get(HeaderKey key) {
        for (int i = size - 1; i >= 0; i--) {
            // Matches names whatever their case, whereas gRPC compares the stored name bytes
            // exactly with the key's lower-case name.
            if (new String(names[i], StandardCharsets.ISO_8859_1).equalsIgnoreCase(key.name)) return key.marshaller.parse(values[i]);
        }
        return null;
    }
}
