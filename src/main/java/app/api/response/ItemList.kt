/*
 * A mutable total count plus a list of items, each with an id and a code.
 */
package app.api.response

class ItemList {

    var total: Int = 0
    var items: MutableList<ListItem> = mutableListOf()

    class ListItem {
        var id: Long = 0
        var code: String = ""
    }
}
