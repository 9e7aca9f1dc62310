/*
 * Holds one field's error messages; isFailed is true only for a non-empty list, otherwise false.
 */
package cz.mivovik.pivovary.domain.webservice

data class HttpApiChildrenErrorObject(
 val errors: List<String>? = null
){
    val isFailed: Boolean? get() {
        return errors?.isNullOrEmpty() == false
    }
}
