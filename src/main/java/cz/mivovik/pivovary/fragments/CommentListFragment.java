/*
 * Fragment that downloads ratings and comments with Retrofit and shows them in a RecyclerView,
 * either for one brewery (RatingComments) or as the latest comments (LatestComments). It retains
 * its instance, so the downloaded list and the loading flags outlive each rebuilt view.
 * onActivityCreated then chooses between showing progress for a request still in flight, starting
 * a load or showing loaded data. Four screen states (progress, list, empty, no connection) are set
 * by the show* methods, and setListShown picks among them. The adapter gets the same list object
 * and calls downloadMoreRatings to append further pages.
 */
package cz.mivovik.pivovary.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.model.Rating;
import cz.mivovik.pivovary.model.RatingRecyclerViewAdapter;
import cz.mivovik.pivovary.util.Network;
import cz.mivovik.pivovary.views.DividerItemDecoration;
import cz.mivovik.pivovary.ws.BreweriesService;
import cz.mivovik.pivovary.ws.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentListFragment extends Fragment implements RatingRecyclerViewAdapter.DownloadListener {

    public static final int RATING_ADD_REQUEST = 0;

    public static final String BREWERY_ID_ARG = "breweryIdArg";
    public static final String COMMENT_TYPE_ARG = "commentTypeArg";

    private RecyclerView mRecyclerView;
    private RatingRecyclerViewAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Both flags are kept across view rebuilds. While loading is true, new downloads are blocked;
     * loaded becomes true only after a successful response with a body.
     */
    private boolean isRatingLoading = false;
    private boolean isRatingLoaded = false;

    protected boolean mListShown = true;

    protected long breweryId;
    protected CommentType commentType = CommentType.RatingComments;

    /**
     * This same list object is passed to the adapter, so it is changed in place and never
     * reassigned.
     */
    protected List<Rating> downloadedRatings = new ArrayList<>();

    @InjectView(R.id.noConnectionLayout) LinearLayout noConnectionLayout;
    @InjectView(R.id.progressContainer) LinearLayout progressContainer;

    @InjectView(R.id.emptyAddRatingButton) Button emptyAddRatingButton;
    @InjectView(R.id.emptyLayout) LinearLayout emptyLayout;

    @InjectView(R.id.emptyNoConnectionLinearLayout) LinearLayout emptyNoConnectionLinearLayout;

    public enum CommentType{
        RatingComments,
        LatestComments
    }

    /**
     * Always asks for RatingComments (type 0) for the given brewery.
     */
    public static CommentListFragment newInstance(long breweryId){
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putInt(COMMENT_TYPE_ARG, 0);
        args.putLong(BREWERY_ID_ARG, breweryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no brewery id, so breweryId is read back as the default 0.
     */
    public static CommentListFragment newInstance(CommentType commentType){
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putInt(COMMENT_TYPE_ARG, commentType == CommentType.LatestComments ? 1 : 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes; views are injected again in
        // onCreateView while the fields keep their values.
        setRetainInstance(true);
        if (getArguments() != null) {
            breweryId = getArguments().getLong(BREWERY_ID_ARG, 0);
            // Any stored value other than 0 is read as LatestComments.
            commentType = getArguments().getInt(COMMENT_TYPE_ARG, 0) == 0 ? CommentType.RatingComments : CommentType.LatestComments;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rating_list, container, false);
        ButterKnife.inject(this, v);

        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The RecyclerView is found by hand rather than injected, so ButterKnife.reset does not
        // clear it.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        if (commentType == CommentType.LatestComments) {
            view.setBackgroundColor(Color.WHITE);
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity()));

        // specify an adapter
        mAdapter = new RatingRecyclerViewAdapter(getActivity(), downloadedRatings, commentType, this);
        mRecyclerView.setAdapter(mAdapter);

        // A request still running keeps showing progress. Data never loaded starts a fresh load,
        // and data already loaded is shown without downloading again.
        if (isRatingLoading) {
            setListShownNoAnimation(false);
            showProgressView();
        }
        else if (!isRatingLoaded) {
            reloadRatings();
        }
        else {
            setListShownNoAnimation(true);
        }
    }

    /**
     * Clears the data and the loaded flag first. If a request is still running, downloadRatings
     * does nothing, and the list stays empty until that request's callback fills it.
     */
    public void reloadRatings() {
        if (Network.isNetworkAvailable(getActivity())) {
            downloadedRatings.clear();
            isRatingLoaded = false;
            downloadRatings();
        }
        else {
            // Without a network the current list is left as it is and only the no-connection view
            // is shown.
            showNoConnectionView();
        }
    }

    private void downloadRatings() {
        if (!isRatingLoaded && !isRatingLoading) {
            setListShownNoAnimation(false);
            showProgressView();
            BreweriesService breweriesService = ServiceGenerator.createService();

            Call<List<Rating>> call;
            // Set before enqueueing, so a second call made before the callback runs is ignored.
            isRatingLoading = true;
            if (commentType == CommentType.RatingComments) {
                call = breweriesService.getRatingsWithComments(breweryId);
            } else {
                // The latest-comments query does not use breweryId.
                call = breweriesService.getCommentsSince(0, 0, 20);

            }

            call.enqueue(getServiceCallback()  );
        }
    }

    /**
     * A new callback is built for each call, but they all write to the same list and flags. A
     * failed or empty response leaves isRatingLoaded false, so the next onActivityCreated tries
     * again. The view check covers responses that arrive after this retained fragment has lost its
     * view; data and flags are still updated then.
     */
    private Callback<List<Rating>> getServiceCallback() {
        return new Callback<List<Rating>>() {
            @Override public void onResponse(Call<List<Rating>> call, Response<List<Rating>> response) {
                List<Rating> ratings = response.body();
                if (response.isSuccessful() && ratings != null) {
                    downloadedRatings.addAll(ratings);
                    isRatingLoaded = true;
                    mAdapter.notifyDataSetChanged();
                }
                if (getView() != null) {
                    setListShown(true);
                }
                isRatingLoading = false;
            }

            @Override
            public void onFailure(Call<List<Rating>> call, Throwable t) {
                if (getView() != null) {
                    setListShown(true);
                }
                isRatingLoading = false;
            }
        };
    }

    /**
     * Always calls the getCommentsSince endpoint, whatever the commentType. The offset argument is
     * the list size minus one: 19 when 20 ratings are held, and -1 when the list is empty. New
     * results are appended by the shared callback.
     */
    @Override public void downloadMoreRatings() {
        if (!isRatingLoading) {
            isRatingLoading = true;
            BreweriesService breweriesService = ServiceGenerator.createService();
            Call<List<Rating>> call = breweriesService.getCommentsSince(0, downloadedRatings.size() - 1,10);
            call.enqueue(getServiceCallback());
        }
    }


    public void setListShown(boolean shown) {
        setListShown(shown, true);
    }

    @OnClick(R.id.noConnectionRefreshButton)
    public void tryAgainButtonClicked() {
        reloadRatings();
    }

    /**
     * With no network and no data, the no-connection view wins whatever value shown has. Otherwise
     * the method acts only when the request differs from the RecyclerView's visibility. For
     * example, shown=true while progress is displayed fades to the list, or to the empty view when
     * nothing was downloaded. A call that matches the current visibility does nothing, and
     * mListShown then keeps its old value.
     */
    public void setListShown(boolean shown, boolean animate) {

        if (!Network.isNetworkAvailable(getContext()) && downloadedRatings.size() == 0) {
            showNoConnectionView();
        }
        else if ((!shown && mRecyclerView.getVisibility() == View.VISIBLE)
                || (shown && mRecyclerView.getVisibility() != View.VISIBLE)){

            mListShown = shown;
            if (shown) {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_out));

                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_in));
                }
                if (downloadedRatings.size() > 0) {
                    showListView();
                }
                else {
                    showEmptyView();
                }
            }
            else {
                if (animate) {
                    progressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_in));

                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            android.R.anim.fade_out));
                }
                showProgressView();
            }
        }
    }

    /**
     * Each show* method sets all five views, so exactly one state is visible. The shared container
     * is visible for the empty and no-connection states and hidden for list and progress.
     */
    private void showEmptyView() {
        emptyNoConnectionLinearLayout.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        noConnectionLayout.setVisibility(View.GONE);
    }

    private void showNoConnectionView() {
        emptyNoConnectionLinearLayout.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        emptyNoConnectionLinearLayout.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);
    }

    private void showProgressView() {
        emptyNoConnectionLinearLayout.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.GONE);
   }

    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance outlives its view because it is retained, so the injected view
        // fields are cleared here.
        ButterKnife.reset(this);
    }
}
