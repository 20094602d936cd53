/*
 * Gson request body whose two fields serialize as package_name and device.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class LicenseRequest(
    @SerializedName("package_name") private val packageName: String,
    @SerializedName("device") private val device: String,
)
