package unnamed;

public final class CryptoRegistry {
    public static final KeyConverter converter;
    public static final KeyWrapper wrapper;
    public static final KeyTypeInfo keyType;

    static {
        KeyConverter keyConverter = new KeyConverter(ChaChaKeyData.class, AeadCipher.class, new ErrorLogger(9));
        converter = keyConverter;
        wrapper = new KeyWrapper(5);
        // Parameters are registered after the converter and wrapper exist. The key type names a
        // symmetric ChaCha20-Poly1305 AEAD key.
        ChaChaParameters.register();
        keyType = new KeyTypeInfo("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", AeadCipher.class, KeyMaterialKind.SYMMETRIC);
    }
}
