package unnamed

/**
 * The subclass records Any as vu4's type argument, where reflection can read it.
 */
class AnyTypeToken : vu4<Any>() {
}
