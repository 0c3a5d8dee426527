package com.quavidex.blelib.blesdk.callback;

/**
 * Replacement for the BLE library's link callback: state 2 = connected, 4 = disconnected.
 */
public interface ConnectStateCallback {
    void onConnectStateCallback(String address, int state);
}
