package com.google.android.gms.common;

/**
 * Stand-in for the ad service's exception that says Play services are missing; thrown by the
 * advertising id stand-in.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    /** 1 is the service's code for "service missing". */
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
