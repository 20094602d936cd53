package unnamed

/**
 * The licence states, in one enum: the store signature check's answers (Utils.checkLicense) and a
 * plan's payment states (LicensePlan.localStatus, parsed from the licence rows by LicenseSyncTask).
 */
enum class LicenseStatus {
    NotInstalled,
    OutdatedVersion,
    InvalidSignature,
    Valid,
    NOT_PAYED,
    PENDING,
    PAYED,
    INVALID,
    CANCELLED,
    EXPIRED,
    ERROR
}
