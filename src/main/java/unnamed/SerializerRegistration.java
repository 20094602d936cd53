package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * One-argument lambdas that R8 merged into one class, selected by kind: 16 and 17 write a package's
 * tag and category as text (ReminderAdapter's package rows), 18-21 are the blocks of
 * kotlinx-datetime's ISO formats (ServiceFactory kinds 10 and 11), 24 the contextual serializer
 * provider of ServiceFactory kind 17, 29 the initializer of Navigation's view model (SerializerHolder).
 */
public final class SerializerRegistration implements Function1<Object, Object> {
    public final int kind;

    public SerializerRegistration(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 16:
            case 17:
                return String.valueOf(arg);
            case 18:
                // alternative date/time separator: 't'
                JsonUtils.appendChar((BaseFormatBuilder) arg, 't');
                return kotlin.Unit.INSTANCE;
            case 19:
                JsonUtils.appendChar((BaseFormatBuilder) arg, 'T');
                return kotlin.Unit.INSTANCE;
            case 20:
                // alternative: no seconds
                return kotlin.Unit.INSTANCE;
            case 21: {
                // seconds with an optional fraction of 1 to 9 digits
                BaseFormatBuilder builder = (BaseFormatBuilder) arg;
                JsonUtils.appendChar(builder, ':');
                builder.append(new FieldFormat("secondOfMinute"));
                builder.append(new FieldFormat("optionalFractionOfSecond"));
                return kotlin.Unit.INSTANCE;
            }
            case 24:
                // RegisteredType<T> is written as its one type argument
                return ((List) arg).get(0);
            case 29:
                return new ReaderType();
            default:
                throw new IllegalStateException("No lambda of kind " + kind);
        }
    }
}
