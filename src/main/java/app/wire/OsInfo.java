package app.wire;

/**
 * The operating system part of a report.
 */
class OsInfo extends EmptyStruct {
}
