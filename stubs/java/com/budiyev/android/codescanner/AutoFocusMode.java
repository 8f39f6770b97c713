/*
 * Stand-in for com.budiyev.android.codescanner.AutoFocusMode of Yuriy Budiyev's code-scanner
 * library (JitPack only, no registry serves it). Only the members the app calls.
 */
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
