/*
 * Builds a phased pipeline whose phase list is chosen by an ordinal. Ordinal 0, or any value not
 * listed, gives three monitoring phases; 1 gives transform through send; 2 gives receive and
 * parsing; 3 gives the engine phases. The phase constants are made once when the class loads and
 * are shared by every instance.
 */
package unnamed;

public final class StageKind extends PhasedPipeline {
    /**
     * Several constants carry the same name, such as three named "Before" and four named "State";
     * each is still a separate object.
     */
    public static final SeparatorJoiner BEFORE_MONITORING = new SeparatorJoiner(5, "Before");
    public static final SeparatorJoiner STATE_MONITORING = new SeparatorJoiner(5, "State");
    public static final SeparatorJoiner AFTER_MONITORING = new SeparatorJoiner(5, "After");

    public static final SeparatorJoiner BEFORE_TRANSFORM = new SeparatorJoiner(5, "Before");
    public static final SeparatorJoiner STATE_TRANSFORM = new SeparatorJoiner(5, "State");
    public static final SeparatorJoiner TRANSFORM = new SeparatorJoiner(5, "Transform");

    public static final SeparatorJoiner RENDER = new SeparatorJoiner(5, "Render");
    public static final SeparatorJoiner SEND = new SeparatorJoiner(5, "Send");
    public static final SeparatorJoiner RECEIVE = new SeparatorJoiner(5, "Receive");
    public static final SeparatorJoiner PARSE = new SeparatorJoiner(5, "Parse");
    public static final SeparatorJoiner TRANSFORM_PARSE = new SeparatorJoiner(5, "Transform");
    public static final SeparatorJoiner STATE_PARSE = new SeparatorJoiner(5, "State");
    public static final SeparatorJoiner AFTER_PARSE = new SeparatorJoiner(5, "After");
    public static final SeparatorJoiner BEFORE_ENGINE = new SeparatorJoiner(5, "Before");
    public static final SeparatorJoiner STATE_ENGINE = new SeparatorJoiner(5, "State");
    public static final SeparatorJoiner MONITORING = new SeparatorJoiner(5, "Monitoring");
    public static final SeparatorJoiner ENGINE = new SeparatorJoiner(5, "Engine");
    public static final SeparatorJoiner RECEIVE_ENGINE = new SeparatorJoiner(5, "Receive");

    public final int ordinal;
    public final boolean enabled;

    public StageKind(int ordinal) {
        // The phase array comes from a static helper because the superclass constructor runs
        // before any field of this object is set. The helper reads the static constants, which
        // class loading has already filled.
        super(stages(ordinal));
        this.ordinal = ordinal;
        this.enabled = true;
    }

    private static SeparatorJoiner[] stages(int ordinal) {
        switch (ordinal) {
            case 3:
                return new SeparatorJoiner[]{BEFORE_ENGINE, STATE_ENGINE, MONITORING, ENGINE, RECEIVE_ENGINE};
            case 2:
                return new SeparatorJoiner[]{RECEIVE, PARSE, TRANSFORM_PARSE, STATE_PARSE, AFTER_PARSE};
            case 1:
                return new SeparatorJoiner[]{BEFORE_TRANSFORM, STATE_TRANSFORM, TRANSFORM, RENDER, SEND};
            default:
                return new SeparatorJoiner[]{BEFORE_MONITORING, STATE_MONITORING, AFTER_MONITORING};
        }
    }

    @Override
    public final boolean isEnabled() {
        // Every branch returns the same flag, which the constructor always sets to true, so each
        // instance reports itself enabled.
        switch (ordinal) {
            case 0:
                return enabled;
            case 1:

                return enabled;
            case 2:

                return enabled;
            default:

                return enabled;
        }
    }
}
