/*
 * Buckets the flight time of the last incoming bullet, clamped to 0..80 ticks, into 10 segments
 * unless another count is given.
 */
package synapse.segmentation;

import synapse.BaseBot;
import synapse.Enemy;
import synapse.Util;

public class BulletFlightTime extends Axis {
	int segments;
	public BulletFlightTime() {
		this(10);
	}
	public BulletFlightTime(int segments) {
		this.segments = segments;
	}
	public double getMin() {
		return 0;
	}
	public double getMax() {
		return 80;
	}
	public int getNumSegments() {
		return segments;
	}
	public double getAxisValue(Enemy e){ 
		// With 10 segments each bucket spans 8 ticks, so a flight time of 20 gives 2.5, which
		// truncates to index 2.
		return Util.limit(0, e.lastIncomingBulletFlightTime, 80); 
	}
	public double getAxisValue(BaseBot bot){ 
		return Util.limit(0, bot.lastIncomingBulletFlightTime, 80); 
	}
	public String toString() {
		return "Bullet Flight Time";
	}
}
