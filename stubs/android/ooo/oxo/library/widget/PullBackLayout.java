// Stand-in for PullBackLayout (not served): a vertical drag moves the content down; let go past a quarter of the
// height it completes, else the content springs back.
package ooo.oxo.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PullBackLayout extends FrameLayout {
    public interface Callback {
        void onPullStart();

        void onPull(float progress);

        void onPullCancel();

        void onPullComplete();
    }

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private Callback callback;
    private float downX, downY;
    private boolean pulling;

    public PullBackLayout(Context context) { super(context); }

    public PullBackLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallback(Callback callback) { this.callback = callback; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            float dy = event.getY() - downY;
            pulling = dy > touchSlop && dy > Math.abs(event.getX() - downX);
            if (pulling && callback != null) callback.onPullStart();
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling || getChildCount() == 0) {
            onInterceptTouchEvent(event);
            return true;
        }
        View content = getChildAt(0);
        float progress = Math.max(0, event.getY() - downY) / Math.max(1, getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(progress * getHeight());
                if (callback != null) callback.onPull(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (progress > 0.25f && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (callback != null) callback.onPullComplete();
                } else {
                    content.animate().translationY(0);
                    if (callback != null) callback.onPullCancel();
                }
                break;
        }
        return true;
    }
}
