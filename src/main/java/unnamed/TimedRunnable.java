/*
 * Abstract Runnable base that holds a mutable boolean flag and a delay.
 */
package unnamed;

abstract public class TimedRunnable implements Runnable {
    public boolean flag;

    public long delay;

    public TimedRunnable(boolean z, long j) {
        this.delay = j;
        this.flag = z;
    }
}
