/*
 * Holds three texts and a timestamp, read and written only by TimestampedRecordScheme. The is-set
 * flags use the descriptor ids 1 to 4. Only optional_text and ts have an isSet method, so those
 * are the two whose presence callers can test. validate is not overridden, since ts is a primitive
 * long that cannot be null.
 */
package app.wire;

/**
 * A timestamped record: three texts and the required timestamp ts. It has only the field form.
 */
class Record extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("Record");
    static final FieldHeader FIRST_TEXT_FIELD_DESC = new FieldHeader("first_text", 11, 1);
    static final FieldHeader OPTIONAL_TEXT_FIELD_DESC = new FieldHeader("optional_text", 11, 2);
    static final FieldHeader THIRD_TEXT_FIELD_DESC = new FieldHeader("third_text", 11, 3);
    static final FieldHeader TS_FIELD_DESC = new FieldHeader("ts", 10, 4);

    String firstText;
    String optionalText;
    String thirdText;
    long ts;

    Record() {
        // No tuple factory, so Struct uses the field form even on a TupleProtocol.
        super(TimestampedRecordScheme::new, null);
    }

    void setFirstTextIsSet(boolean value) {
        setIsSet(1, value);
    }

    boolean isSetOptionalText() {
        return isSet(2);
    }

    void setOptionalTextIsSet(boolean value) {
        setIsSet(2, value);
    }

    void setThirdTextIsSet(boolean value) {
        setIsSet(3, value);
    }

    boolean isSetTs() {
        return isSet(4);
    }

    void setTsIsSet(boolean value) {
        setIsSet(4, value);
    }
}
