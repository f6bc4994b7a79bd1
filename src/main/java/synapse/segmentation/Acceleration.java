package synapse.segmentation;

import synapse.BaseBot;
import synapse.Enemy;

public class Acceleration extends Axis {
	int segments;

	public Acceleration() {
		this(4);
	}

	public Acceleration(int segments) {
		this.segments = segments;
	}

	public double getMin() {
		return -1.0;
	}

	public double getMax() {
		return 2.0;
	}

	public int getNumSegments() {
		return segments;
	}

	public double getAxisValue(Enemy e) {	
		// Uses old minus new, so speeding up is negative. The range -1 to 2 matches accel 1 and
		// decel 2 per tick. If both times are the same the division gives infinity or NaN.
		return (e.oldVelocity - e.velocity) / (e.ctime - e.oldCtime);
	}
	
	public double getAxisValue(BaseBot bot) {
		// For the bot no time gap is used, so one tick between the values is assumed.
		return bot.oldVelocity - bot.velocity;
	}

	public String toString() {
		return "Acceleration";
	}
}
