/*
 * Buckets signed speed on a square-root scale into 12 segments by default, and reports a value
 * multiplier of 1.25 instead of 1.
 */
package synapse.segmentation;

import robocode.Rules;

import synapse.BaseBot;
import synapse.Enemy;

public class Velocity extends Axis {
	int segments;

	public Velocity() {
		this(12);
	}

	public Velocity(int segments) {
		this.segments = segments;
	}

	public double getMin() {
		return 0;
	}

	public double getMax() {
		return 1;
	}

	public int getNumSegments() {
		return segments;
	}

	public double getAxisValue(Enemy e) {
		// Full speed 8 gives 1 and speed 2 gives 0.5 (bucket 6), so low speeds spread over more
		// buckets; negative speeds give negative values, which clamp to index 0.
		return Math.signum(e.velocity) * Math.sqrt(Math.abs(e.velocity / Rules.MAX_VELOCITY));
	}

	public double getAxisValue(BaseBot bot) {
		return Math.signum(bot.velocity) * Math.sqrt(Math.abs(bot.velocity / Rules.MAX_VELOCITY));
	}

	public String toString() {
		return "Velocity";
	}
	
	public double getValueMultiplier() {
		return 1.25;
	}

}
