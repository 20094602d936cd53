/*
 * Holds a generated message with a name, a flag and a list of entries, registered as its default
 * instance when the class loads. dispatch hands out the message info, new instances, a
 * ContextWrapperView over the default, and a parser built once on demand.
 */
package unnamed;

public final class LogSourceMessage extends GeneratedMessageBase {
    private static final LogSourceMessage DEFAULT_INSTANCE = new LogSourceMessage();
    private static volatile MessageParser PARSER;
    private int bitField0;
    private boolean flag;
    private String name_ = "";
    private ProtoList entries_ = EmptyByteString.EMPTY_LIST;

    static {
        GeneratedMessageBase.registerDefaultInstance(LogSourceMessage.class, DEFAULT_INSTANCE);
    }

    /**
     * Returns the empty string until a name has been stored.
     */
    public final String getName() {
        return this.name_;
    }

    // Generated message operations, selected by index
    @Override
    public final Object dispatch(int i) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ProtoEnum.class, ""});
            case 3:
                return new LogSourceMessage();
            case 4:
                return new ContextWrapperView(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser != null) {
                    return messageParser;
                }
                // The second read under the class lock means two threads that both pass the first
                // check still create only one parser. Because PARSER is volatile, the unlocked
                // read sees it fully built.
                synchronized (LogSourceMessage.class) {
                    messageParser = PARSER;
                    if (messageParser == null) {
                        messageParser = new LazyMessageParser(DEFAULT_INSTANCE);
                        PARSER = messageParser;
                    }
                }
                return messageParser;
            default:
                throw null;
        }
    }
}
