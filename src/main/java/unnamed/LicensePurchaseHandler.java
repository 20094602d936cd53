/*
 * Listener that turns the outcome of a license purchase (kind 0) or a license verification (any
 * other kind) into status on the LicensePlan held in planRef. Error callbacks mark the plan ERROR
 * and store the error message. Response callbacks read loosely typed map entries, may point
 * planRef at the view model's plan that matches the returned license id, and then either mark the
 * plan PAYED or decode the error text as JSON. Every path except already_paid ends by launching a
 * LicenseUpdateTask in the view model's scope, tagged 0 to 3 by path.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;

import android.content.Context;

import cu.ticket.reminder.models.LicensePlan;
import cu.ticket.reminder.ui.license.LicenseViewModel;

import java.util.Iterator;
import java.util.Map;

public final class LicensePurchaseHandler implements LicenseListener {
    /**
     * 0 selects the purchase handling; every other value selects the verification handling.
     */
    public final int kind;
    /**
     * Mutable holder, so a response can redirect later updates to a different LicensePlan; code
     * that shares this same ObjectRef sees the swap.
     */
    public final Ref.ObjectRef planRef;
    public final LicenseViewModel viewModel;
    public final Context context;

    public LicensePurchaseHandler(Ref.ObjectRef planRef, LicenseViewModel viewModel, Context context, int i) {
        this.kind = i;
        this.planRef = planRef;
        this.viewModel = viewModel;
        this.context = context;
    }

    public final void onPurchaseError(LicenseError error) {
        switch(this.kind) {
            case 0: {
                // Logs the code and message joined in one string, then records the message on the
                // plan as its status text.
                AppLog.DEFAULT.log(6, "License %s", new Object[]{"Purchase failed: " + error.code + " - " + error.message});
                ((LicensePlan) planRef.element).localStatus = LicenseStatus.ERROR;
                ((LicensePlan) planRef.element).statusTxt = error.message;
                // known error codes need no extra handling
                switch((error.code)) {
                    case "PURCHASE_FAILED", "INVALID_ARGUMENT","PURCHASE_ERROR":
                        break;
                }
                LicenseViewModel viewModel = this.viewModel;
                // Tag 0 identifies the purchase-error path; the job returned by launch is not
                // kept.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new LicenseUpdateTask(viewModel, this.planRef, null, 0), 3);
                return;
            }
            default: {
                Object[] args = new Object[1];
                String text = "Verification failed: ".concat(error.message);
                args[0] = text;
                AppLog.DEFAULT.log(6, "License", args);
                ((LicensePlan) planRef.element).localStatus = LicenseStatus.ERROR;
                ((LicensePlan) planRef.element).statusTxt = error.message;
                // known error codes need no extra handling
                switch((error.code)) {
                    case "VERIFICATION_FAILED","VERIFY_ERROR","INVALID_ARGUMENT":
                        break;
                }
                LicenseViewModel viewModel = this.viewModel;
                // Tag 2 identifies the verification-error path.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new LicenseUpdateTask(viewModel, this.planRef, null, 2), 3);
                return;
            }
        }

    }

    public final void onPurchaseResponse(Map response) {
        // Throws NullPointerException for a null response map before any branch runs.
        response.getClass();
        switch(this.kind) {
            case 0: {
                Object successValue = response.get("success");
                // Entries of the wrong type count as absent: a non-Boolean success or paid reads
                // as false, and a non-String license reads as the empty string.
                Boolean successFlag = successValue instanceof Boolean ? (Boolean) successValue : null;
                boolean success = successFlag != null ? successFlag : false;
                Object paidValue = response.get("paid");
                Boolean paidFlag = paidValue instanceof Boolean ? (Boolean) paidValue : null;
                boolean paid = paidFlag != null ? paidFlag : false;
                Object licenseValue = response.get("license");
                String receivedLicenseUuid = licenseValue instanceof String ? (String) licenseValue : null;
                if (receivedLicenseUuid == null) {
                    receivedLicenseUuid = "";
                }

                response.get("username");

                // When the response's license id differs from the current plan's, the first plan
                // in the view model with that id replaces planRef's element; if none matches, the
                // current plan stays. For example, with current id A, response id B and plans [A,
                // B], planRef moves to plan B.
                if (!Intrinsics.areEqual(((LicensePlan) planRef.element).licenseUuid, receivedLicenseUuid)) {
                    Object match = null;
                    Iterator plans = this.viewModel.plans.iterator();
                    while (plans.hasNext()) {
                        Object candidate = plans.next();
                        if (Intrinsics.areEqual(((LicensePlan) candidate).licenseUuid, receivedLicenseUuid)) {
                            match = candidate;
                            break;
                        }
                    }

                    LicensePlan plan = (LicensePlan) match;
                    this.planRef.element = plan == null ? (LicensePlan) planRef.element : plan;
                }

                // Both flags must be true; a response with success set but no paid flag is not
                // treated as paid.
                if (success && paid) {
                    LicensePlan plan = (LicensePlan) this.planRef.element;
                    plan.setActive(true);
                    plan.localStatus = LicenseStatus.PAYED;
                } else if (response.containsKey("error")) {
                    Object errorValue = response.get("error");
                    String errorTxt = errorValue instanceof String ? (String) errorValue : null;
                    if (errorTxt == null) {
                        errorTxt = "Unknown error";
                    }

                    AppLog.DEFAULT.log(6, "License %s", new Object[]{"Purchase error: ".concat(errorTxt)});

                    try {
                        Json json = Json.Default;
                        json.getClass();
                        // The error string is itself decoded as a JSON ErrorResponse; any decoding
                        // failure goes to the catch, which stores the raw text as the status.
                        ErrorResponse errorResponse = (ErrorResponse) json.decodeFromString((DeserializationStrategy) ErrorResponse.Companion.serializer(), errorTxt);
                        // already_paid hands over to validateInstalledLicense and returns without
                        // launching the update task.
                        if (Intrinsics.areEqual(errorResponse.code, "already_paid")) {
                            this.viewModel.validateInstalledLicense(this.context);
                            return;
                        }

                        ((LicensePlan) this.planRef.element).localStatus = LicenseStatus.ERROR;
                        ((LicensePlan) this.planRef.element).statusTxt = errorResponse.detail;
                    } catch (Exception e) {
                        ((LicensePlan) this.planRef.element).localStatus = LicenseStatus.ERROR;
                        ((LicensePlan) this.planRef.element).statusTxt = errorTxt;
                    }
                }

                LicenseViewModel viewModel = this.viewModel;
                // Tag 1 identifies the purchase-response path.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new LicenseUpdateTask(viewModel, this.planRef, null, 1), 3);
                return;
            }
            default: {
                Object licenseValue = response.get("license");
                String receivedLicenseUuid = licenseValue instanceof String ? (String) licenseValue : null;
                if (receivedLicenseUuid == null) {
                    receivedLicenseUuid = "";
                }

                Object paidValue = response.get("paid");
                Boolean paidFlag = paidValue instanceof Boolean ? (Boolean) paidValue : null;
                boolean paid = paidFlag != null ? paidFlag : false;
                response.get("username");
                if (!Intrinsics.areEqual(((LicensePlan) planRef.element).licenseUuid, receivedLicenseUuid)) {
                    Object match = null;
                    Iterator plans = this.viewModel.plans.iterator();
                    while (plans.hasNext()) {
                        Object candidate = plans.next();
                        if (Intrinsics.areEqual(((LicensePlan) candidate).licenseUuid, receivedLicenseUuid)) {
                            match = candidate;
                            break;
                        }
                    }

                    LicensePlan plan = (LicensePlan) match;
                    this.planRef.element = plan == null ? (LicensePlan) planRef.element : plan;
                }

                // Verification counts as paid when paid is true and the license id is non-empty;
                // the success flag is not read on this path.
                if (paid && receivedLicenseUuid.length() > 0) {
                    LicensePlan plan = (LicensePlan) this.planRef.element;
                    plan.setActive(true);
                    plan.localStatus = LicenseStatus.PAYED;
                } else {
                    Object errorValue = response.get("error");
                    String errorResp = errorValue instanceof String ? (String) errorValue : null;
                    // A missing or non-String error falls back to a JSON body carrying a detail of
                    // "Unknown error.", so the fallback is shaped like an ErrorResponse rather
                    // than the plain "Unknown error" text the purchase path uses.
                    String errorTxt = errorResp == null ? "{\"detail\":\"Unknown error.\"}" : errorResp;

                    try {
                        Json json = Json.Default;
                        json.getClass();
                        ErrorResponse errorResponse = (ErrorResponse) json.decodeFromString((DeserializationStrategy) ErrorResponse.Companion.serializer(), errorTxt);
                        if (Intrinsics.areEqual(errorResponse.code, "already_paid")) {
                            this.viewModel.validateInstalledLicense(this.context);
                            return;
                        }

                        ((LicensePlan) this.planRef.element).localStatus = LicenseStatus.ERROR;
                        ((LicensePlan) this.planRef.element).statusTxt = errorResponse.detail;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((LicensePlan) this.planRef.element).localStatus = LicenseStatus.ERROR;
                        ((LicensePlan) this.planRef.element).statusTxt = errorTxt;
                    }
                }

                LicenseViewModel viewModel = this.viewModel;
                // Tag 3 identifies the verification-response path.
                CoroutineBuilders.launch(ViewModelScopes.scopeOf(viewModel), null, null, new LicenseUpdateTask(viewModel, this.planRef, null, 3), 3);
                return;
            }
        }

    }
}
