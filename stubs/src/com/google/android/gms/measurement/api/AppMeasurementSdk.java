package com.google.android.gms.measurement.api;

/**
 * Stand-in for Play services' measurement SDK (not served by Maven Central): it takes the event
 * listener a caller registers and records nothing.
 */
public final class AppMeasurementSdk {
    /** Registers a measurement event listener. */
    public void a(Object listener) {
    }
}
