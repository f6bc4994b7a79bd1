/*
 * Buckets the absolute sine of heading minus bearing, from 0 to 1, into six segments by default;
 * the bot's value uses its target's bearing.
 */
package synapse.segmentation;

import synapse.BaseBot;
import synapse.Enemy;

public class Orthogonality extends Axis {
	int segments;

	public Orthogonality() {
		this(6);
	}

	public Orthogonality(int segments) {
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
		// Taking the absolute sine folds mirrored angles together, so differences of 30 and 150
		// degrees both give 0.5.
		return Math.abs(Math.sin(e.heading - e.bearing));
	}
	
	public double getAxisValue(BaseBot bot) {
		return Math.abs(Math.sin(bot.heading - bot.target.bearing));
	}

	public String toString() {
		return "Orthogonality";
	}

}
