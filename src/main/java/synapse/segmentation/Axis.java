/*
 * Turns a value measured from an enemy or from the bot into a bucket index; subclasses supply the
 * range, the bucket count and the measurement.
 */
package synapse.segmentation;

import synapse.BaseBot;
import synapse.Enemy;
import synapse.Util;

public abstract class Axis {
	public abstract double getMin();

	public abstract double getMax();

	public abstract int getNumSegments();

	public abstract double getAxisValue(Enemy e);
	
	public abstract double getAxisValue(BaseBot bot);
	
	public abstract String toString();

	public final int getSegmentationIndex(Enemy e) {
		return getSegmentationIndex(getAxisValue(e));
	}
	
	public final int getSegmentationIndex(BaseBot bot) {
		return getSegmentationIndex(getAxisValue(bot));
	}

	protected int getSegmentationIndex(double val) {
		// Scales val linearly over min to max, then clamps: with min 0, max 1 and 6 segments, val
		// 0.5 gives 3, and values out of range fall into the end buckets.
		return (int) Util.limit(0, (val - getMin()) * getNumSegments() / (getMax() - getMin()), getNumSegments() - 1);
	}
	
	public double getValueMultiplier() {
		return 1;
	}
}
