package unnamed;

import kotlin.jvm.functions.Function1;

/** The DAO statement lambdas of WorkSpecQueryTask under their obfuscated name (kinds 1, 9, 10: alarms, notifications). */
public final class s9 implements Function1 {
    public final int kind;
    public final String argument;

    public s9(int kind, String argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public Object invoke(Object connection) {
        return new WorkSpecQueryTask(kind, argument).invoke(connection);
    }
}
