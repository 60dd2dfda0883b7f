/*
 * Two ints that travel only through PairSchemeFactory; with no field factory, Struct picks it on
 * any protocol.
 */
package app.wire;

/**
 * Two values that travel only in the tuple form.
 */
class PairRecord extends Struct {
    int first;
    int second;

    PairRecord() {
        super(null, new PairSchemeFactory());
    }

    /**
     * Only setters exist; presence of ids 1 and 2 is read through Struct.isSet.
     */
    void setFirstIsSet(boolean value) {
        setIsSet(1, value);
    }

    void setSecondIsSet(boolean value) {
        setIsSet(2, value);
    }
}
