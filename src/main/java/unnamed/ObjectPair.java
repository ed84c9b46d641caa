/*
 * Neither reference can change after construction, and either one may be null.
 */
package unnamed;

/**
 * Two values kept together.
 */
public class ObjectPair<A, B> {
    public final A first;
    public final B second;

    public ObjectPair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
