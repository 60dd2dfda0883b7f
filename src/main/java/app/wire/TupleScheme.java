package app.wire;

/**
 * Tuple form: required fields in order, then the bit set of the optional fields present, then
 * those fields in bit order. Used only with a {@link TupleProtocol}.
 */
abstract class TupleScheme implements Scheme {
}
