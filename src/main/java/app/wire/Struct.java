/*
 * Base of every record. It keeps the two scheme factories and a bit set of is-set flags indexed by
 * field id. read and write both go through run, which picks a form from the protocol's class and
 * the factories present. It then runs a fresh scheme and converts every other SerialException into
 * ProtocolException. toString lists a subclass's instance fields by reflection and also feeds the
 * message that require builds.
 */
package app.wire;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.BitSet;

/**
 * A record of the report model. read and write use its tuple scheme on a {@link TupleProtocol}
 * and its field scheme otherwise (a record with only one form uses that one). The is-set flags
 * are kept here by field id.
 */
abstract class Struct {
    /**
     * Either factory may be null; run needs at least one of them to find a scheme.
     */
    private final SchemeFactory fieldScheme;
    private final SchemeFactory tupleScheme;
    /**
     * Bit n is field id n; ids start at 1, so bit 0 stays clear.
     */
    private final BitSet isSet = new BitSet();

    Struct(SchemeFactory fieldScheme, SchemeFactory tupleScheme) {
        this.fieldScheme = fieldScheme;
        this.tupleScheme = tupleScheme;
    }

    public void read(Protocol prot) throws ProtocolException {
        run(prot, true);
    }

    public void write(Protocol prot) throws ProtocolException {
        run(prot, false);
    }

    private void run(Protocol prot, boolean read) throws ProtocolException {
        // && binds tighter than ||: the tuple form is taken on a TupleProtocol when a tuple
        // factory exists, or whenever no field factory exists. So PairRecord uses its tuple scheme
        // even on a BinaryProtocol, and DeviceInfoRecord its field scheme on a TupleProtocol.
        boolean tuple = prot instanceof TupleProtocol && tupleScheme != null || fieldScheme == null;
        // A new scheme per call, so schemes hold no state between records.
        Scheme scheme = (tuple ? tupleScheme : fieldScheme).newScheme();
        try {
            if (read) {
                scheme.read(prot, this);
            } else {
                scheme.write(prot, this);
            }
        } catch (ProtocolException e) {
            throw e;
        } catch (SerialException e) {
            // Other SerialExceptions become a plain ProtocolException, keeping only the message.
            throw new ProtocolException(e.getMessage());
        }
    }

    /**
     * Fails with MissingFieldException when a required field that is not a primitive is null (the
     * field schemes check required primitives after reading). No such field by default.
     */
    public void validate() throws ProtocolException {
    }

    /**
     * The message includes this record's toString, so it shows which other fields were present.
     */
    void require(Object value, String field) throws MissingFieldException {
        if (value == null) {
            throw new MissingFieldException("Required field '" + field + "' was not present! Struct: " + this);
        }
    }

    boolean isSet(int fieldId) {
        // An id never set reads false.
        return isSet.get(fieldId);
    }

    void setIsSet(int fieldId, boolean value) {
        isSet.set(fieldId, value);
    }

    @Override
    public String toString() {
        // Only the runtime class's declared fields are listed, so the factories and flags of
        // Struct are left out. Static descriptors are skipped too, e.g.
        // "TrafficRecord(uploadTraffic=3, downloadTraffic=5)". Reflection does not promise any
        // field order.
        StringBuilder text = new StringBuilder(getClass().getSimpleName()).append('(');
        String separator = "";
        for (Field field : getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    text.append(separator).append(field.getName()).append('=').append(field.get(this));
                } catch (IllegalAccessException e) {
                    // The checked IllegalAccessException is wrapped in an unchecked exception.
                    throw new IllegalStateException(e);
                }
                separator = ", ";
            }
        }
        return text.append(')').toString();
    }
}
