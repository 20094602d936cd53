package unnamed

/** What the licence validator answers to: its response map, or the failure of the check. */
interface LicenseListener {
    fun onPurchaseResponse(response: Map<*, *>)

    fun onPurchaseError(error: LicenseError)
}
