/*
 * Runs a camera barcode scanner: it asks for the camera permission, opens the preview on a
 * SurfaceView and lets a CaptureActivityHandler decode frames, which comes back through
 * handleDecode. The decoded text is then sorted into one of three kinds: a URL, a VIP-exchange
 * link or invalid content. A URL whose src query value is "fun" launches in-app media or video
 * screens through implicit intents, and any other URL opens in a browser. Opening the camera
 * depends on two shared flags, hasSurface and permissionGranted. surfaceCreated, onResume and
 * onRequestPermissionsResult each call initCamera once their own condition holds. onPause stops
 * the handler, closes the camera and clears the parsed URL fields, and every return to scanning
 * goes through restartPreviewAfterDelay.
 */
package com.obrilor.qrcodescan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSEnterMediaEntityParcelable;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fqrcodescan.R;
import com.obrilor.fwidget.widget.TopBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode
 * correctly and then handles the decoded contents.
 */
public final class QrcodeScanActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * SOURCE_FUN is the value of the URL's src parameter that handleUrl sends to in-app playback
     * instead of the browser.
     */
    public static final String SOURCE_FUN = "fun";
    public static final String SOURCE_FUN_TV = "funtv";

    public static final String MEDIAID = "mId";
    public static final String CHANNELID = "cId";
    public static final String EPISODEID = "eId";
    public static final String EPISODENUM = "eNum";
    public static final String CHANNELCODE = "cCode";
    public static final String ENTRYTYPE = "entryType";

    //声音池中提示音的索引。
    private static final int KEY_SOUND_INDEX = 1;
    // 默认的最大音量，初始化声音时按系统的值更新
    private static int VOLUME_MAX = 15;
    /**
     * Lower clamp bound used by setVolume.
     */
    private static final int VOLUME_MIN = 0;

    /**
     * ACTION and ACTION_VIDEO are paired with CATEGORY to build implicit intents, so whichever
     * component declares a matching intent filter receives the media or video request.
     */
    public static final String ACTION = "com.obrilor.qrcodescan.startmediainfo";
    public static final String ACTION_VIDEO = "com.obrilor.qrcodescan.startvideoinfo";
    public static final String CATEGORY = "com.obrilor.qrcodescan.category";
    public static final String PLAYTIME = "playTime";
    public static final String TYPE_PROMPTION = "promption";

    public static final String TYPE_VIP_EXCHANGE = "fun-act://vip/exchange";
    public static final String ACTION_VIP_EXCHANGE = "com.obrilor.qrcodescan.vipexchagne";
    public static final String TYPE_VIP_EXCHANGE_DATA = "vip_exchange_data";

    private static final String TAG = "QrcodeScanActivity";

    private CameraManager cameraManager;
    /**
     * Null before initCamera builds it and after onPause quits it, so callers must check it before
     * sending messages.
     */
    private CaptureActivityHandler handler;
    /**
     * A result held until a handler exists. decodeOrStoreSavedBitmap either stores it or sends it.
     */
    private Result savedResultToShow;
    private ViewfinderView viewfinderView;
    /**
     * Non-null from handleDecode until resetStatusView clears it. While it is set, the back key
     * restarts the preview instead of leaving.
     */
    private Result lastResult;
    /**
     * Tracks whether the preview surface currently exists, so onResume knows whether to open the
     * camera now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints = null;
    /**
     * Taken from the launching intent's "CHARACTER_SET" extra in onResume and passed to the
     * capture handler. It is null when the extra is absent.
     */
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private TopBar mTitleLayout;
    private TextView mScanningStatusView;
    private AudioManager mAudioManager;
    /**
     * -1 until initSounds reads the real music-stream volume. If the audio service is missing, the
     * first volume key clamps it to 0.
     */
    private int currentVolume = -1;
    /**
     * Set in onResume and read by the status-view layout runnable that initView posts.
     */
    private int mScanningViewMarginToRect;
    //用户点击back键的次数
    private int mUserClickBackCount = 0;
    /**
     * Filled from URL query parameters in handleUrl and reset in clearParams. getQueryParameter
     * returns null for a missing key, so these fields can hold null.
     */
    private String eid = "";
    private String mediaId = "";
    private String vid = "";
    private String qrcodeSource = "";
    private String playTime;
    private String malliance = "";

    //权限控制
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA} ;
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own permission
     * request.
     */
    private static final int PERMISSION_CODES = 1001;

    /**
     * Gates the surfaceCreated and onResume paths into initCamera.
     */
    private boolean permissionGranted = false;


    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or before the camera has been initialised.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_qrcodescan);
        Window window = getWindow();
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FSScreen.setStatusBarFullTransparent(window);
        FSScreen.setStatusBarTextColorDark(window, true);
        // The timer, sounds and CameraManager are created before initView, because initView hands
        // cameraManager to the viewfinder and its delayed runnable reads the framing rect.
        inactivityTimer = new InactivityTimer(this);
        initSounds();
        hasSurface = false;
        cameraManager = new CameraManager(this);
        // If the permission is already held, this sets permissionGranted at once. Otherwise the
        // answer arrives later in onRequestPermissionsResult.
        requestPermission();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScanningViewMarginToRect = (int) getResources().getDimension(R.dimen.scanning_status_view_margin_to_rect);
        // Any handler left over is quit and dropped so that initCamera builds a fresh one for this
        // resume.
        if (handler != null) {
            handler.quitSynchronously();
        }
        handler = null;
        lastResult = null;
        // Shows the views again after a previous decode hid them, and clears lastResult.
        resetStatusView();
        inactivityTimer.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        final SurfaceHolder surfaceHolder = surfaceView.getHolder();

        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FSLogcat.i(TAG, "onTouch action:" + event.getAction() );
                // A finger-down on the preview triggers autofocus and consumes the gesture. Other
                // actions are not consumed.
                if( event.getAction() == MotionEvent.ACTION_DOWN ){
                    cameraManager.requestAutoFocus();
                    return true;
                }else {
                    return false;
                }
            }
        });

        // Camera opening runs here only when the surface survived the pause. Otherwise it waits
        // for the surfaceCreated callback registered below.
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            if( permissionGranted )
                initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Do not save last barcode state here
        decodeFormats = null;
        characterSet = null;

        // characterSet is only filled from the intent here, so the handler receives whatever value
        // is set when initCamera runs.
        Intent intent = getIntent();
        if( intent != null ){
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
    }

    @Override
    protected void onPause() {
        // Decoding is stopped and the handler discarded before the camera driver is closed, and
        // initCamera recreates both on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        // The callback is removed only when no surface was ever created. This undoes the
        // addCallback that onResume made in that case.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        inactivityTimer.onPause();
        // Forgets the media and video parameters so a later scan does not reuse stale values.
        clearParams();
        super.onPause();
    }

    private void clearParams() {
        mediaId = "";
        eid = "";
        vid = "";
        playTime = "";
        qrcodeSource = "";
        malliance = "";
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        viewfinderView.recycleBitmap();
        mSoundPool.release();
        soundPoolMap = null;
        super.onDestroy();
    }

    /**
     * Collects each entry in PERMISSIONS that is not yet granted and requests only those, using
     * the Activity method that exists from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        List<String> needPermission = new ArrayList<>();
        for(String permission: PERMISSIONS){
            int result = ContextCompat.checkSelfPermission(this, permission);
            if( result != PackageManager.PERMISSION_GRANTED ){
                needPermission.add(permission);
            }
        }

        if( needPermission.size() > 0 ){
            // A correctly sized array is passed to toArray so the list's elements are copied into
            // it.
            String[] permissions = new String[needPermission.size()];
            requestPermissions(needPermission.toArray(permissions), PERMISSION_CODES);
        }else {
            permissionGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if( requestCode == PERMISSION_CODES ){
            // Only grantResults[0] is examined, which matches the single entry in PERMISSIONS. A
            // denial shows a toast and leaves the camera closed.
            if( grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED){
                Toast.makeText(this, R.string.need_permission, Toast.LENGTH_LONG).show();
                permissionGranted = false;
            }else {
                // On a grant the camera is opened straight away with the preview's holder, without
                // waiting for another resume.
                permissionGranted = true;
                if( permissionGranted ) {
                    SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
                    SurfaceHolder surfaceHolder = surfaceView.getHolder();
                    initCamera(surfaceHolder);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Volume keys adjust the music stream through setVolume, then fall through to the
            // default key handling.
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                break;
            case KeyEvent.KEYCODE_BACK:
                // The counter moves 1, 0, 1, 0 on successive presses. The action taken depends
                // only on lastResult.
                mUserClickBackCount++;
                if( mUserClickBackCount >= 2 ){
                    mUserClickBackCount = 0;
                }
                if (lastResult != null) {
                    restartPreviewAfterDelay(0L);
                } else {
                    exitActivity();
                }
                //返回true 以终止事件的继续传播。 接收此键事件。
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void volumeUp() {
        setVolume(currentVolume + 1);
    }

    private void volumeDown() {
        setVolume(currentVolume - 1);
    }

    /**
     * 设置音量。
     *
     * @param volume 音量大小。
     */
    public void setVolume(int volume) {
        // Clamps to the range VOLUME_MIN..VOLUME_MAX. For example, with a maximum of 15, pressing
        // volume up at 15 asks for 16 and stays at 15.
        if (volume > VOLUME_MAX) {
            volume = VOLUME_MAX;
        } else if (volume < VOLUME_MIN) {
            volume = VOLUME_MIN;
        }
        currentVolume = volume;
        if (null != mAudioManager) {
            // 调整当前音量.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Without a handler, the given result (even null) is kept for later. With a handler, a new
     * result replaces any saved one, the saved one is posted as decode_succeeded, and the slot is
     * then emptied.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    private void initView(){
        mTitleLayout = (TopBar) findViewById(R.id.qrcode_titlebar);
        FSScreen.fitStatusBarHeight(mTitleLayout);
        mTitleLayout.setCentreText(R.string.qrcode_scanning);
        // Only the left seat of the title bar reacts, and it closes the scanner.
        mTitleLayout.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    exitActivity();
                }
            }
        });

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        mScanningStatusView = (TextView)findViewById(R.id.status_view);
        // After a 100 ms delay, places the status text below the camera framing rect, offset by
        // the margin from resources. If there are no layout params, the text is not moved.
        mScanningStatusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mScanningStatusView.getLayoutParams();
                if( lp != null ) {
                    lp.topMargin = cameraManager.getFramingRectBottomHeight() + mScanningViewMarginToRect;
                    mScanningStatusView.setLayoutParams(lp);
                }
            }
        }, 100);
    }

    /**
     * 初始化声音池和相关参数。
     */
    @SuppressLint("UseSparseArrays")
    private void initSounds() {
        try {
            // A pool with one stream on the music channel. load returns a sound id straight away
            // while decoding continues in the background, and the map ties KEY_SOUND_INDEX to that
            // id.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPoolMap = new HashMap<>();
            soundPoolMap.put(KEY_SOUND_INDEX, mSoundPool.load(this, R.raw.beep, 1));
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (null != mAudioManager) {
                // Replaces the default maximum of 15 with the device's real music-stream maximum,
                // so clamping and beep scaling use the device range.
                VOLUME_MAX = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                currentVolume =  mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
            }
        } catch (Exception e) {
            // Any failure leaves the pool null.
            mSoundPool = null;
        }
    }

    /**
     * 播放声音。
     *
     * @param key  声音类型。
     * @param loop 循环次数。
     */
    private void playSound(int key, int loop) {
        //从系统中得到音量的大小，再按比例换算成播放音量
        float volume = (10 * currentVolume) / VOLUME_MAX * 0.1f;

        //按比例 设置音量大小
        mSoundPool.play(soundPoolMap.get(key), volume, volume, 15, loop, 1.0f);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged. The flag is still set and initCamera receives the null
        // holder.
        if (holder == null) {
            FSLogcat.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            hasSurface = true;
            if( permissionGranted )
                initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surfaceCreated instead of opening
        // the camera directly.
        hasSurface = false;
    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * handle the results.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode   The barcode image.
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Recording the result makes the back key restart the preview instead of closing the
        // activity.
        lastResult = rawResult;

        inactivityTimer.onActivity();

        ResultHandler resultHandler = makeResultHandler(rawResult);
        // A non-null bitmap means the result came from a live camera frame, so the beep plays and
        // the result points are painted onto that frame.
        boolean fromLiveScan = barcode != null;

        if( fromLiveScan ){
            //播放声音 但不需要循环。
            playSound(KEY_SOUND_INDEX, 0);

            drawResultPoints(barcode, scaleFactor, rawResult);
        }

        // The decoded text is routed whether or not the result came from a live frame.
        handleDecodeInternally(rawResult, resultHandler, barcode);
    }

    /**
     * Superimpose a line for 1D or dots for 2D to highlight the key features of
     * the barcode.
     *
     * @param barcode   A bitmap of the captured image.
     * @param rawResult The decoded results which contains the points to draw.
     */
    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        // Two points are drawn as a 4-pixel line, as for a 1D code. Any other count is drawn as
        // 10-pixel dots. Coordinates are multiplied by scaleFactor, and the drawing goes directly
        // into barcode, which Canvas requires to be mutable.
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor * point.getY(), paint);
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b, float scaleFactor) {
        // Nothing is drawn if either end point is null.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(),
                    scaleFactor * a.getY(),
                    scaleFactor * b.getX(),
                    scaleFactor * b.getY(),
                    paint);
        }
    }

    // Put up our own UI for how to handle the decoded contents.
    @SuppressLint("WrongConstant")
    private void handleDecodeInternally(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        // Offline, a toast is shown and scanning restarts immediately. Online, the scanner views
        // are hidden before the contents are routed.
        if (FSDevice.Network.isAvailable(this)) {
            FSLogcat.i(TAG, "network is available");
            mScanningStatusView.setVisibility(View.GONE);
            viewfinderView.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
            CharSequence displayContents = resultHandler.getDisplayContents();
            FSLogcat.d("lalalalal", "displayContents" + displayContents);
            FSLogcat.d(TAG,"displayContents=" + displayContents);
            boolean isURL = Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(displayContents).matches();
            if (isURL) {
                handleUrl(displayContents.toString());
                return;
            } else if (displayContents.toString().startsWith(TYPE_VIP_EXCHANGE)) {
                startVipExchangeActivity(displayContents.toString());
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT. The status views come back at once, and
                // the restart_preview message follows 5000 ms later.
                Toast.makeText(this, R.string.invalid_content, 0).show();
                restartPreviewAfterDelay(5000L);
                return;
            }
        } else {
            Toast.makeText(this, R.string.msg_scanning_netdown, 0).show();
            restartPreviewAfterDelay(0L);
        }
    }

    private void handleUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Log.d("QrcodeScanActivity", "url>>>" + url);
                Uri uri = Uri.parse(url);
                // Only src equal to "fun" stays in the app. Any other value, or no src at all,
                // sends the URL to the browser.
                qrcodeSource = uri.getQueryParameter("src");
                if (SOURCE_FUN.equals(qrcodeSource)) {
                    mediaId = uri.getQueryParameter("mid");
                    vid = uri.getQueryParameter("vid");
                    eid = uri.getQueryParameter("eid");
                    // At least one of mid or vid is required. Otherwise a tip dialog is shown, and
                    // its button restarts the preview.
                    if (TextUtils.isEmpty(mediaId) && TextUtils.isEmpty(vid)) {
                        displayTipDialog(R.string.msg_rescan_qrcode, R.string.msg_not_support_mobile_play);
                        return;
                    }
                    playTime = uri.getQueryParameter("tm");
                    malliance = uri.getQueryParameter("malliance");
                    // When both mid and vid are present, the media launch and then the video
                    // launch both run, in that order.
                    if(!TextUtils.isEmpty(mediaId)){
                        FSLogcat.d(TAG,"mediaId:"+mediaId +"&eid:"+eid+"&playTime:"+playTime + "&malliance:"+malliance);
                        startMediaInfoActivity();
                    }
                    if(!TextUtils.isEmpty(vid)){
                        FSLogcat.d(TAG,"vid:"+vid+"&playTime:"+playTime+ "&malliance:"+malliance);
                        startVideoActivity();
                    }
                } else {
                    // An ActivityNotFoundException from this launch is caught and logged by the
                    // catch below.
                    startWebActivity(url);
                }
            } else {
                // For empty text, scanning simply restarts.
                restartPreviewAfterDelay(0L);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, "error:", e);
        }
    }

    private void startWebActivity(String uri) {
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setData(Uri.parse(uri));
        it.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivity(it);
        finish();
    }

    private void startMediaInfoActivity() {
        FSLogcat.d(TAG, "startMediaInfoActivity");
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.addCategory(CATEGORY);
        FSEnterMediaEntityParcelable entity = new FSEnterMediaEntityParcelable();
        entity.setId(mediaId);
        // A missing or non-integer tm value, such as null or "12.5", throws here and is ignored,
        // so the entity keeps its default play time.
        try{
            entity.setPlayTime(Integer.parseInt(playTime));
        }catch (Exception e){
        }
        entity.seteId(eid);
        entity.setChannelNum(malliance);
        // Both launch paths use the extra key "enterEntity". The media path carries the Parcelable
        // variant together with eid and the channel number.
        intent.putExtra("enterEntity", entity);
        FSLogcat.d(TAG,"eid="+entity.geteId() + "--playtime=" +playTime);
        startActivity(intent);
        FSLogcat.d(TAG,"finish");
        finish();
    }
    private void startVideoActivity(){
        FSLogcat.d(TAG, "startVideoActivity");
        Intent intent = new Intent();
        intent.setAction(ACTION_VIDEO);
        intent.addCategory(CATEGORY);
        FSEnterMediaEntity entity = new FSEnterMediaEntity();
        entity.setId(vid);
        try{
            // Same parsing rule as the media path, but the value goes into the play position.
            entity.setPlayPos(Integer.parseInt(playTime));
        }catch (Exception e){
        }
        entity.setChannelNum(malliance);
        intent.putExtra("enterEntity", entity);
        startActivity(intent);
        finish();
    }

    private void startVipExchangeActivity(String scanResult) {
        FSLogcat.d(TAG, "startVipExchangeActivity");
        Intent intent = new Intent();
        intent.setAction(ACTION_VIP_EXCHANGE);
        intent.addCategory(CATEGORY);
        // The receiver gets the entire scanned text, including the scheme prefix.
        intent.putExtra(TYPE_VIP_EXCHANGE_DATA, scanResult);
        startActivity(intent);
        finish();
    }

    public static boolean isNumber(String str) {
        try {
            // Matches digits only. For example, "12" gives true and "1a" gives false. A null
            // argument throws inside matcher and is reported as false.
            return Pattern.compile("[0-9]*").matcher(str).matches();
        } catch (Exception e) {
            return false;
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder fails fast instead of reaching openDriver.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // When the camera is already open, for example after a late surface callback, only a
        // missing handler is created and the driver is not reopened.
        if (cameraManager.isOpen()) {
            FSLogcat.w(TAG, "initCamera() while already open -- late SurfaceView callback?" + handler);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }

            // Posts any result saved before the handler existed.
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            FSLogcat.w(TAG, "ioe" + ioe);
            displayTipDialog(R.string.ok, R.string.msg_camera_framework_bug);
            cameraManager.closeDriver();
        } catch (RuntimeException e) {
            FSLogcat.w(TAG, "Unexpected error initializing camera" + e);
            displayTipDialog(R.string.ok, R.string.msg_camera_framework_bug);
            cameraManager.closeDriver();
        }
    }

    private void displayTipDialog(int positiveButtonString, int messageString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(QrcodeScanActivity.this);

        builder.setTitle(getString(R.string.tip));
        builder.setMessage(messageString);
        // Both the OK button and a first, non-repeated back press dismiss the dialog and restart
        // scanning.
        builder.setPositiveButton(positiveButtonString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                restartPreviewAfterDelay(0L);
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    restartPreviewAfterDelay(0L);
                }
                // Returning false leaves the key to the dialog's default handling as well.
                return false;
            }
        });
        AlertDialog alertDialog = builder.create();
        if (null != alertDialog && !alertDialog.isShowing()) {
            // Any exception from showing the dialog is swallowed.
            try {
                alertDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        // Without a handler there is nothing to restart, but the views are reset immediately even
        // when the restart itself is delayed.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        mTitleLayout.setVisibility(View.VISIBLE);
        mScanningStatusView.setText(R.string.msg_default_status);
        mScanningStatusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private ResultHandler makeResultHandler(Result rawResult) {
        // The ZXing ResultParser turns the raw result into a typed ParsedResult, and ResultHandler
        // wraps it for getDisplayContents.
        ParsedResult result = parseResult(rawResult);
        return new ResultHandler(result);
    }

    private ParsedResult parseResult(Result rawResult) {

        return ResultParser.parseResult(rawResult);
    }

    /**
     * Launches this scanner with an explicit intent from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QrcodeScanActivity.class);
        context.startActivity(intent);
    }
}
