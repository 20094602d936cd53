package unnamed;

import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobNode;
import kotlinx.coroutines.JobSupport;

/*
 * The job tree of kotlinx-coroutines under the names TerminalChainNode (JobImpl) reads: TreeNode is
 * the real JobSupport, its parent handle the real child-handle node.
 */

/** kotlinx JobSupport, with the names its subclasses use for its hooks. */
abstract class TreeNode extends JobSupport implements Cancelable {
    TreeNode(boolean active) {
        super(active);
    }

    final void attachParent(Job parent) {
        initParentJob(parent);
    }

    /** The handle linking this job to its parent, when the parent is a TreeNode. */
    final ParentHandle getParentHandle() {
        ChildHandle handle = getParentHandle$kotlinx_coroutines_core();
        if (handle instanceof JobNode && ((JobNode) handle).getJob() instanceof TreeNode) {
            return new ParentHandleNode((TreeNode) ((JobNode) handle).getJob());
        }
        return null;
    }

    /** Whether this job handles its children's exceptions (handlesException). */
    public boolean isTerminal() {
        return true;
    }

    /** Whether cancelling completes this job at once (onCancelComplete). */
    public boolean completesOnCancel() {
        return false;
    }

    @Override
    public final boolean getHandlesException$kotlinx_coroutines_core() {
        return isTerminal();
    }

    @Override
    public final boolean getOnCancelComplete$kotlinx_coroutines_core() {
        return completesOnCancel();
    }

    final boolean finish(Object state) {
        return makeCompleting$kotlinx_coroutines_core(state);
    }
}

/** A job's link to its parent (ChildHandle). */
interface ParentHandle {
}

/** A node owned by a job. */
interface OwnedNode {
    TreeNode getOwner();
}

/** The parent link of a job: its owner is the parent job. */
final class ParentHandleNode implements ParentHandle, OwnedNode {
    private final TreeNode owner;

    ParentHandleNode(TreeNode owner) {
        this.owner = owner;
    }

    @Override
    public TreeNode getOwner() {
        return owner;
    }
}
