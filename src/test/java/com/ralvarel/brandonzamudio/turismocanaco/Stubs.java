package com.ralvarel.brandonzamudio.turismocanaco;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: starts the API and directions replacement (stubs/server) and waits on the main looper. */
final class Stubs {
    private Stubs() {
    }

    /** Loaded by the system class loader, so one server serves every Robolectric sandbox. */
    private static Class<?> server() throws ClassNotFoundException {
        return Class.forName("ApiServer", true, ClassLoader.getSystemClassLoader());
    }

    static void startServer() throws Exception {
        server().getMethod("start").invoke(null);
    }

    @SuppressWarnings("unchecked")
    static List<String> requests() throws Exception {
        return (List<String>) server().getMethod("requests").invoke(null);
    }

    /** Runs the main looper until the condition holds; HTTP callbacks arrive there from other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }
}
