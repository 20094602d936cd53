package unnamed;

import java.util.List;

/**
 * Exposes a source reference, a readiness flag and an item list.
 */
public abstract interface DataSource2 {

	public abstract SourceRef getSource();

	public abstract boolean isReady();

	public abstract List getItems();
	
}
