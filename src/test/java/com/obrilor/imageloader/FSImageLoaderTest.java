package com.obrilor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * FSImageLoader loads through the generated GlideApp into an ImageView and reports to its listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSImageLoaderTest {
    private Activity activity;
    private ImageView imageView;
    private final List<Object> results = new ArrayList<>();
    private final ImageLoaderListener listener = new ImageLoaderListener() {
        @Override
        public void onSuccess(Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageView = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(imageView, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
    }

    private void waitForResult() throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsALocalImageIntoTheImageView() throws Exception {
        File file = new File(activity.getCacheDir(), "poster.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);

        FSImageLoader.displayAdImage(file.getAbsolutePath(), imageView, listener);
        waitForResult();

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof Bitmap);
        Bitmap shown = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void aMissingImageReportsAnError() throws Exception {
        FSImageLoader.displayAdImage(new File(activity.getCacheDir(), "missing.png").getAbsolutePath(), imageView, listener);
        waitForResult();

        assertEquals(1, results.size());
        assertEquals("error", results.get(0));
    }
}
