package BranoZo;

/**
 * A row of an API response.
 */
public class AnaplanRecord extends DataRecord {

	private boolean collected;

	public void setCollected(boolean collected) {
		this.collected = collected;
	}
}
