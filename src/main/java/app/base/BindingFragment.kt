package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class BindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Reading this before onCreateView throws. It keeps the last binding after the view is
     * destroyed.
     */
    private lateinit var _binding: VB

    abstract fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    fun getBinding(): VB {
        @Suppress("UNCHECKED_CAST")
        return _binding as VB
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = createBindingInflater()
        // Not attached, because the fragment manager adds the returned root to the container
        // itself.
        _binding = inflate(inflater, container, false)
        return getBinding().root
    }
}
