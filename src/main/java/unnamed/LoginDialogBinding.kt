package unnamed

import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * Views of layout dialog_login (the sign-in dialog). `kind` is the slot tag of the merged holder the
 * constructor call still passes; it selects nothing.
 */
class LoginDialogBinding(
    val root: RelativeLayout,
    val materialButton: MaterialButton,
    val button: Button,
    val emailInput: TextInputEditText,
    val textView: TextView,
    val progressBar: ProgressBar,
    val passwordInput: TextInputEditText,
    kind: Int
)
