package cu.apkuba.sdk.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import unnamed.LicenseStatus

/**
 * <p>
 * Utility class for APKUBA SDK.
 * <p>
 * This class provides a collection of utility functions for use with the APKUBA SDK.
 *
 */
object Utils {

    /**
     * Loads the native library "native-lib" during initialization.
     * This library provides native code for some of the functionality of this class.
     */
    init {
        // Runs once on first access to Utils; the external functions below cannot be called unless
        // this library is loaded.
        System.loadLibrary("native-lib")
    }

    /**
     * Returns the name of the Apkuba application.
     *
     * @return the name of the Apkuba application as a String.
     */
    private external fun getApkubaName(): String

    /**
     * Returns the key of the Apkuba application.
     *
     * @return the key of the Apkuba application as a String.
     */
    private external fun getApkubaKey(): String


    /**
     * Returns the package information for the given package name.
     */
    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(context: Context, packageName: String): PackageInfo {
        // The PackageInfoFlags overload exists only from API 33; older releases use the int
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0L))
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0)
        }
    }

    /**
     * Checks the license status of the Apkuba application.
     *
     * @param context the application context.
     * @return the status of the license, which can be [LicenseStatus].
     */
    fun checkLicense(context: Context): LicenseStatus {
        // Get the name of the Apkuba application package.
        val apkubaPackageName = getApkubaName()

        // Only this first lookup maps a missing package to NotInstalled; the later lookups are not
        // guarded and would throw instead.
        try {
            // Attempt to retrieve the package information for the Apkuba application.
            getPackageInfo2(context, apkubaPackageName)
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package is not found, it's not installed.
            return LicenseStatus.NotInstalled
        }

        // Retrieve the package information for the Apkuba application again.
        val info2 = getPackageInfo2(context, getApkubaName())

        // longVersionCode exists only from API 28; older releases expose just the int versionCode.
        val vC: Long = when {
            // If the device is running Android P or above, retrieve the long version code of the Apkuba application.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> info2.longVersionCode
            // Otherwise, retrieve the version code and convert it to a long.
            else -> info2.versionCode.toLong()
        }

        // If the version code is less than 1, the Apkuba application is outdated.
        if (vC < 1L) {
            // Only a version code of zero or below counts as outdated; any positive code passes.
            return LicenseStatus.OutdatedVersion
        }

        // Compares the package signature of an app with a known key
        // to determine whether the app is authentic or not.
        val apkubaName = getApkubaName()
        val apkubaKey = getApkubaKey()

        // Get the package information for the app with the given name.
        val pInfo = context.packageManager.getPackageInfo(
            apkubaName,
            PackageManager.GET_SIGNATURES
        )

        // Create a list to store the SHA-384 hash values of the app's signatures.
        var signaturesSha: ArrayList<String>? = null
        if (pInfo.signatures != null) {
            signaturesSha = ArrayList(pInfo.signatures!!.size)
        }

        // Loop through each signature.
        for (signature in pInfo.signatures!!) {
            // Check if the signatures SHA list is not null.
            if (signaturesSha != null) {
                try {
                    // Retrieve the app's signature bytes.
                    val signatureBytes = signature.toByteArray()
                    // Create a MessageDigest object for the SHA-384 algorithm.
                    var md: MessageDigest? = null
                    try {
                        md = MessageDigest.getInstance("SHA-384")
                    } catch (e: NoSuchAlgorithmException) {
                        // A missing SHA-384 provider is only logged here; md stays null and the
                        // loop goes on.
                        e.printStackTrace()
                    }
                    // Update the MessageDigest object with the app's signature bytes.
                    md?.update(signatureBytes)

                    // Calculate the SHA-384 hash value of the app's signature.
                    val signatureBytes2 = md?.digest()

                    // Convert the signature bytes to a hexadecimal string and add it to the signaturesSha list.
                    signaturesSha.add(signatureBytes2?.let { toHex(it) }.toString())
                } catch (e: Exception) {
                    // Any failure while hashing a signature makes the signature invalid.
                    return LicenseStatus.InvalidSignature
                }
            }
        }

        // If the signaturesSha list is not null, sort it alphabetically.
        if (signaturesSha != null) {
            // Sorting makes the joined string independent of the order the platform reports
            // signatures, so the expected key must be the sorted hashes concatenated.
            Collections.sort(signaturesSha)
        }

        // Start building a string for the signature hash list.
        val stringBuilder = StringBuilder()
        // If the signaturesSha list is not null, append each element to the string builder
        // without any separator.
        if (signaturesSha != null) {
            // Hashes are joined with no separator; each SHA-384 hash is 48 bytes or 96 hex
            // characters, so two signatures give a 192-character string.
            IntRange(0, signaturesSha.lastIndex).forEach {
                stringBuilder.append(signaturesSha[it])
            }
        }

        // Compare the signature hash list to the key.
        if(!apkubaKey.equals(stringBuilder.toString(), true))
            // The comparison ignores case, so the key may hold uppercase hex although toHex only
            // emits lowercase.
            return LicenseStatus.InvalidSignature

        // If everything is valid, return the Valid status.
        return LicenseStatus.Valid
    }



    // Define the hexadecimal digits as a character array.
    private val HEX_DIGITS = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

    /**
     * Converts a byte array to a hexadecimal string representation.
     *
     * @param data the byte array to convert to hex.
     * @return the hex string representation of the input byte array.
     */
    private fun toHex(data: ByteArray): String {
        // Create a character array to hold the hexadecimal characters.
        val r = CharArray(data.size * 2)

        // Loop through each byte in the data array and add the corresponding hex characters to the hex array.
        var i = 0
        for (b in data) {
            // Treat the byte as unsigned.
            val value = b.toInt() and 0xff
            // Upper nibble first, then lower, so 0xAB becomes "a" then "b" and each byte yields
            // exactly two characters.
            val b2 = value / 16
            r[i++] = HEX_DIGITS[b2]
            val b3 = value % 16
            r[i++] = HEX_DIGITS[b3]
        }

        // Convert the hex array to a string representation and return it.
        return buildString {
            // The appended empty strings add nothing, so the result equals the characters of r in
            // order.
            append("")
            r.forEachIndexed { i2, c ->
                if (i2 > 0) append("")
                append(c)
            }
            append("")
        }
    }
}
