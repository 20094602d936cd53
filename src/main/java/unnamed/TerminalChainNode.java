/*
 * A tree node that attaches to its parent when built and records whether any node up its ownership
 * chain reports itself terminal. isTerminal returns that flag, so a later node of this kind
 * walking up from below stops here. The node also completes on cancel, and clearChain completes it
 * with Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.ParentJob;

public class TerminalChainNode extends TreeNode {
    public final boolean terminal;

    public TerminalChainNode(ParentJob parent) {
        super(true);
        attachParent(parent);
        boolean terminal = false;
        ParentHandle handle = getParentHandle();
        // The walk only starts when the parent handle is a ParentHandleNode; any other handle, or
        // none, leaves terminal false.
        OwnedNode owned = handle instanceof ParentHandleNode ? (ParentHandleNode) handle : null;
        if (owned != null) {
            // Walks up the parent chain until a terminal node is found or the chain ends
            for (TreeNode node = owned.getOwner(); ; ) {
                if (node.isTerminal()) {
                    terminal = true;
                    break;
                }
                ParentHandle parentHandle = node.getParentHandle();
                OwnedNode parentOwned = parentHandle instanceof ParentHandleNode ? (ParentHandleNode) parentHandle : null;
                // A handle that is not a ParentHandleNode marks the top of the chain, so no
                // terminal ancestor was found.
                if (parentOwned == null) {
                    break;
                }
                node = parentOwned.getOwner();
            }
        }
        this.terminal = terminal;
    }

    @Override
    public final boolean isTerminal() {
        return terminal;
    }

    @Override
    public final boolean completesOnCancel() {
        return true;
    }

    public final void clearChain() {
        finish(Unit.INSTANCE);
    }
}
