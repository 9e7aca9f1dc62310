/*
 * Lists brewery categories, each pairing a display string resource with the key the server uses.
 * The companion turns a server key back into a constant and picks the subset offered for a
 * country: Czech and Slovak codes get the local categories, and every other or missing country
 * gets the rest, with Unset first in both lists.
 */
package cz.mivovik.pivovary.view.ui.editbrewery

import cz.mivovik.pivovary.R
import cz.mivovik.pivovary.data.datasource.model.Country

enum class BreweryType(val textResource: Int, val serverKey: String) {
  Unset(R.string.unset, ""),
  Brewery(R.string.brewery,"Pivovar"),
  MiniBrewery(R.string.mini_brewery, "Minipivovar"),
  GypsyBrewery(R.string.gypsy_brewery, "Létající pivovar"),

  Bar(R.string.bar, "Bar"),
  Brewpub(R.string.brewpub, "Brewpub"),
  Contract(R.string.contract, "Contract"),
  Large(R.string.large, "Large"),
  Micro(R.string.micro, "Micro"),
  Planning(R.string.planning, "Planning"),
  Proprietor(R.string.proprietor, "Proprietor"),
  Regional(R.string.regional, "Regional"),
  Taproom(R.string.taproom, "Taproom");

  companion object {

    /**
     * Returns null when no constant's key matches, so a null type does not map to Unset, whose key
     * is empty rather than null.
     */
    fun fromServerKey(type: String?): BreweryType? =
      try {
        values().find { it.serverKey == type }
      } catch (ex: java.lang.Exception) {
        null
      }

    fun typesForCountry(country: Country?): Array<BreweryType> {
      // Lowercased so that "CZ" and "cz" select the same list; a null country or code falls to the
      // else branch.
      val code = country?.isoCode?.lowercase()
      return when (code) {
        "cz",
        "sk" -> arrayOf(
          Unset,
          Brewery,
          MiniBrewery,
          GypsyBrewery,
        )
        else -> arrayOf(
          Unset,
          Bar,
          Brewpub,
          Contract,
          Large,
          Micro,
          Planning,
          Proprietor,
          Regional,
          Taproom,
        )
      }
    }
  }
}
