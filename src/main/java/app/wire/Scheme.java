/*
 * One reader-writer of a record in one form; Struct.run hands it the protocol and the record
 * itself.
 */
package app.wire;

/**
 * Reads or writes one kind of record in one form.
 */
interface Scheme {
    void read(Protocol prot, Struct struct) throws SerialException;

    void write(Protocol prot, Struct struct) throws SerialException;
}
