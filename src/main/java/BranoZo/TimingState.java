/*
 * Timing values and three stopwatches; reset puts everything back to the unstarted state and runs
 * on construction.
 */
package BranoZo;

/**
 * Holds timing state.
 * 
 */
public class TimingState implements Cloneable {

	private long minTime, maxTime, startMillis, lastTime;
	private boolean started;
	private Stopwatch timer = new Stopwatch();
	private Stopwatch lapTimer = new Stopwatch();
	private Stopwatch totalTimer = new Stopwatch();

	public TimingState() {
		reset();
	}


	public void reset() {
		started = false;
		// -1 marks each time value as not yet recorded.
		lastTime = minTime = maxTime = startMillis = -1;
		timer.reset();
		lapTimer.reset();
		totalTimer.reset();
	}


	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow, so copies share the same Stopwatch instances.
		return super.clone();
	}
}
