package synapse;

import java.awt.geom.Point2D;

import robocode.ScannedRobotEvent;

/**
 * One enemy robot as last scanned, with what the modules and axes need of its earlier scans. A new
 * Enemy is blank: no name, no energy and not live.
 */
public class Enemy {
	/**
	 * The robot's name.
	 */
	public String name;

	/**
	 * Energy, and the previous scan's energy less this one.
	 */
	public double energy, energyDrop;

	/**
	 * Distance from us, and bearing relative to our heading in radians.
	 */
	public double distance, bearing;

	/**
	 * Body heading in radians.
	 */
	public double heading;

	/**
	 * Velocity at this scan and at the previous one.
	 */
	public double velocity, oldVelocity;

	/**
	 * Location at this scan and at the two before it.
	 */
	public Point2D.Double location = new Point2D.Double(), oldLocation = new Point2D.Double(),
			oldOldLocation = new Point2D.Double();

	/**
	 * Time of this scan and of the previous one.
	 */
	public long ctime, oldCtime;

	/**
	 * False before the first scan and after the robot's death.
	 */
	public boolean live;

	/**
	 * Flight time in ticks of the last bullet fired at this robot.
	 */
	public int lastIncomingBulletFlightTime;

	/**
	 * Takes in a scan of this robot.
	 * 
	 * @param e
	 *            the scan
	 * @param bot
	 *            the robot that scanned it, where it stands now
	 */
	public void update(ScannedRobotEvent e, BaseBot bot) {
		name = e.getName();
		// This must come before energy is overwritten. On the first scan energy is still 0, so a
		// robot at 100 gives a drop of -100.
		energyDrop = energy - e.getEnergy();
		energy = e.getEnergy();
		distance = e.getDistance();
		bearing = e.getBearingRadians();
		heading = e.getHeadingRadians();
		oldVelocity = velocity;
		velocity = e.getVelocity();
		// Shifted oldest first, so no location is lost.
		oldOldLocation = oldLocation;
		oldLocation = location;
		// Robocode headings run clockwise from north, so x uses sin and y uses cos.
		double absBearing = bot.getHeadingRadians() + bearing;
		// Uses where our robot stands now, so the update must run in the turn of the scan.
		location = new Point2D.Double(bot.getX() + distance * Math.sin(absBearing),
				bot.getY() + distance * Math.cos(absBearing));
		// Saved before ctime is overwritten. On the first scan it is 0.
		oldCtime = ctime;
		ctime = e.getTime();
		live = true;
	}
}
