package app.wire;

/**
 * The system part of a report.
 */
class SystemInfo extends EmptyStruct {
}
