// Stand-in for Toasty (not served on Maven Central): a toast whose text sits on the given tint colour, with an optional icon.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;

public final class Toasty {
    public static Toast custom(Context context, int message, Drawable icon, int tintColorRes, int duration, boolean withIcon, boolean shouldTint) {
        TextView text = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        // A flat colour fills the background here; Toasty tints its rounded toast frame instead.
        if (shouldTint) text.setBackgroundColor(ContextCompat.getColor(context, tintColorRes));
        if (withIcon) text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
