/*
 * Stand-in for com.budiyev.android.codescanner.CodeScannerView of Yuriy Budiyev's code-scanner
 * library (JitPack only, no registry serves it). The real view shows the camera preview. This one
 * is a plain FrameLayout that plays the camera: a user of the stand-in hands it a frame (a Bitmap,
 * decoded with ZXing) or an already decoded text, and the CodeScanner attached to it passes the
 * result on to its DecodeCallback while its preview runs.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CodeScannerView extends FrameLayout {
    @Nullable
    private CodeScanner scanner;

    public CodeScannerView(@NonNull Context context) {
        super(context);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCodeScanner(@NonNull CodeScanner scanner) {
        this.scanner = scanner;
    }

    /**
     * A camera frame: decoded with ZXing. Returns true when a code was found and handed on.
     */
    public boolean onCameraFrame(@NonNull Bitmap frame) {
        return scanner != null && scanner.decodeFrame(frame);
    }

    /**
     * A code the camera "read" as this text. Returns true when it was handed on.
     */
    public boolean onCodeRead(@NonNull String text) {
        return scanner != null && scanner.deliverText(text);
    }
}
