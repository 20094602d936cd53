/*
 * Maps paging metadata from a JSON response through Gson, with the snake_case keys renamed by
 * SerializedName. Every field is nullable, so missing keys stay null. The next and previous page
 * links are typed Any?, so they accept any JSON value.
 */
package cu.ticket.reminder.models

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("current_page")
    val currentPage: Int?,
    @SerializedName("first_page_url")
    val firstPageUrl: String?,
    val from: Int?,
    @SerializedName("last_page")
    val lastPage: Int?,
    @SerializedName("last_page_url")
    val lastPageUrl: String?,
    @SerializedName("next_page_url")
    val nextPageUrl: Any?,
    val path: String?,
    @SerializedName("per_page")
    val perPage: Int?,
    @SerializedName("prev_page_url")
    val prevPageUrl: Any?,
    val to: Int?,
    val total: Int?
) {

    /**
     * Quotes the string fields but not the Any? links, so a null string prints as 'null' inside
     * quotes.
     */
    override fun toString(): String {
        return "Meta(currentPage=$currentPage, firstPageUrl='$firstPageUrl', from=$from, lastPage=$lastPage, " +
            "lastPageUrl='$lastPageUrl', nextPageUrl=$nextPageUrl, path='$path', perPage=$perPage, " +
            "prevPageUrl=$prevPageUrl, to=$to, total=$total)"
    }
}
