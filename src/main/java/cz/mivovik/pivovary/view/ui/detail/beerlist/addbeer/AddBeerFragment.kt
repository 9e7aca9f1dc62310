/*
 * Runs the screen for adding or editing a beer of one brewery, writing every field the user edits
 * straight into the view model's form object. A beer passed in the arguments pre-fills the form,
 * and a nested adapter edits the form's price list in place. Beer types and units come back from
 * search activities started for a result, with request codes 109 and 110 routing each result to
 * its branch. A row's index is kept in the view model's pendingId while a unit is picked.
 * Publishing sends the form only after required fields and prices pass.
 */
package cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import app.core.addAfterTextChangedListener
import app.core.formatNumber
import app.core.hideKeyboardFromActivity
import app.dto.BeerPriceRequest
import app.api.response.Beer
import app.ui.fragment.BaseBindingFragment
import brewery.detail.AddBeerViewModel

import cz.mivovik.pivovary.R
import app.databinding.BeerAddBinding
import app.databinding.ViewBeerPriceBinding
import cz.mivovik.pivovary.data.datasource.model.BeerTypeEntity
import cz.mivovik.pivovary.data.datasource.model.BreweryEntity
import cz.mivovik.pivovary.data.datasource.model.UnitTypeEntity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.beertype.SearchBeerTypeActivity
import cz.mivovik.pivovary.view.ui.detail.beerlist.addbeer.search.unittype.SearchUnitTypeActivity

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf

import java.util.Currency

class AddBeerFragment : BaseBindingFragment<BeerAddBinding>() {

    companion object {
        /**
         * A null beer opens the screen in create mode, because onViewCreated only pre-fills when
         * the cast of ARG_BEER to Beer succeeds.
         */
        fun newInstance(breweryId: Long, beer: Beer?) =
            AddBeerFragment().apply {
                arguments = bundleOf(
                    "brewery_id" to breweryId,
                    "ARG_BEER" to beer
                )
            }
    }

    var breweryId: Long? = null
        private set

    /**
     * Resolved lazily with breweryId as its parameter, so breweryId must be set in onCreate before
     * the first access; activity scope lets the host activity share the same form.
     */
    val viewModel: AddBeerViewModel by activityViewModel { parametersOf(breweryId) }

    lateinit var priceListAdapter: PriceListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Stays null only when there are no arguments; a bundle without the key yields 0.
        breweryId = arguments?.getLong("brewery_id")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_publish, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionPublish -> {
                // The click is consumed even when validation fails, so the menu never falls
                // through to the default handling.
                if (isFormValid()) {
                    viewModel.sendBeer()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getCurrency().observe(viewLifecycleOwner, ::showBeerName)
        viewModel.state.observe(viewLifecycleOwner, uploadStateObserver)

        // These listeners are attached before the pre-fill below, so the setText calls there also
        // copy the beer's name, abv, ibu and description into the form.
        binding.beerNameEditText.addAfterTextChangedListener {
            viewModel.getBreweryForm().value?.name = it
            binding.beerNameInputLayout.error = null
        }
        binding.abvEditText.addAfterTextChangedListener {
            // Parsed without comma replacement, so "4,5" stores null here while the price watchers
            // would accept it.
            viewModel.getBreweryForm().value?.abv = it.toFloatOrNull()
        }
        binding.ibuEditText.addAfterTextChangedListener {
            viewModel.getBreweryForm().value?.ibu = it.toFloatOrNull()
        }
        binding.descriptionEditText.addAfterTextChangedListener {
            viewModel.getBreweryForm().value?.description = it
        }
        binding.onTapCheckBox.setOnCheckedChangeListener(::onTapChanged)
        binding.beerTypeEditText.setOnClickListener(::onBeerTypeClick)

        val data = arguments?.getSerializable("ARG_BEER") as? Beer
        data?.let {
            binding.beerNameEditText.setText(it.name)
            binding.abvEditText.setText(it.abv?.toString())
            binding.ibuEditText.setText(it.ibu?.toString())
            binding.descriptionEditText.setText(it.description ?: "")
            // The checkbox listener fires only when the state changes, so a beer with onTap false
            // leaves the form's onTap untouched.
            binding.onTapCheckBox.isChecked = it.onTap ?: false
            binding.beerTypeEditText.setText(it.type?.name)
            // The type field only reacts to clicks, so the beer's type id has to be copied into
            // the form explicitly.
            viewModel.getBreweryForm().value?.type = it.type?.id
            it.prices?.let { prices ->
                viewModel.getBreweryForm().value?.prices =
                    prices.map { price -> BeerPriceRequest.from(price) }.toMutableList()
            }
            viewModel.editingBeerId = it.id
        }

        setupPriceList()
        binding.addPriceTextView.setOnClickListener(::onAddPriceClick)
    }

    private fun onTapChanged(button: CompoundButton, checked: Boolean) {
        // The form stores the checkbox as 1 or 0.
        viewModel.getBreweryForm().value?.onTap = if (checked) 1 else 0
    }

    private fun onBeerTypeClick(view: View) {
        val intent = Intent(context, SearchBeerTypeActivity::class.java).apply {
            // The current type id, if any, is passed as ARG_ITEM so the search screen can start
            // from it.
            viewModel.getBreweryForm().value?.type?.run { putExtra("ARG_ITEM", this) }
        }
        startActivityForResult(intent, 109)
    }

    private fun onAddPriceClick(v: View) {
        viewModel.addEmptyPrice()
        // Notifies the last position; with three prices after addEmptyPrice that is index 2, and a
        // null list gives index 0.
        priceListAdapter.notifyItemInserted((viewModel.getBreweryForm().value?.prices?.size ?: 1) - 1)
    }

    fun setupPriceList() {
        // The adapter shares the form's list, so prices added by the view model show up in it
        val prices = viewModel.getBreweryForm().value?.prices ?: mutableListOf()
        priceListAdapter = PriceListAdapter(
            prices = prices,
            focusCallback = { binding.priceListContainer.requestFocus() }
        )
        binding.priceListRecyclerView.adapter = priceListAdapter
    }

    private fun isFormValid(): Boolean {
        // Required fields are checked first, so the price dialog only appears once name and type
        // pass.
        validateRequiredFields(
            binding.beerNameInputLayout,
            binding.beerTypeInputLayout
        ).let { if (!it) return false }
        viewModel.arePricesValid().let { valid ->
            if (!valid) {
                showInvalidPriceDialog()
                return false
            }
        }
        return true
    }

    /**
     * Fills the brewery name field from the BreweryEntity that getCurrency emits.
     */
    private fun showBeerName(brewery: BreweryEntity) {
        binding.breweryNameEditText.setText(brewery.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Result of the beer type search: shows the chosen name, clears the required-field
            // error and stores the type id in the form.
            requestCode == 109 && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("ARG_ITEM") as? BeerTypeEntity)?.let {
                    binding.beerTypeEditText.setText(it.name)
                    binding.beerTypeInputLayout.error = null
                    viewModel.getBreweryForm().value?.type = it.id
                }
            }

            requestCode == 110 && resultCode == Activity.RESULT_OK -> {
                (data?.getSerializableExtra("ARG_ITEM") as? UnitTypeEntity)
                    ?.run {
                        // pendingId holds the row index set in onUnitClick; without it the unit
                        // result is ignored.
                        viewModel.pendingId?.let { index ->
                            val price = viewModel.getBreweryForm().value?.prices?.get(index)
                            price?.unit = this.id
                            // Rebinding the row runs onUnitsChanged again, which shows the new
                            // unit's name.
                            priceListAdapter.notifyItemChanged(index)
                            // Cleared so a later unit result cannot land on the same row.
                            viewModel.pendingId = null
                        }
                    }
            }
        }
    }

    override fun finishScreen() {
        // Hands the view model's beer back to the caller under the same key used for the input
        // argument.
        val intent = Intent().apply { putExtra("ARG_BEER", viewModel.beer) }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    fun showInvalidPriceDialog() {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.invalid_price_list))
            .setMessage(R.string.invalid_price)
            .setPositiveButton(android.R.string.ok, null)
        builder.create().show()
    }

    override fun createBindingInflater() = BeerAddBinding::inflate

    /**
     * Edits the list it is given in place, so row changes reach the form without copying.
     */
    inner class PriceListAdapter(
        private val prices: MutableList<BeerPriceRequest>,
        private val focusCallback: (() -> Boolean)?
    ) : RecyclerView.Adapter<PriceListAdapter.PriceViewHolder>() {

        inner class PriceViewHolder(
            private val binding: ViewBeerPriceBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            private var priceWatcher: TextWatcher? = null
            private var amountWatcher: TextWatcher? = null

            init {
                binding.removeImage.setOnClickListener { onRemoveClick(this@PriceListAdapter, this, it) }
            }

            private fun onRemoveClick(adapter: PriceListAdapter, holder: PriceViewHolder, v: View) {
                // Removing and then rebinding the following rows refreshes the index each row
                // captured in bind, which onUnitClick later stores as pendingId.
                adapter.prices.removeAt(holder.layoutPosition)
                adapter.notifyItemRemoved(holder.layoutPosition)
                adapter.notifyItemRangeChanged(holder.layoutPosition, adapter.prices.size)
            }

            private fun onUnitClick(onFocused: (() -> Boolean)?, index: Int, priceRequest: BeerPriceRequest, view: View) {
                // Hides the keyboard and moves focus to the list container, off the row's text
                // fields, before the unit search opens.
                activity?.hideKeyboardFromActivity()
                onFocused?.invoke()
                val intent = Intent(context, SearchUnitTypeActivity::class.java).apply {
                    // ARG_ITEM first carries the type id; when the row already has a unit and the
                    // unit list is loaded, it is overwritten with the matching UnitTypeEntity, or
                    // null if none matches.
                    viewModel.getBreweryForm().value?.type?.run { putExtra("ARG_ITEM", this) }
                    viewModel.getUnitTypes().value?.let { list ->
                        priceRequest.unit?.let {
                            putExtra(
                                "ARG_ITEM",
                                list.firstOrNull { unit -> unit.id == it }
                            )
                        }
                    }
                }
                viewModel.pendingId = index
                startActivityForResult(intent, 110)
            }

            fun bind(
                priceRequest: BeerPriceRequest,
                index: Int,
                onFocused: (() -> Boolean)?
            ) = binding.run {
                // The holder may be recycled from another row, so the old watchers are removed
                // before setText, otherwise they would write this row's text into the previous
                // row's price.
                amountWatcher?.run { amountEditText.removeTextChangedListener(this) }
                priceWatcher?.run { priceEditText.removeTextChangedListener(this) }

                amountEditText.setText(priceRequest.amount?.formatNumber())
                priceEditText.setText(priceRequest.price?.formatNumber())
                priceInputLayout.hint = context?.getString(
                    R.string.price,
                    Currency.getInstance(priceRequest.currency).symbol
                )
                viewModel.getUnitTypes().observe(viewLifecycleOwner) { list ->
                    onUnitsChanged(priceRequest, list)
                }
                // New watchers are added after the text is set, so filling the fields does not
                // write back into the price.
                amountEditText.addTextChangedListener(AmountTextWatcher(priceRequest, this@PriceViewHolder).also { amountWatcher = it })
                priceEditText.addTextChangedListener(PriceTextWatcher(priceRequest, this@PriceViewHolder).also { priceWatcher = it })
                unitTypeEditText.setOnClickListener { onUnitClick(onFocused, index, priceRequest, it) }
            }

            private fun onUnitsChanged(priceRequest: BeerPriceRequest, list: List<UnitTypeEntity>) {
                // Copied so the placeholder insert does not change the view model's list.
                val units = list.toMutableList()
                // Placeholder entry offered when there is more than one unit to choose from
                if (units.size > 1) {
                    units.add(0, UnitTypeEntity(0, "-"))
                }
                // A null unit or an id missing from the list both clear the field: a missing id
                // makes the inner run return null, which reaches the elvis branch.
                priceRequest.unit?.let { unitId ->
                    units.firstOrNull { it.id == unitId }?.run {
                        binding.unitTypeEditText.setText(shortName ?: code)
                    }
                } ?: run {
                    binding.unitTypeEditText.setText(null)
                }
            }

            inner class AmountTextWatcher(
                private var priceRequest: BeerPriceRequest,
                private var holder: PriceViewHolder
            ) : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // A comma decimal is accepted, so "4,5" becomes "4.5" and stores 4.5.
                    val input = s.toString().replace(",", ".")
                    val amount = input.toFloatOrNull()
                    when {
                        input.isEmpty() -> {
                            priceRequest.amount = null
                        }
                        amount != null -> {
                            // Any other unparsable text, such as "4.5.1", falls to the else
                            // branch.
                            priceRequest.amount = input.toFloat()
                        }
                        else -> {
                            // Invalid input: restore the last valid amount
                            holder.binding.amountEditText.run {
                                // setText re-enters this watcher with the restored text, and the
                                // cursor is moved to its end.
                                setText(priceRequest.amount?.formatNumber())
                                setSelection(holder.binding.amountEditText.text?.length ?: 0)
                            }
                        }
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }

            inner class PriceTextWatcher(
                private var priceRequest: BeerPriceRequest,
                private var holder: PriceViewHolder
            ) : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Same parsing rules as the amount watcher, applied to the row's price.
                    val input = s.toString().replace(",", ".")
                    val price = input.toFloatOrNull()
                    when {
                        input.isEmpty() -> {
                            priceRequest.price = null
                        }
                        price != null -> {
                            priceRequest.price = input.toFloat()
                        }
                        else -> {
                            // Invalid input: restore the last valid price
                            holder.binding.priceEditText.run {
                                // Restores the last stored price, or empties the field when none
                                // was stored, and puts the cursor after the text.
                                setText(priceRequest.price?.formatNumber())
                                setSelection(holder.binding.priceEditText.text?.length ?: 0)
                            }
                        }
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        }

        override fun onBindViewHolder(holder: PriceViewHolder, position: Int) {
            // The shared focus callback is passed to every row so unit clicks can move focus to
            // the container.
            holder.bind(prices[position], position, focusCallback)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PriceViewHolder {
            // Inflated without attaching, since the RecyclerView adds the row view itself.
            val binding = ViewBeerPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PriceViewHolder(binding)
        }

        /**
         * Reads the shared list, so additions made through the view model are counted once
         * notified.
         */
        override fun getItemCount() = prices.size
    }
}
