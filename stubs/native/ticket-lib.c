/*
 * Stand-in for the native library "ticket-lib" (loaded by MyApp), which is not in the repository.
 * It answers the app's `external fun`s from Java system properties instead of hidden strings:
 *
 *   ticket.server.url    Graphql.getServerUrl, OkHttp.getServerUrl: the server the app talks to
 *                        (GraphQL requests go to the URL itself, the notification feed to
 *                        URL + "/notification"). Default "http://127.0.0.1:1": a local port where
 *                        nothing listens, so the calls fail as network errors, as with no server.
 *   ticket.server.key    Graphql.getServerKey, OkHttp.getServerKey: the "Apikey" header value.
 *                        Default "" (no key).
 *   ticket.app.filter    Setting.Lruyekteg: the package name the GraphQL version query filters on.
 *                        Default "" (matches no entry).
 *   ticket.app.package   LicensePlan.appPackageName, LicenseViewModel.appPackageName: the app's
 *                        package name for the store's purchase checks. Default "" (the
 *                        licence screen reports an empty package name).
 *   ticket.app.version   MainActivity.getVersionNumber: the app's version code (int). Default 0.
 *
 * Fixed answers: LicenseViewModel.publicKeyPem is "" (no public key), and the Aes RSA keys
 * (yeknoitpyrcneteg, yeknoitpyrcedteg) are "" (no keys; nothing in the app calls Aes).
 */
#include <jni.h>

/* System.getProperty(name, fallback) */
static jstring property(JNIEnv *env, const char *name, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    if (key == NULL) return NULL;
    jstring def = (*env)->NewStringUTF(env, fallback);
    if (def == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, def);
}

/* Integer.getInteger(name, fallback).intValue() */
static jint int_property(JNIEnv *env, const char *name, jint fallback) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    if (integer == NULL) return fallback;
    jmethodID getInteger = (*env)->GetStaticMethodID(env, integer, "getInteger",
            "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jmethodID intValue = (*env)->GetMethodID(env, integer, "intValue", "()I");
    if (getInteger == NULL || intValue == NULL) return fallback;
    jstring key = (*env)->NewStringUTF(env, name);
    if (key == NULL) return fallback;
    jobject value = (*env)->CallStaticObjectMethod(env, integer, getInteger, key, fallback);
    if (value == NULL) return fallback;
    return (*env)->CallIntMethod(env, value, intValue);
}

#define SERVER_URL_DEFAULT "http://127.0.0.1:1"

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_connection_Graphql_getServerUrl(JNIEnv *env, jobject self) {
    return property(env, "ticket.server.url", SERVER_URL_DEFAULT);
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_connection_Graphql_getServerKey(JNIEnv *env, jobject self) {
    return property(env, "ticket.server.key", "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_connection_OkHttp_getServerUrl(JNIEnv *env, jobject self) {
    return property(env, "ticket.server.url", SERVER_URL_DEFAULT);
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_connection_OkHttp_getServerKey(JNIEnv *env, jobject self) {
    return property(env, "ticket.server.key", "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_connection_Setting_Lruyekteg(JNIEnv *env, jobject self) {
    return property(env, "ticket.app.filter", "");
}

JNIEXPORT jint JNICALL
Java_cu_ticket_reminder_MainActivity_getVersionNumber(JNIEnv *env, jobject self) {
    return int_property(env, "ticket.app.version", 0);
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_models_LicensePlan_appPackageName(JNIEnv *env, jobject self) {
    return property(env, "ticket.app.package", "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_ui_license_LicenseViewModel_appPackageName(JNIEnv *env, jobject self) {
    return property(env, "ticket.app.package", "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_ui_license_LicenseViewModel_publicKeyPem(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_tools_Aes_yeknoitpyrcneteg(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_cu_ticket_reminder_tools_Aes_yeknoitpyrcedteg(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "");
}
