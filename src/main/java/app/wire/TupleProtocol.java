/*
 * Adds to BinaryProtocol the packed bit set that tuple schemes use to mark optional fields
 * present. Width is rounded up to whole bytes, and bit i + j goes to bit j of the byte written for
 * group i.
 */
package app.wire;

import java.util.BitSet;

/**
 * The tuple form in bytes: the values as {@link BinaryProtocol} writes them, plus the bit set of
 * the optional fields present, in as many bytes as its width needs (bit 0 in the lowest bit of
 * the first byte).
 */
class TupleProtocol extends BinaryProtocol {
    /**
     * Writing instance, reading from an empty array.
     */
    TupleProtocol() {
    }

    TupleProtocol(byte[] data) {
        super(data);
    }

    void writeBitSet(BitSet bits, int width) {
        // Writes ceil(width / 8) bytes; e.g. bits {0, 2} with width 3 give one byte 0x05, and
        // width 9 gives two bytes. Width 0 writes nothing. Bits past width in the last byte are
        // written as they stand in bits.
        for (int i = 0; i < width; i += 8) {
            int b = 0;
            for (int j = 0; j < 8; j++) {
                b |= bits.get(i + j) ? 1 << j : 0;
            }
            writeByte(b);
        }
    }

    BitSet readBitSet(int width) throws ProtocolException {
        BitSet bits = new BitSet();
        // Reads the same ceil(width / 8) bytes, so writer and reader must use one width. The (b >>
        // j & 1) test reads bit j even of a negative byte.
        for (int i = 0; i < width; i += 8) {
            byte b = readByte();
            for (int j = 0; j < 8; j++) {
                bits.set(i + j, (b >> j & 1) != 0);
            }
        }
        return bits;
    }
}
