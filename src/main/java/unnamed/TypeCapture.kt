package unnamed

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** A Gson type token for a class or a type, for Gson.fromJson(String, TypeToken). */
fun <T> TypeCapture(type: Class<T>): TypeToken<T> = TypeToken.get(type)

@Suppress("UNCHECKED_CAST")
fun <T> TypeCapture(type: Type): TypeToken<T> =
    TypeToken.get(type) as TypeToken<T>
