package unnamed;

/**
 * Continuation for LicenseRepository.load; it holds the resumed result and the step label between
 * suspensions.
 */
public final class SuspendingContinuation extends ContinuationStep {
    public Object value;
    public int label;
    public final LicenseRepository owner;

    public SuspendingContinuation(LicenseRepository licenseRepository, ContinuationStep completion) {
        super(completion);
        this.owner = licenseRepository;
    }

    @Override
    public final Object resumeStep(Object object) {
        this.value = object;
        // Sets the sign bit of label before load() is re-entered with this same continuation and
        // the stored value.
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
