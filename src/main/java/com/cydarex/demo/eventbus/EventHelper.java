/*
 * Static helpers that publish on the droidparts EventBus under a string type name. Each
 * sendMessage overload builds a new CydarexEvent, stores the type in what and copies its arguments
 * into a fixed subset of fields, then posts it under that same type, while sendNotify posts the
 * bare name. None of the helpers sets the event's code or msg fields.
 */
package com.cydarex.demo.eventbus;

import org.droidparts.bus.EventBus;

public class EventHelper {
    private EventHelper() {
    }

    public static void sendNotify(final String type) {
        // Posts only the type name, with no CydarexEvent payload. Receivers of sendMessage events
        // must not expect data here.
        EventBus.postEvent(type);
    }

    public static void sendMessage(final String type, final String result) {
        // Every call builds a fresh event. Fields not set keep CydarexEvent's defaults: empty
        // strings, null obj and zero numbers. A receiver cannot tell an explicit 0 or "" from an
        // unset value.
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        EventBus.postEvent(type, event);
    }

    public static void sendMessage(final String type, final String result, final Object object) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setObj(object);
        EventBus.postEvent(type, event);
    }

    /**
     * The long argument lands in argLong, not in the code field. Java picks this overload only for
     * a long argument, so sendMessage(t, r, 5) goes to the int overload and fills argInt, while
     * sendMessage(t, r, 5L) comes here.
     */
    public static void sendMessage(final String type, final String result, final long code) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setArgLong(code);
        EventBus.postEvent(type, event);
    }

    public static void sendMessage(final String type, final String result, final int code) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setArgInt(code);
        EventBus.postEvent(type, event);
    }

    /**
     * A String second argument, or a null literal, resolves to the (type, result) overload
     * instead, so only a non-String object reaches obj through this method.
     */
    public static void sendMessage(final String type, final Object object) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setObj(object);
        EventBus.postEvent(type, event);
    }

    /**
     * Chosen over the Object overload whenever the third argument is statically a String, so that
     * string goes to argStr and obj stays null.
     */
    public static void sendMessage(final String type, final String result, final String obj) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setArgStr(obj);
        EventBus.postEvent(type, event);
    }

    public static void sendMessage(final String type, final String result, final String obj, final int code) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setArgStr(obj);
        event.setArgInt(code);
        EventBus.postEvent(type, event);
    }

    public static void sendMessage(final String type, final String result, final Object object, final long code
            , final int value, final String obj) {
        final CydarexEvent event = CydarexEvent.createEvent();
        event.setWhat(type);
        event.setResult(result);
        event.setObj(object);
        event.setArgLong(code);
        event.setArgInt(value);
        event.setArgStr(obj);
        EventBus.postEvent(type, event);
    }

}
