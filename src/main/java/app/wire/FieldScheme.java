package app.wire;

/**
 * Field-tagged form: each field carries its type and id, and a stop marker ends the record.
 */
abstract class FieldScheme implements Scheme {
}
