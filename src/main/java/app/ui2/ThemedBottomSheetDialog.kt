/*
 * Base bottom-sheet fragment whose dialog uses BottomSheetDialogTheme; onCreateDialog passes
 * getTheme(), so a subclass overriding the theme gets it applied.
 */
package app.ui2

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import cz.mivovik.pivovary.R

open class ThemedBottomSheetDialog : BottomSheetDialogFragment() {

    override fun getTheme() = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }
}
