package unnamed

/** What the ApKuba licence provider answered for one plan (LicenseSyncTask 6); it starts PENDING. */
data class LicenseCheckResult(
    @JvmField var licenseUuid: String? = null,
    @JvmField var uuid: String? = null,
    @JvmField var expireIn: String? = null,
    @JvmField var status: LicenseStatus = LicenseStatus.PENDING,
    @JvmField var error: Exception? = null,
)
