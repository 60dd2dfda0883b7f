/*
 * Converts a Record to and from a Protocol stream, one field at a time. read and write cast the
 * generic Struct to Record and hand off to readStruct and writeStruct. Reading loops over field
 * headers until the stop marker. It stores a field only when both its id and its wire type match,
 * and skips everything else. It then requires ts and calls validate. Writing validates first, then
 * emits each non-null text field, always emits ts, and ends with a field stop.
 */
package app.wire;

/**
 * Record Scheme
 * 
 */
class TimestampedRecordScheme extends FieldScheme {
  @Override
  public void read(Protocol protocol, Struct _struct) throws ProtocolException {
    // The struct passed in must be a Record; any other Struct fails this cast.
    this.readStruct(protocol, (Record)_struct);
    return;
  }

  @Override
  public void write(Protocol protocol, Struct _struct) throws ProtocolException {
    this.writeStruct(protocol, (Record)_struct);
    return;
  }

  public void readStruct(Protocol iprot, Record _struct)
  throws ProtocolException {
    iprot.readStructBegin();
        
    // The loop has no exit test of its own, so only the stop header ends it. Each field's
    // readFieldEnd runs before the next readFieldBegin.
    for (FieldHeader fld = iprot.readFieldBegin(); true; fld = iprot.readFieldBegin()) {
      // type 0 marks the end of the struct
      if (fld.type == 0) {
        break;
      }
      switch (fld.id) {
        case 1:
          // 11 = string
          if (fld.type == 11) {
            _struct.firstText = iprot.readString();
            _struct.setFirstTextIsSet(true);
          } else {
            // A known id with an unexpected wire type is skipped, not rejected, and stays unset.
            // For example, field 1 sent as type 10 leaves firstText unset.
            ProtocolUtil.skip(iprot, fld.type);
          }
          break;
        case 2:
          if (fld.type == 11) {
            _struct.optionalText = iprot.readString();
            _struct.setOptionalTextIsSet(true);
          } else {
            ProtocolUtil.skip(iprot, fld.type);
          }
          break;
        case 3:
          if (fld.type == 11) {
            _struct.thirdText = iprot.readString();
            _struct.setThirdTextIsSet(true);
          } else {
            ProtocolUtil.skip(iprot, fld.type);
          }
          break;
        // TS field
        case 4:
          // 10 = 64-bit integer
          if (fld.type == 10) {
            _struct.ts = iprot.readI64();
            _struct.setTsIsSet(true);
          } else {
            ProtocolUtil.skip(iprot, fld.type);
          }
          break;
        // Unknown ids are skipped, so data carrying extra fields still reads.
        default:
          ProtocolUtil.skip(iprot, fld.type);
          break;
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    // check for required fields of primitive type, which can't be checked in the validate method
    if (!_struct.isSetTs()) {
      throw new MissingFieldException("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }

    // validate the remaining fields
    _struct.validate();
  }

  public void writeStruct(Protocol oprot, Record _struct)
  throws ProtocolException {
    // validate before writing
    _struct.validate();
    oprot.writeStructBegin(Record.STRUCT_DESC);
    if (_struct.firstText != null) {
      oprot.writeFieldBegin(Record.FIRST_TEXT_FIELD_DESC);
      oprot.writeString(_struct.firstText);
      oprot.writeFieldEnd();
    }
    if (_struct.optionalText != null) {
      // optionalText needs both a non-null value and its set flag to be written.
      if (_struct.isSetOptionalText()) {
        oprot.writeFieldBegin(Record.OPTIONAL_TEXT_FIELD_DESC);
        oprot.writeString(_struct.optionalText);
        oprot.writeFieldEnd();
      }
    }
    if (_struct.thirdText != null) {
      oprot.writeFieldBegin(Record.THIRD_TEXT_FIELD_DESC);
      oprot.writeString(_struct.thirdText);
      oprot.writeFieldEnd();
    }
    // ts is written whatever its set flag says, because readStruct rejects data without it.
    oprot.writeFieldBegin(Record.TS_FIELD_DESC);
    oprot.writeI64(_struct.ts);
    oprot.writeFieldEnd();
    // This stop field is the type 0 header that ends the reader's loop.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }
}
