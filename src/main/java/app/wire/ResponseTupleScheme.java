/*
 * Encodes a ResponseRecord by position: respCode first as an I32, then a 2-bit mask for message
 * and appInfo, then whichever of those are present, in that order. readTuple consumes them in the
 * same sequence.
 */
package app.wire;

import java.util.BitSet;

class ResponseTupleScheme extends TupleScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readTuple(prot, (ResponseRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeTuple(prot, (ResponseRecord) struct);
    }

	public void writeTuple(Protocol prot, ResponseRecord struct) throws ProtocolException {
      TupleProtocol oprot = (TupleProtocol) prot;
      oprot.writeI32(struct.respCode);
      // one bit per optional field that is present
      BitSet optionals = new BitSet();
      if (struct.isSetMessage()) {
        optionals.set(0);
      }
      if (struct.isSetAppInfo()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetMessage()) {
        oprot.writeString(struct.message);
      }
      if (struct.isSetAppInfo()) {
        struct.appInfo.write(oprot);
      }
    }

	public void readTuple(Protocol prot, ResponseRecord struct) throws ProtocolException {
      TupleProtocol iprot = (TupleProtocol) prot;
      struct.respCode = iprot.readI32();
      struct.setRespCodeIsSet(true);
      // Width 2 must match writeBitSet(optionals, 2) in writeTuple.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.message = iprot.readString();
        struct.setMessageIsSet(true);
      }
      if (incoming.get(1)) {
        struct.appInfo = new AppInfo();
        struct.appInfo.read(iprot);
        struct.setAppInfoIsSet(true);
      }
    }
  }
