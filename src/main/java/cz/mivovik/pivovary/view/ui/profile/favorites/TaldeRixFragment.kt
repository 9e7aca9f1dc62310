/*
 * Shows a user's breweries in a recycler list for subclasses that supply the view model, and keeps
 * the list, progress and error views in step with that model. onCreate passes the user id from the
 * arguments to the model, onViewCreated observes its brewery list and states and starts the first
 * load, and onResume feeds device locations into it so rows can show distances. Tapping a row asks
 * the model to open that brewery unless the brewery is marked deleted; when the detail screen
 * returns OK with refresh flags, the list reloads and the hosting activity's result tells its own
 * caller to refresh the profile.
 */
package cz.mivovik.pivovary.view.ui.profile.favorites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.response.BreweryRating
import app.core.LocationPermissionHelper
import app.core.UnitSystem
import app.core.createIntent
import app.core.loadImageWithOptions
import app.core.setOnClick
import app.core.showSnackbar
import app.databinding.FavoritesBinding
import app.databinding.ItemTaldeRixBinding
import app.map.markers.DistanceFormatter
import app.registration.state.Empty
import app.registration.state.Failed
import app.registration.state.Pending
import app.registration.state.Result
import app.viewmodel.TaldeRixViewModel2
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.utils.android.LocationListener
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

abstract class TaldeRixFragment : Fragment() {

    // region Properties

    abstract fun breweryViewModel(): TaldeRixViewModel2

    /**
     * Null until onCreateView inflates the layout; binding throws if it is read before then.
     */
    private var _binding: FavoritesBinding? = null

    protected val binding get() = _binding!!

    /**
     * A new tracker is made on each resume and stopped on pause, so location updates arrive only
     * while the fragment is in the foreground.
     */
    private var locationTracker: LocationPermissionHelper? = null

    // Methods
    private fun updateBreweries(list: MutableList<BreweryRating>) {
        // Update the empty view visibility
        binding.emptyView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

        // Check if the adapter is already set and is of the correct type
        val currentAdapter = binding.recyclerView?.adapter

        // The first emission wraps the given list in a new adapter, and later emissions reuse that
        // adapter. Each emission arrives as a fresh copy from the observer, so replaceItems
        // clearing its own list never wipes the incoming one.
        if (currentAdapter is BreweryAdapter) {
            // Adapter is already set and is of the correct type
            currentAdapter.replaceItems(list)
        } else {
            // Create a new adapter and set it to the recycler view
            val adapter = BreweryAdapter(list)
            binding.recyclerView.adapter = adapter
        }
    }

    private fun updateListState(state: Result) {
        // Each of Empty, Pending and Failed shows exactly one of these three views; a state that
        // is none of them hides all three.
        binding.recyclerView.visibility = if (state is Empty) View.VISIBLE else View.GONE
        binding.progressBar.visibility = if (state is Pending) View.VISIBLE else View.GONE
        binding.noInternetLayout.visibility = if (state is Failed) View.VISIBLE else View.GONE
    }

    /**
     * Detail loading shares the progress bar with the list state, so whichever observer fires last
     * decides its visibility.
     */
    private fun updateProgress(state: Result) {
        binding.progressBar.visibility = if (state is Pending) View.VISIBLE else View.GONE
    }

    // endregion

    // region Lifecycle

    companion object TaldeRixFragmentFactory {

        /**
         * The class is built through its no-argument constructor by reflection, so each subclass
         * needs one. A null id is stored as null, which onCreate's getLong reads back as the -1
         * default and so as null again.
         */
        fun <T : TaldeRixFragment> newInstance(userId: Long?, clazz: Class<T>): T {
            val instance = clazz.newInstance()
            instance.arguments = bundleOf("user_id" to userId)
            return instance
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1234 is handled; all other results are left to the
        // superclass.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            activity?.run {
                val updateRating = data?.getBooleanExtra("detail_return_refresh_rating", false) == true
                // A brewery or favorite change reloads the list only when the model's isFavorite
                // is set, while a rating change reloads any list. For example, unfavoriting a
                // brewery opened from a visited list leaves that list as it is.
                val updateBrewery = (data?.getBooleanExtra("detail_return_refresh_brewery", false) == true
                        || data?.getBooleanExtra("detail_return_refresh_favorite", false) == true)
                            && breweryViewModel().isFavorite
                if (updateRating || updateBrewery) {
                    breweryViewModel().loadBreweries()
                    // The hosting activity's result is set so that its own caller learns the
                    // profile needs refreshing.
                    setResult(Activity.RESULT_OK, createIntent(
                        "detail_return_refresh_profile" to true
                    ))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks no user, whether it was stored by the activity launcher or returned as the
        // default for a null or missing value, and it reaches the model as null.
        breweryViewModel().setUserId(arguments?.getLong("user_id", -1L)?.takeIf { it != -1L })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPause() {
        locationTracker?.removeLocationUpdates()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.run {
            // A tracker is built only when the host is an AppCompatActivity; otherwise no new
            // location is requested.
            val tracker = LocationPermissionHelper(
                activity = this,
                locationListener = object : LocationListener {
                    override fun onLocationResponse(latitude: Double, longitude: Double) {
                        breweryViewModel().setLocation(LatLng(latitude, longitude))
                        // All rows are rebound because each row's distance depends on the new
                        // location.
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            )
            locationTracker = tracker
            tracker.refreshLocation(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        breweryViewModel().breweries.observe(viewLifecycleOwner) {
            // A fresh mutable copy lets the adapter own its list and later clear it without
            // touching the model's data.
            updateBreweries(it.toMutableList())
        }
        breweryViewModel().state.observe(viewLifecycleOwner) {
            updateListState(it)
        }
        breweryViewModel().getDetailState().observe(viewLifecycleOwner) {
            updateProgress(it)
        }
        binding.tryAgainButton.setOnClick {
            breweryViewModel().loadBreweries()
        }
        // Starts the first load; later loads come from the retry button and from detail results.
        breweryViewModel().loadBreweries()
    }

    // endregion

    // region Inner classes

    inner class BreweryAdapter internal constructor(private val items: MutableList<BreweryRating>) :
        RecyclerView.Adapter<BreweryAdapter.BreweryViewHolder>() {

        // region Properties

        val format = DecimalFormat("#,###", DecimalFormatSymbols(Locale.getDefault()))

        // endregion

        // region Lifecycle

        override fun onBindViewHolder(holder: BreweryViewHolder, position: Int) {
            // The holder reads its own layoutPosition, so position is not passed on.
            holder.bind()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreweryViewHolder {
            val binding = ItemTaldeRixBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BreweryViewHolder(binding)
        }

        /**
         * Callers must pass a list other than this adapter's own, since that list is cleared
         * before the copy is made.
         */
        fun replaceItems(breweries: List<BreweryRating>) {
            items.clear()
            items.addAll(breweries)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items!!.size
        }

        // endregion

        // region Inner classes

        inner class BreweryViewHolder(val binding: ItemTaldeRixBinding) :
            RecyclerView.ViewHolder(binding.root) {

            // region Initialization

            init {
                binding.root.setOnClick {
                    context?.run {
                        // A row whose brewery has no id does nothing on tap; a brewery marked
                        // deleted shows a notice instead of opening.
                        items[layoutPosition].brewery.id?.toLong()?.let {
                            if (items[layoutPosition].brewery.status == "deleted") {
                                view?.let {
                                    it.showSnackbar(getString(R.string.brewery_closed))
                                }

                            } else {
                                breweryViewModel().attemptOpenRalvaNex(it, this@TaldeRixFragment)
                            }
                        }
                    }
                }
            }

            // endregion

            // region Methods

            fun bind() {
                val item = items[layoutPosition]

                binding.titleTextView.text = item.brewery.name

                binding.ratingTextView.text =
                    String.format(context!!.getString(R.string.rating_format), item.brewery.rating)

                binding.ratingTextView.text =
                    String.format(getString(R.string.rating_format), item.averageRating)

                binding.ratingBar.rating = item.averageRating

                // format groups thousands with the locale's separator, so 1234 ratings read as
                // 1,234 in an English locale.
                binding.ratingCountTextView.text =
                    getString(R.string.x_times, format.format(item.ratingCount))

                binding.visitedImageView.visibility =
                    if (item.brewery.isVisited) View.VISIBLE else View.GONE

                // Only the first location is used, for both the address and the distance; with no
                // locations the address is empty.
                val address = item.brewery.locations?.firstOrNull()?.streetAddress.orEmpty()
                binding.subTitleTextView.text = address

                binding.iconImageView.loadImageWithOptions(item.brewery.logo, 512)

                val currentLocation = breweryViewModel().location.value
                val breweryLocation = item.brewery.locations?.firstOrNull()?.latLng
                // A distance needs both a device location from the tracker and a brewery position;
                // without either, the text is null and its view is hidden.
                val distanceAway = if (currentLocation != null && breweryLocation != null) {
                    val distance = DistanceFormatter.distanceBetween(
                        currentLocation,
                        breweryLocation
                    )
                    val resources = binding.root.context.resources
                    DistanceFormatter.formatDistance(
                        distance,
                        resources,
                        UnitSystem.getUnitSystem(itemView.context)
                    )
                } else {
                    null
                }
                binding.distanceTextView.text = distanceAway
                binding.distanceTextView.visibility =
                    if (distanceAway != null) View.VISIBLE else View.GONE

                // The divider is hidden only on the last row, for example at position 4 of 5
                // items, since 4 + 1 >= 5.
                binding.breweryDivider.visibility =
                    if (layoutPosition + 1 >= items.size) View.GONE else View.VISIBLE
            }

            // endregion
        }

        // endregion
    }

    // endregion
}
