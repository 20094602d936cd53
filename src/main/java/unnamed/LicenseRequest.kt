package unnamed

data class LicenseRequest(
    @JsonName("package_name") private val packageName: String,
    @JsonName("device") private val device: String,
)
