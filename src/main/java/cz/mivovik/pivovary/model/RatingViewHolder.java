/*
 * Holds the views of one rating row so they are looked up once; a plain set of fields with no
 * behavior.
 */
package cz.mivovik.pivovary.model;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class RatingViewHolder {
  public TextView usernameTextView;
  public TextView commentTextView;
  public TextView dateTextView;
  public RatingBar ratingBar;
  public ImageView logoImageView;
  public TextView breweryTextView;
}
