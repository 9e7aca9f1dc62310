package app.converters

import app.api.response.UserProfile
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * JSON adapter writing each declared field by its name with the value
 * retrieved by the matching getter method.
 */
class GetterBasedJsonAdapter : TypeAdapter<Any>() {

    /**
     *  Get named class type (e.g as it is final) to inferring the [Type].
     */
    class DataTypeToken : TypeToken<UserProfile>()

    /**
     * Invokes a non-field-type object getter methods.
     */
    companion object GetterResolver {
        /**
         * @param field field with a getter method.
         * @param value instance of an object carrying the field and the getter method.
         * @return field as an object retrieved by the getter method or null if getter not found
         */
        fun invokeGetter(field: Field, value: Any): Any? {
            val methods: Array<Method> = value.javaClass.methods
            for (method in methods) {
                // Matches getters whose name is the field name plus three characters, ignoring
                // case: field "email" (5) matches "getEmail" (8). First match wins.
                if (method.name.startsWith("get") && method.name.length == field.name.length + 3) {
                    if (method.name.lowercase().contains(field.name.lowercase())) {
                        // A getter that is inaccessible or throws is skipped, and the search
                        // continues.
                        try {
                            return method.invoke(value)
                        }
                        catch (e: IllegalAccessException) {
                        }
                        catch (e: InvocationTargetException) {
                        }
                    }
                }
            }
            return null
        }
    }

    override fun read(jsonReader: JsonReader): Any? {
        jsonReader.beginObject()
        var result: Any? = null
        val type = DataTypeToken().type
        val gson = Gson()
        result = gson.fromJson(jsonReader, type)
        return result
    }

    override fun write(jsonWriter: JsonWriter, value: Any) {
        jsonWriter.beginObject()
        // Only fields declared on the runtime class are written, not inherited ones.
        val fields: Array<Field> = value.javaClass.getDeclaredFields()
        for (field in fields) {
            val getterFieldValue = GetterResolver.invokeGetter(field, value)
            // Values are written as strings via toString(), so numbers arrive quoted.
            val valueString: String? = getterFieldValue?.toString()
            jsonWriter.name(field.name)
            // A missing getter and a null result both become an empty string.
            if (valueString==null) {
                // replace null value by empty string
                jsonWriter.value("")
            } else {
                jsonWriter.value(valueString)
            }
        }
        jsonWriter.endObject()
    }
}
