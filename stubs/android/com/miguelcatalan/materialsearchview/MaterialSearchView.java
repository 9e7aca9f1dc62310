// Stand-in for MaterialSearchView (not served): a close button and a search field over the toolbar; typing and the
// keyboard's search action reach the query listener, shown/closed reach the search view listener.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends LinearLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context) { this(context, null); }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> closeSearch());
        addView(close);
        searchText = new EditText(context);
        searchText.setSingleLine();
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            @Override public void afterTextChanged(Editable s) {}
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (queryListener == null || !queryListener.onQueryTextSubmit(searchText.getText().toString())) closeSearch();
            return true;
        });
    }

    /**
     * The animate argument is ignored here: the view appears and onSearchViewShown fires at once,
     * whereas the library's MaterialSearchView animates the view in when animate is true.
     */
    public void showSearch(boolean animate) {
        searchText.setText(null);
        searchText.requestFocus();
        setVisibility(VISIBLE);
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public void closeSearch() {
        if (getVisibility() != VISIBLE) return;
        searchText.setText(null);
        setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) { queryListener = listener; }

    public void setOnSearchViewListener(SearchViewListener listener) { searchViewListener = listener; }

    public void setCursorDrawable(int drawable) { searchText.setTextCursorDrawable(drawable); }
}
