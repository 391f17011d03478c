/*
 * Posts to the Facebook feed and then closes. onCreate copies five string extras from its starting
 * intent into feed parameters and opens the feed dialog with them. It finishes the activity when
 * the dialog completes or is cancelled, so it shows no screen of its own.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FbPost extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Facebook facebook = new Facebook("YOUR_APP_ID");

        Intent intent = getIntent();
        Bundle params = new Bundle();
        // getStringExtra gives null for a missing extra, and that null is stored under its key
        // unchanged.
        params.putString("name", intent.getStringExtra("m_FaceTextName"));
        params.putString("description", intent.getStringExtra("m_FaceTextDesc"));
        params.putString("message", intent.getStringExtra("m_FaceTextMess"));
        params.putString("link", intent.getStringExtra("m_FaceTextLink"));
        params.putString("picture", intent.getStringExtra("m_FaceTextImage"));

        facebook.dialog(this, "feed", params, new Facebook.DialogListener() {

            @Override
            public void onComplete(Bundle values) {
                FbPost.this.finish();
            }

            @Override
            public void onCancel() {
                FbPost.this.finish();
            }
        });
    }
}
