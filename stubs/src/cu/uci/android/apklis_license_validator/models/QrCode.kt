// Stand-in for the store's licence validator library (not served here): the QR payment code model,
// with the one member the code calls.
package cu.uci.android.apklis_license_validator.models

import org.json.JSONObject

class QrCode(val fields: Map<String, Any?>) {

    fun toJsonString(): String = JSONObject(fields).toString()
}
