package unnamed;

public interface IntValueProvider extends BaseProvider {

    int getIndex();
}
