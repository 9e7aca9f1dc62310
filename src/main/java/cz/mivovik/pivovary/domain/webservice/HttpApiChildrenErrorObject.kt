package cz.mivovik.pivovary.domain.webservice

data class HttpApiChildrenErrorObject(
 val errors: List<String>? = null
){
    /**
     * True only when the list holds at least one message; never returns null.
     */
    fun isFailed(): Boolean?{
        return errors?.isNullOrEmpty() == false
    }
}
