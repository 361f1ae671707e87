/*
 * Stand-in for the Crashlytics kit of the crash-reporting service, which no registry here serves:
 * a kit handed to Fabric.with, with nothing to report to.
 */
package com.crashlytics.android;

/**
 * Empty here, unlike the real kit, which extends Kit.
 */
public class Crashlytics {
}
