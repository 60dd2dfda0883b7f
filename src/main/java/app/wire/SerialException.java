/*
 * Checked base failure of schemes; Struct.run narrows it to ProtocolException.
 */
package app.wire;

/**
 * Base of the failures of reading or writing a record.
 */
class SerialException extends Exception {
    SerialException(String message) {
        super(message);
    }
}
