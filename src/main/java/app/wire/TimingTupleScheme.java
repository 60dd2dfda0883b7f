/*
 * Encodes a TimingRecord by position. The id string and the three I64 times are always written. A
 * 3-bit mask for events, crashes and traffic follows, then whichever of those are present, in that
 * order. readTuple reads in the same sequence and marks the four leading values set
 * unconditionally, so both methods must change together.
 */
package app.wire;

import java.util.ArrayList;
import java.util.BitSet;

class TimingTupleScheme extends TupleScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readTuple(prot, (TimingRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeTuple(prot, (TimingRecord) struct);
    }

	public void writeTuple(Protocol prot, TimingRecord struct) throws ProtocolException {
      TupleProtocol oprot = (TupleProtocol) prot;
      // id is written with no null or set check, unlike the field form, which leaves out a null
      // id.
      oprot.writeString(struct.id);
      oprot.writeI64(struct.startTime);
      oprot.writeI64(struct.endTime);
      oprot.writeI64(struct.duration);
      // one bit per optional field that is present
      BitSet optionals = new BitSet();
      if (struct.isSetEvents()) {
        optionals.set(0);
      }
      if (struct.isSetCrashes()) {
        optionals.set(1);
      }
      if (struct.isSetTraffic()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetEvents()) {
        {
          // A list is written as its I32 size followed by the elements, with no element type.
          oprot.writeI32(struct.events.size());
          for (EventRecord event : struct.events)
          {
            event.write(oprot);
          }
        }
      }
      if (struct.isSetCrashes()) {
        {
          oprot.writeI32(struct.crashes.size());
          for (CrashRecord crash : struct.crashes)
          {
            crash.write(oprot);
          }
        }
      }
      if (struct.isSetTraffic()) {
        struct.traffic.write(oprot);
      }
    }

	public void readTuple(Protocol prot, TimingRecord struct) throws ProtocolException {
      TupleProtocol iprot = (TupleProtocol) prot;
      struct.id = iprot.readString();
      struct.setIdIsSet(true);
      struct.startTime = iprot.readI64();
      struct.setStartTimeIsSet(true);
      struct.endTime = iprot.readI64();
      struct.setEndTimeIsSet(true);
      struct.duration = iprot.readI64();
      struct.setDurationIsSet(true);
      // Width 3 must match writeBitSet(optionals, 3) in writeTuple.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        {
          // The element type 12 is supplied here, not read from the stream.
          ListHeader listHeader = new ListHeader((byte) 12, iprot.readI32());
          struct.events = new ArrayList<EventRecord>(listHeader.size);
          for (int i = 0; i < listHeader.size; i++)
          {
            EventRecord event = new EventRecord();                  
            event.read(iprot);
            struct.events.add(event);
          }
        }
        struct.setEventsIsSet(true);
      }
      if (incoming.get(1)) {
        {
          ListHeader listHeader = new ListHeader((byte) 12, iprot.readI32());
          struct.crashes = new ArrayList<CrashRecord>(listHeader.size);
          for (int i = 0; i < listHeader.size; i++)
          {
            CrashRecord crash = new CrashRecord();                  
            crash.read(iprot);
            struct.crashes.add(crash);
          }
        }
        struct.setCrashesIsSet(true);
      }
      if (incoming.get(2)) {
        struct.traffic = new TrafficRecord();
        struct.traffic.read(iprot);
        struct.setTrafficIsSet(true);
      }
    }
  }
