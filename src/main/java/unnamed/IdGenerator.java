/*
 * Two independent counters that hand out increasing ints from 10001.
 */
package unnamed;

public class IdGenerator {
	private static int idCounter;
	private static int requestCounter;
	
	static {
		idCounter = 10001;
		requestCounter = 10001;
	}
	
	/**
	 * Returns and then increments: the first calls give 10001, then 10002.
	 */
	public static int nextId() {
		return idCounter++;
	}

	public static int nextRequestCode() {
		return requestCounter++;
	}
}
