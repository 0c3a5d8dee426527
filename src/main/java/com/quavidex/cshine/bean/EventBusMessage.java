package com.quavidex.cshine.bean;

/**
 * EventBus payload: a message name and an optional value.
 */
public class EventBusMessage {
    public String message;
    public Object value;

    public EventBusMessage(String message) {
        this.message = message;
    }

    public EventBusMessage(String message, Object value) {
        this.message = message;
        this.value = value;
    }
}
