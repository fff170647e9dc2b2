// Stand-in for the data transport's Transformer (not served): turns a value into another, such as a report into bytes.
package z0;

public interface d_2<T, U> {
    U apply(T value);
}
