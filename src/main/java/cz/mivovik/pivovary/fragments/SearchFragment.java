/*
 * Shows the breweries that match a search string, loaded from the brewery content provider through
 * a CursorLoader. setSearchText stores the text and restarts the loader once the fragment is
 * attached. onCreateLoader turns the text into two LIKE patterns, one for title and one for
 * address, and each finished cursor is swapped into SearchListAdapter. Every row view carries tags
 * holding its holder, its brewery id and whether its logo loaded. The click handler reads those
 * tags to open DetailActivity with a shared-element transition on the logo.
 */
package cz.mivovik.pivovary.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.mivovik.pivovary.DetailActivity;
import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.datasource.BreweryContentProvider;

import java.util.Locale;

public class SearchFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used with the activity's loader manager, so initLoader and restartLoader both address this
     * one loader.
     */
    public static int LOADER_ID = 4544;
    private String searchText;
    private SearchListAdapter searchListAdapter;
    private String[] projection;
    private String selection;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
        // Before the fragment is added, only the text is stored; the initLoader call in
        // onActivityCreated then builds the first query from it.
        if (isAdded()) {
            getActivity().getSupportLoaderManager().restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps searchText, projection and selection across configuration
        // changes.
        setRetainInstance(true);
        // Columns use the search-suggestion names; bindView reads TEXT_1 as the name and TEXT_2 as
        // the address, and "_id" as the brewery id.
        projection = new String[]{
                "_id",
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA
        };

        // Both placeholders get the same pattern in onCreateLoader, so a match in either title or
        // address is enough; rows with Deleted set are excluded.
        selection = "(titleForSearch like ? OR addressForSearch like ?) AND Deleted = 0";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchListAdapter = new SearchListAdapter(null, getActivity());
        setListAdapter(searchListAdapter);
        getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Both tags are set in bindView; the has-logo tag stays unset until Picasso's callback
        // fires, so the extra can be null on an early click.
        Long breweryId = (Long) v.getTag(R.id.tag_brewery_detail_id);
        ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_brewery_view_holder);
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        detailIntent.putExtra("breweryId", breweryId);
        detailIntent.putExtra("ARG_HAS_LOGO", (Boolean) v.getTag(R.id.tag_brewery_has_logo));
        // The logo view is the shared element, paired by the name "logo" with a view in the
        // started activity.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), holder.logoImageView, "logo");
        getActivity().startActivity(detailIntent, optionsCompat.toBundle());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Example: searchText "ale" gives "%ale%" for both arguments, which matches any title or
        // address that contains "ale".
        String[] selectionArgs = new String[]{"%" + searchText + "%", "%" + searchText + "%"};
        return new CursorLoader(getActivity(), BreweryContentProvider.CONTENT_DEFAULT_URI, projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the old cursor; the loader owns the cursors it delivers and
        // closes them itself.
        searchListAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the reference before the loader closes its cursor keeps the list from reading a
        // closed cursor.
        searchListAdapter.swapCursor(null);
    }

    public class SearchListAdapter extends CursorAdapter {

        private LayoutInflater inflater;
        private Context context;

        public SearchListAdapter(Cursor c, Context context) {
            // Passing true enables auto-requery, so the adapter watches the cursor for content
            // changes.
            super(context, c, true);
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View v = inflater.inflate(R.layout.search_row, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameTextView = (TextView) v.findViewById(R.id.titleTextView);
            viewHolder.addressTextView = (TextView) v.findViewById(R.id.addressTextView);
            viewHolder.logoImageView = (ImageView) v.findViewById(R.id.logoImageView);
            // The holder uses its own tag key so it can sit beside the id and has-logo tags on the
            // same view.
            v.setTag(R.id.tag_brewery_view_holder, viewHolder);
            return v;
        }

        @Override
        public void bindView(final View v, Context context, Cursor cursor) {
            final ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_brewery_view_holder);
            String name = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
            String address = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2));
            // Stored as a boxed Long at the end of bindView, which is the type onListItemClick
            // casts the tag back to.
            final long breweryId = cursor.getInt(cursor.getColumnIndex("_id"));
            holder.nameTextView.setText(name);
            holder.addressTextView.setText(address);
            // The thumbnail address is built from the brewery id, so id 12 gives logo_12.png;
            // Locale.ENGLISH keeps the digits ASCII.
            String logoUrl = String.format(Locale.ENGLISH, "http://brewery-logos.example/breweries/logos/thumbnails/logo_%d.png", breweryId);
            // The placeholder shows until the image arrives; the callback records the outcome on
            // the row so a click can tell the detail screen whether a logo exists.
            Picasso.with(getContext()).load(logoUrl).placeholder(R.drawable.logo_placeholder).into(holder.logoImageView, new Callback() {
                @Override
                public void onSuccess() {
                    v.setTag(R.id.tag_brewery_has_logo, true);
                }

                @Override
                public void onError() {
                    v.setTag(R.id.tag_brewery_has_logo, false);
                }
            });

            v.setTag(R.id.tag_brewery_detail_id, breweryId);
        }
    }

    class ViewHolder {
        public TextView nameTextView;
        public TextView addressTextView;
        public ImageView logoImageView;
    }

}
