/*
 * Running totals by name: record adds the count to that name's sum, synchronized across threads.
 */
package BranoZo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts by name.
 */
public class Metrics {

	final Map<String, Integer> counts = new HashMap<String, Integer>();

	public synchronized void record(String name, int count) {
		counts.merge(name, count, Integer::sum);
	}
}
