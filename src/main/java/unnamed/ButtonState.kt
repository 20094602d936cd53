package unnamed

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * Views of layout fragment_dashboard (AlarmFragment.binding). `fab` is the add button under the
 * name the list observer reads. `kind` is the slot tag of the merged holder the constructor call
 * still passes; it selects nothing.
 */
class ButtonState(
    @JvmField val root: ConstraintLayout,
    @JvmField val scrollView: NestedScrollView,
    @JvmField val topButton: ExtendedFloatingActionButton,
    @JvmField val bottomButton: ExtendedFloatingActionButton,
    @JvmField val addButton: FloatingActionButton,
    @JvmField val listView: RecyclerView,
    kind: Int
) {
    @JvmField val fab: FloatingActionButton = addButton
}
