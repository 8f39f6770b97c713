/*
 * Stand-in for com.budiyev.android.codescanner.ErrorCallback of Yuriy Budiyev's code-scanner
 * library (JitPack only, no registry serves it).
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    void onError(@NonNull Throwable thrown);
}
