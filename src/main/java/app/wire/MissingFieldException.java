/*
 * A ProtocolException subtype, so Struct.run passes it through unchanged.
 */
package app.wire;

/**
 * A required field is absent from the data read or from the record to write.
 */
class MissingFieldException extends ProtocolException {
    MissingFieldException(String message) {
        super(message);
    }
}
