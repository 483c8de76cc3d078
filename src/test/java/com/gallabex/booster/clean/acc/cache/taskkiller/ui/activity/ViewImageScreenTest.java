/*
 * Writes a real 40×30 PNG under the fake root and opens ViewImageActivity with its path in the
 * "filepath" extra. It then pumps the main looper until the image view holds a BitmapDrawable and
 * checks the bitmap's size.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;

/** ViewImageActivity shows the image named by the "filepath" extra. */
@RunWith(RobolectricTestRunner.class)
public class ViewImageScreenTest extends StorageScreenTest {

    @Test
    public void imageShown() throws Exception {
        // Created empty first so the parent folders exist, then overwritten with the encoded PNG.
        File png = file("Pictures/shot.png", 0);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("filepath", png.getPath());
        ImageView view = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get()
                .findViewById(R.id.full_image_view);

        // The loader decodes on its own pool and posts the bitmap to the main looper.
        for (int i = 0; i < 50 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(200);
            // Each pass waits up to 200 ms for a message and then runs what is due; 50 passes
            // bound the wait at about ten seconds.
            idle();
        }
        // If no bitmap arrived in time, the drawable is something else and the next assertion
        // fails.
        Drawable shown = view.getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        // Matching width and height show that the bitmap was decoded at its full size.
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
        assertEquals(30, ((BitmapDrawable) shown).getBitmap().getHeight());
    }
}
