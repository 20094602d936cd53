/*
 * Shows the sign-in dialog, which a boolean argument can also open as a sign-up sheet.
 * onCreateView inflates the layout, checks for each required view in a fixed order and stores them
 * in binding. onViewCreated, the click listener, showError and setLoading all read that binding,
 * and onDestroyView clears it, so their !! reads hold only while the view exists. Clicks launch
 * sign-in or sign-up coroutines in the fragment's lifecycle scope. setLoading and showError update
 * the progress bar, the buttons and the error text.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cu.ticket.reminder.R

class LoginDialogFragment : BaseDialogFragment() {

    /**
     * This is null before onCreateView succeeds and again after onDestroyView; the methods below
     * dereference it with !!, so calling them outside that span throws.
     */
    var binding: LoginDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View? {
        // The layout is inflated without attaching it to parent; the returned root is handed back
        // to the fragment instead.
        val view = inflater.inflate(2131427383, parent, false)
        // Id of the first required view that could not be found
        var missingId = 2131230882
        val materialButton = ResourceFinder.find(view, 2131230882) as MaterialButton?
        if (materialButton != null) {
            // missingId is set to each id just before that id is looked up, so if the lookup
            // yields null the failure message below names exactly that view.
            missingId = 2131230883
            val button = ResourceFinder.find(view, 2131230883) as Button?
            if (button != null) {
                missingId = 2131230995
                val firstInput = ResourceFinder.find(view, 2131230995) as TextInputEditText?
                if (firstInput != null) {
                    missingId = 2131230996
                    // Both text input layouts must exist, although only the edit texts are kept in
                    // the binding.
                    if ((ResourceFinder.find(view, 2131230996) as TextInputLayout?) != null) {
                        missingId = 2131231004
                        val textView = ResourceFinder.find(view, 2131231004) as TextView?
                        if (textView != null) {
                            missingId = 2131231118
                            val progressBar = ResourceFinder.find(view, 2131231118) as ProgressBar?
                            if (progressBar != null) {
                                missingId = 2131231271
                                val secondInput = ResourceFinder.find(view, 2131231271) as TextInputEditText?
                                if (secondInput != null) {
                                    missingId = 2131231272
                                    if ((ResourceFinder.find(view, 2131231272) as TextInputLayout?) != null) {
                                        binding = LoginDialogBinding(
                                            view as RelativeLayout,
                                            materialButton,
                                            button,
                                            firstInput,
                                            textView,
                                            progressBar,
                                            secondInput,
                                            1
                                        )

                                        // Resizing the window when the soft keyboard opens keeps
                                        // the inputs on screen, and the transparent window
                                        // background leaves only the layout's own drawing visible.
                                        dialog?.window?.setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                        )
                                        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

                                        // Returns the same root view that was inflated, now held
                                        // by the binding.
                                        return binding!!.root as RelativeLayout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null; getResourceName turns missingId
        // into a readable name for the message.
        Failures.fail("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onViewCreated(view: View) {
        // button gets listener kind 0 and materialButton gets kind 1, the two actions that
        // LoginDialogClickListener handles.
        val binding = binding!!

        val button = binding.button as Button
        button.setOnClickListener(LoginDialogClickListener(this, 0))

        val materialButton = binding.materialButton as MaterialButton
        materialButton.setOnClickListener(LoginDialogClickListener(this, 1))

        // Opened for sign-up, the dialog is the sign-up sheet; otherwise its "Crear cuenta" opens it so.
        val signUpButton = view.findViewById<Button>(R.id.signUpButton)!!
        // Only a dialog that is not in sign-up mode gives signUpButton a listener, so the hidden
        // button never has one.
        if (isSignUp) {
            signUpButton.visibility = View.GONE
            materialButton.setText(R.string.sign_up)
        } else {
            signUpButton.setOnClickListener(LoginDialogClickListener(this, 2))
        }
    }

    /** Opened for sign-up (the "sign_up" argument): its buttons run the sign-up sheet's coroutines. */
    val isSignUp: Boolean
        get() = arguments?.getBoolean("sign_up") == true

    /**
     * Puts the message in the binding's text view and makes it visible; nothing in this class
     * hides it again.
     */
    fun showError(error: String) {
        val binding = binding!!
        val error1 = binding.textView as TextView
        error1.text = error
        error1.visibility = View.VISIBLE
    }

    /**
     * Dropping the binding once the view is destroyed stops the fragment from holding on to the
     * old view tree.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Shows the progress bar while loading and disables both buttons, so they deliver no
         * further clicks until loading is set back to false.
         */
        @JvmStatic
        fun setLoading(fragment: LoginDialogFragment, loading: Boolean) {
            (fragment.binding!!.progressBar as ProgressBar).visibility =
                if (loading) View.VISIBLE else View.GONE

            val button: View = fragment.binding!!.button as Button
            button.isEnabled = !loading
            (fragment.binding!!.materialButton as MaterialButton).isEnabled = !loading
        }
    }

}

/** The sign-in dialog's coroutines (CoroutineBranches case 27) address it under this name. */
typealias LoginSheet = LoginDialogFragment

/** The sign-in dialog and sheet of DispatchingSuspendLambda kinds 19 and 20: this dialog. */
typealias SignInDialog = LoginDialogFragment
typealias SignInSheet = LoginDialogFragment

/**
 * Clicks of the sign-in dialog: 0 (the plain button) signs in with Google (DispatchingSuspendLambda 19, whose dialog this is,
 * or 20 for the sign-up sheet), 1 (submit) signs in with the typed email and password (CoroutineBranches 27, or signs up: 26),
 * 2 ("Crear cuenta") opens the dialog for sign-up in its place.
 */
class LoginDialogClickListener(private val fragment: LoginDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kind 0 picks lambda kind 20 when this is the sign-up dialog and 19 otherwise.
        if (kind == 0) {
            CoroutineLauncher.launch(LifecycleScopes.lifecycleScope(fragment), null, null, DispatchingSuspendLambda(fragment, null, if (fragment.isSignUp) 20 else 19), 3)
            return
        }
        // The new dialog, with sign_up set, is shown through parentFragmentManager before this one
        // is dismissed, so the manager is read while this fragment is still attached.
        if (kind == 2) {
            LoginDialogFragment().apply { arguments = Bundle().apply { putBoolean("sign_up", true) } }.show(fragment.parentFragmentManager, "sign_up")
            fragment.dismiss()
            return
        }
        // Any other kind submits. The email is trimmed of surrounding spaces while the password is
        // passed exactly as typed, and isSignUp chooses branch 26 or 27.
        val binding = fragment.binding!!
        val email = binding.emailInput.text.toString().trim()
        val password = binding.passwordInput.text.toString()
        CoroutineLauncher.launch(
            LifecycleScopes.lifecycleScope(fragment), null, null,
            CoroutineBranches(fragment, email, password, null, if (fragment.isSignUp) 26 else 27), 3
        )
    }
}
