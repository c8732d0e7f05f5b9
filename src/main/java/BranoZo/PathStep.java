package BranoZo;

/**
 * A cursor over the steps of a slash path such as "/json/user/id": the current step, and a move
 * to the next one.
 */
class PathStep {

	private final String[] steps;
	private int index;

	PathStep(String path) {
		steps = path.replaceAll("^/+|/+$", "").split("/+");
	}

	String getName() {
		return steps[index];
	}

	/**
	 * Moves to the next step; false when there is none.
	 */
	boolean isChained() {
		if (index + 1 < steps.length) {
			index++;
			return true;
		}
		return false;
	}
}
