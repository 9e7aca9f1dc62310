// Stand-in for AspectRatioImageView (not served): an image view as high as it is wide.
package com.santalu.aspectratioimageview;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {
    public AspectRatioImageView(Context context) { super(context); }

    public AspectRatioImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height always copies width here; the library takes its ratio from XML attributes.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
