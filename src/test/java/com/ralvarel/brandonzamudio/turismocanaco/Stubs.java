/*
 * Connects tests to a server class loaded outside the Robolectric sandbox and to the simulated
 * main looper. The server is reached by reflection. await pumps the looper and polls a condition
 * for up to 15 seconds. awaitImage, fix and press build on await or on a single idle, so each
 * action's callbacks have run before the caller asserts.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Button;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test helper: starts the API and directions replacement (stubs/server), waits on the main looper, delivers fixes, presses dialog buttons. */
final class Stubs {
    private Stubs() {
    }

    /** Loaded by the system class loader, so one server serves every Robolectric sandbox. */
    private static Class<?> server() throws ClassNotFoundException {
        // With initialize set to true, ApiServer's static setup runs on first use; a sandbox's own
        // loader would load a separate copy with separate state.
        return Class.forName("ApiServer", true, ClassLoader.getSystemClassLoader());
    }

    static void startServer() throws Exception {
        // start is static and takes no arguments, so invoke(null) calls it without an instance.
        server().getMethod("start").invoke(null);
    }

    @SuppressWarnings("unchecked")
    static List<String> requests() throws Exception {
        // The reflective call returns Object, hence the unchecked cast.
        return (List<String>) server().getMethod("requests").invoke(null);
    }

    /** Runs the main looper until the condition holds; HTTP callbacks arrive there from other threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of wall-clock time; a condition that is already true returns
        // after one idle.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The 20 ms sleep lets other threads post their results before the next idle.
            Thread.sleep(20);
        }
    }

    /** Waits for Picasso's image: it hands finished images over in batches 200 ms apart, so the looper clock moves. */
    static void awaitImage(ImageView image) throws InterruptedException {
        await(() -> {
            // Each poll moves the looper clock 200 ms forward, so deliveries waiting on a delay
            // become due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });
    }

    /** Delivers a GPS fix through Android's LocationManager, then runs the main looper. */
    static void fix(double latitude, double longitude, long time, float accuracy) throws InterruptedException {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setAccuracy(accuracy);
        // Elapsed realtime is the time converted from ms to ns, for example 1000 ms becomes
        // 1,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // An always-true condition makes await a single looper idle, so the location listeners
        // have run on return.
        await(() -> true);
    }

    static void fix(double latitude, double longitude) throws InterruptedException {
        // Uses the current time and an accuracy of 5 m.
        fix(latitude, longitude, System.currentTimeMillis(), 5);
    }

    /** Clicks the button with this label on the latest AlertDialog, then runs the main looper. */
    static void press(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Searches only the three standard buttons, in this order; contentEquals compares the
        // label with the button's CharSequence text.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && label.contentEquals(button.getText())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when none of the three buttons carries the label.
        throw new AssertionError("no button " + label);
    }
}
