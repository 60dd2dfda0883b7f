/*
 * Abstract calls through which schemes read and write records. ProtocolUtil.skip shows the read
 * order: readStructBegin, then readFieldBegin until it returns type 0, with readFieldEnd after
 * each field's value, then readStructEnd. A list is readListBegin, then count elements, then
 * readListEnd. Writing mirrors this, with writeFieldStop before writeStructEnd. Implementations
 * may make the begin and end calls do nothing, as BinaryProtocol does.
 */
package app.wire;

/**
 * The calls a scheme reads and writes a record with.
 */
abstract class Protocol {
    abstract void readStructBegin() throws ProtocolException;

    abstract void readStructEnd() throws ProtocolException;

    /** Returns a header of type 0 at the stop marker. */
    abstract FieldHeader readFieldBegin() throws ProtocolException;

    abstract void readFieldEnd() throws ProtocolException;

    /**
     * The returned count tells the caller how many elements to read; nothing marks the end
     * otherwise.
     */
    abstract ListHeader readListBegin() throws ProtocolException;

    abstract void readListEnd() throws ProtocolException;

    abstract int readI32() throws ProtocolException;

    abstract long readI64() throws ProtocolException;

    abstract String readString() throws ProtocolException;

    /**
     * The header's name is for the protocol's own use; BinaryProtocol writes nothing for it.
     */
    abstract void writeStructBegin(StructHeader struct) throws ProtocolException;

    abstract void writeStructEnd() throws ProtocolException;

    abstract void writeFieldBegin(FieldHeader field) throws ProtocolException;

    abstract void writeFieldEnd() throws ProtocolException;

    abstract void writeFieldStop() throws ProtocolException;

    abstract void writeListBegin(ListHeader list) throws ProtocolException;

    abstract void writeListEnd() throws ProtocolException;

    abstract void writeI32(int value) throws ProtocolException;

    abstract void writeI64(long value) throws ProtocolException;

    abstract void writeString(String value) throws ProtocolException;
}
