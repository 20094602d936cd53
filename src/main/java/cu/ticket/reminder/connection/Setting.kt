/*
 * Builds a GraphQL query for published entries, limited to one and filtered by a text value from a
 * native method, and sends it through the shared Graphql instance. The first Setting created also
 * creates that instance with its context.
 */
package cu.ticket.reminder.connection

import android.content.Context
import unnamed.FilterInput
import unnamed.GraphqlCall
import unnamed.GraphqlQuery
import unnamed.NumberInput
import unnamed.PresentValue
import unnamed.PublishState
import unnamed.TextInput

class Setting(context: Context) {

    private val graphql: Graphql

    init {
        if (Graphql.instance == null) Graphql.instance = Graphql(context)
        graphql = Graphql.instance!!
    }

    private external fun Lruyekteg(): String

    fun execute(): GraphqlCall {
        val filter = PresentValue(FilterInput(PresentValue(TextInput(PresentValue(Lruyekteg())))))
        val status = PresentValue(PublishState.PUBLISHED)
        val limit = PresentValue(NumberInput(PresentValue(1)))
        val apiCall = GraphqlQuery(limit, filter, status)
        return graphql.newCall(apiCall)
    }

}
