/*
 * Holds a client's configuration as a generated message with an id, a session token, a timestamp
 * and an enabled flag. Each setter stores its value and marks that field as set in bitField0. The
 * default instance is registered when the class loads and backs the builder, the default and the
 * parser that dispatch hands out.
 */
package unnamed;

public final class ClientConfig extends GeneratedMessageBase {
    /**
     * Presence bits: 1 is the client id, 2 is enabled, 4 is the session token and 8 is the
     * timestamp, so setting all four gives 15.
     */
    private int bitField0;
    private boolean enabled;
    private String clientId_ = "";
    private String sessionToken_ = "";
    private long timestampMillis_;
    private static final ClientConfig DEFAULT_INSTANCE = new ClientConfig();
    private static volatile MessageParser PARSER;

    public static ClientConfigBuilder newBuilder() {
        return (ClientConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Generated message operations, selected by index
    @Override
    public final Object dispatch(int i) {
        // Index i is shifted down by one. So i = 1 returns the byte 1, and i = 3 to 7 return the
        // message info, a new instance, a builder, the default and the parser. An i of 2 or any
        // other value reaches default and throws NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ClientConfig();
            case 4:
                return new ClientConfigBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser messageParser = PARSER;
                if (messageParser != null) {
                    return messageParser;
                }
                synchronized (ClientConfig.class) {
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

    public final void setClientId(String str) {
        this.bitField0 |= 1;
        this.clientId_ = str;
    }

    /**
     * Only ever sets the flag to true, and marks bit 2 even when it was already set.
     */
    public final void setEnabled() {
        this.bitField0 |= 2;
        this.enabled = true;
    }

    public final void setSessionToken(String str) {
        this.bitField0 |= 4;
        this.sessionToken_ = str;
    }

    public final void setTimestampMillis(long j) {
        this.bitField0 |= 8;
        this.timestampMillis_ = j;
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ClientConfig.class, DEFAULT_INSTANCE);
    }
}
