/*
 * Holds the upload and download counters of a timing, both i32. Being primitives they default to
 * 0, so the isSet flags (ids 1 and 2) tell a real 0 from an absent value.
 */
package app.wire;

/**
 * Traffic of a timing: upload and download counters, both required.
 */
class TrafficRecord extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("TrafficRecord");
    static final FieldHeader UPLOAD_TRAFFIC_FIELD_DESC = new FieldHeader("upload_traffic", 8, 1);
    static final FieldHeader DOWNLOAD_TRAFFIC_FIELD_DESC = new FieldHeader("download_traffic", 8, 2);

    int uploadTraffic;
    int downloadTraffic;

    TrafficRecord() {
        // Both forms available; Struct.run picks the tuple scheme on a TupleProtocol.
        super(new TrafficSchemeFactory(), new TrafficTupleSchemeFactory());
    }

    boolean isSetUploadTraffic() {
        return isSet(1);
    }

    void setUploadTrafficIsSet(boolean value) {
        setIsSet(1, value);
    }

    boolean isSetDownloadTraffic() {
        return isSet(2);
    }

    void setDownloadTrafficIsSet(boolean value) {
        setIsSet(2, value);
    }
}
