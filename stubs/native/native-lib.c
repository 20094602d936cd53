/*
 * Stand-in for the native library "native-lib" (loaded by cu.apkuba.sdk.utils.Utils), which is
 * not in the repository. It answers the store SDK's `external fun`s with fixed stand-in values
 * instead of hidden strings, so that the signature check in Utils.checkLicense never passes:
 *
 *   Utils.getApkubaName  "stand.in.store": a package name no real store uses, so it is not
 *                        installed (NotInstalled).
 *   Utils.getApkubaKey   96 zeros: shaped like the lowercase hex SHA-384 signature digest that
 *                        Utils.checkLicense compares with, but no certificate hashes to it
 *                        (InvalidSignature should a package of that name be installed).
 *
 * No system properties are read.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_cu_apkuba_sdk_utils_Utils_getApkubaName(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand.in.store");
}

JNIEXPORT jstring JNICALL
Java_cu_apkuba_sdk_utils_Utils_getApkubaKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env,
            "000000000000000000000000000000000000000000000000"
            "000000000000000000000000000000000000000000000000");
}
