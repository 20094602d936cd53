/*
 * Holds a session id, a timestamp and a map of extra keys as public final fields; equals, hashCode
 * and toString each use all three, so two instances with equal fields compare equal and hash
 * alike.
 */
package unnamed;

import java.util.Map;

public final class EventMetadata {
  public final String sessionId;
  public final long timestamp;
  public final Map additionalCustomKeys;

  public EventMetadata(String sessionId, long timestamp, Map additionalCustomKeys) {
    this.sessionId = sessionId;
    this.timestamp = timestamp;
    this.additionalCustomKeys = additionalCustomKeys;
  }

  @Override
public boolean equals(Object other) {
    if (!(this != other)) {
      return true;
    } else if (other instanceof EventMetadata) {
      EventMetadata otherMetadata = (EventMetadata)other;
      // sessionId must be non-null on the receiving side or this throws NullPointerException; the
      // maps go through NullSafeEquals.areEqual instead of a direct equals call.
      if (this.sessionId.equals(otherMetadata.sessionId) && this.timestamp == otherMetadata.timestamp && NullSafeEquals.areEqual(this.additionalCustomKeys, otherMetadata.additionalCustomKeys)) {
        return true;
      }
    }

    return false;
  }

  @Override
public int hashCode() {
    // The hash starts from sessionId's hash times 31, HashMixer.mixLong then folds in the
    // timestamp, and the map's hash is added last.
    int hash = this.sessionId.hashCode() * 31;
    int combined = HashMixer.mixLong(this.timestamp, hash, 31);
    return this.additionalCustomKeys.hashCode() + combined;
  }

  @Override
public String toString() {
    return "EventMetadata(sessionId=" + this.sessionId + ", timestamp=" + this.timestamp + ", additionalCustomKeys=" + this.additionalCustomKeys + ')';
  }
}
