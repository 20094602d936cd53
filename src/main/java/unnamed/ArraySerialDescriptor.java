package unnamed;

public final class ArraySerialDescriptor extends SequenceDescriptor {

    public final String serialName;

    public ArraySerialDescriptor(TypeDescriptor eSerializer) {
        super(eSerializer);
        eSerializer.getClass();
        this.serialName = eSerializer.getSerialName() + "Array";
    }

    @Override
    public final String getSerialName() {
        return this.serialName;
    }
}
