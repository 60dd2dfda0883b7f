/*
 * Holds a record's name for writeStructBegin.
 */
package app.wire;

/**
 * Describes a record on the wire (the STRUCT_DESC of each record).
 */
class StructHeader {
    final String name;

    StructHeader(String name) {
        this.name = name;
    }
}
