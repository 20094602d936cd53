package unnamed;

/** kotlin-reflect's DeserializedContainerSource: where deserialized declarations come from. */
public interface ContainerSource {
    String getPresentableString();
}
