/*
 * Immutable name, wire type and id of one field, shared by schemes as static descriptors.
 */
package app.wire;

/**
 * Describes a field on the wire: its wire type (0 stop, 8 i32, 10 i64, 11 string, 12 struct,
 * 15 list) and its id.
 */
class FieldHeader {
    final String name;
    final byte type;
    final short id;

    FieldHeader(String name, int type, int id) {
        this.name = name;
        // Both values are narrowed, so ids above 32767 or types above 127 wrap.
        this.type = (byte) type;
        this.id = (short) id;
    }
}
