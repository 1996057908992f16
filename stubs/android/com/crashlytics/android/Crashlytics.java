// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics is not served): an inert kit handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
