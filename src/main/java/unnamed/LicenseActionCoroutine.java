/*
 * Runs one of eleven short bodies chosen by caseIndex, each working on up to three captured
 * arguments: alarm processing, purchase and verification replies, the session expiry check, stream
 * decoding, opening a license payment link, observer registration, dialog dispatch and login
 * completion. The coroutine machinery calls invoke, which uses create to build a fresh instance
 * with the same arguments and the given continuation, then runs its invokeSuspend with Unit. No
 * body suspends: each checks the incoming result with throwOnFailure and finishes in one pass.
 * Only case 6 can return something other than Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.lifecycle.ViewModelKt;

import cu.apkuba.sdk.utils.Utils;
import cu.ticket.reminder.R;
import cu.ticket.reminder.models.LicensePlan;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.ui.license.LicenseViewModel;
import cu.ticket.reminder.workers.ActualizacionDatosWorker;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LicenseActionCoroutine extends SuspendLambda implements Function2 {
    /**
     * Selects the body in create, invokeSuspend and invoke. Values 0 to 9 come from the general
     * and session constructors, and 10 comes only from the login constructor. Any value outside 0
     * to 9 falls to the login body.
     */
    public final int caseIndex;
    /**
     * Not final because case 5 fills it after construction with the receiver handed to create. Its
     * body then reads it as the session holder.
     */
    public Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    @Override
    public final Continuation create(Continuation continuation, Object receiver) {
        int caseIndex = this.caseIndex;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        switch (caseIndex) {
            case 0:
                return new LicenseActionCoroutine((ActualizacionDatosWorker) this.firstArg, (User) secondArg, (List) thirdArg, continuation, 0);
            case 1:
                return new LicenseActionCoroutine((Map) this.firstArg, (LicensePurchaseHandler) secondArg, (Context) thirdArg, continuation, 1);
            case 2:
                return new LicenseActionCoroutine((LicensePurchaseHandler) this.firstArg, (Context) secondArg, (Exception) thirdArg, continuation, 2);
            case 3:
                return new LicenseActionCoroutine((Map) this.firstArg, (LicensePurchaseHandler) secondArg, (Context) thirdArg, continuation, 3);
            case 4:
                return new LicenseActionCoroutine((LicensePurchaseHandler) this.firstArg, (Context) secondArg, (Exception) thirdArg, continuation, 4);
            case 5:
                LicenseActionCoroutine coroutine = new LicenseActionCoroutine((SessionManager) secondArg, (ResultValue) thirdArg, continuation);
                coroutine.firstArg = receiver;
                return coroutine;
            case 6:
                return new LicenseActionCoroutine((ErrorHandler) this.firstArg, (ValueType) secondArg, (DecodeConfig) thirdArg, continuation, 6);
            case 7:
                return new LicenseActionCoroutine((Context) this.firstArg, (Ref.ObjectRef) secondArg, (LicenseViewModel) thirdArg, continuation, 7);
            case 8:
                return new LicenseActionCoroutine((ObserverHost) this.firstArg, (ScopeOwner) secondArg, (CoroutineScope) thirdArg, continuation, 8);
            case 9:
                return new LicenseActionCoroutine((DialogHolder) this.firstArg, (String) secondArg, (String) thirdArg, continuation, 9);
            default:
                // The login constructor takes the user before the token, while the fields hold the
                // token in firstArg and the user in secondArg, so the two are swapped back here.
                return new LicenseActionCoroutine((User) secondArg, (String) this.firstArg, (LoginViewModel) thirdArg, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int caseIndex = this.caseIndex;
        IteratorSequence sequence = null;
        Unit unit = Unit.INSTANCE;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        switch (caseIndex) {
            case 0:
                // Rethrows if the resumed result carries a failure; every case does this before
                // acting on its arguments.
                ResultUtils.throwOnFailure(result);
                ((ActualizacionDatosWorker) this.firstArg).processAlarms((User) secondArg, (List) thirdArg);
                return unit;
            case 1:
                ResultUtils.throwOnFailure(result);
                Map data = (Map) this.firstArg;
                LicensePurchaseHandler handler = (LicensePurchaseHandler) secondArg;
                // A null map is reported as PURCHASE_FAILED with a localized message and no cause;
                // a non-null map goes to the handler as is.
                if (data != null) {
                    handler.onPurchaseResponse(data);
                    return unit;
                } else {
                    String string = ((Context) thirdArg).getString(R.string.error_al_procesar_el_pago);
                    handler.onPurchaseError(new LicenseError("PURCHASE_FAILED", string, null));
                    return unit;
                }
            case 2:
                ResultUtils.throwOnFailure(result);
                LicensePurchaseHandler handler2 = (LicensePurchaseHandler) this.firstArg;
                Context context2 = (Context) secondArg;
                // The localized template gets the exception message as its format argument, and
                // the same exception is attached as the error's cause.
                String string2 = context2.getString(R.string.error_de_conexion_error, ((Exception) thirdArg).getMessage());
                handler2.onPurchaseError(new LicenseError("PURCHASE_ERROR", string2, (Exception) thirdArg));
                return unit;
            case 3:
                ResultUtils.throwOnFailure(result);
                Map data2 = (Map) this.firstArg;
                LicensePurchaseHandler handler3 = (LicensePurchaseHandler) secondArg;
                // Same split as case 1, but with the verification message and the
                // VERIFICATION_FAILED code.
                if (data2 != null) {
                    handler3.onPurchaseResponse(data2);
                    return unit;
                } else {
                    String string3 = ((Context) thirdArg).getString(R.string.error_al_verificar_el_pago);
                    handler3.onPurchaseError(new LicenseError("VERIFICATION_FAILED", string3, null));
                    return unit;
                }
            case 4:
                ResultUtils.throwOnFailure(result);
                LicensePurchaseHandler handler4 = (LicensePurchaseHandler) this.firstArg;
                Context context4 = (Context) secondArg;
                // Same pattern as case 2, using the VERIFY_ERROR code and a different message
                // template.
                String string4 = context4.getString(R.string.error_de_conexion, ((Exception) thirdArg).getMessage());
                handler4.onPurchaseError(new LicenseError("VERIFY_ERROR", string4, (Exception) thirdArg));
                return unit;
            case 5:
                // This is read before throwOnFailure, so it holds the receiver that create stored
                // for this case.
                SessionHolder sessionHolder = (SessionHolder) this.firstArg;
                ResultUtils.throwOnFailure(result);
                SessionManager sessionManager = (SessionManager) secondArg;
                ResultValue resultValue = (ResultValue) thirdArg;
                int i = SessionManager.timeout;
                // An expiry equal to the current instant already counts as expired, because a
                // compareTo result of zero passes the test.
                if (resultValue.expiresAt.compareTo(SessionClock.INSTANCE.now()) <= 0) {
                    // The helper supplies the logger and the tag, and the message is logged only
                    // when debug logging is enabled.
                    ReminderSyncHelper reminderSyncHelper = sessionManager.helper;
                    KermitSupabaseLogger logger = (KermitSupabaseLogger) reminderSyncHelper.tertiary;
                    String str = (String) reminderSyncHelper.secondary;
                    LogLevel logLevel = LogLevel.DEBUG;
                    if (logger.isEnabled(logLevel)) {
                        logger.log(logLevel, str, null, "Session expired while trying to refresh the session. Updating status...");
                    }
                    sessionManager.updateStatus(new SessionExpiredUpdate(sessionHolder));
                }
                // Posted on both paths; when the session has expired, it comes after the expiry
                // update.
                sessionManager.postState(new SessionStatusUpdate(sessionHolder));
                return unit;
            case 6:
                ResultUtils.throwOnFailure(result);
                ErrorHandler errorHandler = (ErrorHandler) this.firstArg;
                // Input comes through an adapter over the error handler. The lexer reads it into a
                // 16384-char buffer, and the deserializer is looked up in the config's module for
                // the given value type.
                ReaderAdapter readerAdapter = new ReaderAdapter(0, errorHandler);
                ValueType valueType = NullSafeEquals.requireNonNull((ValueType) secondArg);
                DecodeConfig decodeConfig = (DecodeConfig) thirdArg;
                ValueDeserializer deserializer = (ValueDeserializer) Serializers.serializerFor(decodeConfig.module, valueType);
                ReaderAdapter reader = readerAdapter;
                char[] chars = new char[16384];
                CharsetInfo charsetInfo = decodeConfig.charset;
                StreamLexer lexer = new StreamLexer(reader, chars, charsetInfo);
                // A leading token 8 marks an array-wrapped stream; anything else is read as separate values.
                StreamFormat format;
                if (lexer.peekToken() == 8) {
                    lexer.consumeToken((byte) 8);
                    format = StreamFormat.ARRAY_WRAPPED;
                } else {
                    format = StreamFormat.WHITESPACE_SEPARATED;
                }
                // Ordinal 0 selects the whitespace-separated iterator and ordinal 1 the
                // array-wrapped one. Ordinal 2 raises an illegal-state error and any other value
                // goes to noBranchMatched; after either failure call the case returns null.
                int ordinal = format.ordinal();
                Iterator itr;
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            MatchErrors.noBranchMatched();
                            return sequence;
                        }
                        Failures.illegalState("AbstractJsonLexer.determineFormat must be called beforehand.");
                        return sequence;
                    }
                    itr = new ArrayWrappedIterator(decodeConfig, lexer, deserializer);
                } else {
                    itr = new WhitespaceSeparatedIterator(decodeConfig, lexer, deserializer);
                }
                // The chosen iterator is wrapped and returned as the sequence that invoke passes
                // back to its caller.
                IteratorWrapper source = new IteratorWrapper(itr, 0);
                sequence = new IteratorSequence(source);
                return sequence;
            case 7:
                ResultUtils.throwOnFailure(result);
                Utils utils = Utils.INSTANCE;
                Context context7 = (Context) this.firstArg;
                // Reads the plan currently held in the shared reference, so the value last
                // assigned to it before this body runs is the one used.
                LicensePlan licensePlan = (LicensePlan) ((Ref.ObjectRef) secondArg).element;
                String appPackageName = licensePlan.appPackageName;
                String licenseUuid = licensePlan.licenseUuid;
                String publicKeyPem = LicenseViewModel.readPublicKey((LicenseViewModel) thirdArg);
                boolean installed = false;
                // getPackageInfo2 throwing NameNotFoundException is the only sign that the package
                // is absent. Any other exception propagates out of the coroutine.
                try {
                    Utils.getPackageInfo2(context7, "cu.apkuba");
                    installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // ApKuba is not installed; fall back to opening the plain link.
                }
                if (installed) {
                    // Only the public key is URL-encoded, since PEM text holds newlines, slashes
                    // and plus signs; the package name and UUID go in unchanged. For example,
                    // package com.example and UUID abc give
                    // <scheme>://com.example/?publicKeyPem=<encoded key>&licenseUuid=abc.
                    String customSchemeUrl = "apklis_license_payment_check://" + appPackageName + "/?publicKeyPem=" + Uri.encode(publicKeyPem) + "&licenseUuid=" + licenseUuid;
                    Uri uri = Uri.parse(customSchemeUrl);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    boolean forceOpen = true;
                    try {
                        Utils.getPackageInfo2(context7, "cu.apkuba");
                    } catch (PackageManager.NameNotFoundException e) {
                        forceOpen = false;
                    }
                    // When the package check passes again, the intent is pinned to that package
                    // and given the flag, so only that app can handle it.
                    if (forceOpen) {
                        intent.setPackage("cu.apkuba");
                        intent.addFlags(268435456);
                    }
                    try {
                        // A successful launch ends the case here. If startActivity throws, the
                        // trace is printed and control falls through to the fallback below.
                        context7.startActivity(intent);
                        return unit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The fallback covers both a missing package and a failed targeted launch, and it
                // parses the package name itself as the URI to view.
                try {
                    Uri uri2 = Uri.parse(appPackageName);
                    Intent intent2 = new Intent("android.intent.action.VIEW", uri2);
                    context7.startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logged on every path that reaches this point, including when the package was
                // present but the targeted launch threw.
                AppLog.logger.log(6, "La app ApKuba no está instalada en el dispositivo", new Object[0]);
                return unit;
            case 8:
                ResultUtils.throwOnFailure(result);
                ObserverHost observerHost = (ObserverHost) this.firstArg;
                ScopeOwner scopeOwner = (ScopeOwner) secondArg;
                CoroutineScope coroutineScopeHolder = (CoroutineScope) thirdArg;
                // The observer pairs the scope owner with the scope, and registering it is this
                // case's only effect.
                observerHost.addObserver(new ScopeObserver(scopeOwner, coroutineScopeHolder));
                return unit;
            case 9:
                ResultUtils.throwOnFailure(result);
                ((DialogHolder) this.firstArg).listener.dispatch((String) secondArg, (String) thirdArg);
                return unit;
            default:
                ResultUtils.throwOnFailure(result);
                Locale locale = TicketTextFormatter.SPANISH_LOCALE;
                User loginResponse = (User) secondArg;
                // applyToken runs first, before the status action is launched with the same user
                // object.
                TicketTextFormatter.applyToken(loginResponse, (String) this.firstArg);
                LoginViewModel loginViewModel = (LoginViewModel) thirdArg;
                CoroutineScope scope = ViewModelKt.getViewModelScope(loginViewModel);
                CoroutineDispatcher defaultContext = Dispatchers.getDefault();
                // launch does not wait for the action, so the lines below run without waiting for
                // it to finish.
                CoroutineBuilders.launch(scope, Dispatchers.getIO(), null, new LoginStatusAction(loginViewModel, loginResponse, null, 3), 2);
                // The response's status message becomes the shown error text, and loading is
                // cleared by writing 0.
                loginViewModel.setErrorMessage(loginResponse.getStatusMsg());
                loginViewModel.getLoadingState().setValue(0);
                return unit;
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        int caseIndex = this.caseIndex;
        Unit unit = Unit.INSTANCE;
        switch (caseIndex) {
            case 0:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 1:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 2:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 3:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 4:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 5:
                ((LicenseActionCoroutine) create((Continuation) completion, (SessionHolder) receiver)).invokeSuspend(unit);
                return unit;
            case 6:
                return ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
            case 7:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 8:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            case 9:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
            default:
                ((LicenseActionCoroutine) create((Continuation) completion, (CoroutineScope) receiver)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Sets caseIndex 10, which only the default branches handle. The 2 passed to the superclass is
     * the lambda's arity, matching invoke's receiver and completion.
     */
    public LicenseActionCoroutine(User loginResponse, String sessionToken, LoginViewModel loginViewModel, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 10;
        this.secondArg = loginResponse;
        this.firstArg = sessionToken;
        this.thirdArg = loginViewModel;
    }

    /**
     * Session check body (case 5). firstArg stays null here until create stores the receiver in
     * the copy.
     */
    public LicenseActionCoroutine(SessionManager sessionManager, ResultValue session, Continuation continuation) {
        super(2, continuation);
        this.caseIndex = 5;
        this.secondArg = sessionManager;
        this.thirdArg = session;
    }

    /**
     * General constructor for cases 0 to 4 and 6 to 9. The last parameter picks the case, and the
     * three arguments must follow the order that case's body casts them in.
     */
    public LicenseActionCoroutine(Object first, Object second, Object third, Continuation continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }
}
