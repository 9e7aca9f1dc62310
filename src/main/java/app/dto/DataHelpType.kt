/*
 * Lists ways a requester can help with data, each tied to a string resource for its label.
 */
package app.dto

import cz.mivovik.pivovary.R

enum class DataHelpType(val nameResId: Int) {
    FILL_IN_MANUALLY(R.string.data_form_fill_in_manually),
    DATA_AVAILABLE(R.string.data_form_data_available),
    OTHER(R.string.data_form_other)
}
