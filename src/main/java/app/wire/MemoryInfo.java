package app.wire;

/**
 * The memory part of a report.
 */
class MemoryInfo extends EmptyStruct {
}
