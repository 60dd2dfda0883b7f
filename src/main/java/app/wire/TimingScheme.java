/*
 * Encodes and decodes a TimingRecord with tagged fields. These are a string id, three I64 times
 * with ids 2 to 4, lists of EventRecord and CrashRecord with ids 5 and 6, and a nested
 * TrafficRecord with id 7. readFields accepts fields in any order and skips unknown ids and
 * mismatched types, then requires all three times before validating. writeFields validates first,
 * always writes the three times and writes the other fields only when present.
 */
package app.wire;

import java.util.ArrayList;

class TimingScheme extends FieldScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readFields(prot, (TimingRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeFields(prot, (TimingRecord) struct);
    }

	public void readFields(Protocol iprot, TimingRecord struct) throws ProtocolException {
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
            if (schemeField.type == 11) {
              // A fresh read replaces any earlier value, so a duplicated id keeps the last string.
              struct.id = iprot.readString();
              struct.setIdIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // START_TIME
            // Type code 10 is what this reader expects before readI64 for each of the three time
            // fields; any other code leaves the time unset.
            if (schemeField.type == 10) {
              struct.startTime = iprot.readI64();
              struct.setStartTimeIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // END_TIME
            if (schemeField.type == 10) {
              struct.endTime = iprot.readI64();
              struct.setEndTimeIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // DURATION
            if (schemeField.type == 10) {
              struct.duration = iprot.readI64();
              struct.setDurationIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5:
            // A list field is read as a header, then count elements that each read themselves,
            // then the list end, with the header's count bounding the loop.
            if (schemeField.type == 15) {
              {
                ListHeader listHeader = iprot.readListBegin();
                struct.events = new ArrayList<EventRecord>(listHeader.size);
                // A count of 0 gives an empty list that is still marked set.
                for (int i = 0; i < listHeader.size; i++)
                {
                  EventRecord event = new EventRecord();                        
                  event.read(iprot);
                  struct.events.add(event);
                }
                iprot.readListEnd();
              }
              struct.setEventsIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6:
            if (schemeField.type == 15) {
              {
                ListHeader listHeader = iprot.readListBegin();
                struct.crashes = new ArrayList<CrashRecord>(listHeader.size);
                for (int i = 0; i < listHeader.size; i++)
                {
                  CrashRecord crash = new CrashRecord();                        
                  crash.read(iprot);
                  struct.crashes.add(crash);
                }
                iprot.readListEnd();
              }
              struct.setCrashesIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7:
            // A nested TrafficRecord reads itself, so its own required-field checks apply inside
            // this read and can abort it.
            if (schemeField.type == 12) {
              struct.traffic = new TrafficRecord();
              struct.traffic.read(iprot);
              struct.setTrafficIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default: 
            ProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // The checks run start, end, duration in that order, so only the first missing one is
      // reported: a stream with only end_time fails on start_time.
      if (struct.isSetStartTime()) {
        if (struct.isSetEndTime()) {
          if (struct.isSetDuration()) {
            // validate runs only once all three required times are present.
            struct.validate();
            return;
          }
          throw new MissingFieldException("Required field 'duration' was not found in serialized data! Struct: " + toString());
        }
        throw new MissingFieldException("Required field 'end_time' was not found in serialized data! Struct: " + toString());
      }
      throw new MissingFieldException("Required field 'start_time' was not found in serialized data! Struct: " + toString());
    }

	public void writeFields(Protocol oprot, TimingRecord struct) throws ProtocolException {
      // Validation before writeStructBegin means a record that fails emits nothing.
      struct.validate();
      oprot.writeStructBegin(TimingRecord.STRUCT_DESC);
      // id is written whenever non-null, with no set check; the three times that follow are
      // written unconditionally.
      if (struct.id != null)
      {
        oprot.writeFieldBegin(TimingRecord.ID_FIELD_DESC);
        oprot.writeString(struct.id);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(TimingRecord.START_TIME_FIELD_DESC);
      oprot.writeI64(struct.startTime);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TimingRecord.END_TIME_FIELD_DESC);
      oprot.writeI64(struct.endTime);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TimingRecord.DURATION_FIELD_DESC);
      oprot.writeI64(struct.duration);
      oprot.writeFieldEnd();
      if (struct.events != null)
      {
        if (struct.isSetEvents()) {
          oprot.writeFieldBegin(TimingRecord.EVENTS_FIELD_DESC);
          {
            // The header carries element type 12 and the size, e.g. 2 events give (12, 2), then
            // two event bodies.
            oprot.writeListBegin(new ListHeader((byte) 12, struct.events.size()));
            for (EventRecord event : struct.events)
            {
              event.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // crashes follow the same rule as events: written only when non-null and set.
      if (struct.crashes != null)
      {
        if (struct.isSetCrashes()) {
          oprot.writeFieldBegin(TimingRecord.CRASHES_FIELD_DESC);
          {
            oprot.writeListBegin(new ListHeader((byte) 12, struct.crashes.size()));
            for (CrashRecord crash : struct.crashes)
            {
              crash.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.traffic != null)
      {
        if (struct.isSetTraffic()) {
          oprot.writeFieldBegin(TimingRecord.TRAFFIC_FIELD_DESC);
          struct.traffic.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
