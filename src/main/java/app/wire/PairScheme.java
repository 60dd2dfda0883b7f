/*
 * Writes and reads a PairRecord by position, as two I32 values, first then second, with no field
 * headers, so both sides must keep that order.
 */
package app.wire;

/**
 * Tuple encoding of a {@link PairRecord}: both values are written in order.
 */
class PairScheme extends TupleScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws SerialException {
      readTuple(prot, (PairRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws SerialException {
      writeTuple(prot, (PairRecord) struct);
    }

	public void writeTuple(Protocol prot, PairRecord struct) throws SerialException {
      // The cast needs a TupleProtocol; any other protocol fails here with ClassCastException.
      TupleProtocol oprot = (TupleProtocol) prot;
      oprot.writeI32(struct.first);
      oprot.writeI32(struct.second);
    }

	public void readTuple(Protocol prot, PairRecord struct) throws SerialException {
      TupleProtocol iprot = (TupleProtocol) prot;
      struct.first = iprot.readI32();
      // Both flags are raised unconditionally because this form always carries both values.
      struct.setFirstIsSet(true);
      struct.second = iprot.readI32();
      struct.setSecondIsSet(true);
    }
  }
