package unnamed

import timber.log.Timber

/**
 * MainActivity's callbacks for an auth deep link: kind 4 receives the imported session, kind 5
 * the failure of a PKCE code exchange. Both write the outcome to the app's log.
 */
class AuthCallback(private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        if (kind == 5) {
            Timber.e(value as Throwable?, "Auth deep link failed")
        } else {
            Timber.d("Auth deep link session imported")
        }
    }
}
