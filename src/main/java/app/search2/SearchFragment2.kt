/*
 * Runs a search screen in which text typed into the search field becomes the view model's query,
 * and the paged results it publishes fill a one-line list. The item passed in the arguments under
 * "ARG_ITEM" is shown in the accent colour. Tapping a row sends that row back under the same key
 * with RESULT_OK and finishes the activity. Pressing back or the back button finishes without a
 * result. Subclasses supply the view model and the hint. The binding is created in onCreateView,
 * and every later callback reaches it through getBinding.
 */
package app.search2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.hideKeyboard
import app.core.setOnClick
import app.core.addAfterTextChangedListener
import app.core.showKeyboard
import app.databinding.FragmentBreweriesSearchBinding
import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.utils.android.Backable
import java.io.Serializable

abstract class SearchFragment2<T>:Fragment(),Backable {

    /**
     * Assigned in onCreateView. getBinding throws NullPointerException if it is called while this
     * is still null.
     */
    private var binding:FragmentBreweriesSearchBinding?=null
    private fun getBinding()=binding!!
    /**
     * The earlier selection. Rows equal to it are drawn in the accent colour.
     */
    private var item:T?=null
    private fun getItem()=item

    abstract fun getViewModel():SearchViewModel<T>
    abstract fun getHint():String

    /**
     * Finishes without setting a result, so the caller receives the default cancelled result.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding= FragmentBreweriesSearchBinding.inflate(inflater,container,false)
        return getBinding().root
    }


    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are null or the key is missing, item stays null and no row is
        // highlighted.
        this.item=arguments?.getSerializable("ARG_ITEM") as T?

        val recyclerView=getBinding().recyclerView
        recyclerView.adapter=SearchAdapter()
        recyclerView.layoutManager= LinearLayoutManager(recyclerView.context)
        recyclerView.itemAnimator=DefaultItemAnimator()

        // Each new list toggles the empty view and redraws the whole adapter. The adapter reads
        // this same LiveData value when it binds rows.
        getViewModel().results.observe(viewLifecycleOwner){
            updateList(it)
        }

        val searchEditText=getBinding().searchEditText
        searchEditText.requestFocus()
        searchEditText.showKeyboard()
        searchEditText.hint=getHint()

        // Null text leaves the query unchanged. Any other text replaces it.
        searchEditText.addAfterTextChangedListener{
            it?.let {
                getViewModel().updateQuery(it)
            }
            // The clear button is only shown while there is text to clear
            if(getBinding().clearSearch!==null) getBinding().clearSearch.visibility=if(it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        getBinding().searchBack.setOnClick{
            getBinding().searchEditText.hideKeyboard()
            activity?.finish()
        }

        getBinding().clearSearch.setOnClickListener{
            clearSearchText(it)
        }

        // Returning false keeps scrolling and row clicks working after the keyboard is hidden.
        recyclerView.setOnTouchListener { view, event ->
            hideKeyboardOnTouch(view,event)
        }

        val divider= DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.bg_divider_horizontal_1dp,null))
        recyclerView.addItemDecoration(divider)

        // The app bar is marked selected whenever the list is not at its top. For example, after
        // scrolling down one row, canScrollVertically(-1) returns true.
        recyclerView.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            onScrollChanged(view,i,i2,i3,i4)
        }
    }

    private fun updateList(list:PagedList<T>?) {
        // A null list counts as empty, so only the empty view shows.
        getBinding().emptyView.visibility=if(list===null||list.isEmpty()) View.VISIBLE else View.GONE
        getBinding().recyclerView.visibility=if(list===null||list.isEmpty()) View.GONE else View.VISIBLE
        getBinding().recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun clearSearchText(view: View) {
        getBinding().searchEditText.text.clear()
    }

    private fun hideKeyboardOnTouch(view:View, event:MotionEvent):Boolean {
        view.hideKeyboard()
        return false
    }

    private fun onScrollChanged(view:View, scrollX:Int, scrollY:Int, oldScrollX:Int, oldScrollY:Int) {
        val appBar=getBinding().appBarLayout
        val recyclerView=getBinding().recyclerView
        appBar.isSelected=recyclerView.canScrollVertically(-1)
    }

    inner class SearchAdapter:RecyclerView.Adapter<SearchAdapter.ItemViewHolder>(){

        /**
         * The selection is cast to Serializable and goes back to the caller under the same key
         * that was used for the incoming item.
         */
        private fun onItemSelected(selected:Any, view:View) {
            val intent= Intent()
            intent.putExtra("ARG_ITEM", selected as Serializable)
            activity?.setResult(Activity.RESULT_OK,intent)
            getBinding().searchEditText.hideKeyboard()
            activity?.finish()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // A row is left unbound if it lacks a text1 TextView or if the paged list returns null
            // for that position, such as for a placeholder.
            holder.itemView.findViewById<TextView>(android.R.id.text1)?.let{ textView ->
                getViewModel().results.value?.get(position)?.let{ selected ->
                    selected.toString().let { text ->
                        val color= ContextCompat.getColor(textView.context,
                            if(selected==getItem()) R.color.colorAccent else R.color.text_primary)
                        textView.text=text
                        textView.setTextColor(color)
                        holder.itemView.setOnClickListener { view -> onItemSelected(selected,view) }
                    }
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(layoutInflater.inflate(R.layout.item_simple_text_view,parent,false))
        }

        /**
         * Zero until the first results arrive.
         */
        override fun getItemCount()=getViewModel().results.value?.size?:0

        inner class ItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    }

}
