// Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served): the camera scan screen, a device, is a
// plain stand-in: an empty preview that returns no result (back gives RESULT_CANCELED).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout preview = new FrameLayout(this);
        preview.setBackgroundColor(Color.BLACK);
        setContentView(preview);
    }
}
