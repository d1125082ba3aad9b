/*
 * Stand-in for a Google Analytics tracker (not served here): a plain object that sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {
}
