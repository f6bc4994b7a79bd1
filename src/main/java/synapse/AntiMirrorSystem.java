/*
 * Tracks a running average of the point halfway between this bot and its target, and of how far
 * each new halfway point lies from that average; move and shoot run only while active, which
 * starts false.
 */
package synapse;

import java.awt.geom.Point2D;
import java.util.LinkedList;

public class AntiMirrorSystem extends Module implements Drive, Gun {
	private BaseBot bot;
	private Point2D.Double averageMidpoint;
	private double averageError;
	private final double depth;
	private final double weight;
	
	private LinkedList<BotState> positions = new LinkedList<BotState>();

	public AntiMirrorSystem(BaseBot bot) {
		this.bot = bot;
		depth = 20;
		weight = 1;
		averageError = 200;
		active = false;
	}
	
	@Override
	public void tick() {
		updateStats();
		
		if (active) {
			move();
			shoot();
		}
	}

	private void move() {
		
	}

	private void shoot() {
		
	}
	
	public void updateStats() {
		Point2D.Double midpoint = new Point2D.Double();
		midpoint.x = 0.5*(bot.location.x + bot.target.location.x);
		midpoint.y = 0.5*(bot.location.y + bot.target.location.y);
		
		// The first call seeds the average with the current midpoint, so its first error is zero.
		if (averageMidpoint == null)
			averageMidpoint = midpoint;
		
		double error = midpoint.distance(averageMidpoint);
		// Each average keeps 20/21 of its old value: with averageError 200 and error 11, it
		// becomes (4000+11)/21 = 191.
		averageError = (averageError * depth + error * weight) / (depth + weight);
		
		averageMidpoint.x = (averageMidpoint.x * depth + midpoint.x * weight) / (depth + weight);
		averageMidpoint.y = (averageMidpoint.y * depth + midpoint.y * weight) / (depth + weight);
	}

	public boolean isNeeded() {
		return false;
	}

	@Override
	public String toString() {
		return "AntiMirrorSystem 1.0";
	}
	
}
