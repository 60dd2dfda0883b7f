package app.wire;

/**
 * One event of a timing.
 */
class EventRecord extends EmptyStruct {
}
