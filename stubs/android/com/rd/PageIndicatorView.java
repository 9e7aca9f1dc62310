// Stand-in for PageIndicatorView (not served): one dot per page of the view pager, the selected one opaque.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot = 8 * getResources().getDisplayMetrics().density;
    private ViewPager viewPager;
    private int selected;

    public PageIndicatorView(Context context) { super(context); }

    /**
     * Styled attributes such as dot radius or colours are not read here, unlike the library's
     * PageIndicatorView; dots always use the fixed size and white tints below.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) { setSelected(position); }
        });
        setSelected(pager.getCurrentItem());
    }

    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    private int getCount() { return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dot * 2 * getCount()), widthMeasureSpec), resolveSize((int) dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float left = (getWidth() - dot * 2 * count) / 2 + dot;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(left + i * 2 * dot, getHeight() / 2f, dot / 2, paint);
        }
    }
}
