package unnamed;

import java.lang.reflect.Method;

/**
 * Holds a getter and its setter. describe() reports only the getter, so two pairs sharing a getter
 * describe alike.
 */
public final class MethodPairSignature extends OffsetMath {
    public final Method getterMethod;
    public final Method setterMethod;

    public MethodPairSignature(Method getterMethod, Method setterMethod) {
        super(0);
        this.getterMethod = getterMethod;
        this.setterMethod = setterMethod;
    }

    @Override // unnamed.OffsetMath
    public final String describe() {
        return RequiredFieldChecks.describeMethod(this.getterMethod);
    }
}
