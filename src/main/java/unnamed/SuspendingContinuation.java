/*
 * Resumes LicenseRepository.load after a suspension. invokeSuspend saves the result in value, sets
 * the sign bit of label, and calls load again with this continuation, giving load a flag it can
 * check to tell a resumption from a fresh call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final LicenseRepository owner;

    public SuspendingContinuation(LicenseRepository licenseRepository, Continuation completion) {
        super(completion);
        this.owner = licenseRepository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.value = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
