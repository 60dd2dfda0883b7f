package app.wire;

/**
 * One crash of a timing.
 */
class CrashRecord extends EmptyStruct {
}
