/*
 * A TypeToken subclass that records List<Any> for Gson reflection.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.util.List

class AnyListTypeToken : TypeToken<List<Any>>() {
}
