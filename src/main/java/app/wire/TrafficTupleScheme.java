/*
 * Writes the two counters as consecutive I32 values, upload then download, with no mask because
 * neither is optional; readTuple reads them in the same order and marks both set.
 */
package app.wire;

class TrafficTupleScheme extends TupleScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws SerialException {
      readTuple(prot, (TrafficRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws SerialException {
      writeTuple(prot, (TrafficRecord) struct);
    }

	public void writeTuple(Protocol prot, TrafficRecord struct) throws SerialException {
      // The cast fails with ClassCastException on any protocol that is not a TupleProtocol.
      TupleProtocol oprot = (TupleProtocol) prot;
      oprot.writeI32(struct.uploadTraffic);
      oprot.writeI32(struct.downloadTraffic);
    }

	public void readTuple(Protocol prot, TrafficRecord struct) throws SerialException {
      TupleProtocol iprot = (TupleProtocol) prot;
      struct.uploadTraffic = iprot.readI32();
      struct.setUploadTrafficIsSet(true);
      struct.downloadTraffic = iprot.readI32();
      struct.setDownloadTrafficIsSet(true);
    }
  }
