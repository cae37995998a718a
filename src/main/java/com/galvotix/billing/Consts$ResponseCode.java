/*
 * Lists billing response codes whose ordinals are the values carried in intents and bundles.
 * valueOf(int) maps an ordinal back, turning out-of-range values such as -1 or 7 into
 * RESULT_ERROR.
 */
package com.galvotix.billing;

public enum Consts$ResponseCode {
    RESULT_OK, // 0
    RESULT_USER_CANCELED, // 1
    RESULT_SERVICE_UNAVAILABLE, // 2
    RESULT_BILLING_UNAVAILABLE, // 3
    RESULT_ITEM_UNAVAILABLE, // 4
    RESULT_DEVELOPER_ERROR, // 5
    RESULT_ERROR; // 6

    // Converts from an ordinal value to the ResponseCode
    public static Consts$ResponseCode valueOf(int index) {
        Consts$ResponseCode[] values = Consts$ResponseCode.values();
        if (index < 0 || index >= values.length) {
            return RESULT_ERROR;
        }
        return values[index];
    }
}
