package unnamed

import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CopyOnWriteArrayList

// The package-private internals of RecyclerView (child helper, recycler, state, adapter observer)
// and Toolbar (menu view, menu host) that DelegatingHolder's adapter-helper and menu callbacks
// reach. The real widgets keep these private, so DelegatingHolder names these stand-ins; nothing
// in the app runs through them.

abstract class RecyclerViewInternals {
    /** Child helper. */
    abstract val u: ChildList

    /** Adapter data observer. */
    abstract val C: Observer

    /** Recycler. */
    abstract val r: ViewRecycler

    abstract val state: State

    /** Items added, removed or moved since the last layout (set by offsetPositionsForInsert and offsetPositionsForMove). */
    abstract var z0: Boolean

    /** Items changed since the last layout (set by markRangeChanged). */
    abstract var A0: Boolean

    abstract fun requestLayout()

    interface Observer {
        fun onItemsAdded(positionStart: Int, itemCount: Int)

        fun onItemsRemoved(positionStart: Int, itemCount: Int)

        fun onItemsUpdated(positionStart: Int, itemCount: Int)

        fun onItemsMoved(from: Int, to: Int)
    }

    abstract class State {
        abstract var structureChanged: Boolean
    }

    companion object {
        /** The holder of a child view, read from its layout params. */
        fun J(view: View): ItemHolder? = (view.layoutParams as? ItemLayoutParams)?.holder
    }
}

abstract class ChildList {
    abstract val hiddenViews: ArrayList<View>

    abstract fun unfilteredCount(): Int

    abstract fun unfilteredChildAt(index: Int): View
}

abstract class ItemHolder {
    abstract val itemView: View
    abstract val position: Int

    abstract fun isRemoved(): Boolean

    abstract fun shouldIgnore(): Boolean

    abstract fun addFlags(flags: Int)

    abstract fun offsetPosition(offset: Int, applyToPreLayout: Boolean)
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    var holder: ItemHolder? = null

    @JvmField
    var insetsDirty = true
}

abstract class ViewRecycler {
    abstract val cachedHolders: ArrayList<ItemHolder?>

    abstract fun recycleCachedAt(index: Int)
}

/** One adapter update: cmd 1 add, 2 remove, 4 update, 8 move. */
class UpdateOp(@JvmField val cmd: Int, @JvmField val positionStart: Int, @JvmField val itemCount: Int)

abstract class ToolbarInternals {
    abstract val menuView: MenuView

    abstract val menuHostHelper: MenuHost

    abstract val menuBuilderCallback: MenuModeCallback?

    abstract class MenuView {
        /** The overflow presenter. */
        abstract val presenter: OverflowPresenter?
    }

    abstract class MenuHost {
        abstract val menuProviders: CopyOnWriteArrayList<MenuProviderEntry>
    }
}
