/*
 * Declares a producer's operations: sending a whole Flow, collecting or forwarding with a
 * callback, a single emit, and reporting its dispatcher.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public interface ProducerBridge {

    Object sendAll(Flow flow);

    Object collectWith(IntFunction1 block, ContinuationImpl continuation);

    Dispatcher getDispatcher();

    Object emitOne(ContinuationImpl continuation);

    Object forwardTo(Function1 predicate, ContinuationImpl continuation);
}
