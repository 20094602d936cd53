/*
 * Models an error payload that Gson maps from the JSON keys error, error_description, detail and
 * code; each field is nullable.
 */
package cu.apkuba.sdk.license.models

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Error details together with their serialized field names.
 */
data class Error(
    @SerializedName("error")
    val error: String?,
    @SerializedName("error_description")
    val errorDescription: String?,
    @SerializedName("detail")
    val detail: String?,
    @SerializedName("code")
    val code: String?
    ) {
    companion object{
        /**
         * An anonymous TypeToken subclass captures Error as a reflective Type, which can be passed
         * to Gson when deserializing.
         */
        val type: Type = object : TypeToken<Error>() { }.type
    }
}
