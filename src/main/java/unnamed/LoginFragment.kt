/*
 * Shows a login dialog over a transparent window. onCreateView inflates the layout and builds the
 * binding, going through reportMissing when a view is absent. onViewCreated wires taps and the
 * keyboard Done action to validateAndSubmit, and mirrors the view model's error, loading and
 * result values onto the layout. validateAndSubmit checks the fields locally and passes a User to
 * the view model only when all checks pass. onDestroyView clears the model's observable state and
 * drops the binding, so the binding is usable only between onCreateView and onDestroyView.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.viewModelScope
import cu.ticket.reminder.R

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import cu.ticket.reminder.models.User

import kotlinx.coroutines.launch

class LoginFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access assumes a call
     * between the two, and any other call throws.
     */
    var binding: LoginBinding? = null
    val viewModel: LoginViewModel by viewModel()

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button only dismisses; taps on the progress indicator are what submit the form.
        binding!!.button.setOnClickListener { dismiss() }
        binding!!.progressIndicator.setOnClickListener { validateAndSubmit() }
        // Done submits and consumes the event; any other action returns false, so the default
        // handling still runs.
        binding!!.passwordInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                this.validateAndSubmit()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        viewModel.emailError.observe(viewLifecycleOwner, { error ->
            binding!!.emailLayout.error = error
        })

        // Zero means no error; any other value is a string resource id that is resolved here.
        viewModel.passwordErrorRes.observe(viewLifecycleOwner, { error ->
            binding!!.passwordLayout.error = if (error != 0) getString(error) else null
        })

        // Submitting is enabled only while the loading state is 0; any other value disables the
        // progress indicator.
        viewModel.loadingState.observe(viewLifecycleOwner, { state ->
            binding!!.progressIndicator.isEnabled = state == 0
        })

        // Any non-null result closes the dialog. onDestroyView resets the result to null, so a
        // later observer is not handed the old result.
        viewModel.loginResult.observe(viewLifecycleOwner, { result ->
            if (result != null) {
                dismiss()
            }
        })

        // requireArguments throws if the fragment was created without arguments.
        binding!!.emailInput.setText(requireArguments().getString("email"))
        binding!!.passwordInput.setText(requireArguments().getString("password"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.login, container, false)

        // Each lookup returns through reportMissing when its view is absent; if that returns,
        // onCreateView yields null and binding stays unset.
        val label = ViewBindings.findChildViewById<TextView>(root, 2131230824)
            ?: return reportMissing(root, 2131230824)
        val emailInput = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.loginEmail)
            ?: return reportMissing(root, R.id.loginEmail)
        val emailLayout = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.loginEmailLayout)
            ?: return reportMissing(root, R.id.loginEmailLayout)
        val secondLabel = ViewBindings.findChildViewById<TextView>(root, 2131231004)
            ?: return reportMissing(root, 2131231004)
        val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(root, 2131231118)
            ?: return reportMissing(root, 2131231118)
        val button = ViewBindings.findChildViewById<MaterialButton>(root, 2131231122)
            ?: return reportMissing(root, 2131231122)
        val passwordInput = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.loginPassword)
            ?: return reportMissing(root, R.id.loginPassword)
        val passwordLayout = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.loginPasswordLayout)
            ?: return reportMissing(root, R.id.loginPasswordLayout)

        // The cast requires the layout's root to be a RelativeLayout.
        binding = LoginBinding(
            root as RelativeLayout,
            label,
            emailInput,
            emailLayout,
            secondLabel,
            progressIndicator,
            button,
            passwordInput,
            passwordLayout,
        )

        return root
    }

    private fun reportMissing(root: View, id: Int): View? {
        val missing = root.resources.getResourceName(id)
        val message = "Missing required view with ID: " + missing
        ErrorReporter.fail(message)
        return null
    }

    fun validateAndSubmit() {
        binding!!.emailLayout.error = null
        binding!!.passwordLayout.error = null

        // The email is trimmed both for the checks and for the User; the password is used exactly
        // as typed.
        val email = binding!!.emailInput.text.toString().trim()
        val password = binding!!.passwordInput.text.toString()

        var isValid = true
        var focusView: View? = null

        if (TextUtils.isEmpty(email)) {
            binding!!.emailLayout.error = getString(R.string.field_required)
            focusView = binding!!.emailInput
            isValid = false
        }
        // This also runs on an empty email, so an empty field ends with the invalid-email message
        // in place of field_required.
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim { it <= ' ' }).matches()) {
            binding!!.emailLayout.error = getString(R.string.error_invalid_email)
            focusView = binding!!.emailInput
            isValid = false
        }

        // Checked last, so when both fields fail, focus goes to the password input.
        if (TextUtils.isEmpty(password)) {
            binding!!.passwordLayout.error = getString(R.string.field_required)
            focusView = binding!!.passwordInput
            isValid = false
        }

        if (!isValid) {
            focusView?.requestFocus()
            return
        }

        val user = User(email, password, null, null, null)
        viewModel.login(user)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These setValue calls must run on the main thread. reset is launched in viewModelScope,
        // so it can keep running after this view is gone.
        viewModel.loginResult.setValue(null)
        viewModel.loadingState.setValue(0)
        viewModel.passwordErrorRes.setValue(0)
        val model = viewModel
        model.viewModelScope.launch {
            model.reset()
        }
        binding = null
    }
}
