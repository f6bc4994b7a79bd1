package synapse;

/**
 * What became of a wave's bullet.
 */
public enum BulletCondition {
	/**
	 * Declaration order fixes ordinal() and compareTo(), so new values go at the end.
	 */
	ARRIVING, MISSED_TARGET, HIT_TARGET, HIT_BULLET
}
