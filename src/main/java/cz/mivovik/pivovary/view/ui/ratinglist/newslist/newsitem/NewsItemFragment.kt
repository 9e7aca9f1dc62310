/*
 * Shows one news item, or a default screen with search, close and share actions when no item was
 * passed. newInstance stores the item as a Serializable argument. onViewCreated reads it back and
 * chooses bindNews or bindDefaultViews, and the report menu action reads the same argument again.
 * A host that is a SingleFragmentActivity gets the toolbar as its action bar. A search started
 * from the default screen reports back through onActivityResult under REQUEST_CODE_SEARCH.
 */
package cz.mivovik.pivovary.view.ui.ratinglist.newslist.newsitem

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import app.analytics.AnalyticsTracker

import app.base.BindingFragment
import app.base.SingleFragmentActivity

import app.core.hide
import app.core.loadImageWithOptions
import app.core.relativeTime
import app.core.show

import cz.mivovik.pivovary.R
import app.databinding.NewsBinding
import cz.mivovik.pivovary.domain.models.item.NewsItem
import cz.mivovik.pivovary.view.ui.connect.signup.SignUpActivity
import cz.mivovik.pivovary.view.ui.detail.DetailActivity
import cz.mivovik.pivovary.view.ui.home.filter.SearchActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportProblemActivity
import cz.mivovik.pivovary.view.ui.home.report.ReportViewModel

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import app.map2.BreweryMapViewModel

class NewsItemFragment : BindingFragment<NewsBinding>() {

    /**
     * Scoped to the host activity, so it is shared with that activity's other fragments; here it
     * is used only for the profile check and to record a brewery open.
     */
    private val viewModel by activityViewModel<BreweryMapViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewsBinding =
        NewsBinding::inflate

    /**
     * Default state: more-info is hidden and the image is shown, while the logo is INVISIBLE, so
     * it still takes layout space. The three buttons go to search, close and the fixed-text share.
     */
    private fun bindDefaultViews() = binding.run {
        binding.moreInfoButton.hide()
        imageView.show()
        logoImageView.visibility = View.INVISIBLE
        representButton.setOnClickListener(::onSearchClicked)
        newsButton.setOnClickListener(::onCloseClicked)
        shareButton.setOnClickListener(::onCoronaAlertClicked)
    }

    /**
     * Item state hides the default-only controls and rebinds shareButton so it shares this item
     * instead of the fixed text.
     */
    private fun bindNews(news: NewsItem) = binding.run {
        representButton.hide()
        newsButton.hide()
        imageView.hide()
        shareButton.setOnClickListener { onShareNewsClicked(news) }
        // With a url, more-info opens it; with a null url the button is hidden and gets no
        // listener.
        news.url?.let { url ->
            moreInfoButton.setOnClickListener { onMoreInfoClicked(url) }
        } ?: moreInfoButton.hide()
        logoImageView.loadImageWithOptions(news.brewery.logo)
        logoImageView.setOnClickListener { onBreweryClicked(news) }
        titleTextView.text = news.brewery.name
        contentTextView.text = news.content
        // The date is set only while the fragment is attached, because relative time formatting
        // needs a context; otherwise dateTextView keeps its layout text.
        context?.let {
            binding.dateTextView.text = news.created.relativeTime(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? SingleFragmentActivity)?.let { baseActivity ->
            baseActivity.setSupportActionBar(binding.toolbar)
            // The title is left empty so the toolbar shows only the close-style up indicator.
            baseActivity.title = ""
            baseActivity.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the search started in onSearchClicked shows the dialog;
        // cancelled results and other request codes do nothing.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            context?.let { ctx ->
                AlertDialog.Builder(ctx)
                    .setTitle(getString(R.string.represent_request_sent_title))
                    .setMessage(R.string.represent_request_sent_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_news, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionReportNews -> {
                // The event is logged on every tap, even when the argument is missing; reportNews
                // runs only when the argument casts to NewsItem.
                AnalyticsTracker.logEvent("NewsReport")
                (arguments?.getSerializable(ARG_NEWS_ITEM) as? NewsItem)?.let { reportNews(it) }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (arguments?.getSerializable(ARG_NEWS_ITEM) as? NewsItem)?.let {
            // A null or missing argument, which newInstance allows, falls through to
            // bindDefaultViews.
            bindNews(it)
        } ?: bindDefaultViews()
    }

    private fun onSearchClicked(view: View) {
        // Without a profile the user is sent to sign-up, so search only starts for users who have
        // a profile.
        if (!viewModel.hasProfile()) {
            SignUpActivity.requireLogin(this)
        } else {
            startActivityForResult(Intent(context, SearchActivity::class.java), REQUEST_CODE_SEARCH)
        }
    }

    private fun onCloseClicked(view: View) {
        // RESULT_OK is set before finishing so the caller of the host activity sees success.
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun onCoronaAlertClicked(view: View) {
        shareText(
            title = getString(R.string.lets_help_breweries),
            text = getString(R.string.corona_alert_text)
        )
    }

    private fun onMoreInfoClicked(url: String) {
        Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }.also {
            startActivity(Intent.createChooser(it, null))
        }
    }

    private fun onBreweryClicked(news: NewsItem) {
        // Returns without doing anything when the fragment is detached.
        val context = context ?: return
        viewModel.postBreweryOpened(news.brewery.id)
        startActivity(DetailActivity.createIntent(context, news.brewery.id, news.brewery.name))
    }

    private fun onShareNewsClicked(news: NewsItem) {
        shareText(
            title = news.brewery.name,
            text = news.content
        )
    }

    /**
     * Builds title, blank line, text, blank line, footer; for title "A" and text "B" the message
     * is "A\n\nB\n\n" followed by the footer. A null title drops the first block entirely.
     */
    private fun shareText(title: String?, text: String?) {
        val shareMessage = StringBuilder()
        title?.let { shareMessage.append(it).append("\n\n") }
        shareMessage.append(text).append("\n\n")
        shareMessage.append(getString(R.string.share_message_footer))

        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareMessage.toString())
            type = "text/plain"
        }.also {
            startActivity(Intent.createChooser(it, null))
        }
    }

    private fun reportNews(news: NewsItem) {
        startActivity(
            ReportProblemActivity.createIntent(
                requireContext(),
                ReportViewModel.ReportSubject.NEWS,
                news.id.toLong()
            )
        )
    }

    companion object {

        private const val ARG_NEWS_ITEM: String = "ARG_NEWS_ITEM"
        /**
         * Used only to match the search result in onActivityResult.
         */
        private const val REQUEST_CODE_SEARCH = 155

        fun newInstance(newsItem: NewsItem?): NewsItemFragment {
            // A null item is stored as a null value, which later makes onViewCreated fall back to
            // the default views.
            val args: Bundle = bundleOf(
                ARG_NEWS_ITEM to newsItem
            )
            val fragment = NewsItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
