package unnamed

public class CallbackFlowBuilder(val block: CoroutineSetting, context: CoroutineContextHolder, i: Int, overflow: OverflowStrategy) : ChannelFlowBuilder(block, context, i, overflow, 0) {
    /**
     * The same block is kept, with only the context, capacity and overflow replaced.
     */
    override fun create(context: CoroutineContextHolder, i: Int, overflow: OverflowStrategy): ChannelFlowBuilder {
        return CallbackFlowBuilder(block, context, i, overflow)
    }

    /**
     * Once the block returns, the channel must already be closed for send. Otherwise collection
     * fails with the awaitClose message.
     */
    override suspend fun collectTo(t: ChannelJob) {
        super.collectTo(t);
        if (t.channel.isClosedForSend()) return
        Preconditions.fail("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details.");
    }
}
