/*
 * Binds five kinds of list row (alarms, packages, notifications, users and tickets), with the kind
 * fixed by which host the constructor receives. Each constructor sets viewType and a matching
 * ItemDiffCallback. onCreateViewHolder and onBindViewHolder both switch on viewType, so a holder
 * built for one kind is cast back to that same kind when it is bound. Creation inflates a layout
 * and checks every required child, ending in Failures.raise with the first missing view's resource
 * name. Binding copies model fields into the views and attaches click listeners that reach back to
 * the host fragment.
 */
package unnamed;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cu.ticket.reminder.models.Alarm;
import cu.ticket.reminder.models.Avatar;
import cu.ticket.reminder.models.Notification;
import cu.ticket.reminder.models.Profile;
import cu.ticket.reminder.models.Ticket;
import cu.ticket.reminder.models.Turno;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.ui.dashboard.AlarmFragment;
import cu.ticket.reminder.ui.notifications.NotificationsFragment;
import cu.ticket.reminder.ui.user.UserFragment;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public final class ReminderAdapter extends AlarmAdapter {
    /**
     * Selects the branch in both switches: 0 alarms, 1 packages, 2 notifications, 3 users, and any
     * other value tickets. It is final and set only by the constructors.
     */
    public final int viewType;
    /**
     * The fragment given to the constructor. Bind code reaches it through each holder's adapter
     * and casts it to the fragment type for viewType; the casts hold because each constructor
     * pairs exactly one host type with one viewType.
     */
    public final BaseDialogFragment host;

    /**
     * Package rows: viewType 1 with ItemDiffCallback(2). The callback argument is not the same
     * number as viewType here; across the constructors the pairs are 1/2, 3/4, 0/0, 2/3 and 4/5.
     */
    public ReminderAdapter(HostFragment hostFragment) {
        super(new ItemDiffCallback(2));
        this.viewType = 1;
        this.host = hostFragment;
    }

    /**
     * User rows: viewType 3, diff callback 4.
     */
    public ReminderAdapter(UserFragment userFragment) {
        super(new ItemDiffCallback(4));
        this.viewType = 3;
        this.host = userFragment;
    }

    /**
     * Alarm rows: viewType 0, diff callback 0.
     */
    public ReminderAdapter(AlarmFragment alarmFragment) {
        super(new ItemDiffCallback(0));
        this.viewType = 0;
        this.host = alarmFragment;
    }

    /**
     * Notification rows: viewType 2, diff callback 3.
     */
    public ReminderAdapter(NotificationsFragment notificationsFragment) {
        super(new ItemDiffCallback(3));
        this.viewType = 2;
        this.host = notificationsFragment;
    }

    /**
     * Ticket rows: viewType 4, which falls to the default branch of both switches.
     */
    public ReminderAdapter(UsersDialogFragment usersDialogFragment) {
        super(new ItemDiffCallback(5));
        this.viewType = 4;
        this.host = usersDialogFragment;
    }

    /**
     * Fills a holder made by onCreateViewHolder for the same viewType with item i. Every branch
     * calls getClass on the item before any try block, so a null item throws NullPointerException
     * to the caller. Inside the try blocks an exception leaves the row partly bound; it is
     * swallowed, and recorded only when it is not one of the listed types.
     */
    @Override // unnamed.AlarmAdapter
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        switch (this.viewType) {
            case 0: {
                AlarmViewHolder alarmViewHolder = (AlarmViewHolder) baseViewHolder;
                Alarm alarm = (Alarm) getItem(i);
                alarm.getClass();
                // The host comes from the holder's adapter, which is this adapter, so it is the
                // AlarmFragment from the constructor.
                AlarmFragment alarmFragment = (AlarmFragment) alarmViewHolder.adapter.host;
                AlarmBinding alarmBinding = alarmViewHolder.binding;
                try {
                    TextView txtEmail = alarmBinding.email;
                    TextView txtLocal = (TextView) alarmBinding.local;
                    MaterialCardView card = (MaterialCardView) alarmBinding.card;
                    MaterialSwitch toggle = (MaterialSwitch) alarmBinding.toggle;
                    View actionButton = alarmBinding.actionButton;
                    txtEmail.setText(alarm.getEmail());
                    // Marks the view selected, which a TextView needs before a marquee ellipsis
                    // will scroll; the same call recurs on other long text below.
                    alarmBinding.email.setSelected(true);
                    // Shows getUmbral_min as a plain decimal string.
                    alarmBinding.threshold.setText(String.valueOf(alarm.getUmbral_min()));
                    if (alarm.getLast_update() != null) {
                        // Pattern puts the time first, then day, abbreviated month and year joined
                        // by the literal word "de", with Spanish month names from the es-CU
                        // locale. A new formatter is built on every bind.
                        alarmBinding.lastUpdate.setText(new SimpleDateFormat("HH:mm:ss, dd 'de' MMM 'de' yyyy", new Locale("es", "CU"))
                                .format(alarm.getLast_update()));
                    } else {
                        // A recycled row must not keep the previous alarm's date.
                        alarmBinding.lastUpdate.setText("");
                    }
                    txtLocal.setText(alarm.getLocalDenominacion());
                    txtLocal.setSelected(true);
                    ((TextView) alarmBinding.service).setText(alarm.getServicioDenominacion());
                    alarmBinding.client.setText(alarm.getClient());
                    // Three visual states. An expired alarm hides both the toggle and the action
                    // button (8 is View.GONE) whatever isEnable says. Otherwise the toggle shows
                    // (0 is View.VISIBLE) and is checked from isEnable, and the action button
                    // appears only when the alarm is enabled. Each state sets its own card color,
                    // so a recycled card never keeps another alarm's color.
                    if (alarm.getExpired()) {
                        toggle.setVisibility(8);
                        actionButton.setVisibility(8);
                        card.setCardBackgroundColor(alarmFragment.getResources().getColor(2131034251));
                    } else {
                        toggle.setVisibility(0);
                        if (alarm.isEnable()) {
                            toggle.setChecked(true);
                            actionButton.setVisibility(0);
                            card.setCardBackgroundColor(alarmFragment.getResources().getColor(2131034139));
                        } else {
                            toggle.setChecked(false);
                            actionButton.setVisibility(8);
                            card.setCardBackgroundColor(alarmFragment.getResources().getColor(2131034262));
                        }
                    }
                    // Listeners are replaced on every bind so they capture this row's alarm and
                    // fragment. The two AlarmClickListener instances differ only in their last
                    // argument, 0 for the toggle and 1 for the action button.
                    toggle.setOnClickListener(new AlarmClickListener(alarmFragment, alarm, 0));
                    actionButton.setOnClickListener(new AlarmClickListener(alarmFragment, alarm, 1));
                    ((ImageButton) alarmBinding.menuButton).setOnClickListener(new ItemClickListener(alarmFragment, alarmViewHolder, alarm, 0));
                } catch (Exception e) {
                    // Connectivity failures are expected; anything else is reported
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLHandshakeException)
                            && !(e instanceof SocketException) && !(e instanceof SSLException)
                            && !(e instanceof UnknownHostException) && !(e instanceof NoSuchElementException)) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            case 1: {
                // This branch has no try block, so any exception while binding a package row
                // reaches the caller instead of Crashlytics.
                PackageViewHolder packageViewHolder = (PackageViewHolder) baseViewHolder;
                Object item = getItem(i);
                item.getClass();
                PackageMetadata packageMetadata = (PackageMetadata) item;
                HostFragment host = (HostFragment) packageViewHolder.adapter.host;
                PurchaseFlowHolder purchaseFlowHolder = packageViewHolder.binding;
                TextView txtData = (TextView) purchaseFlowHolder.data;
                txtData.setText(packageMetadata.title);
                TextView txtExtra = (TextView) purchaseFlowHolder.extra;
                String subtitle = packageMetadata.subtitle;
                // A null subtitle falls back to a string resource; getClass then asserts that the
                // fallback is non-null.
                if (subtitle == null) {
                    subtitle = host.getString(2131886569);
                    subtitle.getClass();
                }
                txtExtra.setText(subtitle);
                TextView txtName = (TextView) purchaseFlowHolder.name;
                // Tags are joined through CollectionUtils.joinToString with
                // SerializerRegistration(16) as its fifth argument. The categories on the chip
                // below use SerializerRegistration(17) with the same other arguments.
                txtName.setText(CollectionUtils.joinToString(packageMetadata.tags, null, null, null, new SerializerRegistration(16), 31));
                Chip mChip = (Chip) purchaseFlowHolder.holder;
                mChip.setText(CollectionUtils.joinToString(packageMetadata.categories, null, null, null, new SerializerRegistration(17), 31));
                MaterialCardView card = (MaterialCardView) purchaseFlowHolder.owner;
                // The whole card is the click target; the listener gets the package, the number 3
                // and the host.
                card.setOnClickListener(new PackageClickListener(packageMetadata, 3, host));
                return;
            }
            case 2: {
                // Notification rows. Besides title, content and type chip, this branch also sets
                // the unread dot (4 is View.INVISIBLE, which keeps its space, when read; 0 shows
                // it when unread), the date from getDate, and a click listener on the container.
                NotificationViewHolder notificationViewHolder = (NotificationViewHolder) baseViewHolder;
                Notification notification = (Notification) getItem(i);
                notification.getClass();
                NotificationsFragment fragment = (NotificationsFragment) notificationViewHolder.adapter.host;
                NotificationBinding binding = notificationViewHolder.binding;
                try {
                    TextView txtTitle = (TextView) binding.title;
                    Chip typeChip = (Chip) binding.type;
                    // Title and content are parsed as HTML with flag 63, so markup in the text is
                    // rendered as formatting rather than shown literally.
                    txtTitle.setText(Html.fromHtml(notification.getTitle(), 63));
                    ((TextView) binding.title).setSelected(true);
                    ((TextView) binding.content).setText(Html.fromHtml(notification.getContent(), 63));

                    // The chip shows the raw type string. A null type makes hashCode throw; the
                    // catch records that NullPointerException, and the unread dot, date and click
                    // listener then stay as they were for this row.
                    String type = notification.getType();
                    typeChip.setText(type);
                    // This is a string switch written out. hashCode chooses a candidate case and
                    // equals confirms it, so only the exact strings TICKET, NOTICIA and ALERTA get
                    // their own color and icon. A different string that shares one of those hashes
                    // takes the neutral styling.
                    switch (type.hashCode()) {
                        case -1820631284:
                            if (type.equals("TICKET")) {
                                typeChip.setChipBackgroundColorResource(2131035190);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165422));
                                break;
                            } else {
                                typeChip.setChipBackgroundColorResource(2131034159);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165477));
                                break;
                            }
                        case -1447636763:
                            if (type.equals("NOTICIA")) {
                                typeChip.setChipBackgroundColorResource(2131034278);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165346));
                                break;
                            } else {
                                typeChip.setChipBackgroundColorResource(2131034159);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165477));
                                break;
                            }
                        case 1933219461:
                            if (type.equals("ALERTA")) {
                                typeChip.setChipBackgroundColorResource(2131034200);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165615));
                                break;
                            } else {
                                typeChip.setChipBackgroundColorResource(2131034159);
                                typeChip.setChipIcon(fragment.getResources().getDrawable(2131165477));
                                break;
                            }
                        // Any other type gets the neutral color and icon, including a lowercase
                        // "ticket", because equals is case-sensitive.
                        default:
                            typeChip.setChipBackgroundColorResource(2131034159);
                            typeChip.setChipIcon(fragment.getResources().getDrawable(2131165477));
                            break;
                    }

                    ((View) binding.unreadIndicator).setVisibility(notification.isRead() ? 4 : 0);
                    ((TextView) binding.date).setText(TicketTextFormatter.formatDateMillis(notification.getDate()));
                    ((LinearLayout) binding.container).setOnClickListener(new NotificationClickListener(notificationViewHolder, fragment, notificationViewHolder.adapter, notification, 1));

                } catch (Exception e) {
                    // Connectivity failures are expected; anything else is reported
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLHandshakeException)
                            && !(e instanceof SocketException) && !(e instanceof SSLException)
                            && !(e instanceof UnknownHostException) && !(e instanceof NoSuchElementException)) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            case 3: {
                // User rows: name, email, avatar, status text and card, plus two click listeners.
                UserViewHolder userViewHolder = (UserViewHolder) baseViewHolder;
                User user = (User) getItem(i);
                user.getClass();
                UserFragment userFragment = (UserFragment) userViewHolder.adapter.host;
                UserBinding binding2 = userViewHolder.binding;
                try {
                    TextView txtName = (TextView) binding2.name;
                    TextView txtEmail = (TextView) binding2.email;
                    Profile profile = user.getProfile();
                    // Falls back to the email when there is no profile or the profile has no name.
                    // In that case the same email appears in both the name and email fields.
                    String name = (profile == null || (profile.getName()) == null) ? user.getEmail() : profile.getName();
                    txtName.setText(name);
                    txtEmail.setText(user.getEmail());

                    Picasso imageLoader = Picasso.get();
                    Avatar avatar = user.getAvatar();
                    // A user without an avatar passes a null path. Picasso then makes no request
                    // and only sets the placeholder below.
                    RequestCreator loader = imageLoader.load(avatar != null ? avatar.getAvatar() : null);
                    loader.placeholder(2131165642);
                    // The null callback means load success or failure is not reported back here.
                    loader.into((ShapeableImageView) binding2.avatar, null);

                    ((TextView) binding2.name).setSelected(true);
                    txtEmail.setSelected(true);
                    TextView txtStatus = (TextView) binding2.status;
                    String statusMsg = user.getStatusMsg();
                    // A missing status message becomes empty text, so a recycled row does not keep
                    // the previous user's message.
                    if (statusMsg == null) {
                        statusMsg = "";
                    }
                    txtStatus.setText(statusMsg);

                    ((ImageButton) binding2.editButton).setOnClickListener(new UserActionListener(userFragment, userViewHolder, user));

                    // A true status hides the status card (8 is GONE); false shows it (0 is
                    // VISIBLE). The edit button and the action card get UserActionListener through
                    // different constructors, told apart only by argument order.
                    if (user.getStatus()) {
                        MaterialCardView materialCardView = (MaterialCardView) binding2.statusCard;
                        materialCardView.setVisibility(8);
                    } else {
                        MaterialCardView materialCardView4 = (MaterialCardView) binding2.statusCard;
                        materialCardView4.setVisibility(0);
                    }
                    ((MaterialCardView) binding2.actionCard).setOnClickListener(new UserActionListener(userViewHolder, userFragment, user));
                } catch (Exception e) {
                    // Connectivity failures are expected; anything else is reported
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLHandshakeException)
                            && !(e instanceof SocketException) && !(e instanceof SSLException)
                            && !(e instanceof UnknownHostException) && !(e instanceof NoSuchElementException)) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
            default: {
                // Reached only for viewType 4 among the values the constructors set, so the host
                // is a UsersDialogFragment, and the cast for the action button holds.
                TicketViewHolder ticketViewHolder = (TicketViewHolder) baseViewHolder;
                Ticket ticket = (Ticket) getItem(i);
                ticket.getClass();
                TicketBinding binding3 = ticketViewHolder.binding;
                try {
                    // Each turno adds one block. For example, denomination A at position 3 of 10
                    // gives "🕐 A · 🔖 3 / 10" followed by a blank line, and a trailing blank line
                    // stays after the last block. A null turno adds the text "null" in each slot.
                    StringBuilder sb = new StringBuilder();

                    List<Turno> turnos = ticket.getTurnos();

                    // A null list leaves the turns text empty.
                    if (turnos != null) {
                        for (Turno turno : turnos) {
                            sb.append("🕐 ").append(turno != null ? turno.getDenominacion() : null).append(" · ");
                            sb.append("🔖 ").append(turno != null ? Integer.valueOf(turno.getPosicion()) : null).append(" / ").append(turno != null ? Integer.valueOf(turno.getTotal()) : null).append("\n\n");
                        }
                    }

                    ((TextView) binding3.turns).setText(sb.toString());

                    // Turno with the lowest position; a null turno counts as position 0
                    List<Turno> turnos2 = ticket.getTurnos();
                    // Linear scan for the smallest posicion, starting from the first element.
                    Turno turnoMin;
                    if (turnos2 != null) {
                        Iterator<Turno> iterator = turnos2.iterator();
                        // An empty list gives no minimum, and the chip then shows the text "null",
                        // since String.valueOf of a null object is "null".
                        if (!iterator.hasNext()) {
                            turnoMin = null;
                        } else {
                            turnoMin = iterator.next();
                            int minPosicion = turnoMin != null ? turnoMin.getPosicion() : 0;
                            while (iterator.hasNext()) {
                                Turno candidate = iterator.next();
                                int posicion = candidate != null ? candidate.getPosicion() : 0;
                                // The strict comparison keeps the earliest turno on ties:
                                // positions 5, 2, 2 select the first 2. A null turno counts as 0
                                // and so beats any positive position; if it wins, the chip shows
                                // "null".
                                if (minPosicion > posicion) {
                                    turnoMin = candidate;
                                    minPosicion = posicion;
                                }
                            }
                        }
                    } else {
                        turnoMin = null;
                    }

                    ((Chip) binding3.position).setText(String.valueOf(turnoMin != null ? Integer.valueOf(turnoMin.getPosicion()) : null));

                    TextView btnService = (TextView) binding3.service;
                    // Service name is marked selected for marquee scrolling, like the other long
                    // labels.
                    btnService.setText(ticket.getServicio_denominacion());
                    btnService.setSelected(true);

                    String fechaDesde = ticket.getFecha_desde();
                    // A null start date sets null text, which the TextView shows as empty.
                    String date = fechaDesde != null ? TicketTextFormatter.reformatDate(fechaDesde) : null;
                    ((TextView) binding3.date).setText(date);

                    // Details text is built by TicketTextFormatter and parsed as HTML like the
                    // notification text.
                    String buildTicketDetails = TicketTextFormatter.buildTicketDetails(ticket);
                    ((TextView) binding3.details).setText(Html.fromHtml(buildTicketDetails, 63));

                    MaterialButton btnAction = (MaterialButton) binding3.action;
                    // The action button gets the holder, the host cast to UsersDialogFragment, the
                    // ticket and 2; the menu button gets a HolderClickListener with 15.
                    btnAction.setOnClickListener(new ItemClickListener(ticketViewHolder, (UsersDialogFragment) ticketViewHolder.adapter.host, ticket, 2));
                    ((ImageButton) binding3.menu).setOnClickListener(new HolderClickListener(15, ticketViewHolder));

                } catch (Exception e) {
                    // Connectivity failures are expected; anything else is reported
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof SSLHandshakeException)
                            && !(e instanceof SocketException) && !(e instanceof SSLException)
                            && !(e instanceof UnknownHostException) && !(e instanceof NoSuchElementException)) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                return;
            }
        }
    }

    /**
     * Inflates the layout for viewType and looks up each required child by id in a fixed order.
     * missingId is updated before each lookup, so when one returns null the message passed to
     * Failures.raise names that child's resource. Only when every child exists is the binding
     * built and wrapped in the holder type that onBindViewHolder casts to for the same viewType.
     * After Failures.raise the branch returns null.
     */
    @Override // unnamed.AlarmAdapter
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());

        switch (this.viewType) {
            case 0: {
                // Inflated without a parent, so layout_ attributes on the XML root are not
                // applied; only the package branch passes the parent.
                View rootView = from.inflate(2131427413, (ViewGroup) null, false);
                // The root is cast before any lookup, so a layout whose root is not a
                // MaterialCardView throws here rather than reaching the missing-view message.
                MaterialCardView cardView = (MaterialCardView) rootView;
                int missingId = 2131230868;
                ImageButton menuButton = ViewBindings.findChildViewById(rootView, 2131230868);
                if (menuButton != null) {
                    missingId = 2131230917;
                    TextView txtDisable = ViewBindings.findChildViewById(rootView, 2131230917);
                    if (txtDisable != null) {
                        missingId = 2131230995;
                        TextView infoText = ViewBindings.findChildViewById(rootView, 2131230995);
                        if (infoText != null) {
                            missingId = 2131231091;
                            TextView btnLastUpdate = ViewBindings.findChildViewById(rootView, 2131231091);
                            if (btnLastUpdate != null) {
                                missingId = 2131231120;
                                TextView txtWarning = ViewBindings.findChildViewById(rootView, 2131231120);
                                if (txtWarning != null) {
                                    missingId = 2131231283;
                                    MaterialButton btnServicio = ViewBindings.findChildViewById(rootView, 2131231283);
                                    if (btnServicio != null) {
                                        missingId = 2131231340;
                                        TextView messageBody = ViewBindings.findChildViewById(rootView, 2131231340);
                                        if (messageBody != null) {
                                            missingId = 2131231431;
                                            MaterialSwitch statusSwitch = ViewBindings.findChildViewById(rootView, 2131231431);
                                            if (statusSwitch != null) {
                                                missingId = 2131231463;
                                                TextView emptyMessageTextView = ViewBindings.findChildViewById(rootView, 2131231463);
                                                if (emptyMessageTextView != null) {
                                                    // The card view is passed twice, once as the
                                                    // binding's root and once as the card field used for
                                                    // coloring.
                                                    return new AlarmViewHolder(this, new AlarmBinding(cardView, cardView, menuButton, txtDisable, infoText, btnLastUpdate, txtWarning, btnServicio, messageBody, statusSwitch, emptyMessageTextView));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Failures.raise("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
                return null;
            }
            case 1: {
                // Passing the parent with attachToRoot false gives the root layout parameters from
                // the parent but leaves attaching the view to the caller.
                View rootView2 = from.inflate(2131427415, viewGroup, false);
                int missingId = 2131230825;
                TextView txtData = ViewBindings.findChildViewById(rootView2, 2131230825);
                if (txtData != null) {
                    missingId = 2131231099;
                    Chip mChip = ViewBindings.findChildViewById(rootView2, 2131231099);
                    if (mChip != null) {
                        missingId = 2131231204;
                        TextView txtExtra = ViewBindings.findChildViewById(rootView2, 2131231204);
                        if (txtExtra != null) {
                            missingId = 2131231474;
                            TextView txtName = ViewBindings.findChildViewById(rootView2, 2131231474);
                            if (txtName != null) {
                                MaterialCardView materialCardView = (MaterialCardView) rootView2;
                                return new PackageViewHolder(this, new PurchaseFlowHolder(materialCardView, txtData, mChip, txtExtra, txtName, 14));
                            }
                        }
                    }
                }
                Failures.raise("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(missingId)));
                return null;
            }
            case 2: {
                View rootView3 = from.inflate(2131427419, (ViewGroup) null, false);
                MaterialCardView cardView2 = (MaterialCardView) rootView3;
                int missingId = 2131230934;
                TextView txtTitle = ViewBindings.findChildViewById(rootView3, 2131230934);
                if (txtTitle != null) {
                    missingId = 2131230947;
                    TextView txtContent = ViewBindings.findChildViewById(rootView3, 2131230947);
                    if (txtContent != null) {
                        missingId = 2131231130;
                        LinearLayout llContainer = ViewBindings.findChildViewById(rootView3, 2131231130);
                        if (llContainer != null) {
                            missingId = 2131231296;
                            View unreadIndicator = ViewBindings.findChildViewById(rootView3, 2131231296);
                            if (unreadIndicator != null) {
                                missingId = 2131231423;
                                TextView btnDate = ViewBindings.findChildViewById(rootView3, 2131231423);
                                if (btnDate != null) {
                                    missingId = 2131231462;
                                    Chip typeChip = ViewBindings.findChildViewById(rootView3, 2131231462);
                                    if (typeChip != null) {
                                        return new NotificationViewHolder(this, new NotificationBinding(cardView2, txtTitle, txtContent, llContainer, unreadIndicator, btnDate, typeChip, 3));
                                    }
                                }
                            }
                        }
                    }
                }
                Failures.raise("Missing required view with ID: ".concat(rootView3.getResources().getResourceName(missingId)));
                return null;
            }
            case 3: {
                View rootView4 = from.inflate(2131427414, (ViewGroup) null, false);
                int missingId = 2131230868;
                ImageButton editButton = ViewBindings.findChildViewById(rootView4, 2131230868);
                if (editButton != null) {
                    missingId = 2131230995;
                    TextView txtName = ViewBindings.findChildViewById(rootView4, 2131230995);
                    if (txtName != null) {
                        missingId = 2131231005;
                        MaterialCardView statusCard = ViewBindings.findChildViewById(rootView4, 2131231005);
                        if (statusCard != null) {
                            missingId = 2131231068;
                            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView4, 2131231068);
                            if (avatar != null) {
                                missingId = 2131231176;
                                TextView txtStatus = ViewBindings.findChildViewById(rootView4, 2131231176);
                                if (txtStatus != null) {
                                    missingId = 2131231204;
                                    TextView txtEmail = ViewBindings.findChildViewById(rootView4, 2131231204);
                                    if (txtEmail != null) {
                                        missingId = 2131231470;
                                        MaterialCardView actionCard = ViewBindings.findChildViewById(rootView4, 2131231470);
                                        if (actionCard != null) {
                                            // Unlike the alarm branch, the root is cast only after
                                            // all children are found.
                                            RelativeLayout relativeLayout = (RelativeLayout) rootView4;
                                            return new UserViewHolder(this, new UserBinding(relativeLayout, editButton, txtName, statusCard, avatar, txtStatus, txtEmail, actionCard));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Failures.raise("Missing required view with ID: ".concat(rootView4.getResources().getResourceName(missingId)));
                return null;
            }
            default: {
                View rootView5 = from.inflate(2131427420, (ViewGroup) null, false);
                int missingId = 2131230917;
                TextView btnService = ViewBindings.findChildViewById(rootView5, 2131230917);
                if (btnService != null) {
                    missingId = 2131231016;
                    TextView txtTurns = ViewBindings.findChildViewById(rootView5, 2131231016);
                    if (txtTurns != null) {
                        missingId = 2131231128;
                        LinearLayout infoText = ViewBindings.findChildViewById(rootView5, 2131231128);
                        if (infoText != null) {
                            // The root card is passed twice to TicketBinding, once as the root and
                            // once again in the fifth position.
                            MaterialCardView cardView5 = (MaterialCardView) rootView5;
                            missingId = 2131231165;
                            Chip chipPos = ViewBindings.findChildViewById(rootView5, 2131231165);
                            if (chipPos != null) {
                                missingId = 2131231174;
                                ImageButton menuButton2 = ViewBindings.findChildViewById(rootView5, 2131231174);
                                if (menuButton2 != null) {
                                    missingId = 2131231340;
                                    TextView btnDate = ViewBindings.findChildViewById(rootView5, 2131231340);
                                    if (btnDate != null) {
                                        missingId = 2131231341;
                                        MaterialButton btnAction = ViewBindings.findChildViewById(rootView5, 2131231341);
                                        if (btnAction != null) {
                                            missingId = 2131231453;
                                            TextView txtDetails = ViewBindings.findChildViewById(rootView5, 2131231453);
                                            if (txtDetails != null) {
                                                TicketBinding ticketBinding = new TicketBinding(cardView5, btnService, txtTurns, infoText, cardView5, chipPos, menuButton2, btnDate, btnAction, txtDetails);
                                                return new TicketViewHolder(this, ticketBinding);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Names the first child that was not found, using the id held in missingId.
                Failures.raise("Missing required view with ID: ".concat(rootView5.getResources().getResourceName(missingId)));
                return null;
            }
        }
    }
}
