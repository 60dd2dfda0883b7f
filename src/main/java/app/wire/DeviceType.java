/*
 * Maps device kinds to the i32 values they travel as, and back through findByValue.
 */
package app.wire;

/**
 * The kind of device a DeviceInfoRecord describes; it travels as its i32 value.
 */
enum DeviceType {
    PHONE(1),
    TABLET(2);

    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    /**
     * Returns the type with the given value, or null for a value this version does not know.
     */
    static DeviceType findByValue(int value) {
        // Linear search over the two constants. An unknown number such as 3 returns null, so
        // readers must allow a missing type.
        for (DeviceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
