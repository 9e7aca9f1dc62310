/*
 * Shows one brewery's details: contact rows that open the dialer, map, browser or email, a visited
 * switch stored locally, a street image, and ratings fetched from a web service. newInstance puts
 * the brewery id into the arguments. onViewCreated binds the views and their listeners, then
 * onActivityCreated opens the database session, loads the brewery and fills the views. The
 * retained fields ratings, ratingSummary and myRating let a recreated view reuse ratings that were
 * already fetched. Rating changes made by the user are passed to the hosting activity through
 * DetailListener.
 */
package cz.mivovik.pivovary.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Picasso;

import cz.mivovik.pivovary.MapActivity;
import cz.mivovik.pivovary.R;
import cz.mivovik.pivovary.RatingListActivity;
import cz.mivovik.pivovary.datasource.BreweryDataSource;
import cz.mivovik.pivovary.datasource.UserDataDataSource;
import cz.mivovik.pivovary.model.Rating;
import cz.mivovik.pivovary.model.RatingInfo;
import cz.mivovik.pivovary.model.RatingRecyclerViewAdapter;
import cz.mivovik.pivovary.model.greendao.DataManager;
import cz.mivovik.pivovary.model.greendao.generated.Brewery;
import cz.mivovik.pivovary.model.greendao.generated.DaoSession;
import cz.mivovik.pivovary.views.RatingChart;
import cz.mivovik.pivovary.ws.BreweriesService;
import cz.mivovik.pivovary.ws.ServiceGenerator;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailFragment extends Fragment {

	public static final String BREWERY_ID_ARG = "breweryIdArg";

	/**
	 * The id goes into the arguments bundle so the framework can restore it; onActivityCreated
	 * loads a brewery only when the id is greater than 0.
	 */
	public static DetailFragment newInstance(long breweryId){

		DetailFragment f = new DetailFragment();
		Bundle args = new Bundle();
		args.putLong(BREWERY_ID_ARG, breweryId);
		f.setArguments(args);
		return f;
	}

	TextView addressTextView;
	TextView phoneTextView;
	TextView webTextView;
	TextView emailTextView;
	SwitchCompat visitedSwitch;
	TextView ratingTextView;
	LinearLayout ratingsLinearLayout;
	RatingBar ratingBar;
	RatingBar totalRatingBar;
	ImageView streetViewImageView;
	RatingChart ratingChart;
	TextView ratingCountTextView;
	TextView ratingLabel;
	/**
	 * Set only when the attached activity implements DetailListener, and cleared in onDetach.
	 */
	private DetailListener detailListener;
	/**
	 * Results of the three calls in loadRatings, kept on the retained instance so a new view can
	 * show them without fetching again.
	 */
	private List<Rating> ratings;
	private List<RatingInfo> ratingSummary;
	private Rating myRating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the cached rating fields across configuration changes,
		// which lets onActivityCreated skip loadRatings.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.detail_list_header, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addressTextView = ButterKnife.findById(view, R.id.addressTextView);
		phoneTextView = ButterKnife.findById(view, R.id.phoneTextView);
		webTextView = ButterKnife.findById(view, R.id.webTextView);
		emailTextView = ButterKnife.findById(view, R.id.emailTextView);
		visitedSwitch = ButterKnife.findById(view, R.id.visitedSwitch);
		ratingTextView = ButterKnife.findById(view, R.id.totalRatingTextView);
		ratingBar = ButterKnife.findById(view, R.id.ratingBar);
		streetViewImageView = ButterKnife.findById(view, R.id.streetviewImageView);
		ratingsLinearLayout = ButterKnife.findById(view, R.id.ratingLinearLayout);
		ratingChart = ButterKnife.findById(view, R.id.ratingGraph);
		totalRatingBar = ButterKnife.findById(view, R.id.totalRatingBar);
		ratingCountTextView = ButterKnife.findById(view, R.id.ratingCountTextView);
		ratingLabel = ButterKnife.findById(view, R.id.ratingLabel);

		// This listener is attached before onActivityCreated calls setChecked, so restoring a
		// stored true state runs it once and saves the same value again.
		visitedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				UserDataDataSource.setVisited(daoSession, brewery.getId(), b);
				BreweryDataSource.save(daoSession, brewery);
				// Raises MapFragment's static updateMap flag after the visited state changes.
				MapFragment.updateMap = true;
			}
		});
		ratingsLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(), RatingListActivity.class);
				intent.putExtra("breweryId", brewery.getId());
				startActivity(intent);
			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {


				if (b) //only if changed by the user
				{
					// The rating bar's float is cut to an int with a floor of 1, so 3.5 gives 3
					// and 0.5 gives 1; changes made in code (b false) are ignored.
					detailListener.addNewRating(Math.max((int)v, 1));
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs here rather than in onViewCreated because it needs the activity; the switch
		// listener relies on this session.
		daoSession = new DataManager(getActivity().getApplicationContext()).getDaoSession();

		if (this.getArguments() != null)
		{
			long breweryId = this.getArguments().getLong(BREWERY_ID_ARG, 0);

			if (breweryId > 0)
			{
				brewery = BreweryDataSource.getBrewery(daoSession, breweryId);
			}
		}

		// With no valid id or no matching row, the contact rows, rating totals and image are left
		// untouched, and loadRatings returns early.
		if (brewery != null)
		{
			FlurryAgent.logEvent("detail_opened", getFlurryParam());

			setTextOrHide(addressTextView, brewery.getAddressFull());
			setTextOrHide(phoneTextView, brewery.getTel());
			setTextOrHide(webTextView, brewery.getWww());
			setTextOrHide(emailTextView, brewery.getEmail());

			visitedSwitch.setChecked(UserDataDataSource.isVisited(daoSession, brewery.getId()));
			addressTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToMap();
				}
			});
			phoneTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					makePhoneCall();
				}
			});
			webTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openUrl();
				}
			});

			emailTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openEmail();
				}
			});
			// A brewery that has never been rated is shown as 0.0 with a count of 0 instead of
			// passing a null float to the views.
			if (brewery.getRatingValue() == null)
			{
				brewery.setRatingValue(0.0f);
				brewery.setRatingCount(0);
			}
			// Count followed by the multiplication sign, e.g. 12 gives "12×"; the average uses one
			// decimal, so 3.46 gives "3.5".
			ratingCountTextView.setText(String.format(Locale.ENGLISH, "%s\u00d7", brewery.getRatingCount()));
			totalRatingBar.setRating(brewery.getRatingValue());
			ratingTextView.setText(String.format(Locale.ENGLISH, "%.01f", brewery.getRatingValue()));
			loadStreetView();
		}

		// Cached data is reused only when both the comment list and the summary arrived; if only
		// one did, all three calls are made again.
		if (ratings != null && ratingSummary != null)
		{
			showLoadedRatings(ratings);
			ratingChart.setRatingInfo(ratingSummary);

			if (myRating != null)
			{
				ratingBar.setRating(myRating.rating);
				ratingLabel.setText(R.string.your_rating);
				ratingLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
			}
		}
		else
		{
			loadRatings();
		}

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (activity instanceof DetailListener)
		{
			this.detailListener = (DetailListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		detailListener = null;
	}

	/**
	 * Puts the bar back to the fetched user rating, or to 0 if none was loaded.
	 */
	public void resetUserRating()
	{
		if (myRating != null)
		{
			ratingBar.setRating(myRating.rating);
		}
		else
		{
			ratingBar.setRating(0);
		}
	}

	public interface DetailListener
	{
		void addNewRating(int newRating);
	}

	/**
	 * Starts three independent asynchronous calls: up to a few comment ratings (fixed arguments 0
	 * and 4), the summary for the chart, and this device's own rating keyed by ANDROID_ID. They
	 * can finish in any order, and each stores its own field.
	 */
	public void loadRatings() {



		//retrofit
		if (brewery == null) return;
		final BreweriesService service = ServiceGenerator.createService();

		Call<List<Rating>> ratingsWithCommentsCall = service.getRatingsWithComments(brewery.getId(), 0, 4);

		ratingsWithCommentsCall.enqueue(new Callback<List<Rating>>() {
			@Override
			public void onResponse(Call<List<Rating>> call, Response<List<Rating>> response) {
				if (response.isSuccessful())
				{

					ratings = response.body();

					// The result is stored even when the fragment has no context, so a later
					// onActivityCreated can show it from the cache.
					if (getContext() != null) showLoadedRatings(ratings);
				}
			}

			@Override
			public void onFailure(Call<List<Rating>> call, Throwable t) {

			}
		});

		Call<List<RatingInfo>> ratingInfoCall = service.getRatingsSummary(brewery.getId());

		ratingInfoCall.enqueue(new Callback<List<RatingInfo>>() {
			@Override
			public void onResponse(Call<List<RatingInfo>> call, Response<List<RatingInfo>> response) {
				if (response.isSuccessful())
				{

					ratingSummary = response.body();

					ratingChart.setRatingInfo(ratingSummary);
				}
			}

			@Override
			public void onFailure(Call<List<RatingInfo>> call, Throwable t) {

			}
		});

		String deviceId =  Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

		Call<List<Rating>> ratingCall = service.getRating(brewery.getId(), deviceId);

		ratingCall.enqueue(new Callback<List<Rating>>() {
			@Override
			public void onResponse(Call<List<Rating>> call, Response<List<Rating>> response) {
				if (response.isSuccessful())
				{
					List<Rating> rating = response.body();
					if (rating != null && !rating.isEmpty())
					{
						// Only the first rating returned for this device is used, and it is kept
						// before the context check so it survives a detached fragment.
						myRating = rating.get(0);
						if (getContext() == null) return;
						ratingBar.setRating(myRating.rating);
						ratingLabel.setText(R.string.your_rating);
						ratingLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
					}

				}
			}

			@Override
			public void onFailure(Call<List<Rating>> call, Throwable t) {
			}
		});

	}

	/**
	 * Clears the layout first so a repeated call does not duplicate rows. Each rating gets one
	 * inflated row with its comment limited to five lines. A trailing "show all" row is added
	 * whenever the list is non-null, even if it is empty.
	 */
	private void showLoadedRatings(List<Rating> ratings) {
		ratingsLinearLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The date is shown as a two-digit day, then a two-digit month, then a four-digit year,
		// separated by dots and spaces.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MM. yyyy", Locale.getDefault());

		if (ratings != null)
		{
			for (Rating rating : ratings) {

				View view = inflater.inflate(R.layout.rating_list_item, ratingsLinearLayout, false);

				RatingRecyclerViewAdapter.ViewHolder viewHolder = new RatingRecyclerViewAdapter.ViewHolder(view);

				viewHolder.commentTextView.setText(rating.comment);
				viewHolder.commentTextView.setMaxLines(5);
				viewHolder.usernameTextView.setText(rating.username);
				viewHolder.dateTextView.setText(dateFormat.format(rating.getDate()));
				viewHolder.ratingBar.setRating(rating.rating);

				ratingsLinearLayout.addView(view);
			}
			View view = inflater.inflate(R.layout.rating_list_show_all, ratingsLinearLayout, false);
			ratingsLinearLayout.addView(view);
		}
	}

	private boolean isTextEmpty(String text)
	{
		// The literal text "null" also counts as empty, because fields can arrive holding that
		// string.
		return  (TextUtils.isEmpty(text) || text.equals("null"));
	}

	private Map<String, String> getFlurryParam()
	{
		Map<String, String> param = new HashMap<>();
		param.put("title", brewery.getTitle());
		return param;
	}

	/**
	 * This method only hides views and never makes them visible again; it relies on each newly
	 * inflated view starting out visible.
	 */
	private void setTextOrHide(TextView textView, String text)
	{
		if (isTextEmpty(text)){
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(text);
		}
	}

	private Brewery brewery;

	private DaoSession daoSession;

	public void reloadRatings() {

	}

	public void makePhoneCall()
	{
		try {
			// The phone field may hold several numbers separated by commas; only the first one is
			// logged and dialed.
			String[] tels = brewery.getTel().split(",");

			HashMap<String, String> parameters = new HashMap<>();
			parameters.put("title", "Detail");
			parameters.put("tel", tels[0]);

			FlurryAgent.logEvent("detail_call", parameters);

			// ACTION_DIAL opens the dialer with the number filled in instead of placing the call,
			// so no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + tels[0])));

		} catch (ActivityNotFoundException activityException) {
			activityException.printStackTrace();
		}
	}
	public void goToMap()
	{

		try {
			Intent intent = new Intent(getActivity(), MapActivity.class);
			intent.putExtra("breweryId", brewery.getId());
			intent.putExtra("ARG_BREWERY_NAME", brewery.getTitle());
			startActivity(intent);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	public void openUrl()
	{
		try {
			Uri webpage = Uri.parse("http://" + brewery.getWww());
			Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
			startActivity(webIntent);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	public void openEmail() {
		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{brewery.getEmail()});
			startActivity(Intent.createChooser(emailIntent, getString(R.string.email)));
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	private void loadStreetView() {

		try
		{
			// The full address is URL-encoded so spaces and commas survive as the location
			// parameter; a null address makes encode throw, and the catch below handles it.
			String url = String.format(Locale.ENGLISH, "https://maps.googleapis.com/maps/api/streetview?size=600x300&location=%s&key=YOUR_API_KEY",
					URLEncoder.encode(brewery.getAddressFull(), "utf-8"));

			// Picasso shows the placeholder until the image loads.
			Picasso.with(getContext())
					.load(url)
					.placeholder(R.drawable.logo_placeholder)
					.into(streetViewImageView);

		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
