/*
 * Stand-in for com.budiyev.android.codescanner.CodeScanner of Yuriy Budiyev's code-scanner library
 * (JitPack only, no registry serves it). Only the members the app calls. There is no camera: the
 * frames come through CodeScannerView.onCameraFrame (decoded here with ZXing core, in the formats
 * set) or CodeScannerView.onCodeRead (text already decoded). A result reaches the DecodeCallback on
 * the caller's thread, only while the preview runs; ScanMode.SINGLE then stops the preview, as the
 * real scanner does.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CodeScanner {
    public static final List<BarcodeFormat> ALL_FORMATS =
            Collections.unmodifiableList(Arrays.asList(BarcodeFormat.values()));
    public static final int CAMERA_BACK = -1;
    public static final int CAMERA_FRONT = -2;

    private final Context context;
    private final CodeScannerView view;
    private int camera = CAMERA_BACK;
    private List<BarcodeFormat> formats = ALL_FORMATS;
    private AutoFocusMode autoFocusMode = AutoFocusMode.SAFE;
    private ScanMode scanMode = ScanMode.SINGLE;
    private boolean autoFocusEnabled = true;
    private boolean flashEnabled = false;
    @Nullable
    private DecodeCallback decodeCallback;
    @Nullable
    private ErrorCallback errorCallback;
    private boolean previewActive = false;

    public CodeScanner(@NonNull Context context, @NonNull CodeScannerView view) {
        this.context = context;
        this.view = view;
        view.setCodeScanner(this);
    }

    public int getCamera() {
        return camera;
    }

    /**
     * Only stores the id in this stub; the library's scanner reopens the camera when the preview
     * is running.
     */
    public void setCamera(int camera) {
        this.camera = camera;
    }

    @NonNull
    public List<BarcodeFormat> getFormats() {
        return formats;
    }

    public void setFormats(@NonNull List<BarcodeFormat> formats) {
        this.formats = new ArrayList<>(formats);
    }

    @NonNull
    public AutoFocusMode getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(@NonNull AutoFocusMode autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    @NonNull
    public ScanMode getScanMode() {
        return scanMode;
    }

    public void setScanMode(@NonNull ScanMode scanMode) {
        this.scanMode = scanMode;
    }

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    /**
     * Only stores the value in this stub; the library's scanner switches the torch on a running
     * preview.
     */
    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    @Nullable
    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void setDecodeCallback(@Nullable DecodeCallback decodeCallback) {
        this.decodeCallback = decodeCallback;
    }

    @Nullable
    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(@Nullable ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Only marks the preview as running so frames and texts are accepted; the library's scanner
     * opens the camera and starts its preview here.
     */
    public void startPreview() {
        previewActive = true;
    }

    /**
     * Only stops accepting frames in this stub; the library's scanner also releases the camera
     * here.
     */
    public void releaseResources() {
        previewActive = false;
    }

    boolean decodeFrame(@NonNull Bitmap frame) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) return false;
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result;
        try {
            result = reader.decodeWithState(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            // A frame without a code: the camera just goes on
            return false;
        } catch (ReaderException e) {
            return false;
        } catch (RuntimeException e) {
            if (errorCallback != null) errorCallback.onError(e);
            return false;
        }
        return deliver(result);
    }

    boolean deliverText(@NonNull String text) {
        if (!previewActive || scanMode == ScanMode.PREVIEW) return false;
        return deliver(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    private boolean deliver(@NonNull Result result) {
        if (scanMode == ScanMode.SINGLE) previewActive = false;
        DecodeCallback callback = decodeCallback;
        if (callback != null) callback.onDecoded(result);
        return true;
    }
}
