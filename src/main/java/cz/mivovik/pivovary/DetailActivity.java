/*
 * Shows one brewery, loaded from the database by an id in the launching intent, with a logo
 * header, a tabbed pager and a share action. onCreate binds views, reads the brewery through the
 * session set up by the base class, then fills the header and pager; most of the screen stays
 * empty when no brewery is found. Rating callbacks reach the pager's first fragment through its
 * fragment tag.
 */
package cz.mivovik.pivovary;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.mivovik.pivovary.datasource.BreweryDataSource;
import cz.mivovik.pivovary.fragments.CommentListFragment;
import cz.mivovik.pivovary.fragments.DetailFragment;
import cz.mivovik.pivovary.fragments.NewRatingFragmentDialog;
import cz.mivovik.pivovary.model.greendao.generated.Brewery;
import cz.mivovik.pivovary.util.Network;

import java.util.Locale;

public class DetailActivity extends DataSourceActivity implements NewRatingFragmentDialog.RatingAddListener,
		DetailFragment.DetailListener {

	private static final int RATING_ADD_REQUEST = 12;
	public final static int FAVORITE_CHANGED_CODE = 1256;

	private Brewery brewery;

	@InjectView(R.id.logoImageView)
	ImageView logoImageView;
	@InjectView(R.id.logoFrame)
	FrameLayout logoFrameLayout;
	@InjectView(R.id.namePaddingTextView)
	TextView namePaddingTextView;
	@InjectView(R.id.nameTextView)
	TextView nameTextView;
	@InjectView(R.id.ownerTextView)
	TextView ownerTextView;
	@InjectView(R.id.tabs)
	TabLayout tabLayout;
	@InjectView(R.id.viewpager)
	ViewPager viewPager;
	@InjectView(R.id.toolbar)
	Toolbar toolbar;

	private DetailFragmentPagerAdapter fragmentPagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// Binds the @InjectView fields; they are null before this call, and the toolbar setup
		// below relies on them.
		ButterKnife.inject(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		// Without the extra, brewery stays null; the default of 1 is never used because the value
		// is read only when the extra exists.
		if (intent.hasExtra("breweryId")) {
			long breweryId = intent.getLongExtra("breweryId", 1);
			brewery = BreweryDataSource.getBrewery(daoSession, breweryId);
		}

		// Adapter set
		fragmentPagerAdapter = new DetailFragmentPagerAdapter(getSupportFragmentManager());
		// The adapter reads brewery on each call, so brewery must be loaded before this point;
		// with no brewery it reports zero pages.
		viewPager.setAdapter(fragmentPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);

		boolean hasLogo = intent.getBooleanExtra("ARG_HAS_LOGO", true);

		if (brewery != null) {
			// Logo loading
			if (hasLogo) {
				String url = String.format(Locale.ENGLISH,
						"http://brewery-app.example/breweries/logos/thumbnails/logo_%d.png", brewery.getId());
				Picasso.with(DetailActivity.this).load(url).into(logoImageView, new Callback() {
					@Override
					public void onSuccess() {
					}

					// A failed download falls back to the same text-only header as the no-logo
					// branch below.
					@Override
					public void onError() {
						logoImageView.setVisibility(View.GONE);
						namePaddingTextView.setVisibility(View.VISIBLE);
						nameTextView.setVisibility(View.GONE);
					}
				});
			} else{
				logoImageView.setVisibility(View.GONE);
				namePaddingTextView.setVisibility(View.VISIBLE);
				nameTextView.setVisibility(View.GONE);
			}

			// The shared element name "logo" pairs this image view with the opened screen, and the
			// current drawable is handed over through a static field of LogoActivity before that
			// activity starts.
			logoFrameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DetailActivity.this, LogoActivity.class);
					intent.putExtra("breweryId", brewery.getId());
					ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
							DetailActivity.this, logoImageView, "logo");
					LogoActivity.tempDrawable = logoImageView.getDrawable();
					startActivity(intent, options.toBundle());
				}
			});

			nameTextView.setText(brewery.getTitle());
			namePaddingTextView.setText(brewery.getTitle());
			ownerTextView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu, including share, is inflated only for a loaded brewery, because share reads
		// the brewery's fields.
		if (brewery != null) getMenuInflater().inflate(R.menu.detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				supportFinishAfterTransition();
				break;
			case R.id.menu_share:
				share();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	class DetailFragmentPagerAdapter extends FragmentPagerAdapter {

		DetailFragmentPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		/**
		 * Position 0 gives the info fragment and 1 the comments fragment, both keyed by brewery
		 * id; any other position yields null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			switch (position) {
				case 0:
					fragment = DetailFragment.newInstance(brewery.getId());
					break;
				case 1:
					fragment = CommentListFragment.newInstance(brewery.getId());
					break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// When a brewery exists, only one page is reported, so the pager requests only
			// position 0 and shows only its tab.
			return brewery == null ? 0 : 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			CharSequence title = null;

			switch (position) {
				case 0:
					title = "Informace";
					break;
				case 1:
					title = "Hodnoceni";
					break;
				case 2:
					title = "Piva";
					break;
				case 3:
					title = "Galerie";
					break;
			}

			return title;
		}
	}

	@Override
	public void addNewRating(int ratingValue) {
		// The dialog opens only when the network check returns true, and it receives the brewery
		// id together with the chosen rating value.
		if (Network.isNetworkAvailable(this, R.string.no_internet_connection)) {
			NewRatingFragmentDialog fragmentDialog = NewRatingFragmentDialog
					.newInstance(brewery.getId(), ratingValue);
			fragmentDialog.show(getSupportFragmentManager(), "AddRating");
		}
	}

	/**
	 * Builds plain text from the title, the full address, then the e-mail, web and phone lines for
	 * non-empty values only, a divider and a signature line, and offers it through ACTION_SEND.
	 * For example, a brewery with only an e-mail gives the title, the address, a blank line, the
	 * e-mail line, then the divider.
	 */
	private void share() {
		StringBuilder shareBuilder = new StringBuilder();
		shareBuilder.append(brewery.getTitle()).append("\n");
		shareBuilder.append(brewery.getAddressFull()).append("\n\n");

		if (!isTextEmpty(brewery.getEmail())) shareBuilder.append("E-mail: ").append(brewery.getEmail()).append("\n");
		if (!isTextEmpty(brewery.getWww())) shareBuilder.append("Web: ").append(brewery.getWww()).append("\n\n");
		if (!isTextEmpty(brewery.getTel())) shareBuilder.append("Telefon: ").append(brewery.getTel()).append("\n\n");

		shareBuilder.append("------------------------------\n");

		shareBuilder.append(getString(R.string.share_signature)).append(" ");
		shareBuilder.append("http://goo.gl/ZYpE6");

		Intent i = new Intent(android.content.Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, brewery.getTitle());
		i.putExtra(Intent.EXTRA_TEXT, shareBuilder.toString());
		startActivity(i);
	}

	/**
	 * Also treats the literal text "null" as empty, so such stored values are left out of the
	 * shared text.
	 */
	private boolean isTextEmpty(String text) {
		return TextUtils.isEmpty(text) || text.equals("null");
	}

	@Override
	public void onRatingChanged(boolean updated) {
		// The tag follows FragmentPagerAdapter's naming for item 0 in this pager, so the lookup
		// finds the info fragment only once it has been added, and the cast assumes that page
		// holds a DetailFragment.
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":0");
		detailFragment.loadRatings();

		Toast.makeText(this, getString(updated ? R.string.rating_was_updated : R.string.rating_was_added),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRatingDialogDismissed() {
		DetailFragment detailFragment = (DetailFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":0");
		detailFragment.resetUserRating();
	}
}
