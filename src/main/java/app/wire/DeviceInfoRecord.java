/*
 * Holds a device's type, id, name and model, with descriptors giving each field's wire type and
 * id. The is-set flags live in Struct, indexed by the same ids 1 to 4. No tuple factory is passed,
 * so Struct always uses DeviceInfoScheme, even on a TupleProtocol.
 */
package app.wire;

/**
 * A device: its type, id, name and model, all optional. It has only the field form.
 */
class DeviceInfoRecord extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("DeviceInfoRecord");
    /**
     * device_type is an i32 (8) because a DeviceType travels as its getValue number.
     */
    static final FieldHeader DEVICE_TYPE_FIELD_DESC = new FieldHeader("device_type", 8, 1);
    static final FieldHeader ID_FIELD_DESC = new FieldHeader("id", 8, 2);
    static final FieldHeader NAME_FIELD_DESC = new FieldHeader("name", 11, 3);
    static final FieldHeader MODEL_FIELD_DESC = new FieldHeader("model", 11, 4);

    DeviceType deviceType;
    int id;
    String name;
    String model;

    DeviceInfoRecord() {
        super(DeviceInfoScheme::new, null);
    }

    /**
     * Each flag index must equal its descriptor id, or the scheme's and callers' view of presence
     * would disagree.
     */
    boolean isSetDeviceType() {
        return isSet(1);
    }

    void setDeviceTypeIsSet(boolean value) {
        setIsSet(1, value);
    }

    boolean isSetId() {
        return isSet(2);
    }

    void setIdIsSet(boolean value) {
        setIsSet(2, value);
    }

    boolean isSetName() {
        return isSet(3);
    }

    void setNameIsSet(boolean value) {
        setIsSet(3, value);
    }

    boolean isSetModel() {
        return isSet(4);
    }

    void setModelIsSet(boolean value) {
        setIsSet(4, value);
    }
}
