/*
 * Reads and writes the two I32 counters with ids 1 and 2. readFields skips anything else and
 * afterwards requires both, while writeFields writes both unconditionally after validating.
 */
package app.wire;

/**
 * Field-by-field encoding of the upload/download traffic counters.
 */
class TrafficScheme extends FieldScheme {
    @Override
	public void read(Protocol prot, Struct struct) throws ProtocolException {
      readFields(prot, (TrafficRecord) struct);
    }

    @Override
	public void write(Protocol prot, Struct struct) throws SerialException {
      writeFields(prot, (TrafficRecord) struct);
    }

	public void readFields(Protocol iprot, TrafficRecord struct) throws ProtocolException {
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
          case 1: // UPLOAD_TRAFFIC
            // Type code 8 is the only one accepted before readI32; a counter sent with any other
            // type is skipped and then counts as missing.
            if (schemeField.type == 8) {
              struct.uploadTraffic = iprot.readI32();
              struct.setUploadTrafficIsSet(true);
            } else { 
              ProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DOWNLOAD_TRAFFIC
            if (schemeField.type == 8) {
              struct.downloadTraffic = iprot.readI32();
              struct.setDownloadTrafficIsSet(true);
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
      // upload is checked first, so a stream lacking both counters reports upload_traffic.
      if (struct.isSetUploadTraffic()) {
        if (struct.isSetDownloadTraffic()) {
          struct.validate();
          return;
        }
        throw new MissingFieldException("Required field 'download_traffic' was not found in serialized data! Struct: " + toString());
      }
      throw new MissingFieldException("Required field 'upload_traffic' was not found in serialized data! Struct: " + toString());
    }

	public void writeFields(Protocol oprot, TrafficRecord struct) throws SerialException {
      struct.validate();
      oprot.writeStructBegin(TrafficRecord.STRUCT_DESC);
      // No set checks on write: both counters always go out, matching the reader's rule that both
      // be present.
      oprot.writeFieldBegin(TrafficRecord.UPLOAD_TRAFFIC_FIELD_DESC);
      oprot.writeI32(struct.uploadTraffic);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TrafficRecord.DOWNLOAD_TRAFFIC_FIELD_DESC);
      oprot.writeI32(struct.downloadTraffic);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }
