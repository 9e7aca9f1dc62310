/*
 * Cursor adapter for search result rows. Each row is inflated from search_row, and its child views
 * are cached in a ViewHolder stored as a tag. bindView then fills the row from the SearchManager
 * suggestion columns and a BreweryId column and loads a logo bundled in the assets through
 * Picasso. The superclass starts with a null cursor, so rows appear only after a cursor is
 * supplied. Because bindView is overridden without calling super, the superclass's
 * "result"-to-text1 mapping is not what draws the row.
 */
package cz.mivovik.pivovary;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class SearchListAdapter extends SimpleCursorAdapter {

    class ViewHolder {
        public TextView nameTextView;
        public TextView addressTextView;
        public ImageView logoImageView;
    }

    private Context context;
    private LayoutInflater inflater;

    private static final String[] mFields = { "_id", "result" };
    private static final String[] mVisible = { "result" };
    private static final int[] mViewIds = { android.R.id.text1 };

    public SearchListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, null, mVisible, mViewIds, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.search_row, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.nameTextView = (TextView) view.findViewById(R.id.titleTextView);
        holder.addressTextView = (TextView) view.findViewById(R.id.addressTextView);
        holder.logoImageView = (ImageView) view.findViewById(R.id.logoImageView);

        // Tags are keyed by resource id, so the holder and the brewery id set in bindView can sit
        // on the same view.
        view.setTag(R.id.tag_brewery_view_holder, holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_brewery_view_holder);

        String titleText = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
        String addressText = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2));
        // The cursor must carry a column named exactly "BreweryId" next to the two suggestion text
        // columns.
        int breweryId = cursor.getInt(cursor.getColumnIndex("BreweryId"));

        holder.nameTextView.setText(titleText);
        holder.addressTextView.setText(addressText);
        Picasso.with(this.context)
                .load("file:///android_asset/logo_" + breweryId + ".png")
                .placeholder(R.drawable.logo_placeholder)
                .into(holder.logoImageView);

        // Lets any code that holds the row view read which brewery it shows, through the
        // tag_brewery_detail_id key.
        view.setTag(R.id.tag_brewery_detail_id, breweryId);
    }


}
