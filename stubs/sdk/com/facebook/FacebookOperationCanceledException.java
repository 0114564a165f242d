package com.facebook;

/**
 * Stand-in for the Facebook Android SDK 3.x exception for an operation that the user cancelled.
 */
public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
