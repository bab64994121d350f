package ru.evlatix.common.coroutines;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the device vendor's dispatcher holder (ru.evlatix library, not served by the
 * package registry): the background executor the device-info service delivers its answers on.
 * Default_2 is the name the Java side of the Kotlin original has.
 */
public final class CoroutineDispatchers {
    public static final Executor Default_2 = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "evlatix-default");
        t.setDaemon(true);
        return t;
    });

    private CoroutineDispatchers() {
    }
}
