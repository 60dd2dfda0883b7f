package app.wire;

/**
 * The network part of a report.
 */
class NetworkInfo extends EmptyStruct {
}
