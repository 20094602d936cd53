package unnamed

/**
 * A request that is sent with the logged-in user's token and fails when there is none.
 */
class AuthenticatedRequest(
    client: RequestClient,
    @JvmField val config: RequestConfig
) : FailureAwareFetcher(config.route.first, config.route.second, client) {
    val endpoint: DatabaseTask = config.call.endpoint
    val anonymous: Boolean = config.auth.anonymous

    override suspend fun fetchResolved(url: String, task: (Any?) -> Unit): ScopeConfig {
        // With no token, ThrowableType code 6 is thrown, carrying the formatted URL, and no
        // request is made.
        val token = TokenLoader.load(config.auth.tokenSource.store as TokenStore, !anonymous) as String?
            ?: throw ThrowableType(
                6,
                "You need to be logged in to perform this request\nURL: " +
                    UrlFormatter.format(UrlParser.parse(url).text())
            )
        // The token is handed to the block that performs the request.
        return super.fetchResolved(url, AuthorizedBlock(token, this, task, 0))
    }
}
