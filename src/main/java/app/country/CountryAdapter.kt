package app.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.setOnClick
import app.databinding.ItemCountryBinding
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country
import cz.mivovik.pivovary.data.service.DownloadState

class CountryAdapter(
    val context: Context?,
    val isFirstTimeLaunched: Boolean,
    val onItemClick: (Country) -> Unit
) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    inner class CountryViewHolder(private val binding: ItemCountryBinding) :
        RecyclerView.ViewHolder(binding.root), CompoundButton.OnCheckedChangeListener {

        /**
         * The listener is set once per holder and looks up the country by layoutPosition at click
         * time, so it follows whatever row the holder is currently bound to.
         */
        init {
            binding.root.setOnClick {
                countries[layoutPosition].also {
                    if (isFirstTimeLaunched) {
                        // Flipping the box fires onCheckedChanged, which updates the state and
                        // calls onItemClick in this mode.
                        binding.checkBox.isChecked = !binding.checkBox.isChecked
                    } else {
                        onItemClick.invoke(it)
                    }
                }
            }
        }

        fun bind() {
            countries[layoutPosition].also { country ->
                binding.titleTextView.text = country.toString()
                binding.descriptionTextView.text =
                    context?.resources?.getQuantityString(
                        R.plurals.country_info, country.breweriesCount,
                        country.breweriesCount
                    )
                // All three views are hidden first because holders are reused; the branch below
                // then makes one of them visible.
                binding.checkBox.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.navigationImageView.visibility = View.GONE
                // Hides the divider under the last row. With three countries, position 2 gets
                // GONE.
                binding.divider.visibility =
                    if (layoutPosition < countries.size - 1) View.VISIBLE else View.GONE

                if (isFirstTimeLaunched) {
                    // Detaching the listener stops this programmatic isChecked from firing
                    // onCheckedChanged, which would rewrite the state and call onItemClick during
                    // binding.
                    binding.checkBox.setOnCheckedChangeListener(null)
                    binding.checkBox.visibility = View.VISIBLE
                    binding.checkBox.isChecked = country.state == DownloadState.ToDownload
                    binding.checkBox.setOnCheckedChangeListener(this)
                } else if (country.state == DownloadState.ToDownload
                    || country.state == DownloadState.Downloading
                )
                    binding.progressBar.visibility = View.VISIBLE
                else
                    binding.navigationImageView.visibility = View.VISIBLE

                context?.let { ctx ->
                    country.getDrawable(ctx)?.let { flag ->
                        binding.flagImageView.setImageDrawable(flag)
                    }
                    // Shows the delete icon for a Downloaded country and the save icon for any
                    // other state.
                    binding.navigationImageView.setImageDrawable(
                        ContextCompat.getDrawable(
                            ctx, if (country.state == DownloadState.Downloaded)
                                R.drawable.baseline_delete_24px
                            else
                                R.drawable.baseline_save_alt_24px
                        )
                    )
                }
            }
        }

        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            countries[layoutPosition].state =
                if (isChecked) DownloadState.ToDownload else DownloadState.Unselected
            onItemClick.invoke(countries[layoutPosition])
        }
    }

    val countries: MutableList<Country> = mutableListOf()

    /**
     * Every state other than Unselected counts, so Downloaded and Downloading countries are
     * returned too. The result is a new list.
     */
    fun getSelectedCountries() =
        countries.filter { it.state != DownloadState.Unselected }.toMutableList()

    fun indexOfCountry(country: Country) = countries.indexOf(country)

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = countries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CountryViewHolder(
            ItemCountryBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )


    fun setCountries(list: List<Country>) {
        countries.clear()
        countries.addAll(list)
        // Refreshes the whole list at once, with no per-item change notifications.
        notifyDataSetChanged()
    }
}
