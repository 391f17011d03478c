/*
 * Plays a bundled intro video in its own activity and finishes itself when playback completes,
 * which returns control to the activity that launched it.
 */
package org.cocos2dx.application;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.facebook.android.R;

public class VideoDemo extends Activity {

    private VideoView video;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.video);
        
        video = (VideoView) findViewById(R.id.video);
        


        // Resource URIs are resolved by package name, so the package in this path must match the
        // installed app for the video to load.
        video
                .setVideoPath("android.resource://com.cookiebit.numberOne/raw/neotkologo");

        video.requestFocus();
        video.start();
        // Completion is the only exit this class handles itself; it closes the activity.
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                VideoDemo.this.finish();
            }
        });

    }
}
