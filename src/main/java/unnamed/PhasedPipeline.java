/*
 * Lets subclasses build a ktor Pipeline from SeparatorJoiner entries, turning each entry's name
 * into a PipelinePhase in array order, and report development mode through isEnabled.
 */
package unnamed;

import io.ktor.util.pipeline.Pipeline;
import io.ktor.util.pipeline.PipelinePhase;

/**
 * A ktor Pipeline over the given phases, in order; its development mode is isEnabled().
 */
public abstract class PhasedPipeline extends Pipeline<Object, Object> {
    public PhasedPipeline(SeparatorJoiner[] phases) {
        super(toPhases(phases));
    }

    /**
     * This runs before super, so it must be static; an empty array gives a pipeline with no
     * phases.
     */
    private static PipelinePhase[] toPhases(SeparatorJoiner[] phases) {
        PipelinePhase[] result = new PipelinePhase[phases.length];
        for (int i = 0; i < phases.length; i++) {
            result[i] = new PipelinePhase(phases[i].name);
        }
        return result;
    }

    public abstract boolean isEnabled();

    @Override
    public boolean getDevelopmentMode() {
        return isEnabled();
    }
}
