/*
 * Declares the single shared option named inherited, built with a false flag.
 */
package unnamed;

public final class InheritedOption extends EnumOption {
    public static final InheritedOption inherited = new InheritedOption("inherited", false);

    public InheritedOption(String name, boolean boolValue) {
        super(name, boolValue);
    }
}
