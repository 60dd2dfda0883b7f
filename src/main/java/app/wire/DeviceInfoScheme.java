/*
 * Encodes and decodes a DeviceInfoRecord as a tagged field stream. read hands off to readFields,
 * which loops over field headers until the stop marker. It stores each known id whose wire type
 * matches and skips everything else, then validates. write hands off to writeFields, which
 * validates first and emits only fields that are set. The casts in read and write make a struct of
 * any other type fail with ClassCastException before any bytes move.
 */
package app.wire;

class DeviceInfoScheme extends FieldScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readFields(prot, (DeviceInfoRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeFields(prot, (DeviceInfoRecord) struct);
    }

	public void readFields(Protocol iprot, DeviceInfoRecord struct) throws ProtocolException {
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
            // Field 1 is stored only when its type code is 8, the code that precedes readI32 here;
            // any other type is skipped so the stream stays aligned on the next header.
            if (schemeField.type == 8) {
              // The raw int goes through DeviceType.findByValue, and the set flag is raised
              // whatever that lookup returns.
              struct.deviceType = DeviceType.findByValue(iprot.readI32());
              struct.setDeviceTypeIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2:
            if (schemeField.type == 8) {
              // A later duplicate of the same id overwrites the value read earlier, so the last
              // one in the stream wins.
              struct.id = iprot.readI32();
              struct.setIdIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3:
            // Type code 11 is what this reader accepts before readString, for both name and model.
            if (schemeField.type == 11) {
              struct.name = iprot.readString();
              struct.setNameIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4:
            if (schemeField.type == 11) {
              struct.model = iprot.readString();
              struct.setModelIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids, e.g. a field 5 this reader does not know, are skipped by their declared
          // type so the next header is read from the right offset.
          default: 
            ProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs after readStructEnd, so the whole struct is consumed before any rule is
      // checked.
      struct.validate();
    }

	public void writeFields(Protocol oprot, DeviceInfoRecord struct) throws ProtocolException {
      // Validation comes before writeStructBegin, so a record that fails it writes nothing at all.
      struct.validate();
      oprot.writeStructBegin(DeviceInfoRecord.STRUCT_DESC);
      // Reference fields need both a non-null value and the set flag; the int id below needs only
      // its flag.
      if (struct.deviceType != null)
      {
        if (struct.isSetDeviceType()) {
          oprot.writeFieldBegin(DeviceInfoRecord.DEVICE_TYPE_FIELD_DESC);
          oprot.writeI32(struct.deviceType.getValue());
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetId()) {
        oprot.writeFieldBegin(DeviceInfoRecord.ID_FIELD_DESC);
        oprot.writeI32(struct.id);
        oprot.writeFieldEnd();
      }
      if (struct.name != null)
      {
        if (struct.isSetName()) {
          oprot.writeFieldBegin(DeviceInfoRecord.NAME_FIELD_DESC);
          oprot.writeString(struct.name);
          oprot.writeFieldEnd();
        }
      }
      if (struct.model != null)
      {
        if (struct.isSetModel()) {
          oprot.writeFieldBegin(DeviceInfoRecord.MODEL_FIELD_DESC);
          oprot.writeString(struct.model);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker is what the read loop's type 0 check ends on.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
