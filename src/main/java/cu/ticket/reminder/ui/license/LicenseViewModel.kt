/*
 * Holds the licence screen's state and runs licence checks through ApklisLicenseValidator. Each
 * check path that reaches the validator loads the stored plan, resets its status and sets loading.
 * It then passes the plan in a Ref holder to a LicensePurchaseHandler, which receives the
 * validator's result from an IO coroutine. validateLicense chooses between the paths. A plan whose
 * source is not APKALIS, or a request with checkInstalled, goes to validateInstalledLicense, and
 * only the remaining case checks a purchase by the plan's licence id. LicenseFragment observes
 * planLiveData and loading.
 */
package cu.ticket.reminder.ui.license

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cu.ticket.reminder.R
import cu.ticket.reminder.connection.OkHttp
import cu.apkuba.sdk.utils.Utils
import cu.ticket.reminder.models.LicensePlan
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cu.uci.android.apklis_license_validator.ApklisLicenseValidator
import unnamed.LicenseError
import unnamed.LicensePurchaseHandler
import unnamed.LicenseRepository
import unnamed.LicenseSource

class LicenseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Three fixed plans shown in the fragment's pager. A limit of -1 goes with the plans whose
     * feature text reads as unlimited.
     */
    @JvmField
    val plans =
        listOf(
            LicensePlan(
                "basic",
                "Básica",
                30f,
                "Perfecto para empezar",
                "YOUR_BASIC_LICENSE_UUID",
                listOf(
                    "3 usuarios",
                    "10 alarmas",
                    "Notificaciones básicas",
                ),
                listOf(
                    "Exportar todos datos",
                    "Soporte prioritario",
                    "Sincronización en la nube",
                ),
                userLimit = 3,
                alarmsLimit = 10,
                badge = null,
                validFor = 30,
            ),
            LicensePlan(
                "plus",
                "Plus",
                100f,
                "La mejor elección",
                "YOUR_PLUS_LICENSE_UUID",
                listOf(
                    "10 usuarios",
                    "Alarmas ilimitadas",
                    "Exportar todos datos",
                    "Soporte prioritario",
                ),
                listOf("Sincronización en la nube"),
                isRecommended = true,
                allowExport = true,
                userLimit = 10,
                alarmsLimit = -1,
                badge = "POPULAR",
                validFor = 120,
            ),
            LicensePlan(
                "max",
                "Max",
                250f,
                "Para usuarios avanzados",
                "YOUR_MAX_LICENSE_UUID",
                listOf(
                    "Usuarios ilimitados",
                    "Alarmas ilimitadas",
                    "Exportar todos datos",
                    "Soporte prioritario",
                    "Sincronización en la nube",
                ),
                emptyList(),
                allowSync = true,
                allowExport = true,
                userLimit = -1,
                alarmsLimit = -1,
                badge = "MEJOR VALOR",
                validFor = 365,
            ),
        )

    /**
     * Reuses the shared OkHttp.instance and creates it the first time a view model is built
     * without one.
     */
    val client: OkHttp =
        run {
            if (OkHttp.instance == null) {
                OkHttp.instance = OkHttp()
            }
            OkHttp.instance!!
        }
    val settings by lazy { LicenseRepository() }
    val validator by lazy { ApklisLicenseValidator() }

    /**
     * Public so the fragment can reset and set the plan directly. Observers read it through
     * planLiveData.
     */
    val _planLiveData = MutableLiveData<LicensePlan?>(null)
    val planLiveData: LiveData<LicensePlan?> = _planLiveData
    val loading = MutableLiveData(false)

    /**
     * If [checkInstalled] is true the installed app package is used to check and validate the plan.
     */
    fun validateLicense(
        context: Context,
        source: LicenseSource?,
        checkInstalled: Boolean,
        notifyResult: Boolean,
    ) {
        // With no source given, the stored plan's paymentGateway decides. If no plan is stored,
        // the method returns without any check.
        val licenseSource =
            source
                ?: (settings.loadLicensePlan() ?: return).paymentGateway

        // Any other source falls back to the installed-app check, launched in viewModelScope.
        if (licenseSource != LicenseSource.APKALIS) {
            viewModelScope.launch {
                validateInstalledLicense(context)
            }

            return
        }

        if (checkInstalled) {
            validateInstalledLicense(context)
            return
        }

        loading.value = true

        // The handler reaches the plan through this holder, so it sees the same object whose
        // status is reset below.
        val planRef = Ref.ObjectRef<LicensePlan>()
        val plan = settings.loadLicensePlan() ?: return
        planRef.element = plan
        // Marks the plan as unverified before the check, so it stays inactive with empty status
        // text until the handler reports a result.
        plan.paymentGateway = LicenseSource.APKALIS
        plan.statusTxt = ""
        plan.isActive = false

        val apklisValidator = validator
        val productId = planRef.element.licenseUuid
        val purchaseHandler = LicensePurchaseHandler(planRef, this, context, 0)
        // A blank licence id is reported through the handler's error path, like a failed check,
        // without calling the validator.
        if (productId.isBlank()) {
            purchaseHandler.onPurchaseError(
                LicenseError("INVALID_ARGUMENT", context.getString(R.string.empty_license_id), null),
            )
            return
        }
        Log.d("ApklisLicenseValidator", context.getString(R.string.validating_license_id, productId))
        // The validator runs in a new IO scope rather than viewModelScope, so clearing the view
        // model does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            apklisValidator.checkPurchase(context, productId, purchaseHandler)
        }
    }

    /**
     * Follows the same flow as the purchase branch of validateLicense, but checks by the app
     * package name returned by the native appPackageName.
     */
    fun validateInstalledLicense(context: Context) {
        loading.value = true

        val planRef = Ref.ObjectRef<LicensePlan>()
        val plan = settings.loadLicensePlan() ?: return
        planRef.element = plan
        plan.paymentGateway = LicenseSource.APKALIS
        plan.statusTxt = ""
        plan.isActive = false

        val apklisValidator = validator
        val packageName = appPackageName()
        val purchaseHandler = LicensePurchaseHandler(planRef, this, context, 1)
        if (packageName.isBlank()) {
            purchaseHandler.onPurchaseError(
                LicenseError("INVALID_ARGUMENT", context.getString(R.string.empty_package_name), null),
            )
            return
        }
        Log.d("ApklisLicenseValidator", context.getString(R.string.validating_package_name, packageName))
        CoroutineScope(Dispatchers.IO).launch {
            apklisValidator.checkInstalledApp(context, packageName, purchaseHandler)
        }
    }

    /** The store's licence SDK, whose signature check the ApKuba path asks. */
    @JvmField
    val licenseRepository = Utils

    /**
     * Implemented natively through JNI. readPublicKey is the only way callers outside this class
     * reach it.
     */
    private external fun publicKeyPem(): String

    private external fun appPackageName(): String

    companion object {
        @JvmStatic
        fun readPublicKey(viewModel: LicenseViewModel): String = viewModel.publicKeyPem()
    }
}
