package com.obrilor.qrcodescan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.obrilor.fqrcodescan.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码页的消息处理：预览帧交给解码线程，解不出就取下一帧，解出后把结果和缩略图交给页面。
 * 页面用 R.id.restart_preview 让它重新开始取帧。
 */
public final class CaptureActivityHandler extends Handler {
    private static final int DECODE = 1;
    private static final int DECODE_FAILED = 2;
    private static final String BARCODE_BITMAP = "barcode_bitmap";
    private static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QrcodeScanActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private State state;

    /**
     * @param decodeFormats 为空时只识别二维码
     */
    CaptureActivityHandler(final QrcodeScanActivity activity, Collection<BarcodeFormat> decodeFormats,
                           Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                ViewfinderView viewfinderView = activity.getViewfinderView();
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
        reader.setHints(hints);

        decodeThread = new HandlerThread("QrcodeDecode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bundle bundle = message.peekData();
            Bitmap barcode = null;
            float scaleFactor = 1.0f;
            if (bundle != null) {
                barcode = bundle.getParcelable(BARCODE_BITMAP);
                scaleFactor = bundle.getFloat(BARCODE_SCALED_FACTOR, 1.0f);
            }
            activity.handleDecode((Result) message.obj, barcode, scaleFactor);
        } else if (message.what == DECODE_FAILED && state == State.PREVIEW) {
            // try the next frame
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * 在解码线程上执行
     */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        Result rawResult = null;
        try {
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // nothing found in this frame
        } finally {
            reader.reset();
        }
        if (rawResult == null) {
            sendEmptyMessage(DECODE_FAILED);
            return;
        }
        Message message = Message.obtain(this, R.id.decode_succeeded, rawResult);
        int thumbnailWidth = source.getThumbnailWidth();
        int thumbnailHeight = source.getThumbnailHeight();
        Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), 0, thumbnailWidth, thumbnailWidth, thumbnailHeight,
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Bundle bundle = new Bundle();
        bundle.putParcelable(BARCODE_BITMAP, thumbnail);
        bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbnailWidth / source.getWidth());
        message.setData(bundle);
        message.sendToTarget();
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
            activity.drawViewfinder();
        }
    }
}
