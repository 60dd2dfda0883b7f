/*
 * Immutable pair of element type and count, read before a list's elements.
 */
package app.wire;

/**
 * The element wire type and the element count of a list.
 */
class ListHeader {
    final byte elemType;
    final int size;

    ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
