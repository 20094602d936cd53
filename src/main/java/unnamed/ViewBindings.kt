package unnamed

import android.view.View
import android.view.ViewGroup

/** Finds a view by id among the children of a layout's root (not the root itself), at any depth. */
object ViewBindings {
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View?, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            val view = rootView.getChildAt(index).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }

    @JvmStatic
    fun <T : View> findChild(rootView: View?, id: Int): T? = findChildViewById(rootView, id)

    @JvmStatic
    fun find(rootView: View?, id: Int): View? = findChildViewById<View>(rootView, id)
}

typealias ViewLookup = ViewBindings
typealias BindingViews = ViewBindings
typealias SharedUtils = ViewBindings
typealias ResourceFinder = ViewBindings
