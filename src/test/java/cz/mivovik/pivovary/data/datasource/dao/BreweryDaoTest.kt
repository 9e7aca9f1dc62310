/*
 * Checks the brewery queries behind the list, search and map screens against a database filled by
 * one sync of CZ and SK. downloadAroundPrague runs before every test, so stored distances are
 * measured from the Prague position. rows turns a paging factory into a plain list, and list
 * supplies the no-filter defaults, so each assertion changes only what it tests.
 */
package cz.mivovik.pivovary.data.datasource.dao

import androidx.paging.DataSource
import androidx.room.paging.LimitOffsetDataSource
import app.country.CountryCode
import app.model.Brewery2
import app.ui.BreweryRating
import app.ui.BreweryState
import app.ui.SortType
import app.ui.TaproomFilter
import com.google.android.gms.maps.model.LatLng
import cz.mivovik.pivovary.AppTest
import cz.mivovik.pivovary.data.service.SyncManager
import cz.mivovik.pivovary.data.service.download
import cz.mivovik.pivovary.data.service.repo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The queries of the list, search and map tabs, on CZ and SK downloaded with the user in Prague. */
@RunWith(RobolectricTestRunner::class)
class BreweryDaoTest : AppTest() {

    @Before
    fun downloadAroundPrague() {
        // The position must be set before download so the sync stores distances from it. The
        // finally clears the shared SyncManager.location so other tests never inherit it, even
        // when the download throws.
        SyncManager.location = LatLng(50.0755, 14.4378)
        try {
            download("CZ", "SK")
        } finally {
            SyncManager.location = null
        }
    }

    /**
     * The factory is cast to Room's LimitOffsetDataSource so loadRange can read rows synchronously
     * without a pager. 50 is above the ten breweries of CZ and SK, so every match comes back.
     */
    private fun rows(factory: DataSource.Factory<Int, Brewery2>) = io { (factory.create() as LimitOffsetDataSource<Brewery2>).loadRange(0, 50) }

    private fun list(sort: SortType, country: String = "all_countries", taprooms: TaproomFilter = TaproomFilter.All) =
        rows(repo.getAllBreweryLocationDTOs(sort, CountryCode(country), taprooms))

    @Test
    fun listSortsAndFilters() {
        assertEquals(listOf(1L, 6L, 3L, 5L, 2L, 4L, 10L, 11L, 8L, 9L), list(SortType.ByDistance).map { it.id })
        // 13 / 3.0 is about 4.33, an average of three ratings. Unrated breweries sort last with
        // 0.0, matching the three zero counts below.
        assertEquals(listOf(5.0, 5.0, 13 / 3.0, 4.0, 4.0, 3.0, 3.0, 0.0, 0.0, 0.0), list(SortType.ByRating).map { it.rating })
        assertEquals(listOf(3, 1, 1, 1, 1, 1, 1, 0, 0, 0), list(SortType.ByRatingCount).map { it.count })
        list(SortType.Alphabetically).map { it.name!! }.let { assertEquals(it.sorted(), it); assertEquals(10, it.size) }
        // A lowercase code filters like the uppercase SK used further down.
        assertEquals(listOf(10L, 11L, 8L, 9L), list(SortType.ByDistance, "sk").map { it.id })
        assertEquals(listOf(1L, 5L, 2L, 4L, 10L, 8L, 9L), list(SortType.ByDistance, taprooms = TaproomFilter.TaproomsOnly).map { it.id })
        assertEquals(listOf(5.0, 5.0, 4.0), list(SortType.ByRating, "SK", TaproomFilter.TaproomsOnly).map { it.rating })
    }

    @Test
    fun searchMatchesWordStartsOfNameAndAddress() {
        // Ids are sorted so the assertions do not depend on the order the query returns.
        fun search(q: String) = rows(repo.getBreweriesByQuery(q)).mapNotNull { it.id }.sorted()
        assertEquals(listOf(1L), search("lipová"))
        assertEquals(listOf(4L, 9L), search("kamen"))
        assertEquals(listOf(1L, 6L), search("Praha"))
        assertEquals(listOf(2L), search("brno"))
        // A fragment that starts inside a word matches nothing.
        assertEquals(emptyList<Long>(), search("ipova"))
    }

    @Test
    fun mapListsByRatingAndVisited() {
        // The first list gives favourites and the second gives visited, as the visited query below
        // shows: brewery 1 comes back as a favourite, brewery 3 does not.
        io { repo.updateFavoritesAndVisited(arrayListOf("1"), arrayListOf("1", "3")) }
        fun map(state: BreweryState, rating: BreweryRating, taprooms: TaproomFilter = TaproomFilter.All) =
            io { repo.getAllBreweriesForMap(state, rating, taprooms).blockingGet() }.mapNotNull { it.id }.sorted()
        assertEquals(listOf(1L, 2L, 8L, 9L, 10L), map(BreweryState.All, BreweryRating.MoreThan4))
        assertEquals(listOf(2L, 4L, 8L, 9L, 10L), map(BreweryState.NotVisited, BreweryRating.MoreThan3, TaproomFilter.TaproomsOnly))
        val visited = io { repo.getAllBreweriesForMap(BreweryState.Visited, BreweryRating.All, TaproomFilter.All).blockingGet() }
        // A visited brewery that was never liked has isFavorite null rather than false.
        assertEquals(listOf(1L to true, 3L to null), visited.map { it.id to it.isFavorite }.sortedBy { it.first })
    }
}
