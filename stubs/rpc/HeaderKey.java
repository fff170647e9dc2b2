// Stand-in for gRPC's Metadata.Key (not served): a lower-case header name and how its value is read.
package rpc;

import java.util.Locale;

public final class HeaderKey {
    public final String name;
    public final Marshaller marshaller;

    public HeaderKey(String name, Marshaller marshaller) {
        this.name = name.toLowerCase(Locale.ENGLISH);
        for (int i = 0; i < this.name.length(); i++) {
            if (!HeaderNames.validChars.get(this.name.charAt(i))) throw new IllegalArgumentException("Invalid header name: " + name);
        }
        // A name ending in -bin is accepted here, whereas gRPC refuses an ASCII key with that
        // suffix.
        this.marshaller = marshaller;
    }
}
