/*
 * Holds an OpenID-style token set: access and refresh tokens, scope, ID token, token type and
 * expiry. The private properties are read and changed only through the explicit getters and
 * setters, and a shared reflected Type is kept for Gson calls that need one.
 */
package cu.ticket.reminder.models

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type


/**
 * scope defaults to "openid" and token_type to "Bearer"; id_token and expires_in have no default,
 * so every construction must supply them.
 */
data class UserData (
    private var access_token: String? = null,
    private var refresh_token: String? = null,
    private var scope: String = "openid",
    private var id_token: String,
    private var token_type: String = "Bearer",
    private var expires_in: Long
) {
    fun getAccess_token(): String? {
        return access_token
    }

    fun setAccess_token(access_token: String?) {
        this.access_token = access_token
    }

    fun getRefresh_token(): String? {
        return refresh_token
    }

    fun setRefresh_token(refresh_token: String?) {
        this.refresh_token = refresh_token
    }

    fun getScope(): String {
        return scope
    }

    fun setScope(scope: String) {
        this.scope = scope
    }

    fun getId_token(): String {
        return id_token
    }

    fun setId_token(id_token: String) {
        this.id_token = id_token
    }

    fun getToken_type(): String {
        return token_type
    }

    fun setToken_type(token_type: String) {
        this.token_type = token_type
    }

    fun getExpires_in(): Long {
        return expires_in
    }

    fun setExpires_in(expires_in: Long) {
        this.expires_in = expires_in
    }

    companion object {
        @JvmField
        val type: Type = object : TypeToken<UserData>() {

        }.type
    }
}
