/*
 * Base for the nested records the model carries without fields. Its field form writes only a stop
 * byte and skips whatever a reader finds, and its tuple form reads and writes nothing.
 */
package app.wire;

/**
 * A nested record the report model carries without naming its fields: the field form is a bare
 * stop marker (fields from a fuller writer are skipped on read), the tuple form is empty.
 */
abstract class EmptyStruct extends Struct {
    EmptyStruct() {
        super(EmptyFieldScheme::new, EmptyTupleScheme::new);
    }

    private static class EmptyFieldScheme extends FieldScheme {
        @Override
        public void read(Protocol prot, Struct struct) throws ProtocolException {
            // Skipping as a whole struct (12) consumes any fields up to the stop byte, so the
            // stream stays aligned for the parent's next field.
            ProtocolUtil.skip(prot, (byte) 12);
        }

        @Override
        public void write(Protocol prot, Struct struct) throws ProtocolException {
            // The header name comes from the runtime class, e.g. "CpuInfo"; BinaryProtocol ignores
            // it.
            prot.writeStructBegin(new StructHeader(struct.getClass().getSimpleName()));
            prot.writeFieldStop();
            prot.writeStructEnd();
        }
    }

    /**
     * Writes zero bytes, so the reading side must also expect an empty record in the tuple form.
     */
    private static class EmptyTupleScheme extends TupleScheme {
        @Override
        public void read(Protocol prot, Struct struct) {
        }

        @Override
        public void write(Protocol prot, Struct struct) {
        }
    }
}
