/*
 * Holds a response code, message and application info, with both a field and a tuple form. The
 * code is a primitive int and so can never be null; validate is not overridden, and isSetRespCode
 * is the only sign of whether it was set. Flags follow the descriptor ids 1 to 3.
 */
package app.wire;

/**
 * A response: its code (required), a message and the application it is about.
 */
class ResponseRecord extends Struct {
    static final StructHeader STRUCT_DESC = new StructHeader("ResponseRecord");
    /**
     * resp_code is an i32 (8), message a string (11) and app_info a nested struct (12).
     */
    static final FieldHeader RESP_CODE_FIELD_DESC = new FieldHeader("resp_code", 8, 1);
    static final FieldHeader MESSAGE_FIELD_DESC = new FieldHeader("message", 11, 2);
    static final FieldHeader APP_INFO_FIELD_DESC = new FieldHeader("app_info", 12, 3);

    int respCode;
    String message;
    AppInfo appInfo;

    ResponseRecord() {
        super(new ResponseSchemeFactory(), new ResponseTupleSchemeFactory());
    }

    boolean isSetRespCode() {
        return isSet(1);
    }

    void setRespCodeIsSet(boolean value) {
        setIsSet(1, value);
    }

    boolean isSetMessage() {
        return isSet(2);
    }

    void setMessageIsSet(boolean value) {
        setIsSet(2, value);
    }

    boolean isSetAppInfo() {
        return isSet(3);
    }

    void setAppInfoIsSet(boolean value) {
        setIsSet(3, value);
    }
}
