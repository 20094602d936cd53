// Stand-in for the store's licence validator library (not served here): its QR payment dialog,
// a plain activity; no payment server is played, so it shows nothing and reports nothing.
package cu.uci.android.apklis_license_validator

import android.app.Activity

class QrDialogActivity : Activity()
