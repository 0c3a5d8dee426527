package com.quavidex.blelib.bleapi;

/**
 * Replacement for the BLE library's channel interface: one communication channel of type T per
 * device address.
 */
public interface Communciation<T> {
    T getCommunicationChannel(String address);

    void commucateInitAall();

    void commucateInit(String address);

    boolean getCommunication(String address);

    boolean isCommunicte(String address);
}
