package com.calneza.framework.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 自动轮播的画廊：显示出来就开始，每隔 DELAY 毫秒翻到下一张，移出界面时停止。
 */
@SuppressWarnings("deprecation")
public class TimerGallery extends Gallery {

    private static final int DELAY = 3000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // 只有一张时不翻
            if (getCount() > 1)
                setSelection((getSelectedItemPosition() + 1) % getCount(), true);
            postDelayed(this, DELAY);
        }
    };

    public TimerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        postDelayed(next, DELAY);
    }

    public void stop() {
        removeCallbacks(next);
    }

    public void destroy() {
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
