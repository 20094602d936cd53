package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Kotlin's Charsets.UTF_8, the default charset of String.toByteArray. */
public final class TextCharsets {
    public static final Charset DEFAULT_CHARSET = Charsets.UTF_8;
    public static final Charset UTF_8 = Charsets.UTF_8;

    private TextCharsets() {
    }
}
