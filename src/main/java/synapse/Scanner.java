package synapse;

/**
 * A module that moves the radar and chooses the target.
 */
public interface Scanner {
	/**
	 * Chooses BaseBot's target among the enemies seen.
	 */
	void acquireTarget();
}
