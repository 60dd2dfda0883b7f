/*
 * Encodes a ReportRecord in the compact tuple layout. The four leading records are written bare
 * and always present. A 5-bit mask then records which of config, sessions, timings, appInfo and
 * networkInfo follow, and those present values come next in that order. readTuple mirrors
 * writeTuple step for step with no ids or type codes, so reordering a step on one side only
 * corrupts every later value.
 */
package app.wire;

import java.util.ArrayList;
import java.util.BitSet;

class ReportTupleScheme extends TupleScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readTuple(prot, (ReportRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeTuple(prot, (ReportRecord) struct);
    }

	public void writeTuple(Protocol prot, ReportRecord struct) throws ProtocolException {
      TupleProtocol oprot = (TupleProtocol) prot;
      // systemInfo, osInfo, cpuInfo and memoryInfo must be non-null here, since write is called on
      // each directly with no flag check.
      struct.systemInfo.write(oprot);
      struct.osInfo.write(oprot);
      struct.cpuInfo.write(oprot);
      struct.memoryInfo.write(oprot);
      // one bit per optional field that is present
      BitSet optionals = new BitSet();
      if (struct.isSetConfig()) {
        optionals.set(0);
      }
      if (struct.isSetSessions()) {
        optionals.set(1);
      }
      if (struct.isSetTimings()) {
        optionals.set(2);
      }
      if (struct.isSetAppInfo()) {
        optionals.set(3);
      }
      if (struct.isSetNetworkInfo()) {
        optionals.set(4);
      }
      // The width 5 must match readBitSet(5) in readTuple.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetConfig()) {
        struct.config.write(oprot);
      }
      if (struct.isSetSessions()) {
        {
          // In this layout a list is just an I32 count followed by the elements, with no element
          // type.
          oprot.writeI32(struct.sessions.size());
          for (SessionRecord session : struct.sessions)
          {
            session.write(oprot);
          }
        }
      }
      if (struct.isSetTimings()) {
        {
          oprot.writeI32(struct.timings.size());
          for (TimingRecord timing : struct.timings)
          {
            timing.write(oprot);
          }
        }
      }
      if (struct.isSetAppInfo()) {
        struct.appInfo.write(oprot);
      }
      if (struct.isSetNetworkInfo()) {
        struct.networkInfo.write(oprot);
      }
    }

	public void readTuple(Protocol prot, ReportRecord struct) throws ProtocolException {
      TupleProtocol iprot = (TupleProtocol) prot;
      // The leading four are marked set unconditionally because this layout always carries them.
      struct.systemInfo = new SystemInfo();
      struct.systemInfo.read(iprot);
      struct.setSystemInfoIsSet(true);
      struct.osInfo = new OsInfo();
      struct.osInfo.read(iprot);
      struct.setOsInfoIsSet(true);
      struct.cpuInfo = new CpuInfo();
      struct.cpuInfo.read(iprot);
      struct.setCpuInfoIsSet(true);
      struct.memoryInfo = new MemoryInfo();
      struct.memoryInfo.read(iprot);
      struct.setMemoryInfoIsSet(true);
      // Bits are tested in the order the writer set them; a clear bit leaves that field on struct
      // untouched.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.config = new ConfigRecord();
        struct.config.read(iprot);
        struct.setConfigIsSet(true);
      }
      if (incoming.get(1)) {
        {
          // The ListHeader is built locally from the count, and the element type 12 comes from the
          // reader, not the stream.
          ListHeader listHeader = new ListHeader((byte) 12, iprot.readI32());
          struct.sessions = new ArrayList<SessionRecord>(listHeader.size);
          for (int i = 0; i < listHeader.size; i++)
          {
            SessionRecord session = new SessionRecord();                  
            session.read(iprot);
            struct.sessions.add(session);
          }
        }
        struct.setSessionsIsSet(true);
      }
      if (incoming.get(2)) {
        {
          ListHeader listHeader = new ListHeader((byte) 12, iprot.readI32());
          struct.timings = new ArrayList<TimingRecord>(listHeader.size);
          for (int i = 0; i < listHeader.size; i++)
          {
            TimingRecord timing = new TimingRecord();                  
            timing.read(iprot);
            struct.timings.add(timing);
          }
        }
        struct.setTimingsIsSet(true);
      }
      if (incoming.get(3)) {
        struct.appInfo = new AppInfo();
        struct.appInfo.read(iprot);
        struct.setAppInfoIsSet(true);
      }
      if (incoming.get(4)) {
        struct.networkInfo = new NetworkInfo();
        struct.networkInfo.read(iprot);
        struct.setNetworkInfoIsSet(true);
      }
    }
  }
