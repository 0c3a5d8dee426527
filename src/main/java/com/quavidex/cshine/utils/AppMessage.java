/*
 * Turns a stored name back into its constant, falling back to SHAKE_NONE.
 */
package com.quavidex.cshine.utils;

/**
 * Shake type preference stored by SharePreferecnceUtils.
 */
public enum AppMessage {
    SHAKE_NONE;

    public static AppMessage toEnum(String name) {
        for (AppMessage message : values()) {
            // A null or unknown name matches no constant, because equals(null) is false, so
            // SHAKE_NONE is returned.
            if (message.toString().equals(name)) return message;
        }
        return SHAKE_NONE;
    }
}
