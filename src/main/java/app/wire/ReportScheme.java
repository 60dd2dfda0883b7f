/*
 * Encodes and decodes a ReportRecord with nine tagged fields. Ids 1 to 5, 8 and 9 hold nested
 * records that read and write themselves on the same protocol, and ids 6 and 7 hold lists of
 * SessionRecord and TimingRecord. readFields accepts fields in any order and skips unknown ids and
 * type mismatches. It checks completeness only through validate at the end. writeFields validates
 * first and emits fields in id order. Nested reads recurse, so an exception from an inner record
 * ends the whole report read.
 */
package app.wire;

import java.util.ArrayList;

class ReportScheme extends FieldScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readFields(prot, (ReportRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeFields(prot, (ReportRecord) struct);
    }

	public void readFields(Protocol iprot, ReportRecord struct) throws ProtocolException {
      FieldHeader schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // type 0 marks the end of the fields
        if (schemeField.type == 0) { 
          break;
        }
        switch (schemeField.id) {
          case 1:
            // Type code 12 gates every nested-record field here; the new instance then reads its
            // own fields from iprot.
            if (schemeField.type == 12) {
              // A fresh instance replaces any earlier value, so a duplicated field 1 in the stream
              // keeps only the last one.
              struct.systemInfo = new SystemInfo();
              struct.systemInfo.read(iprot);
              struct.setSystemInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2:
            if (schemeField.type == 12) {
              struct.osInfo = new OsInfo();
              struct.osInfo.read(iprot);
              struct.setOsInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3:
            if (schemeField.type == 12) {
              struct.cpuInfo = new CpuInfo();
              struct.cpuInfo.read(iprot);
              struct.setCpuInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4:
            if (schemeField.type == 12) {
              struct.memoryInfo = new MemoryInfo();
              struct.memoryInfo.read(iprot);
              struct.setMemoryInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5:
            if (schemeField.type == 12) {
              struct.config = new ConfigRecord();
              struct.config.read(iprot);
              struct.setConfigIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6:
            // Type code 15 gates both list fields; the header's element count serves as the
            // initial capacity and the loop bound.
            if (schemeField.type == 15) {
              {
                ListHeader listHeader = iprot.readListBegin();
                // Only the header's count is used; its element type is not compared before each
                // SessionRecord reads itself.
                struct.sessions = new ArrayList<SessionRecord>(listHeader.size);
                // With a count of 0 the loop does nothing, and the field is still marked set with
                // an empty list.
                for (int i = 0; i < listHeader.size; i++)
                {
                  SessionRecord session = new SessionRecord();                        
                  session.read(iprot);
                  struct.sessions.add(session);
                }
                iprot.readListEnd();
              }
              struct.setSessionsIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7:
            if (schemeField.type == 15) {
              {
                ListHeader listHeader = iprot.readListBegin();
                // Same pattern as sessions: the count from the header sizes the list, and each
                // TimingRecord reads its own body.
                struct.timings = new ArrayList<TimingRecord>(listHeader.size);
                for (int i = 0; i < listHeader.size; i++)
                {
                  TimingRecord timing = new TimingRecord();                        
                  timing.read(iprot);
                  struct.timings.add(timing);
                }
                iprot.readListEnd();
              }
              struct.setTimingsIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8:
            if (schemeField.type == 12) {
              struct.appInfo = new AppInfo();
              struct.appInfo.read(iprot);
              struct.setAppInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9:
            if (schemeField.type == 12) {
              struct.networkInfo = new NetworkInfo();
              struct.networkInfo.read(iprot);
              struct.setNetworkInfoIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default: 
            // Skipping by declared type keeps the stream aligned even when a whole unknown struct
            // or list follows.
            ProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Required-field rules, if any, live in validate; the loop itself never rejects a missing
      // field.
      struct.validate();
    }

	public void writeFields(Protocol oprot, ReportRecord struct) throws ProtocolException {
      // Validation runs before writeStructBegin, so a failing record emits no bytes.
      struct.validate();
      oprot.writeStructBegin(ReportRecord.STRUCT_DESC);
      // Fields 1 to 4 are written whenever non-null, without their set flags; fields 5 to 9 below
      // need both a value and the flag.
      if (struct.systemInfo != null)
      {
        oprot.writeFieldBegin(ReportRecord.SYSTEM_INFO_FIELD_DESC);
        struct.systemInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.osInfo != null)
      {
        oprot.writeFieldBegin(ReportRecord.OS_INFO_FIELD_DESC);
        struct.osInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.cpuInfo != null)
      {
        oprot.writeFieldBegin(ReportRecord.CPU_INFO_FIELD_DESC);
        struct.cpuInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.memoryInfo != null)
      {
        oprot.writeFieldBegin(ReportRecord.MEMORY_INFO_FIELD_DESC);
        struct.memoryInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.config != null)
      {
        if (struct.isSetConfig()) {
          oprot.writeFieldBegin(ReportRecord.CONFIG_FIELD_DESC);
          struct.config.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.sessions != null)
      {
        if (struct.isSetSessions()) {
          oprot.writeFieldBegin(ReportRecord.SESSIONS_FIELD_DESC);
          {
            // The header declares element type 12 and the current size, then each SessionRecord
            // writes its own body, e.g. 3 sessions give a header of (12, 3) followed by three
            // bodies.
            oprot.writeListBegin(new ListHeader((byte) 12, struct.sessions.size()));
            for (SessionRecord session : struct.sessions)
            {
              session.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.timings != null)
      {
        if (struct.isSetTimings()) {
          oprot.writeFieldBegin(ReportRecord.TIMINGS_FIELD_DESC);
          {
            // Same layout as sessions: a header with type 12 and the size, then each TimingRecord
            // in list order.
            oprot.writeListBegin(new ListHeader((byte) 12, struct.timings.size()));
            for (TimingRecord timing : struct.timings)
            {
              timing.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.appInfo != null)
      {
        if (struct.isSetAppInfo()) {
          oprot.writeFieldBegin(ReportRecord.APP_INFO_FIELD_DESC);
          struct.appInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.networkInfo != null)
      {
        if (struct.isSetNetworkInfo()) {
          oprot.writeFieldBegin(ReportRecord.NETWORK_INFO_FIELD_DESC);
          struct.networkInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what ends the read loop on the other side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
