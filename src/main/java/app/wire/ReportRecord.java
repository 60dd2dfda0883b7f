/*
 * Holds one report: four required nested records, then optional config, session and timing lists,
 * application and network info. Reading and writing go through ReportSchemeFactory, or
 * ReportTupleSchemeFactory on a TupleProtocol. The is-set flags follow the descriptor ids 1 to 9.
 * validate enforces only that the four required records are non-null. The nested records are
 * EmptyStruct types, so each carries no data of its own in either form.
 */
package app.wire;

import java.util.List;

/**
 * A report: system, OS, CPU and memory info (required), then the optional config, sessions,
 * timings, application and network info.
 */
class ReportRecord extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("ReportRecord");
    /**
     * Type 12 marks a nested struct and 15 a list; ids 1 to 9 are the same numbers used with isSet
     * below.
     */
    static final FieldHeader SYSTEM_INFO_FIELD_DESC = new FieldHeader("system_info", 12, 1);
    static final FieldHeader OS_INFO_FIELD_DESC = new FieldHeader("os_info", 12, 2);
    static final FieldHeader CPU_INFO_FIELD_DESC = new FieldHeader("cpu_info", 12, 3);
    static final FieldHeader MEMORY_INFO_FIELD_DESC = new FieldHeader("memory_info", 12, 4);
    static final FieldHeader CONFIG_FIELD_DESC = new FieldHeader("config", 12, 5);
    /**
     * The list element types are not in the descriptor; writers give them in each ListHeader.
     */
    static final FieldHeader SESSIONS_FIELD_DESC = new FieldHeader("sessions", 15, 6);
    static final FieldHeader TIMINGS_FIELD_DESC = new FieldHeader("timings", 15, 7);
    static final FieldHeader APP_INFO_FIELD_DESC = new FieldHeader("app_info", 12, 8);
    static final FieldHeader NETWORK_INFO_FIELD_DESC = new FieldHeader("network_info", 12, 9);

    SystemInfo systemInfo;
    OsInfo osInfo;
    CpuInfo cpuInfo;
    MemoryInfo memoryInfo;
    ConfigRecord config;
    List<SessionRecord> sessions;
    List<TimingRecord> timings;
    AppInfo appInfo;
    NetworkInfo networkInfo;

    ReportRecord() {
        super(new ReportSchemeFactory(), new ReportTupleSchemeFactory());
    }

    /**
     * The four required fields have setters but no isSet method; validate checks them by null
     * instead.
     */
    void setSystemInfoIsSet(boolean value) {
        setIsSet(1, value);
    }

    void setOsInfoIsSet(boolean value) {
        setIsSet(2, value);
    }

    void setCpuInfoIsSet(boolean value) {
        setIsSet(3, value);
    }

    void setMemoryInfoIsSet(boolean value) {
        setIsSet(4, value);
    }

    /**
     * Optional fields expose isSet so a writer can leave absent ones out.
     */
    boolean isSetConfig() {
        return isSet(5);
    }

    void setConfigIsSet(boolean value) {
        setIsSet(5, value);
    }

    boolean isSetSessions() {
        return isSet(6);
    }

    void setSessionsIsSet(boolean value) {
        setIsSet(6, value);
    }

    boolean isSetTimings() {
        return isSet(7);
    }

    void setTimingsIsSet(boolean value) {
        setIsSet(7, value);
    }

    boolean isSetAppInfo() {
        return isSet(8);
    }

    void setAppInfoIsSet(boolean value) {
        setIsSet(8, value);
    }

    boolean isSetNetworkInfo() {
        return isSet(9);
    }

    void setNetworkInfoIsSet(boolean value) {
        setIsSet(9, value);
    }

    @Override
    public void validate() throws ProtocolException {
        require(systemInfo, "system_info");
        require(osInfo, "os_info");
        require(cpuInfo, "cpu_info");
        require(memoryInfo, "memory_info");
    }
}
