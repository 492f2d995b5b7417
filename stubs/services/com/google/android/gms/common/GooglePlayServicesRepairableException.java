package com.google.android.gms.common;

/**
 * Stand-in for the ad service's exception that says Play services can be repaired; the advertising
 * id stand-in never throws it, the app only catches it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
