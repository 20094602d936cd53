package cu.ticket.reminder.models

import unnamed.h64

/**
 * Every field is nullable, so callers must handle any page value being absent.
 */
data class Meta(
    @h64("current_page")
    val currentPage: Int?,
    @h64("first_page_url")
    val firstPageUrl: String?,
    val from: Int?,
    @h64("last_page")
    val lastPage: Int?,
    @h64("last_page_url")
    val lastPageUrl: String?,
    @h64("next_page_url")
    val nextPageUrl: Any?,
    val path: String?,
    @h64("per_page")
    val perPage: Int?,
    @h64("prev_page_url")
    val prevPageUrl: Any?,
    val to: Int?,
    val total: Int?
) {

    /**
     * String fields are quoted, so a null one prints as 'null'.
     */
    override fun toString(): String {
        return "Meta(currentPage=$currentPage, firstPageUrl='$firstPageUrl', from=$from, lastPage=$lastPage, " +
            "lastPageUrl='$lastPageUrl', nextPageUrl=$nextPageUrl, path='$path', perPage=$perPage, " +
            "prevPageUrl=$prevPageUrl, to=$to, total=$total)"
    }
}
