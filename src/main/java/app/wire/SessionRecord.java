package app.wire;

/**
 * One session of a report.
 */
class SessionRecord extends EmptyStruct {
}
