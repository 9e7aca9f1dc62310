/*
 * Nine navigation-source constants, with no fields or behavior of their own.
 */
package app.core

enum class NavigationSource {
    BreweryFromList,
    BreweryFromMap,
    BreweryFromSearch,
    BreweryFromFavorite,
    BreweryFromActivity,
    BreweryFromReview,
    BreweryFromVisited,
    Profile,
    Favorites
}
