/*
 * Adapts a list of Rating objects to a RecyclerView in one of two modes chosen by CommentType. In
 * LatestComments mode, rows use the comment layout and are clickable, opening DetailActivity on
 * the brewery. In that mode, binding a row near the end also asks DownloadListener for more
 * ratings. In any other mode, rows use the rating layout and have no click handling. configureCell
 * fills in the text, the stars, a date whose form depends on its age, and the brewery name and
 * logo when the layout has those views.
 */
package cz.mivovik.pivovary.model;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.mivovik.pivovary.DetailActivity;
import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.fragments.CommentListFragment;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RatingRecyclerViewAdapter extends RecyclerView.Adapter<RatingRecyclerViewAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Not copied: the caller's list is used directly, so ratings appended to it show up once the
     * adapter is notified.
     */
    private List<Rating> ratings;
    private LayoutInflater inflater;
    private Activity activity;

    private DownloadListener downloadListener;
    /**
     * Built once in the default locale and used only for dates a week old or older.
     */
    private SimpleDateFormat dateFormat;
    private CommentListFragment.CommentType commentType;

    public RatingRecyclerViewAdapter(Activity context, List<Rating> ratings, CommentListFragment.CommentType commentType, DownloadListener downloadListener) {
        this.inflater = LayoutInflater.from(context);
        this.ratings = ratings;
        this.activity = context;
        this.downloadListener = downloadListener;
        this.commentType = commentType;
        dateFormat = new SimpleDateFormat("dd. MM. yyyy", Locale.getDefault());
    }

    public int getItemCount() {
        return ratings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (commentType == CommentListFragment.CommentType.LatestComments) {
            // Both casts require each layout's root to be a RelativeLayout, otherwise a
            // ClassCastException is thrown.
            view = (RelativeLayout) inflater.inflate(R.layout.comment_list_item, parent, false);
        } else {
            view = (RelativeLayout) inflater.inflate(R.layout.rating_list_item, parent, false);
        }
        RatingRecyclerViewAdapter.ViewHolder viewHolder = new RatingRecyclerViewAdapter.ViewHolder(view);
        // The holder is tagged on the row so that onClick can recover the position it was bound
        // to.
        view.setTag(viewHolder);

        if (commentType == CommentListFragment.CommentType.LatestComments) {
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        configureCell(holder, ratings.get(position));
        // Runs on every bind, so binding several of the last rows can call downloadMoreRatings
        // more than once, and the listener has to tolerate repeated calls.
        callForMoreDownloadIfNeeded(position);
        holder.position = position;
    }

    private void configureCell(final RatingRecyclerViewAdapter.ViewHolder holder, Rating rating) {
        CharSequence dateString;
        // Example: a rating 3 hours old gets a relative span, a 3-day-old one gets a relative date
        // with time, and a 10-day-old one gets "dd. MM. yyyy".
        if (System.currentTimeMillis() - rating.getDate().getTime() < DateUtils.DAY_IN_MILLIS) {
            dateString = DateUtils.getRelativeTimeSpanString(rating.getDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
        } else if (System.currentTimeMillis() - rating.getDate().getTime() < DateUtils.WEEK_IN_MILLIS) {
            dateString = DateUtils.getRelativeDateTimeString(activity, rating.getDate().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_NUMERIC_DATE);
        } else {
            dateString = dateFormat.format(rating.getDate());
        }

        holder.commentTextView.setText(rating.comment);
        holder.usernameTextView.setText(rating.username);
        holder.ratingBar.setRating(rating.rating);
        holder.dateTextView.setText(dateString);

        // A layout without these views returns null from findViewById, so the missing view is
        // skipped.
        if (holder.breweryTextView != null) {
            holder.breweryTextView.setText(rating.breweryName);
        }

        if (holder.logoImageView != null) {
            // The logo is hidden first because a recycled holder may still show an earlier row's
            // image; only a successful load shows it again, so rows without a logo show no image
            // at all.
            holder.logoImageView.setVisibility(View.GONE);
            String logoUrl = String.format(Locale.ENGLISH, "http://brewery-logos.example/breweries/logos/thumbnails/logo_%d.png", rating.breweryId);
            Picasso.with(activity).load(logoUrl).placeholder(R.drawable.logo_placeholder).into(holder.logoImageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The tag goes on itemView, the same view that onClick receives, so the click
                    // can pass the logo outcome on.
                    holder.itemView.setTag(R.id.tag_brewery_has_logo, true);
                    holder.logoImageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    holder.itemView.setTag(R.id.tag_brewery_has_logo, false);
                }
            });
        }
    }

    private void callForMoreDownloadIfNeeded(int position) {
        // Example: with 20 ratings, positions 18 and 19 trigger a download because each is greater
        // than 17, while position 17 does not.
        if (position > ratings.size() - 3 && downloadListener != null && commentType == CommentListFragment.CommentType.LatestComments) {
            downloadListener.downloadMoreRatings();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView usernameTextView;
        public TextView commentTextView;
        public TextView dateTextView;
        public RatingBar ratingBar;
        public ImageView logoImageView;
        public TextView breweryTextView;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            usernameTextView = (TextView) itemView.findViewById(R.id.usernameTextView);
            commentTextView = (TextView) itemView.findViewById(R.id.commentTextView);
            dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            logoImageView = (ImageView) itemView.findViewById(R.id.logoImageView);
            breweryTextView = (TextView) itemView.findViewById(R.id.breweryTextView);
        }
    }


    @Override
    public void onClick(View view) {
        if (commentType == CommentListFragment.CommentType.LatestComments) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // holder.position was set in onBindViewHolder and names the rating this row last
            // showed.
            long breweryId = ratings.get(holder.position).breweryId;
            Intent detailIntent = new Intent(activity, DetailActivity.class);
            detailIntent.putExtra("breweryId", breweryId);
            detailIntent.putExtra("breweryRatingTab", true);
            detailIntent.putExtra("ARG_HAS_LOGO", (Boolean) view.getTag(R.id.tag_brewery_has_logo));
            // The row's logo is the shared element, paired by the name "logo" with a view in the
            // detail activity.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.logoImageView, "logo");
            activity.startActivity(detailIntent, optionsCompat.toBundle());
        }
    }

    /**
     * Called by callForMoreDownloadIfNeeded only in LatestComments mode, when a row near the end
     * of the list is bound.
     */
    public interface DownloadListener {
        void downloadMoreRatings();
    }

}
