package unnamed

import com.google.gson.reflect.TypeToken

/**
 * The subclass records Any as TypeToken's type argument, where reflection can read it.
 */
class AnyTypeToken : TypeToken<Any>() {
}
