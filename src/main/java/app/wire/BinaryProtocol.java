/*
 * Encodes and decodes the field form of records over bytes: a writing instance appends to out, a
 * reading instance walks the array in with pos. Every read goes through read or readString, which
 * call need first, so running short of bytes raises ProtocolException before pos moves. The
 * struct, field and list begin/end calls are no-ops. Only field headers, the stop byte, list
 * headers and scalar values put bytes on the wire, so a scheme's calls map one to one onto bytes.
 * One object serves only one direction: a writer's input is empty, and a reader's out is never
 * read.
 */
package app.wire;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The field form in bytes: a field is its type byte and i16 id before its value, a record ends
 * with the stop byte 0, a list is its element type byte and i32 count before the elements.
 * Integers are big-endian; a string is its i32 byte count and its UTF-8 bytes. Built without data
 * it writes (see {@link #toByteArray()}); built on bytes it reads them.
 */
class BinaryProtocol extends Protocol {
    /**
     * Collects everything written; toByteArray copies it out, so it can be called at any point.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final byte[] in;
    /**
     * Index of the next unread byte of in; need keeps it from ever passing in.length.
     */
    private int pos;

    BinaryProtocol() {
        // An empty input makes any read on a writing instance fail in need rather than return
        // data.
        this(new byte[0]);
    }

    BinaryProtocol(byte[] data) {
        in = data;
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeByte(int value) {
        out.write(value);
    }

    byte readByte() throws ProtocolException {
        return (byte) read(1);
    }

    /**
     * Emits the low 'bytes' bytes of value, most significant first, and drops higher bits; e.g.
     * write(0x0102, 2) gives 01 02. out.write keeps only the low 8 bits of each shifted value.
     */
    private void write(long value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (value >>> (8 * i)));
        }
    }

    /**
     * Builds an unsigned big-endian value; e.g. bytes 01 02 give 0x0102. The & 0xff stops a
     * negative byte from sign-extending over earlier bytes. Callers narrow the result, so read(4)
     * of ff ff ff ff cast to int is -1.
     */
    private long read(int bytes) throws ProtocolException {
        need(bytes);
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            value = value << 8 | in[pos++] & 0xff;
        }
        return value;
    }

    /**
     * Checks against the remaining length rather than pos + bytes, so a huge count cannot overflow
     * the sum, and a negative count is refused too.
     */
    private void need(int bytes) throws ProtocolException {
        if (bytes < 0 || bytes > in.length - pos) {
            throw new ProtocolException("Cannot read " + bytes + " bytes at " + pos + " of " + in.length);
        }
    }

    @Override
    void readStructBegin() {
    }

    @Override
    void readStructEnd() {
    }

    @Override
    FieldHeader readFieldBegin() throws ProtocolException {
        // At the stop byte 0 no id is read, matching writeFieldStop, which writes the lone 0. The
        // name is empty because the wire carries none.
        byte type = readByte();
        return new FieldHeader("", type, type == 0 ? 0 : (short) read(2));
    }

    @Override
    void readFieldEnd() {
    }

    @Override
    ListHeader readListBegin() throws ProtocolException {
        // Element type byte first, then the i32 count, the same order writeListBegin writes them.
        return new ListHeader(readByte(), readI32());
    }

    @Override
    void readListEnd() {
    }

    @Override
    int readI32() throws ProtocolException {
        return (int) read(4);
    }

    @Override
    long readI64() throws ProtocolException {
        return read(8);
    }

    @Override
    String readString() throws ProtocolException {
        int size = readI32();
        // A negative or too large length fails here before pos moves; pos is advanced first and
        // the string is cut from pos - size.
        need(size);
        pos += size;
        return new String(in, pos - size, size, StandardCharsets.UTF_8);
    }

    @Override
    void writeStructBegin(StructHeader struct) {
    }

    @Override
    void writeStructEnd() {
    }

    @Override
    void writeFieldBegin(FieldHeader field) {
        // Type byte then a 2-byte id; a readFieldBegin on these bytes returns the same type and
        // id.
        writeByte(field.type);
        write(field.id, 2);
    }

    @Override
    void writeFieldEnd() {
    }

    @Override
    void writeFieldStop() {
        writeByte(0);
    }

    @Override
    void writeListBegin(ListHeader list) {
        writeByte(list.elemType);
        writeI32(list.size);
    }

    @Override
    void writeListEnd() {
    }

    @Override
    void writeI32(int value) {
        write(value, 4);
    }

    @Override
    void writeI64(long value) {
        write(value, 8);
    }

    @Override
    void writeString(String value) {
        // The prefix is the UTF-8 byte count, not the char count; e.g. "é" is written as 00 00 00
        // 02 then two bytes.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeI32(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
