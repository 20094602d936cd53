/*
 * Single Function0 that builds one of many dependencies chosen by kind. These include license
 * repositories, collection, enum and key-value serializers, date and time format patterns, shared
 * singletons, a client configuration and a serial descriptor. Cases 12, 14 and 19 create a static
 * instance on first use and return that same instance afterwards, while most other cases construct
 * a new object on each call.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import android.os.Build;

import cu.ticket.reminder.MainActivity;
import cu.ticket.reminder.connection.OkHttp;
import cu.ticket.reminder.models.LicensePlan;
import cu.ticket.reminder.services.MainService;

import java.util.ArrayList;
import java.util.List;

public final class ServiceFactory implements Function0 {
    public final int kind;

    /**
     * The holder argument is ignored; this constructor always selects kind 21, the kotlin.Unit
     * descriptor.
     */
    public ServiceFactory(UnitHolder holder) {
        this.kind = 21;
    }

    public ServiceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Cases 1, 6, 13, 15, 18, 22, 25 and 26, and any kind without its own case, all return a
        // new LicenseRepository.
        switch (this.kind) {
            case 0:
                // Kind 0 wraps LicensePlanSerializer, while kinds 2 and 3 build the same
                // CollectionSerializer over TextSerializer.
                return new CollectionSerializer(LicensePlanSerializer.INSTANCE, 2);
            case 1:
                return new LicenseRepository();
            case 2:
                LicensePlan.Companion companion = LicensePlan.Companion;
                return new CollectionSerializer(TextSerializer.INSTANCE, 0);
            case 3:
                LicensePlan.Companion companion2 = LicensePlan.Companion;
                return new CollectionSerializer(TextSerializer.INSTANCE, 0);
            case 4:
                LicensePlan.Companion companion3 = LicensePlan.Companion;
                LicenseStatus[] values = LicenseStatus.values();
                values.getClass();
                // The enum serializer is keyed by this serial name, with every LicenseStatus
                // constant in declaration order.
                return new EnumTypeSerializer("cu.apkuba.sdk.models.LicenseStatus", values);
            case 5:
                LicensePlan.Companion companion4 = LicensePlan.Companion;
                return PaymentGateway.Companion.serializer();
            case 6:
                return new LicenseRepository();
            case 7:
                return new DefaultOptions();
            case 8:
                // Kind 8 calls the year, month and day builders in order with '-' appended between
                // them; kind 9 below calls the same three with no separator.
                EventBuffer eventBuffer = new EventBuffer(0);
                DateFormatBuilder dateBuilder = new DateFormatBuilder(eventBuffer);
                DateFields.year(dateBuilder);
                JsonUtils.appendChar(dateBuilder, '-');
                DateFields.month(dateBuilder);
                JsonUtils.appendChar(dateBuilder, '-');
                LifecycleCallback.day(dateBuilder);
                return new DatePattern(dateBuilder.build());
            case 9:
                EventBuffer eventBuffer2 = new EventBuffer(0);
                DateFormatBuilder dateBuilder2 = new DateFormatBuilder(eventBuffer2);
                DateFields.year(dateBuilder2);
                DateFields.month(dateBuilder2);
                LifecycleCallback.day(dateBuilder2);
                return new DatePattern(dateBuilder2.build());
            case 10:
                EventBuffer eventBuffer3 = new EventBuffer(0);
                SjDelegate dateTimeBuilder = new SjDelegate(eventBuffer3);
                // The ISO date pattern is appended only when it is a DatePattern; otherwise the
                // built format begins at the alternatives step.
                BaseFormat dateFormat = (BaseFormat) DatePatterns.ISO.getValue();
                dateFormat.getClass();
                if (dateFormat instanceof DatePattern) {
                    dateTimeBuilder.appendDate(((DatePattern) dateFormat).structure);
                }
                // The alternatives use registrations 18 and 19, and the ISO time pattern's
                // structure is appended after them.
                JsonUtils.alternatives(dateTimeBuilder, new Function1[]{new SerializerRegistration(18)}, new SerializerRegistration(19));
                TimePattern timeFormat = (TimePattern) TimePatterns.ISO.getValue();
                timeFormat.getClass();
                dateTimeBuilder.appendTime(timeFormat.structure);
                return new DateTimePattern(dateTimeBuilder.build());
            case 11:
                EventBuffer eventBuffer4 = new EventBuffer(0);
                TimeFormatBuilder timeBuilder = new TimeFormatBuilder(eventBuffer4);
                // The hour and minute fields share ZERO padding and are joined by ':' before the
                // alternatives built from registrations 20 and 21.
                PadMode padding = PadMode.ZERO;
                HourField hour = new HourField(padding);
                timeBuilder.appendFormat(new FieldFormat(hour));
                JsonUtils.appendChar(timeBuilder, ':');
                MinuteField minute = new MinuteField(padding);
                timeBuilder.appendFormat(new FieldFormat(minute));
                JsonUtils.alternatives(timeBuilder, new Function1[]{new SerializerRegistration(20)}, new SerializerRegistration(21));
                FormatStructure timeStructure = timeBuilder.build();
                return new TimePattern(timeStructure);
            case 12:
                // Cases 12 and 19 share one static instance: the first call of either case creates
                // it, and later calls of both return it.
                if (OkHttp.instance == null) {
                    OkHttp.instance = new OkHttp();
                }
                OkHttp.instance.getClass();
                return OkHttp.instance;
            case 13:
                int flag = MainActivity.DEFAULT_FLAG;
                return new LicenseRepository();
            case 14:
                ArrayList tasks = MainService.tasks;
                // Same first-use creation as cases 12 and 19, here for the shared store.
                if (SharedStore.instance == null) {
                    SharedStore.instance = new SharedStore();
                }
                SharedStore.instance.getClass();
                return SharedStore.instance;
            case 15:
                return new LicenseRepository();
            case 16:
                return new StateHolder();
            case 17:
                RegistryBuilder registry = new RegistryBuilder(1);
                registry.register(ClassRegistry.INSTANCE.classFor(RegisteredType.class), new SerializerRegistration(24));
                return registry.build();
            case 18:
                int screen = ScreenIds.DEFAULT;
                return new LicenseRepository();
            case 19:
                if (OkHttp.instance == null) {
                    OkHttp.instance = new OkHttp();
                }
                OkHttp.instance.getClass();
                return OkHttp.instance;
            case 20:
                try {
                    Object obj = DeviceInfo.DEFAULT;
                    String release = Build.VERSION.RELEASE;
                    // Any exception while reading the defaults or constructing DeviceInfo makes
                    // this kind return null instead of propagating.
                    return new DeviceInfo();
                } catch (Exception e) {
                    return null;
                }
            case 21:
                TypeKind structureKind = TypeKind.OBJECT;
                TypeDescriptor[] typeParameters = new TypeDescriptor[0];
                Object unitDescriptor = null;
                // Each rejected check goes to Failures.fail and leaves unitDescriptor null. The
                // accepted path gives the descriptor the name, the OBJECT kind, the builder's
                // element count and an empty type-parameter list.
                if (!StringChecks.isBlank("kotlin.Unit")) {
                    if (structureKind != TypeKind.CLASS) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = EmptyCollection.INSTANCE;
                        int size = builder.elementNames.size();
                        List parameters = ArrayUtils.toList(typeParameters);
                        unitDescriptor = new SimpleDescriptor("kotlin.Unit", structureKind, size, parameters, builder);
                    } else {
                        Failures.fail("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                } else {
                    Failures.fail("Blank serial names are prohibited");
                }
                return unitDescriptor;
            case 22:
                return new LicenseRepository();
            case 23:
                ClientSettings settings = new ClientSettings();
                // Kind 23 wraps a new ClientSettings in SettingsClientConfig, while kind 24
                // returns a bare ClientSettings.
                return new SettingsClientConfig(settings);
            case 24:
                return new ClientSettings();
            case 25:
                return new LicenseRepository();
            case 26:
                return new LicenseRepository();
            case 27:
                PaymentGateway[] values2 = PaymentGateway.values();
                values2.getClass();
                return new EnumTypeSerializer("cu.ticket.reminder.models.PaymentGateway", values2);
            case 28:
                TextSerializer textSerializer = TextSerializer.INSTANCE;
                // Kind 28 pairs TextSerializer keys with AnyValueSerializer values.
                return new KeyValueSerializer(textSerializer, AnyValueSerializer.INSTANCE, 1);
            default:
                return new LicenseRepository();
        }
    }
}
