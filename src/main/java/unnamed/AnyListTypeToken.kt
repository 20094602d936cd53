package unnamed

import java.util.List

/**
 * This uses java.util.List, so the recorded argument is the Java List type.
 */
class AnyListTypeToken : vu4<List<Any>>() {
}
