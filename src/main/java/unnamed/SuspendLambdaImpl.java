package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SuspendLambdaImpl extends SuspendLambda implements Function2 {
    public SuspendLambdaImpl(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Ignores obj and builds a fresh instance with arity 2 for the given continuation.
        return new SuspendLambdaImpl(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance and runs its body with Unit as the initial result.
        return ((SuspendLambdaImpl) create((Continuation) obj2, obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown; otherwise the body finishes at once with Unit.
        ResultUtils.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
