// Stand-in for the UniversalVideoView library's controller: shows the title and a button that
// switches its player in and out of fullscreen.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UniversalMediaController extends FrameLayout {

    private final TextView titleView;
    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        // Unlike the library's controller, there is no play, pause or seek bar here, only the
        // title and this one fullscreen button.
        Button scaleButton = new Button(context);
        scaleButton.setText("Full screen");
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.setFullscreen(!videoView.isFullscreen());
            }
        });
        addView(scaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
