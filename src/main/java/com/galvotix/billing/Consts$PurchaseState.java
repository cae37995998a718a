package com.galvotix.billing;

/**
 * Order matters: valueOf maps the JSON purchaseState integer by ordinal. Unknown values become
 * CANCELED, so they never count as purchased.
 */
public enum Consts$PurchaseState {
    PURCHASED, CANCELED, REFUNDED;

    // Converts from an ordinal value to the PurchaseState
    public static Consts$PurchaseState valueOf(int index) {
        Consts$PurchaseState[] values = Consts$PurchaseState.values();
        if (index < 0 || index >= values.length) {
            return CANCELED;
        }
        return values[index];
    }
}
