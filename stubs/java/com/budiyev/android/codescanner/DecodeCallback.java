/*
 * Stand-in for com.budiyev.android.codescanner.DecodeCallback of Yuriy Budiyev's code-scanner
 * library (JitPack only, no registry serves it).
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
