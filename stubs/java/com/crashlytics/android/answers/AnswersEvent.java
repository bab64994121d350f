package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Crashlytics Answers (not served by the package registry): base of the events
 * ag/a24h/common/FabricWrapper logs; an event is a name and its attributes.
 */
public abstract class AnswersEvent {
    final Map<String, Object> attributes = new LinkedHashMap<>();

    abstract String name();

    @Override
    public String toString() {
        return name() + attributes;
    }
}
