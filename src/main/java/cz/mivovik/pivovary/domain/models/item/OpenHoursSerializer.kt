/*
 * Gson serializer for OpenHours. It writes the default reflective JSON tree, then drops any break
 * field holding -1.
 */
package cz.mivovik.pivovary.domain.models.item

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class OpenHoursSerializer : JsonSerializer<OpenHours> {

    override fun serialize(
        openHours: OpenHours,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        // A fresh Gson without this serializer builds the tree, so the call does not recurse back
        // into this method.
        val jo = GsonBuilder().create().toJsonTree(openHours) as JsonObject

        // -1 marks a missing break, so the break fields are left out
        if (openHours.breakFrom == -1) jo.remove("breakFrom")
        if (openHours.breakTo == -1) jo.remove("breakTo")

        return jo
    }
}
