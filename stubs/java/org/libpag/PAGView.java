// Stand-in for libpag's PAGView (native renderer): draws nothing; play() reports the animation's
// start, and its end once a finite repeat count has run (a count below 1 plays until stop()).
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PAGFile file;
    private int scaleMode;
    private int repeatCount;
    private boolean playing;
    private final Runnable end = () -> {
        if (!playing) return;
        playing = false;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationEnd(this);
    };

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void setFile(PAGFile file) {
        this.file = file;
    }

    public void addListener(PAGViewListener listener) {
        listeners.add(listener);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing) return;
        playing = true;
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationStart(this);
        if (repeatCount > 0) {
            // The end comes on the next main-looper turn, whatever the count or the file; libpag's
            // PAGView ends only after that many plays and calls onAnimationRepeat between them,
            // which this stub never does.
            handler.post(end);
        }
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(end);
        for (PAGViewListener l : new ArrayList<>(listeners)) l.onAnimationCancel(this);
    }
}
