/*
 * Holds the views of the export dialog as lateinit fields; each stays unset until something
 * assigns it, and reading one before that throws UninitializedPropertyAccessException naming the
 * property.
 */
package unnamed

import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton

/** Views of layout dialog_export that ExportDialogFragment keeps. */
class ExportViewBinding {
    lateinit var warningLayout: LinearLayout
    lateinit var confirmButton: MaterialButton
    lateinit var closeButton: ImageButton
    lateinit var exportButton: MaterialButton
    lateinit var alarmsCheck: CheckBox
    lateinit var ticketsCheck: CheckBox
    lateinit var alarmsLabel: TextView
    lateinit var ticketsLabel: TextView
    lateinit var warningText: TextView
}
