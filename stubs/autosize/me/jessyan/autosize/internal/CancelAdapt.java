// Stand-in for AndroidAutoSize (not served): only what this app calls.
package me.jessyan.autosize.internal;

/** Marks an Activity that AutoSize leaves alone. */
public interface CancelAdapt {
}
