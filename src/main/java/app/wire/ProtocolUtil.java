/*
 * Helper that moves a protocol past values it has no field for, so a reader can ignore unknown
 * fields and stay aligned.
 */
package app.wire;

class ProtocolUtil {
    /**
     * Only static members, so no instances.
     */
    private ProtocolUtil() {
    }

    /**
     * Reads past one value of the given wire type: i32 (8), i64 (10), string (11), struct (12,
     * up to its stop marker) or list (15).
     */
    static void skip(Protocol prot, byte type) throws ProtocolException {
        // Structs and lists recurse per nested value, so depth of recursion follows the nesting
        // depth of the data.
        switch (type) {
            case 8:
                prot.readI32();
                break;
            case 10:
                prot.readI64();
                break;
            case 11:
                prot.readString();
                break;
            case 12:
                prot.readStructBegin();
                // Each field's own type byte picks how to skip its value; the header of type 0
                // ends the loop.
                for (FieldHeader field = prot.readFieldBegin(); field.type != 0; field = prot.readFieldBegin()) {
                    skip(prot, field.type);
                    prot.readFieldEnd();
                }
                prot.readStructEnd();
                break;
            case 15:
                ListHeader list = prot.readListBegin();
                // Example: a list of 3 i32 is the element byte 8, a count of 3, then 12 bytes of
                // values. A count of 0 or less skips no elements.
                for (int i = 0; i < list.size; i++) {
                    skip(prot, list.elemType);
                }
                prot.readListEnd();
                break;
            default:
                // Any other type, including 0, has no known length, so reading stops here instead
                // of losing position.
                throw new ProtocolException("Cannot skip wire type " + type);
        }
    }
}
