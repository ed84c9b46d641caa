package unnamed;

/**
 * The kinds of things a home's sort order names, with the cloud's code for each.
 */
public enum BizType {
    GROUP(5), DEVICE(6);

    public final int type;

    BizType(int type) {
        this.type = type;
    }
}
