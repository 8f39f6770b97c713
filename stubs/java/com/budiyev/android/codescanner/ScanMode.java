/*
 * Stand-in for com.budiyev.android.codescanner.ScanMode of Yuriy Budiyev's code-scanner library
 * (JitPack only, no registry serves it). SINGLE stops the preview after the first decoded code,
 * CONTINUOUS keeps decoding, PREVIEW decodes nothing.
 */
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
