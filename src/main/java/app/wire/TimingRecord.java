/*
 * Holds one timing: optional id, three required primitive times, optional event and crash lists
 * and a nested TrafficRecord. Both forms exist, chosen by Struct.run. The times are longs and
 * cannot be null, so their isSet flags (ids 2 to 4) are the only record of presence, and validate
 * is not overridden. Flags follow the descriptor ids 1 to 7.
 */
package app.wire;

import java.util.List;

/**
 * A timing: an optional id, the required start, end and duration, then the optional events,
 * crashes and traffic.
 */
class TimingRecord extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("TimingRecord");
    static final FieldHeader ID_FIELD_DESC = new FieldHeader("id", 11, 1);
    /**
     * Start, end and duration are all i64 (10).
     */
    static final FieldHeader START_TIME_FIELD_DESC = new FieldHeader("start_time", 10, 2);
    static final FieldHeader END_TIME_FIELD_DESC = new FieldHeader("end_time", 10, 3);
    static final FieldHeader DURATION_FIELD_DESC = new FieldHeader("duration", 10, 4);
    /**
     * Events and crashes are lists (15) of EmptyStruct records; traffic is a nested struct (12)
     * with its own required counters.
     */
    static final FieldHeader EVENTS_FIELD_DESC = new FieldHeader("events", 15, 5);
    static final FieldHeader CRASHES_FIELD_DESC = new FieldHeader("crashes", 15, 6);
    static final FieldHeader TRAFFIC_FIELD_DESC = new FieldHeader("traffic", 12, 7);

    String id;
    long startTime;
    long endTime;
    long duration;
    List<EventRecord> events;
    List<CrashRecord> crashes;
    TrafficRecord traffic;

    TimingRecord() {
        // Both factories given, so a TupleProtocol gets the tuple form.
        super(new TimingSchemeFactory(), new TimingTupleSchemeFactory());
    }

    /**
     * id has only a setter; its presence is read through Struct.isSet(1).
     */
    void setIdIsSet(boolean value) {
        setIsSet(1, value);
    }

    boolean isSetStartTime() {
        return isSet(2);
    }

    void setStartTimeIsSet(boolean value) {
        setIsSet(2, value);
    }

    boolean isSetEndTime() {
        return isSet(3);
    }

    void setEndTimeIsSet(boolean value) {
        setIsSet(3, value);
    }

    boolean isSetDuration() {
        return isSet(4);
    }

    void setDurationIsSet(boolean value) {
        setIsSet(4, value);
    }

    boolean isSetEvents() {
        return isSet(5);
    }

    void setEventsIsSet(boolean value) {
        setIsSet(5, value);
    }

    boolean isSetCrashes() {
        return isSet(6);
    }

    void setCrashesIsSet(boolean value) {
        setIsSet(6, value);
    }

    boolean isSetTraffic() {
        return isSet(7);
    }

    void setTrafficIsSet(boolean value) {
        setIsSet(7, value);
    }
}
