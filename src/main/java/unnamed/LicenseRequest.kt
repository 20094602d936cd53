package unnamed

data class LicenseRequest(
    @JsonName("package_name") private val packageName: String,
    @JsonName("device") private val device: String,
)

/** The JSON field name of a property, as Gson writes it. */
typealias JsonName = com.google.gson.annotations.SerializedName
