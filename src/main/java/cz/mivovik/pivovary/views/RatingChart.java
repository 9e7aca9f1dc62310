/*
 * Custom view that draws a horizontal bar chart of rating counts in five equal-height rows, with
 * five stars at the top. Each bar's length is proportional to its count relative to the largest
 * count. setRatingInfo supplies the data and requests a redraw, and onDraw copies the counts into
 * a per-rating array and scales them. In the layout editor the view shows sample data.
 */
package cz.mivovik.pivovary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.model.RatingInfo;

import java.util.ArrayList;
import java.util.List;

public class RatingChart extends View {

    /**
     * Indexed by rating minus one, so index 4 holds the five-star count and is drawn in the top
     * row.
     */
    private int counts[] = new int[5];
    private List<RatingInfo> ratingInfos = new ArrayList<>();
    private Paint paint;
    private RectF rect;

    public RatingChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        rect = new RectF();

        if (isInEditMode()) {
            ratingInfos.add(new RatingInfo(20, 5));
            ratingInfos.add(new RatingInfo(12, 4));
            ratingInfos.add(new RatingInfo(6, 3));
            ratingInfos.add(new RatingInfo(4, 2));
            ratingInfos.add(new RatingInfo(4, 1));
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float height = getHeight() / 5.0f;
        float width = (float) getWidth();
        // Scale starts at 1, so an empty list or all-zero counts never divide by zero; the bars
        // just get zero length.
        float scale = 1.0f;
        try {
            for (RatingInfo ratingInfo : ratingInfos) {
                // A rating outside 1 to 5 throws an index exception. The catch logs it and stops
                // reading the remaining entries, but drawing still goes ahead.
                counts[ratingInfo.rating - 1] = ratingInfo.count;

                if (scale < (float) ratingInfo.count) scale = (float) ratingInfo.count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Example: 20 five-star and 12 four-star ratings give a scale of 20. With width 400 and
        // view height 100, the top bar is 400 by 20 and the next is 240 by 20.
        rect.set(0, 0, (float) counts[4] / scale * width, height);
        paint.setColor(getResources().getColor(R.color.rating_5));
        canvas.drawRect(rect, paint);

        rect.set(0, height, (float) counts[3] / scale * width, 2 * height);
        paint.setColor(getResources().getColor(R.color.rating_4));
        canvas.drawRect(rect, paint);

        rect.set(0, 2 * height, (float) counts[2] / scale * width, 3 * height);
        paint.setColor(getResources().getColor(R.color.rating_3));
        canvas.drawRect(rect, paint);

        rect.set(0, 3 * height, (float) counts[1] / scale * width, 4 * height);
        paint.setColor(getResources().getColor(R.color.rating_2));
        canvas.drawRect(rect, paint);

        rect.set(0, 4 * height, (float) counts[0] / scale * width, 5 * height);
        paint.setColor(getResources().getColor(R.color.rating_1));
        canvas.drawRect(rect, paint);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Multiplies by the screen's horizontal dpi over the 160 dpi baseline, so 10 dp on a
        // screen with 320 xdpi gives 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public void setRatingInfo(List<RatingInfo> ratingInfo) {
        // Keeps the list reference itself; invalidate schedules onDraw, which reads the list on
        // the next frame.
        this.ratingInfos = ratingInfo;
        invalidate();
    }
}
