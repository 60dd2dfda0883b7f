/*
 * The failure that Struct.read and write surface for every bad input or record.
 */
package app.wire;

/**
 * The bytes do not hold what the scheme reads, or a record is not fit to be written.
 */
class ProtocolException extends SerialException {
    ProtocolException(String message) {
        super(message);
    }
}
