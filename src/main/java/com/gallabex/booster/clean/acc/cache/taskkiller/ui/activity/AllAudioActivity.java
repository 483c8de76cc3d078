/*
 * Audio screen of the shared media list. It supplies an audio adapter, type code 1, the audio
 * MediaStore table and its path column, which the base class uses to drop the store rows of
 * deleted files. Choosing the audio menu entry while already here only closes the slide menu.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.AudioAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.BaseListAdapter;

public class AllAudioActivity extends CommonMediaActivity {


    @Override
    protected BaseListAdapter createAdapter(Context context) {
        return new AudioAdapter(context);
    }

    @Override
    protected int getMediaType() {
        // 1 is audio; the image and video screens return 3 and 2.
        return 1;
    }

    @Override
    public void onClickAudio(View v) {
        closeSlideMenu();
    }

    @Override
    protected void setupListeners() {
        // Only the title is set; no listeners are attached here.
        activityNameView.setText(R.string.activity_name_audio);
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getDataColumn() {
        return MediaStore.Audio.Media.DATA;
    }

    @Override
    protected void releaseHolder() {
        // Unlike the base release, the progress thread is stopped before the reference is dropped. Nothing
        // happens when no progress thread is set.
        if (progressThread != null) {
            progressThread.setRunning(0);
            progressThread = null;
        }
        super.releaseHolder();

    }
}
