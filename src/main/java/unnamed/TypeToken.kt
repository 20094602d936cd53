package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A Gson type token: an anonymous subclass records its type argument, which Gson reads through type
 * (as with com.google.gson.reflect.TypeToken, whose capture works for direct subclasses only).
 */
open class TypeToken<T> protected constructor() {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

/** The same type token, with its type read as b. */
open class vu4<T> protected constructor() : TypeToken<T>() {
    val b: Type
        get() = type
}

/** A Gson type token for a class or a type, for Gson.fromJson(String, TypeToken). */
fun <T> TypeCapture(type: Class<T>): com.google.gson.reflect.TypeToken<T> = com.google.gson.reflect.TypeToken.get(type)

@Suppress("UNCHECKED_CAST")
fun <T> TypeCapture(type: Type): com.google.gson.reflect.TypeToken<T> =
    com.google.gson.reflect.TypeToken.get(type) as com.google.gson.reflect.TypeToken<T>
