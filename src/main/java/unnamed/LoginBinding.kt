package unnamed

import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** Views of layout login (the ticket-service account dialog). */
class LoginBinding(
    val root: RelativeLayout,
    val label: TextView,
    val emailInput: TextInputEditText,
    val emailLayout: TextInputLayout,
    val secondLabel: TextView,
    val progressIndicator: CircularProgressIndicator,
    val button: MaterialButton,
    val passwordInput: TextInputEditText,
    val passwordLayout: TextInputLayout
)
