/*
 * Fills a ReportRecord with a nested TimingRecord and sets the is-set flag of each optional field
 * it assigns. roundTrip writes a record in one form and reads the bytes back into a fresh object
 * using the same form; WireTest reuses both methods. main prints the record and its two copies.
 */
package app.wire;

import java.util.Arrays;

/**
 * README example: builds a report with sessions and a timing, writes it in the field form and in
 * the tuple form, reads each back and prints it.
 */
public class WireExample {
    public static void main(String[] args) throws ProtocolException {
        ReportRecord report = report();
        System.out.println("built:       " + report);
        System.out.println("field form:  " + roundTrip(report, new ReportRecord(), false));
        System.out.println("tuple form:  " + roundTrip(report, new ReportRecord(), true));
    }

    /** Writes record in the field or the tuple form and reads the bytes back into copy. */
    static <T extends Struct> T roundTrip(Struct record, T copy, boolean tuple) throws ProtocolException {
        // TupleProtocol is used through the BinaryProtocol type, and the reader must use the same
        // form as the writer.
        BinaryProtocol out = tuple ? new TupleProtocol() : new BinaryProtocol();
        record.write(out);
        // The bytes read back are exactly what record.write put into out.
        copy.read(tuple ? new TupleProtocol(out.toByteArray()) : new BinaryProtocol(out.toByteArray()));
        return copy;
    }

    static ReportRecord report() {
        TrafficRecord traffic = new TrafficRecord();
        traffic.uploadTraffic = 1200;
        traffic.downloadTraffic = 5400;
        TimingRecord timing = new TimingRecord();
        timing.id = "launch";
        // Optional fields are marked with their set flag next to the assignment; WireTest checks
        // that these flags survive the round trip.
        timing.setIdIsSet(true);
        timing.startTime = 1700000000000L;
        timing.endTime = 1700000000450L;
        timing.duration = 450;
        timing.events = Arrays.asList(new EventRecord(), new EventRecord());
        timing.setEventsIsSet(true);
        timing.crashes = Arrays.asList(new CrashRecord());
        timing.setCrashesIsSet(true);
        timing.traffic = traffic;
        timing.setTrafficIsSet(true);
        ReportRecord report = new ReportRecord();
        // These four are assigned without a set flag; missingRequiredFieldFails shows that a null
        // cpuInfo stops the write.
        report.systemInfo = new SystemInfo();
        report.osInfo = new OsInfo();
        report.cpuInfo = new CpuInfo();
        report.memoryInfo = new MemoryInfo();
        report.sessions = Arrays.asList(new SessionRecord(), new SessionRecord());
        report.setSessionsIsSet(true);
        report.timings = Arrays.asList(timing);
        report.setTimingsIsSet(true);
        report.appInfo = new AppInfo();
        report.setAppInfoIsSet(true);
        return report;
    }
}
