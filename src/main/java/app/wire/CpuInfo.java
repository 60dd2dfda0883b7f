package app.wire;

/**
 * The processor part of a report.
 */
class CpuInfo extends EmptyStruct {
}
