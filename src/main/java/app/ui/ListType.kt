/*
 * Enumerates two list kinds, Brewery and Empty.
 */
package app.ui

enum class ListType {
    Brewery,
    Empty
}
