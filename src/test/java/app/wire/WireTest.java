/*
 * Checks the wire records against hand-written bytes and round trips: both forms must give back
 * the same printed record and set flags, a missing required field must fail on write and on read,
 * and unknown or wrongly typed fields must be skipped without losing the fields after them.
 */
package app.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WireTest {
    @Test
    public void timingAndReportRoundTripInBothForms() throws ProtocolException {
        ReportRecord report = WireExample.report();
        TimingRecord timing = report.timings.get(0);
        for (boolean tuple : new boolean[] {false, true}) {
            // Compared through toString, so every printed field must survive the write and the
            // read.
            assertEquals(timing.toString(), WireExample.roundTrip(timing, new TimingRecord(), tuple).toString());
            ReportRecord copy = WireExample.roundTrip(report, new ReportRecord(), tuple);
            assertEquals(report.toString(), copy.toString());
            // The config field was never set, so its flag must stay false after reading.
            assertTrue(copy.isSetSessions() && copy.isSetTimings() && copy.isSetAppInfo() && !copy.isSetConfig());
        }
    }

    @Test
    public void missingRequiredFieldFails() {
        ReportRecord report = WireExample.report();
        report.cpuInfo = null;
        assertThrows(MissingFieldException.class, () -> report.write(new BinaryProtocol()));

        BinaryProtocol out = new BinaryProtocol();
        // Writes a TrafficRecord by hand that holds only upload_traffic before the stop, so
        // reading it must report the missing download_traffic by name.
        out.writeFieldBegin(TrafficRecord.UPLOAD_TRAFFIC_FIELD_DESC);
        out.writeI32(7);
        out.writeFieldStop();
        MissingFieldException e = assertThrows(MissingFieldException.class,
                () -> new TrafficRecord().read(new BinaryProtocol(out.toByteArray())));
        assertTrue(e.getMessage().contains("'download_traffic'"));
    }

    @Test
    public void unknownFieldsAndMistypedFieldsAreSkipped() throws ProtocolException {
        BinaryProtocol out = new BinaryProtocol();
        // Field 99 is unknown to Record and holds a list with one nested element, which carries
        // its own field and stop; the reader must skip all of it.
        out.writeFieldBegin(new FieldHeader("extra", 15, 99));
        out.writeListBegin(new ListHeader((byte) 12, 1));
        out.writeFieldBegin(new FieldHeader("note", 11, 1));
        out.writeString("from a newer writer");
        out.writeFieldStop();
        // first_text is written with writeI32 under id 1, and the assertion on firstText shows the
        // reader skips it instead of storing it.
        out.writeFieldBegin(new FieldHeader("first_text", 8, 1));
        out.writeI32(3);
        out.writeFieldBegin(Record.TS_FIELD_DESC);
        out.writeI64(42);
        out.writeFieldStop();
        Record record = new Record();
        record.read(new BinaryProtocol(out.toByteArray()));
        // ts, written after both skipped fields, is still read, so skipping consumed exactly the
        // bytes of those fields.
        assertEquals(42, record.ts);
        assertNull(record.firstText);
    }
}
