package app.wire;

/**
 * The application a report or response is about.
 */
class AppInfo extends EmptyStruct {
}
