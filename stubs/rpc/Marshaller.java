// Stand-in for gRPC's Metadata.AsciiMarshaller (not served): header values to and from bytes.
package rpc;

public interface Marshaller {
    byte[] toBytes(Object value);

    Object parse(byte[] bytes);
}
