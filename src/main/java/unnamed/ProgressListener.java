/*
 * Receives a progress value and whether the change should be animated.
 */
package unnamed;

public interface ProgressListener {

    void setProgress(float progress, boolean animate);
}
