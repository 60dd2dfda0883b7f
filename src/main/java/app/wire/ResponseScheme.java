/*
 * Encodes and decodes a ResponseRecord with three tagged fields: an I32 respCode with id 1, an
 * optional string message with id 2 and an optional nested AppInfo with id 3. readFields skips
 * unknown ids and mismatched types, then insists on respCode before validating. writeFields always
 * emits respCode and adds the other two only when non-null and set.
 */
package app.wire;

class ResponseScheme extends FieldScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readFields(prot, (ResponseRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws ProtocolException {
      writeFields(prot, (ResponseRecord) struct);
    }

	public void readFields(Protocol iprot, ResponseRecord struct) throws ProtocolException {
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
          case 1: // RESP_CODE
            // Type code 8 precedes readI32, code 11 precedes readString and code 12 precedes a
            // nested read.
            if (schemeField.type == 8) {
              struct.respCode = iprot.readI32();
              struct.setRespCodeIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2:
            if (schemeField.type == 11) {
              struct.message = iprot.readString();
              struct.setMessageIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3:
            if (schemeField.type == 12) {
              struct.appInfo = new AppInfo();
              struct.appInfo.read(iprot);
              struct.setAppInfoIsSet(true);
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
      // respCode is the only field whose absence throws: a stream with just a message and app info
      // ends in MissingFieldException, and validate is never reached.
      if (struct.isSetRespCode()) {
        struct.validate();
        return;
      }
      throw new MissingFieldException("Required field 'resp_code' was not found in serialized data! Struct: " + toString());
    }

	public void writeFields(Protocol oprot, ResponseRecord struct) throws ProtocolException {
      struct.validate();
      oprot.writeStructBegin(ResponseRecord.STRUCT_DESC);
      // respCode is written with no set check, since the reader treats it as required; if it was
      // never assigned, whatever int the struct holds goes out.
      oprot.writeFieldBegin(ResponseRecord.RESP_CODE_FIELD_DESC);
      oprot.writeI32(struct.respCode);
      oprot.writeFieldEnd();
      if (struct.message != null)
      {
        if (struct.isSetMessage()) {
          oprot.writeFieldBegin(ResponseRecord.MESSAGE_FIELD_DESC);
          oprot.writeString(struct.message);
          oprot.writeFieldEnd();
        }
      }
      if (struct.appInfo != null)
      {
        if (struct.isSetAppInfo()) {
          oprot.writeFieldBegin(ResponseRecord.APP_INFO_FIELD_DESC);
          struct.appInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
