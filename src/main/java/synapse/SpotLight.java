package synapse;

import java.awt.Color;

import robocode.Event;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.util.Utils;

/**
 * Radar control that locks onto the target in a one-on-one fight and otherwise sweeps toward the
 * live enemy seen longest ago.
 */
public class SpotLight extends Module implements Scanner {
	private BaseBot bot;
	private int scanDirection = 1;
	private Enemy leastFresh;
	
	public void acquireTarget() {
		// An enemy only replaces a live target if it is more than 100 closer, which stops the
		// target flipping between enemies at nearly the same range. Dead enemies are never taken.
		for(Enemy e : bot.targets.values())
			if(e.live && (!bot.target.live || e.distance + 100 < bot.target.distance))
				bot.target = e;
	}

	public SpotLight(BaseBot robot) {
		bot = robot;
	}

	public void tick() {
		if(bot.getOthers() == 1 && bot.target.live) { //if there's a 1v1
			double scan = Utils.normalRelativeAngle(
					bot.getRadarHeadingRadians() - Util.absoluteBearing(bot.location, bot.target.location));
			bot.setTurnRadarLeftRadians(scan);
		}
		else if(bot.getOthers() <= bot.targets.size() && bot.target != null) {
			boolean newLeastFresh = false;
			if(leastFresh == null) leastFresh = bot.target;
			// pick the live enemy that was scanned longest ago; any live one replaces a dead one
			for(Enemy e : bot.targets.values())
				if(e.live && (!leastFresh.live || e.ctime <= leastFresh.ctime) && leastFresh != e) {
					leastFresh = e;
					newLeastFresh = true;
				}
			double h = Utils.normalRelativeAngle(bot.getRadarHeadingRadians() - Util.absoluteBearing(bot.location, leastFresh.location));
			// Widens the turn past the enemy by the arc it could have covered at 8 per tick since
			// last seen. asin is capped at 1 so a stale or close enemy cannot give NaN.
			h += Math.signum(h) * Math.asin(Math.min(1, 
					(bot.time - leastFresh.ctime + Math.abs(h)/(Rules.RADAR_TURN_RATE_RADIANS - Rules.GUN_TURN_RATE_RADIANS)) * Rules.MAX_VELOCITY / leastFresh.distance));
			// Turns straight at the stale enemy only when it changed or was just scanned.
			// Otherwise the radar keeps spinning at full rate the way it last went.
			if(newLeastFresh || leastFresh.ctime >= bot.time) {
				// A zero signum keeps the old direction, so scanDirection never becomes 0 and the
				// spin never stops.
				scanDirection = (int)(Math.signum(h) == 0 ? scanDirection : Math.signum(h));
				bot.setTurnRadarLeftRadians(h);
			} else {
				bot.setTurnRadarLeftRadians(scanDirection * Rules.RADAR_TURN_RATE_RADIANS);
			}
		} else {
			// Any value above a full turn keeps the radar spinning at its limit until every enemy
			// has been seen.
			bot.setTurnRadarLeftRadians(7);
		}
	}
	
	public void useEvent(Event evt) {
		if(evt instanceof RobotDeathEvent && bot.getOthers() == 1)
			setDuelColors();
	}

	public String toString() {
		return "SpotLight 1";
	}

	public void setDuelColors() {
		bot.setScanColor(new Color(0.3F, 0.3F, 0.3F));
	}
}
