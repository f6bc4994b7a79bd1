package synapse;

import java.awt.geom.Point2D;

import robocode.Rules;
import robocode.util.Utils;

/**
 * This stores all data about waves that you need. The comment for each
 * variable is what you are likely to be using their data for.
 * 
 */
public class Wave implements Comparable<Wave> {
	/**
	 * The location of the wave's origin.
	 */
	public final Point2D.Double origin;

	/**
	 * The power of the wave.
	 */
	public final double power;

	/**
	 * The velocity of the wave.
	 */
	public final double velocity;

	/**
	 * Twice the maximum escape angle of the wave.
	 */
	public final double extent;

	/**
	 * The bearing from the wave's origin to its target. Used to determine the
	 * GuessFactor of hits and misses.
	 */
	public final double heading;

	/**
	 * The time when the wave was shot.
	 */
	public final long ctime;

	/**
	 * Estimated time of arrival.
	 */
	public final long eta;

	/**
	 * The direction of the enemy's orbit when shot this wave. 1 for clockwise,
	 * -1 for counterclockwise. Used for checking Guessfactors.
	 */
	public final int clockwise;

	/**
	 * The segmentation of this wave.
	 */
	public final int segmentation;

	/**
	 * Array of segmentation indices for this wave.
	 */
	public final int[] indices;
	
	/**
	 * The segmentation index of the best segment for this wave.
	 */
	public final int bestSegment;

	/**
	 * The GuessFactor used when the bullet was fired.
	 */
	public float guessFactor;

	private boolean fired = false;

	private BulletCondition bulletCondition = BulletCondition.ARRIVING;

	/**
	 * The constructor for when this wave is shot by you. Keep in mind if you
	 * use this for both waves an enemy shot and waves you shot, you were
	 * predicting where the enemy already was, not where they will be.
	 * 
	 * @param origin
	 *            The origin of the wave, often the enemy's current location.
	 * @param target
	 *            The target of the wave, often an enemy's location, a wall hit,
	 *            or the bot's location.
	 * @param ctime
	 *            The current time. This is used with the wave's origin and
	 *            target locations to derive the wave's arrival time.
	 * @param power
	 *            The "power" of the wave, which will depend on the type of
	 *            wave.
	 * @param clockwise
	 *            1 if the wave is clockwise, -1 if it is counterclockwise.
	 * @param segmentation
	 *            The segmentation of this wave, if applicable.
	 * @param indices
	 *            The segmentation indices of this wave, if applicable.
	 * @param bestSegment
	 *            The index of the best segment for this wave, if applicable.
	 */
	public Wave(Point2D.Double origin, Point2D.Double target, long ctime,
			double power, int clockwise, int segmentation, int[] indices,
			int bestSegment) {
		// Copies the point so later changes to the caller's location do not move the origin.
		this.origin = new Point2D.Double(origin.x, origin.y);
		this.power = power;
		velocity = Rules.getBulletSpeed(power);
		// Escape angle on both sides, so a power 3 bullet (speed 11) gives about 2 * 0.81 = 1.62
		// radians.
		extent = 2 * Util.maxEscapeAngle(velocity);
		heading = Util.absoluteBearing(origin, target);
		this.ctime = ctime;
		// The cast truncates, so the eta can be a tick before the real arrival. For example, 400
		// away at speed 11 gives ctime + 36.
		eta = (int)(ctime + (origin.distance(target) / velocity));
		this.clockwise = clockwise;
		this.segmentation = segmentation;
		// The array is stored as given, so the caller must not change it later.
		this.indices = indices;
		this.bestSegment = bestSegment;
	}

	/**
	 * This constructor should only be used when an enemy shoots at you, as it
	 * uses data stored in the Enemy object to create this wave.
	 * 
	 * @param e
	 *            The enemy that shoot this wave.
	 * @param oldOldLocation
	 *            The location of yourself when the enemy shot this wave.
	 */
	public Wave(Enemy e, Point2D.Double oldOldLocation, int clockwise,
			int segmentation, int[] indices, int bestSegment) {
		// Origin of the wave, the enemy's old location.
		origin = new Point2D.Double(e.oldLocation.x,
				e.oldLocation.y);

		// Power drop used to determine the power, velocity, and extent of this wave.
		power = e.energyDrop;

		// Velocity.
		velocity = Rules.getBulletSpeed(power);

		// Max escape angle on both sides.
		extent = 2 * Util.maxEscapeAngle(velocity);

		// Bearing from the enemy's old location to your old location.
		heading = Util.absoluteBearing(e.oldOldLocation, oldOldLocation);

		// Enemy's old time. Subtract 1 from e.ctime, since deltaEnergy is always
		// shown one time later than the actual fire time.
		ctime = e.ctime - 1;

		// Time of arrival, based on the bullet velocity.
		eta = (int)(ctime + (origin.distance(oldOldLocation) / velocity));

		// clockwise must be 1 or -1, or getGuessFactor scales its result wrongly.
		this.clockwise = clockwise;

		this.segmentation = segmentation;

		this.indices = indices;

		this.bestSegment = bestSegment;
	}

	/**
	 * Compares two waves for sorting purposes only. Waves sort in order of
	 * increasing arrival time.
	 * 
	 * @param w
	 *            The Wave to compare to.
	 * @return Positive values if this Wave arrives after the one provided, or
	 *         on the same tick but was made later. Zero only for waves made
	 *         on the same tick with the same eta. Negative values otherwise.
	 */
	public int compareTo(Wave w) {
		// Orders by eta, then by the time made, so that waves arriving on the same tick stay
		// apart; the gun makes one wave a tick.
		return w.eta < eta ? 1 : w.eta == eta ? Long.compare(ctime, w.ctime) : -1;
	}

	/**
	 * Calculates the GuessFactor for a given wave, if it hit whatever was at
	 * the target location.
	 * 
	 * @param w
	 *            The wave used to determine the GuessFactor.
	 * @param x
	 *            The assumed x-coordinate of the target.
	 * @param y
	 *            The assumed y-coordinate of the target.
	 * @return The GuessFactor of the target if it is in fact hit.
	 */
	public static double getGuessFactor(Wave w, double x, double y) {
		// Angle between the wave's heading and an assumed bearing to the target.
		double offsetAngle = (Util.absoluteBearing(w.origin.x, w.origin.y, x, y) - w.heading);

		// The result is about -1 to 1 inside the escape angle. For example, an offset of 0.4 at
		// speed 11 gives about 0.49, with its sign flipped for counterclockwise waves.
		return w.clockwise * Utils.normalRelativeAngle(offsetAngle) / Util.maxEscapeAngle(w.velocity);
	}

	/**
	 * Both the factor and the flag are set together, so getFired() true means guessFactor is set.
	 */
	public void setFired(float guessFactor) {
		this.guessFactor = guessFactor;
		fired = true;
	}

	public boolean getFired() {
		return fired;
	}

	public void setHit(BulletCondition hit) {
		bulletCondition = hit;
	}

	public BulletCondition getHit() {
		return bulletCondition;
	}

	public String toString() {
		return "Wave from (" + origin + ") at heading "
				+ (int) (Math.toDegrees(heading)) + "deg with power " + power
				+ " in segment " + segmentation + ".";
	}
}
