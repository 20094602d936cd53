package unnamed;

/**
 * A named pipeline phase (ktor PipelinePhase) as StageKind declares them.
 */
public final class SeparatorJoiner {
    public final int kind;
    public final String name;

    public SeparatorJoiner(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }
}
