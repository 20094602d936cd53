package unnamed;

public abstract class AbstractTypeTag extends TypeTagBase implements TypeTag {
    public static final int TAG = 0;

    protected AbstractTypeTag() {
      super(null);
    }
}
