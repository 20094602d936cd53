package unnamed

import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Views of layout fragment_notifications (NotificationsFragment.binding; TaskDispatcher reads `progress`). */
class Visitor(
    @JvmField val root: ConstraintLayout,
    @JvmField val fabAdd: FloatingActionButton,
    @JvmField val progress: ProgressBar,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val fabSecond: FloatingActionButton
)
