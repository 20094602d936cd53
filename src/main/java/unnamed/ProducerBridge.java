package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The continuation-taking methods return Object, so callers must cast the result.
 */
public interface ProducerBridge {

    Object sendAll(Flow flow);

    Object collectWith(IntFunction1 block, ContinuationImpl continuation);

    Dispatcher getDispatcher();

    Object emitOne(ContinuationImpl continuation);

    Object forwardTo(Function1 predicate, ContinuationImpl continuation);
}
