package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Views of layout fragment_user (UserFragment.binding): `card` adds an account, `text` exports,
 * `button` imports; `fab` is the add button under the name the message bar anchor reads. `kind`
 * is the slot tag of the merged holder the constructor call still passes.
 */
class FragmentUserBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val card: FloatingActionButton,
    @JvmField val text: FloatingActionButton,
    @JvmField val button: FloatingActionButton,
    @JvmField val recycler: RecyclerView,
    @JvmField val extra: NestedScrollView,
    kind: Int
) {
    @JvmField val fab: FloatingActionButton = card
}
