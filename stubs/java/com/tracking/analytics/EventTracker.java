/* Stand-in for the event-tracking SDK: keeps the most recent events in memory (readable through
 * getEvents) instead of sending them. */
package com.tracking.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventTracker {

    private static final int MAX_EVENTS = 100;
    private static final LinkedList<String> events = new LinkedList<>();

    public static synchronized void onEvent(Context context, String event) {
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
