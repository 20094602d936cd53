/*
 * Collects static helpers for an Android ticket-reminder app. They build HTML-formatted Spanish
 * messages about tickets, reservations and the account they belong to, parse and format dates and
 * times, encode Base64 and map login errors onto a User. Small UI and intent helpers round it out.
 * The methods share no mutable state; each builds its own formatter, builder or intent per call.
 * Most failure paths catch the exception, send it to Firebase Crashlytics unless it is one of a
 * fixed list of exception types, and return a fallback such as the current time, zero or the input
 * text.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import cu.ticket.reminder.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cu.ticket.reminder.models.Cliente;
import cu.ticket.reminder.models.Profile;
import cu.ticket.reminder.models.Reserva;
import cu.ticket.reminder.models.Ticket;
import cu.ticket.reminder.models.TicketCliente;
import cu.ticket.reminder.models.Turno;
import cu.ticket.reminder.models.User;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Declared abstract and holding only static members, so callers reach every helper through the
 * class name rather than an instance.
 */
public abstract class TicketTextFormatter {

    /**
     * Spain-Spanish locale; reformatDate uses it for Spanish month abbreviations in its output,
     * and LOCALE below refers to the same object.
     */
    public static final Locale SPANISH_LOCALE = new Locale("es", "ES");

    /** SPANISH_LOCALE under the name AlarmTimeObserver reads. */
    public static final Locale LOCALE = SPANISH_LOCALE;

    /**
     * Turns a decimal epoch-millisecond string into day, abbreviated English month and four-digit
     * year, in the device's default time zone since no zone is set on the formatter. A null or
     * non-numeric input makes Long.parseLong throw NumberFormatException, which is reported and
     * answered with today's date in the same format, so callers always get a date string and never
     * null.
     */
    public static String formatDateMillis(String millis) {
        try {
            // A formatter is created on each call; none is cached in a field.
            SimpleDateFormat sdf_date = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String format = sdf_date.format(new Date(Long.parseLong(millis)));
            return format;
        } catch (Exception e2) {
            // network failures are not sent to the crash reporter
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException) && !(e2 instanceof NoSuchElementException)) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            // The fallback repeats the same pattern and locale, so success and failure results
            // have the same shape.
            SimpleDateFormat sdf_date2 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String format2 = sdf_date2.format(new Date(System.currentTimeMillis()));
            return format2;
        }
    }

    /**
     * Disables the view at once and posts an EnableViewRunnable, built with the view and 0, to run
     * after delayMillis on the view's message queue; taps during that window reach a disabled
     * view. Any re-enabling is left to that runnable.
     */
    public static void disableTemporarily(View view, int delayMillis) {
        view.setEnabled(false);
        view.postDelayed(new EnableViewRunnable(view, 0), delayMillis);
    }

    /**
     * Builds an HTML message in Spanish with bold values: a header naming the place and the queue
     * position from turno, then a service block with service, shift name, place and
     * municipality/province, then an optional beneficiary block and finally the account owner's
     * name and email. A null inserted through + or StringBuilder.append appears as the text null.
     */
    public static String buildWaitingRoomMessage(Ticket ticket, Turno turno, User user) {
        StringBuilder builder = new StringBuilder("La sala de espera para <strong>" + ticket.getLocal_denominacion() + "</strong> tiene el turno <strong>" + turno.getPosicion() + "</strong>.<br><br>");
        // The service block is grown in three steps (builderOf, appendAll, then province and
        // closing tag) and appended to the main builder only once complete.
        StringBuilder servicio = HtmlStringBuilders.builderOf("<em>Servicio</em><br><strong>", ticket.getServicio_denominacion(), "</strong><br>🕐 <strong>", turno.getDenominacion(), "</strong><br>🏪 <strong>");
        HtmlStringBuilders.appendAll(servicio, ticket.getLocal_denominacion(), "</strong><br>🗺️ <strong>", ticket.getMunicipio(), "/");
        builder.append(servicio.append(ticket.getProvincia()).append("</strong><br>").toString());
        Cliente cliente = ticket.getCliente();
        // The beneficiary block and its extra fields appear only when the ticket carries a
        // cliente; without one the message goes straight from the service block to the account
        // line.
        if (cliente != null) {
            builder.append(HtmlStringBuilders.builderOf("<br><em>Beneficiario</em><br><strong>", cliente.getNombre(), " ", cliente.getApellidos(), "</strong><br>🪪 <strong>").append(cliente.getCi()).append("</strong><br>").toString());
            Map<String, String> datos_adicionales_dinamicos = cliente.getDatos_adicionales_dinamicos();
            // Each extra field is written as a plain key followed by a bold value on its own line,
            // in the map's iteration order; a null or empty map adds nothing.
            if (datos_adicionales_dinamicos != null) {
                for (Map.Entry<String, String> entry : datos_adicionales_dinamicos.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    builder.append(key + ": <strong>" + value + "</strong><br>");
                }
            }
        }
        // A missing profile gives null for both name and last name rather than an exception; user
        // itself must be non-null, since getProfile and getEmail are called on it unchecked.
        Profile profile = user.getProfile();
        String name = profile != null ? profile.getName() : null;
        Profile profile2 = user.getProfile();
        String lastname = profile2 != null ? profile2.getLastname() : null;
        String email = user.getEmail();
        // Unlike buildReservationMessage, this account line opens with no <br>, so it follows the
        // closing <br> of the preceding block directly.
        builder.append(HtmlStringBuilders.builderOf("En la cuenta de <strong>", name, " ", lastname, "</strong> con el correo: <strong>").append(email).append("</strong>").toString());
        return builder.toString();
    }

    /**
     * Same layout as buildWaitingRoomMessage but driven by a Reserva. The header gives
     * establishment and booking date instead of a queue position, and the location line puts the
     * establishment's address in plain text before the bold municipality/province. Extra fields
     * come from getDatos_adicionales of a TicketCliente, and the account line starts with its own
     * <br>.
     */
    public static String buildReservationMessage(Reserva reserva, User user) {
        StringBuilder builder = new StringBuilder(HtmlStringBuilders.concat("Existe un ticket para el establecimiento <strong>", reserva.getEstablecimiento(), "</strong> con fecha <strong>", reserva.getFechaReservacion(), "</strong>.<br><br>"));
        StringBuilder servicio = HtmlStringBuilders.builderOf("<em>Servicio</em><br><strong>", reserva.getServicio(), "</strong><br>🕐 <strong>", reserva.getTurno(), "</strong><br>🏪 <strong>");
        HtmlStringBuilders.appendAll(servicio, reserva.getEstablecimiento(), "</strong><br>🗺️ ", reserva.getDireccionEstablecimiento(), " <strong>");
        // CommonHelpers.appendAllAndBuild closes the service block with municipality, province and
        // the line break, and its text is appended to the main builder.
        builder.append(CommonHelpers.appendAllAndBuild(servicio, reserva.getMunicipio(), "/", reserva.getProvincia(), "</strong><br>"));
        TicketCliente cliente = reserva.getCliente();
        if (cliente != null) {
            builder.append(HtmlStringBuilders.builderOf("<br><em>Beneficiario</em><br><strong>", cliente.getNombre(), " ", cliente.getApellidos(), "</strong><br>🪪 <strong>").append(cliente.getCi()).append("</strong><br>").toString());
            Map<String, String> datos_adicionales = cliente.getDatos_adicionales();
            if (datos_adicionales != null) {
                for (Map.Entry<String, String> entry : datos_adicionales.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    builder.append(key + ": <strong>" + value + "</strong><br>");
                }
            }
        }
        Profile profile = user.getProfile();
        String name = profile != null ? profile.getName() : null;
        Profile profile2 = user.getProfile();
        String lastname = profile2 != null ? profile2.getLastname() : null;
        String email = user.getEmail();
        builder.append(HtmlStringBuilders.builderOf("<br>En la cuenta de <strong>", name, " ", lastname, "</strong> con el correo: <strong>").append(email).append("</strong>").toString());
        return builder.toString();
    }

    /**
     * Shorter variant for a Ticket: only the bold place and municipality/province lines plus the
     * optional beneficiary block with its extra fields; no header, service or account data.
     */
    public static String buildTicketDetails(Ticket ticket) {
        // builderOf starts the place line, and appendAndBuild adds the province and closing tag
        // before the text seeds the result builder.
        StringBuilder text = new StringBuilder(HtmlStringBuilders.appendAndBuild(HtmlStringBuilders.builderOf("🏪 <strong>", ticket.getLocal_denominacion(), "</strong><br>🗺️ <strong>", ticket.getMunicipio(), "/"), ticket.getProvincia(), "</strong><br>"));
        Cliente cliente = ticket.getCliente();
        if (cliente != null) {
            text.append(HtmlStringBuilders.builderOf("<br><em>Beneficiario</em><br><strong>", cliente.getNombre(), " ", cliente.getApellidos(), "</strong><br>🪪 <strong>").append(cliente.getCi()).append("</strong><br>").toString());
            Map<String, String> datos_adicionales_dinamicos = cliente.getDatos_adicionales_dinamicos();
            if (datos_adicionales_dinamicos != null) {
                for (Map.Entry<String, String> entry : datos_adicionales_dinamicos.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    text.append(key + ": <strong>" + value + "</strong><br>");
                }
            }
        }
        return text.toString();
    }

    /**
     * Renders a 24-hour clock value as h:mm followed by AM or PM. Hours above 12 are reduced by
     * 12, hour 0 becomes 12, and hours 1 to 12 print as given, so 13,5 gives 1:05 PM, 12,0 gives
     * 12:00 PM and 0,30 gives 12:30 AM. No range is checked; values outside 0 to 23 and 0 to 59 go
     * through the same arithmetic.
     */
    public static String formatTime12h(int hour, int minute) {
        StringBuilder text = new StringBuilder();
        if (hour > 12) {
            text.append(hour - 12);
        } else if (hour == 0) {
            // midnight is shown as 12 AM
            text.append(12);
        } else {
            text.append(hour);
        }
        text.append(":");
        // Minutes 0 to 9 get a leading zero so the minute part has two digits, e.g. 7 becomes 07.
        if (minute > 9) {
            text.append(minute);
        } else {
            text.append("0" + minute);
        }
        // AM or PM follows the hour as passed in, not the reduced one, so 12 and above are PM.
        if (hour >= 12) {
            text.append(" PM");
        } else {
            text.append(" AM");
        }
        return text.toString();
    }

    /**
     * Parses a date written as weekday, day, English month abbreviation, year, time and zone name,
     * and returns epoch milliseconds. LocalDateTime keeps only the wall-clock fields, and
     * atOffset(UTC) then reads them as UTC, so the zone text has to parse but its offset is not
     * applied to the result.
     */
    public static long parseDateToMillis(String raw_date) {
        try {
            LocalDateTime dateTime = LocalDateTime.parse(raw_date, DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH));
            return dateTime.atOffset(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (Exception e2) {
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException) && !(e2 instanceof NoSuchElementException)) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            // Zero, the epoch, is the result for unparseable or null input, so callers cannot tell
            // a failed parse from a real epoch date.
            return 0L;
        }
    }

    /**
     * Maps a failed login's response body onto the user: status is set to false and statusMsg to
     * one of three Spanish texts. The expired-password check runs first on the raw body, so a body
     * that mentions it wins even if it also says authentication failed; only otherwise is the body
     * read as JSON for its message.
     */
    public static void applyLoginError(User user, String errorBody) {
        String message;
        if (errorBody == null || !StringExtensions.contains(errorBody, "Contrasena expirada", false)) {
            cu.ticket.reminder.models.Error current = null;
            try {
                // Gson.fromJson returns null for a null body, which, like a parse failure, leaves
                // current null and leads to the generic text.
                current = (cu.ticket.reminder.models.Error) new Gson().fromJson(errorBody, cu.ticket.reminder.models.Error.type);
            } catch (JsonParseException e) {
                // A body that is not a JSON object carries no message.
            }
            String errorMessage = current != null ? current.getMessage() : null;
            // Only a message containing "authentication failed" is reported as bad credentials.
            // Any other message, or none (a null, empty or non-JSON body), gets the generic text.
            if (errorMessage == null || !StringExtensions.contains(errorMessage, "authentication failed", false)) {
                message = "Ocurrio un error desconocido. Es posible que necesite acceder mediante la web de la plataforma para ver el problema.";
            } else {
                message = "Las credenciales no son correctas por favor actualícelas.";
            }
        } else {
            message = "Contrasena expirada. Se le ha notificado al cliente por correo.";
        }
        // These two setters run on every path, after the message has been chosen.
        user.setStatus(false);
        user.setStatusMsg(message);
    }

    /** applyLoginError under the name the login branch of LicenseActionCoroutine calls. */
    public static void applyToken(User user, String errorBody) {
        applyLoginError(user, errorBody);
    }

    /**
     * Hides the soft keyboard using the focused view's window token; the service name input_method
     * is the value of Context.INPUT_METHOD_SERVICE.
     */
    public static void hideKeyboard(HostActivity activity) {
        Object systemService = activity.getSystemService("input_method");
        InputMethodManager manager = (InputMethodManager) systemService;
        View focusedView = activity.getCurrentFocus();
        // With no focused view a new unattached View stands in, so getWindowToken is never called
        // on null; an unattached view returns a null token.
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        manager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Tries to open this app's auto-start or battery settings page in two stages. First
     * Build.BRAND picks a branch that gives AutoStartHelper.openFirstAvailable a list of settings
     * packages and candidate intents; brands without a branch leave success false. If that fails,
     * Build.MANUFACTURER picks one component or action, started only if the package manager
     * resolves it, and an error toast is shown otherwise.
     */
    public static void openAutoStartSettings(Context context) {
        // The holder's value is fetched before any AutoStartHelper static call below; the returned
        // object is not kept.
        AutoStartHelper.instanceHolder.getValue();
        String brand = Build.BRAND;
        Locale ROOT = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing independent of the device language, so the brand
        // strings compare the same under every locale.
        String brand_lower = brand.toLowerCase(ROOT);
        boolean success = false;
        if (brand_lower.equals("asus")) {
            List<String> ASUS_PKGS = ListUtils.listOf("com.asus.mobilemanager");
            Intent metodo1 = AutoStartHelper.createIntent(ASUS_PKGS.get(0), "com.asus.mobilemanager.powersaver.PowerSaverSettings", false);
            Intent metodo2 = AutoStartHelper.createIntent(ASUS_PKGS.get(0), "com.asus.mobilemanager.autostart.AutoStartActivity", false);
            // success holds what openFirstAvailable reports for this branch's candidates, and it
            // alone decides whether the manufacturer fallback below runs.
            success = AutoStartHelper.openFirstAvailable(context, ASUS_PKGS, ListUtils.listOfAll(new Intent[]{metodo1, metodo2}), true);
        } else if (brand_lower.equals("xiaomi") || brand_lower.equals("poco") || brand_lower.equals("redmi")) {
            List<String> XIAOMI_PKGS = ListUtils.listOf("com.miui.securitycenter");
            Intent metodo = AutoStartHelper.createIntent(XIAOMI_PKGS.get(0), "com.miui.permcenter.autostart.AutoStartManagementActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, XIAOMI_PKGS, ListUtils.listOf(metodo), true);
        } else if (brand_lower.equals("letv")) {
            List<String> LETV_PKGS = ListUtils.listOf("com.letv.android.letvsafe");
            Intent metodo = AutoStartHelper.createIntent(LETV_PKGS.get(0), "com.letv.android.letvsafe.AutobootManageActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, LETV_PKGS, ListUtils.listOf(metodo), true);
        } else if (brand_lower.equals("honor")) {
            List<String> HONOR_PKGS = ListUtils.listOf("com.huawei.systemmanager");
            Intent metodo = AutoStartHelper.createIntent(HONOR_PKGS.get(0), "com.huawei.systemmanager.optimize.process.ProtectActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, HONOR_PKGS, ListUtils.listOf(metodo), true);
        } else if (brand_lower.equals("huawei")) {
            List<String> HUAWEI_PKGS = ListUtils.listOf("com.huawei.systemmanager");
            Intent metodo1 = AutoStartHelper.createIntent(HUAWEI_PKGS.get(0), "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity", false);
            Intent metodo2 = AutoStartHelper.createIntent(HUAWEI_PKGS.get(0), "com.huawei.systemmanager.optimize.process.ProtectActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, HUAWEI_PKGS, ListUtils.listOfAll(new Intent[]{metodo1, metodo2}), true);
        } else if (brand_lower.equals("oppo")) {
            // Two settings packages are listed; each createIntent call picks its package by index,
            // so metodo2 uses the second package and the other two the first.
            List<String> OPPO_PKGS = ListUtils.listOfAll(new String[]{"com.coloros.safecenter", "com.oppo.safe"});
            Intent metodo1 = AutoStartHelper.createIntent(OPPO_PKGS.get(0), "com.coloros.safecenter.permission.startup.StartupAppListActivity", false);
            Intent metodo2 = AutoStartHelper.createIntent(OPPO_PKGS.get(1), "com.oppo.safe.permission.startup.StartupAppListActivity", false);
            Intent metodo3 = AutoStartHelper.createIntent(OPPO_PKGS.get(0), "com.coloros.safecenter.startupapp.StartupAppListActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, OPPO_PKGS, ListUtils.listOfAll(new Intent[]{metodo1, metodo2, metodo3}), true);
            // When no candidate of this branch opens, the system app-details screen for this
            // package is tried, and success becomes true only if startActivity does not throw.
            if (!success) {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    context.startActivity(intent);
                    success = true;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    success = false;
                }
            }
        } else if (brand_lower.equals("vivo")) {
            // As in the earlier two-package branch, the index passed to get decides which package
            // each activity is paired with.
            List<String> VIVO_PKGS = ListUtils.listOfAll(new String[]{"com.iqoo.secure", "com.vivo.permissionmanager"});
            Intent metodo1 = AutoStartHelper.createIntent(VIVO_PKGS.get(0), "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity", false);
            Intent metodo2 = AutoStartHelper.createIntent(VIVO_PKGS.get(1), "com.vivo.permissionmanager.activity.BgStartUpManagerActivity", false);
            Intent metodo3 = AutoStartHelper.createIntent(VIVO_PKGS.get(0), "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager", false);
            success = AutoStartHelper.openFirstAvailable(context, VIVO_PKGS, ListUtils.listOfAll(new Intent[]{metodo1, metodo2, metodo3}), true);
        } else if (brand_lower.equals("nokia")) {
            List<String> NOKIA_PKGS = ListUtils.listOf("com.evenwell.powersaving.g3");
            Intent metodo = AutoStartHelper.createIntent(NOKIA_PKGS.get(0), "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, NOKIA_PKGS, ListUtils.listOf(metodo), true);
        } else if (brand_lower.equals("samsung")) {
            List<String> SAMSUNG_PKGS = ListUtils.listOf("com.samsung.android.lool");
            Intent metodo1 = AutoStartHelper.createIntent(SAMSUNG_PKGS.get(0), "com.samsung.android.sm.ui.battery.BatteryActivity", false);
            Intent metodo2 = AutoStartHelper.createIntent(SAMSUNG_PKGS.get(0), "com.samsung.android.sm.battery.ui.usage.CheckableAppListActivity", false);
            Intent metodo3 = AutoStartHelper.createIntent(SAMSUNG_PKGS.get(0), "com.samsung.android.sm.battery.ui.BatteryActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, SAMSUNG_PKGS, ListUtils.listOfAll(new Intent[]{metodo1, metodo2, metodo3}), true);
        } else if (brand_lower.equals("oneplus")) {
            List<String> ONEPLUS_PKGS = ListUtils.listOf("com.oneplus.security");
            Intent metodo = AutoStartHelper.createIntent(ONEPLUS_PKGS.get(0), "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity", false);
            success = AutoStartHelper.openFirstAvailable(context, ONEPLUS_PKGS, ListUtils.listOf(metodo), true);
            // After the chain-launch screen fails, the background-optimization settings action is
            // tried through startFirstResolvable, which takes only intents, no package list.
            if (!success) {
                Intent intent = new Intent();
                intent.setAction("com.android.settings.action.BACKGROUND_OPTIMIZE");
                success = AutoStartHelper.startFirstResolvable(context, ListUtils.listOf(intent));
            }
        }
        // fall back to a settings screen chosen by manufacturer
        if (!success) {
            // model stays empty if reading or lowercasing the manufacturer throws, and an empty
            // name reaches the default case.
            String model = "";
            try {
                String MANUFACTURER = Build.MANUFACTURER;
                // Unlike the brand above, the manufacturer is lowercased with the default locale.
                Locale locale = Locale.getDefault();
                String lowerCase = MANUFACTURER.toLowerCase(locale);
                model = lowerCase;
            } catch (Exception e3) {
            }
            Intent intent = null;
            // Each case sets one explicit component or action. The manufacturer list overlaps the
            // brand list above but also covers makers with no brand branch, and for some makers it
            // targets a different screen than the brand branch tried.
            switch (model) {
                case "alcatel":
                    Intent alcatelIntent = new Intent();
                    alcatelIntent.setComponent(new ComponentName("com.tct.smartmanager", "com.tct.smartmanager.autooptimize.AutooptimizeAppActivity"));
                    intent = alcatelIntent;
                    break;
                case "samsung":
                    Intent samsungIntent = new Intent();
                    samsungIntent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
                    intent = samsungIntent;
                    break;
                case "huawei":
                    Intent huaweiIntent = new Intent();
                    huaweiIntent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
                    intent = huaweiIntent;
                    break;
                case "oppo":
                    Intent oppoIntent = new Intent();
                    oppoIntent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelga.PowerConsumptionActivity"));
                    intent = oppoIntent;
                    break;
                // Opens the system app-details page for this app, with the data URI built by
                // Uri.fromParts instead of parsing a package: string.
                case "google":
                    Intent googleIntent = new Intent();
                    googleIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    googleIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    intent = googleIntent;
                    break;
                case "honor":
                    Intent honorIntent = new Intent();
                    honorIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
                    intent = honorIntent;
                    break;
                case "sony":
                    Intent sonyIntent = new Intent();
                    sonyIntent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.autostart.AutoStartPreference"));
                    intent = sonyIntent;
                    break;
                case "xiaomi":
                    Intent xiaomiIntent = new Intent();
                    xiaomiIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    intent = xiaomiIntent;
                    break;
                case "realme":
                    Intent realmeIntent = new Intent();
                    realmeIntent.setComponent(new ComponentName("com.oppo.safe", "com.coloros.powermanager.fuelga.PowerConsumptionActivity"));
                    intent = realmeIntent;
                    break;
                case "poco":
                    Intent pocoIntent = new Intent();
                    pocoIntent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    intent = pocoIntent;
                    break;
                case "lg":
                    Intent lgIntent = new Intent();
                    lgIntent.setComponent(new ComponentName("com.lge.puregearmanager", "com.lge.ui.AutoRunList"));
                    intent = lgIntent;
                    break;
                case "oneplus":
                    Intent oneplusIntent = new Intent();
                    oneplusIntent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
                    intent = oneplusIntent;
                    break;
                case "lenovo":
                    Intent lenovoIntent = new Intent();
                    lenovoIntent.setComponent(new ComponentName("com.lenovo.security", "com.lenovo.security.pure.AutoStartActivity"));
                    intent = lenovoIntent;
                    break;
                case "vivo":
                    Intent vivoIntent = new Intent();
                    vivoIntent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                    intent = vivoIntent;
                    break;
                case "motorola":
                    Intent motorolaIntent = new Intent();
                    motorolaIntent.setComponent(new ComponentName("com.lenovo.lenovomm.cloud", "com.lenovo.lenovomm.cloud.pure.AutoStartActivity"));
                    intent = motorolaIntent;
                    break;
                // Unknown or empty manufacturer: the toast is shown here and intent stays null, so
                // the start step below is skipped.
                default:
                    ToastHelper.makeErrorToast(context, context.getString(R.string.error_not_found_optimization_settings)).show();
                    break;
            }
            if (intent != null) {
                // resolveActivity is checked first so a component absent on this device shows the
                // toast instead of throwing; the catch handles a start that throws even though the
                // intent resolved.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (Exception e4) {
                        ToastHelper.makeErrorToast(context, context.getString(R.string.error_not_found_optimization_settings)).show();
                        return;
                    }
                } else {
                    ToastHelper.makeErrorToast(context, context.getString(R.string.error_not_found_optimization_settings)).show();
                    return;
                }
            }
        }
    }

    /**
     * Opens url with an ACTION_VIEW intent. Any exception, such as no app handling the URI, is
     * reported unless its type is in the excluded list, and is answered with a short toast; the
     * caller gets no result.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e2) {
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException) && !(e2 instanceof NoSuchElementException)) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            ToastHelper.makeToast(0, context, "No se pudo abrir el enlace").show();
        }
    }

    /**
     * Writes message, encoded with TextCharsets.DEFAULT_CHARSET, to the stream the content
     * resolver opens for data. A null stream means nothing is written and nothing is reported; the
     * caller is never told whether the write happened.
     */
    public static void writeTextToUri(Context context, Uri data, String message) {
        ContentResolver cr = context.getContentResolver();
        try {
            OutputStream oStream = cr.openOutputStream(data);
            Charset charset = TextCharsets.DEFAULT_CHARSET;
            if (oStream != null) {
                try {
                    byte[] bytes = message.getBytes(charset);
                    oStream.write(bytes);
                } finally {
                    oStream.close();
                }
            }
        } catch (IOException e2) {
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException)) {
                // Only IOException is caught here, and it is reported.
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }
    }

    /**
     * Base64-encodes the text's bytes with flag 0, Base64.DEFAULT, which wraps output into
     * 76-character lines and ends it with a newline; the regex turns each whitespace run into one
     * space. The result keeps a trailing space, plus a space every 76 characters for long input: 3
     * input bytes give 4 characters and a space.
     */
    public static String encodeBase64Flat(String text) {
        String str = text;
        Charset charset = TextCharsets.DEFAULT_CHARSET;
        byte[] bytes = str.getBytes(charset);
        String encoded_string = Base64.encodeToString(bytes, 0);
        Pattern compiled = Pattern.compile("\\s+");
        String replaced = compiled.matcher(encoded_string).replaceAll(" ");
        return replaced;
    }

    /**
     * Parses raw_date and returns its epoch milliseconds as a decimal string. format_type 0 reads
     * an ISO date-time with milliseconds and a numeric offset, 1 a date alone (midnight UTC), and
     * any other value, 2 included, date and time separated by a space. For type 0 the offset in
     * the text fixes the instant; the UTC zone set below matters for the other types.
     */
    public static String parseDateToTimestamp(int format_type, String raw_date) {
        try {
            SimpleDateFormat sdf_date;
            if (format_type != 0) {
                if (format_type != 1) {
                    if (format_type != 2) {
                        sdf_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    } else {
                        sdf_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    }
                } else {
                    sdf_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                }
            } else {
                sdf_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                // SimpleDateFormat reads all fraction digits as milliseconds: only the first three
                // of the six are.
                raw_date = raw_date != null ? raw_date.replaceFirst("(\\.\\d{3})\\d+", "$1") : null;
            }
            sdf_date.setTimeZone(TimeZone.getTimeZone("UTC"));
            if (raw_date != null) {
                Date date = sdf_date.parse(raw_date);
                Long time = date != null ? Long.valueOf(date.getTime()) : null;
                if (time != null) {
                    return String.valueOf(time.longValue());
                }
            }
            // A null raw_date reaches this line and returns the current time without reporting; a
            // parse failure also returns the current time but is reported first.
            return String.valueOf(new Date().getTime());
        } catch (Exception e2) {
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException) && !(e2 instanceof NoSuchElementException)) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Reformats yyyy-MM-dd HH:mm:ss text into day, Spanish abbreviated month and year, dropping
     * the time. Both formatters use the default time zone, so the calendar day is not shifted. The
     * parsed millis are passed as a Long, which Format.format accepts as a Number. On failure,
     * null input included, the exception is reported and raw_date itself comes back, null if it
     * was null.
     */
    public static String reformatDate(String raw_date) {
        try {
            SimpleDateFormat sdf_input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Format sdf_output = new SimpleDateFormat("dd MMM yyyy", SPANISH_LOCALE);
            Date date = sdf_input.parse(raw_date);
            String format = sdf_output.format(date != null ? Long.valueOf(date.getTime()) : new Date());
            return format;
        } catch (Exception e2) {
            if (!(e2 instanceof SocketTimeoutException) && !(e2 instanceof SSLHandshakeException)
                    && !(e2 instanceof SocketException) && !(e2 instanceof SSLException)
                    && !(e2 instanceof UnknownHostException) && !(e2 instanceof NoSuchElementException)) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
            return raw_date;
        }
    }

    /**
     * Newlines in the input are replaced with empty text before encoding, and the newlines that
     * flag 0 (Base64.DEFAULT) adds to the output are replaced the same way. The regex then
     * collapses any whitespace left into single spaces. Unlike encodeBase64Flat, no space is left
     * where those line breaks were.
     */
    public static String encodeBase64Compact(String text) {
        byte[] bytes = StringUtils.replace(text, "\n", "").getBytes(TextCharsets.DEFAULT_CHARSET);
        String encoded_string = Base64.encodeToString(bytes, 0);
        String encoded_string2 = StringUtils.replace(encoded_string, "\n", "");
        Pattern compiled = Pattern.compile("\\s+");
        String replaced = compiled.matcher(encoded_string2).replaceAll(" ");
        return replaced;
    }

    /**
     * Returns now plus millis as epoch milliseconds through a Calendar in the default zone; field
     * 14 is Calendar.MILLISECOND. The (int) cast means millis must fit an int, about 24.8 days,
     * for the sum to be exact; e.g. 60000 gives a time one minute from now.
     */
    public static long addMillisToNow(long millis) {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar caledar = Calendar.getInstance();
        caledar.setTimeInMillis(currentTimeMillis);
        caledar.add(14, (int) millis);
        return caledar.getTimeInMillis();
    }

    /**
     * Flag 2 is Base64.NO_WRAP, so the output is one line with no newline and needs no whitespace
     * cleanup; every three input bytes give four output characters.
     */
    public static String encodeBase64NoWrap(String text) {
        String str = text;
        byte[] bytes = str.getBytes(TextCharsets.DEFAULT_CHARSET);
        String encoded_string = Base64.encodeToString(bytes, 2);
        return encoded_string;
    }
}
