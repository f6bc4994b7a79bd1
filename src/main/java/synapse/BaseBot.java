package synapse;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.Event;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * The robot that Robocode loads. It holds the radar, the gun and the anti-mirror system, keeps the
 * state that they read, and hands them each turn, event and painting.
 */
public class BaseBot extends AdvancedRobot {
	/**
	 * The enemy the modules work on: a blank Enemy until the first scan.
	 */
	public Enemy target = new Enemy();

	/**
	 * Every enemy seen, by robot name.
	 */
	public Map<String, Enemy> targets = new HashMap<String, Enemy>();

	/**
	 * This robot's location, body heading in radians, and the time, as of this turn.
	 */
	public Point2D.Double location = new Point2D.Double();
	public double heading;
	public long time;

	/**
	 * Velocity this turn and the turn before.
	 */
	public double velocity, oldVelocity;

	/**
	 * The distance at which the gun fires its normal power.
	 */
	public double preferredDistance = 400;

	/**
	 * Bullet power and bullets fired this round.
	 */
	public double totalPowerFired;
	public int shotsFired;

	/**
	 * Bullets fired and bullets that hit, over the whole battle.
	 */
	public static int shotsFiredBattle, shotsHitBattle;

	/**
	 * Flight time in ticks of the last bullet fired at this robot.
	 */
	public int lastIncomingBulletFlightTime;

	private Scanner scanner;
	private Module[] modules;

	/**
	 * Builds the modules, then ticks them every turn.
	 */
	public void run() {
		// Without these three, turning the body would drag the gun and the radar with it, and
		// turning the gun would drag the radar.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
		SpotLight spotLight = new SpotLight(this);
		scanner = spotLight;
		// The SpotLight is both the scanner and the first module, so each turn it ticks before the
		// gun and the anti-mirror system.
		modules = new Module[] { spotLight, new AutoSegmentedGun(this), new AntiMirrorSystem(this) };
		while (true) {
			// State is refreshed before any module ticks, so every module reads this turn's
			// values.
			location = new Point2D.Double(getX(), getY());
			heading = getHeadingRadians();
			// This must come before velocity is overwritten, or both would hold this turn's value.
			oldVelocity = velocity;
			velocity = getVelocity();
			time = getTime();
			for (Module m : modules)
				m.tick();
			// Sends this turn's orders and waits for the next turn; without it the loop would
			// never hand the turn back.
			execute();
		}
	}

	/**
	 * Updates the scanned robot's Enemy, first making it if need be, then lets the scanner choose
	 * the target.
	 */
	public void onScannedRobot(ScannedRobotEvent e) {
		// The first scan of a name makes its Enemy; update then fills it and marks it live.
		targets.computeIfAbsent(e.getName(), name -> new Enemy()).update(e, this);
		// Comes after the update, so the choice sees this scan.
		scanner.acquireTarget();
	}

	/**
	 * Marks the robot's Enemy as no longer live.
	 */
	public void onRobotDeath(RobotDeathEvent e) {
		Enemy dead = targets.get(e.getName());
		// A robot that died before it was ever scanned has no Enemy.
		if (dead != null)
			dead.live = false;
		useEvent(e);
	}

	/**
	 * Counts a bullet of ours that hit.
	 */
	public void onBulletHit(BulletHitEvent e) {
		// Static, so the count runs on across rounds.
		shotsHitBattle++;
		useEvent(e);
	}

	public void onBulletHitBullet(BulletHitBulletEvent e) {
		useEvent(e);
	}

	public void onDeath(DeathEvent e) {
		useEvent(e);
	}

	public void onWin(WinEvent e) {
		useEvent(e);
	}

	/**
	 * Lets every module paint.
	 */
	public void onPaint(Graphics2D g) {
		for (Module m : modules)
			m.doPaint(g);
	}

	/**
	 * Hands an event to every module.
	 */
	private void useEvent(Event e) {
		for (Module m : modules)
			m.useEvent(e);
	}
}
