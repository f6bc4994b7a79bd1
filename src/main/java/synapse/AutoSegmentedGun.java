package synapse;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.DeathEvent;
import robocode.Event;
import robocode.Rules;
import robocode.WinEvent;
import robocode.util.Utils;

import synapse.segmentation.Acceleration;
import synapse.segmentation.Axis;
import synapse.segmentation.BulletFlightTime;
import synapse.segmentation.Orthogonality;
import synapse.segmentation.Velocity;

/**
 * Wave gun with automatic segmentation.
 * @see Segmentation, Wave
 */
public class AutoSegmentedGun extends Module implements Gun {
	private BaseBot bot;
	
	/**
	 * Parameters to juggle with.
	 */
	private static final int NUM_WAVEBUCKETS = 48;
    private static final float FIRED_WAVE_WEIGHT = 1f;
    private static final float INITIAL_NON_FIRED_WAVE_WEIGHT = .2f;
    private static float nonFiredWaveWeight = INITIAL_NON_FIRED_WAVE_WEIGHT;
    private static final float INITIAL_NORMAL_POWER = 2.5f;
	private static float normalPower = INITIAL_NORMAL_POWER;

	/**
	 * Axes to segment by
	 */
	private static LinkedList<Axis> axes; 
	
	/**
	 * Segmentations, one for each possible combination of axes selected, to be chosen from dynamically
	 */
	private static Segmentation[] segmentations;
	
    private float power; // the power of the bullet we're going to fire
    private float firingGuessFactor; // the GuessFactor of the bullet we're going to fire
    private int firingSegmentation; // the segmentation of the bullet we're going to fire
    private int firingSegment; // the segment of the bullet we're going to fire

	/**
	 * The currently outgoing waves, kept sorted so they can be iterated in order
	 */
    private TreeSet<Wave> waves = new TreeSet<Wave>();	
    
    private Point2D.Double locationNextTurn;

    /**
     * Build the gun, and calculate segmentation if needed.
     */
	public AutoSegmentedGun(BaseBot bot) {
		this.bot = bot;
		// The segmentations are static, so they are built once and shared by every instance. Later
		// instances only wipe their hit data.
		if (segmentations == null) {
			// set up segmentation
			axes = new LinkedList<Axis>();
			axes.add(new Velocity());
			axes.add(new Acceleration());
			axes.add(new Orthogonality());
			axes.add(new BulletFlightTime());

			// With 4 axes this makes 1<<4 = 16 segmentations, one per subset of axes. Index 0 uses
			// no axis at all.
			segmentations = new Segmentation[1 << axes.size()];
			for (int i = 0; i < segmentations.length; i++) { // each one of these represents
				// the combination of axes we will calculate on.
				LinkedList<Axis> segAx = new LinkedList<Axis>();
				for (int j = 0; j < axes.size(); j++) {
					if ((i & (1<<j)) > 0) { // bit j of i tells whether axis j is used
						segAx.add(axes.get(j));
					}
				}
				// This uses integer division, so the ratio is 0 unless every axis is used. The
				// depth is 15 for the full set of 4 axes and 30 for every other subset.
				float depth = 30 - 15*(segAx.size() / axes.size()); // dynamically change depth
				// depth may also need to vary with number of waves
				segmentations[i] = new Segmentation(NUM_WAVEBUCKETS, segAx.toArray(new Axis[0]), depth, false);
			}
		}
		else { // if segmentations already exist, clear their data
			for (Segmentation s : segmentations) s.clearHits();
		}
	}

	public String toString() {
		return "AutoSegmentedGun 1.0";
	}

	/**
	 * Aim, and determine appropriate power.
	 * @param firing Whether to aim by GuessFactor and choose power; otherwise aim head-on.
	 */
	private void doAiming(boolean firing) {
		if (firing) {
            // Figure out prediction for our new wave, using all segmentations
			// Turn GuessFactor profiles into fitnesses, take MAX
			float bestFitness = 0;
			// Only a fitness strictly above 0 replaces the choice. If no segmentation beats 0, the
			// previous firingSegmentation and firingSegment are kept.
			for (int s = 0; s < segmentations.length; s++) {
				int index = segmentations[s].getIndex(bot.target);
				float fit = segmentations[s].getFitness(index);
				if (fit > bestFitness) {
					firingSegmentation = s;
					firingSegment = index;
					bestFitness = fit;
				}
			}
			firingGuessFactor = segmentations[firingSegmentation].getBestGuessFactor(firingSegment);
			
			// optimal power
			double shotsFired = segmentations[firingSegmentation].getShots(firingSegment);
			double hitRatio = segmentations[firingSegmentation].getHitRatio(firingSegment);
			// At the preferred distance with normalPower 2.5, the distance term gives 2.5. At
			// twice that distance it gives 1.5, clamped to [.1, 3]. Good data with hitRatio .5
			// gives min(2.75, 3) = 2.75. Below 20 energy the result is scaled down, so 10 energy
			// halves it. The target's energy/4 and the .1 floor bound everything.
			power = (float) Math.max(.1, // problems with very small values
					Math.min(bot.target.energy / 4, // don't kill them if you don't have to
							(bot.getEnergy()<20 ? bot.getEnergy()/20 : 1)
							*
							(shotsFired > 4 && hitRatio>.25 ? // if this is self-generated data, and we're good at it
									Math.min(2*hitRatio + 1.75, 3) // go high-power
									: Util.limit(.1,	bot.target.distance * (2*normalPower-6)
											/ bot.preferredDistance + 6 - normalPower, 3) // if this isn't our normal distance
								)));
			
			// do GuessFactor targeting, fire/turn
	        final double maxBearing = Util.maxEscapeAngle(Rules.getBulletSpeed(power));
	        // The sign flips the GuessFactor so that positive always means the direction the
	        // target is moving around us, measured from where we will be next tick.
	        final int clockwise = (bot.target.velocity*Math.sin(bot.target.heading - Util.absoluteBearing(bot.target.location, locationNextTurn)) > 0) ? -1 : 1;
	        final double leadRadians = clockwise * firingGuessFactor * maxBearing;
	        // The bearing is relative, so adding our heading turns it into an absolute angle.
	        final double absBearing = bot.target.bearing + bot.heading;
	        bot.setTurnGunRightRadians(Utils.normalRelativeAngle(absBearing + leadRadians - bot.getGunHeadingRadians()));
		}
		else {
			// use head-on targeting
			bot.setTurnGunRightRadians(Utils.normalRelativeAngle(Util.absoluteBearing(bot.location, bot.target.location) - bot.getGunHeadingRadians()));
		}
	}

    /**
     * Deal with everything that happens in a tick: aim, fire and update waves.
     */
	public void tick() {
		if (active) {
			
			
			/**
			 * Predict where we will be next tick
			 */
			locationNextTurn = new Point2D.Double();
			locationNextTurn.setLocation(bot.location);
			locationNextTurn.x += bot.getVelocity()*Math.sin(bot.getHeadingRadians());
			locationNextTurn.y += bot.getVelocity()*Math.cos(bot.getHeadingRadians());

			/**
			 * Control parameters based on battle condition and driver
			 */
			
			adjustParameters();

	        final int clockwise = (bot.target.velocity*Math.sin(bot.target.heading - Util.absoluteBearing(bot.target.location, bot.location)) > 0) ? -1 : 1;

			/**
			 * Aim, fire, and turn.
			 */
	        boolean wasFired = false;
			// The gun must be cool, already turned, affordable, and aimed at a live named target.
			// Robocode will not fire if energy does not exceed power.
			if (bot.getGunHeat() == 0 && // if gun not hot
					Utils.isNear(bot.getGunTurnRemaining(), 0) && // and it's already sitting where we want
				power > 0 &&  // if we have some power to shoot with
				bot.getEnergy() > power && 
				bot.target != null &&
				// don't shoot at a target without energy
				!Utils.isNear(bot.target.energy,0) &&
				bot.target.name != null && !bot.target.name.contains("WaveSurfingChallengeBot")) {

				bot.setFire(power);
	        	wasFired = true;
	            bot.totalPowerFired += power; 
	            bot.shotsFired += 1; 
	            BaseBot.shotsFiredBattle += 1; 
	            // This is stored as whole ticks, truncated.
	            bot.target.lastIncomingBulletFlightTime = (int) (bot.target.distance / Rules.getBulletSpeed(power));
	        }
	        else if (bot.getGunHeat() > bot.getGunCoolingRate()) {
	        	doAiming(false);
	        }
	        else if (bot.getGunTurnRemaining() <= 20) {

	            doAiming(true);

	        }

			/**
			 * Update wave lists with stuff for new wave
			 */
			int[] indices = new int[segmentations.length];
			for (int i = 0; i < segmentations.length; i++) {
				indices[i] = segmentations[i].getIndex(bot.target);
			}
			// Every tick makes a wave, fired or not, so the target's movement is recorded each
			// tick. It stores every segmentation's index so that all of them learn.
			Wave newest = new Wave(locationNextTurn, bot.target.location, bot.time, power, clockwise, firingSegmentation, indices, firingSegment);
			if (wasFired) newest.setFired(firingGuessFactor);
			waves.add(newest);
		}
		// This runs even when inactive so that waves already in flight still finish.
		manageWaves();
	}

	/**
	 * Register the waves that have passed the target and remove them.
	 */
	private void manageWaves() {
		long time = bot.time;
				
		// run through waves
		Iterator<Wave> i = waves.iterator();
		while(i.hasNext()) {
			Wave w = i.next();
			// A wave counts as passed once its radius is 20 pixels beyond the target, which allows
			// for the hitbox.
			if ((time-w.ctime) * w.velocity - 20 //fudge factor for hitbox
					> w.origin.distance(bot.target.location)) {
				
				// register a MISS or a HIT
				int j=0;
				for(Segmentation s : segmentations) {
					// Every segmentation records where the target went. Only the segmentation that
					// chose the shot counts it as a fired shot. Non-fired waves weigh
					// nonFiredWaveWeight, where fired waves weigh 1.
					s.registerHit((float) Wave.getGuessFactor(w, bot.target.location.x, bot.target.location.y), w.indices[j], w.getFired() && j == w.segmentation, w.getFired() ? FIRED_WAVE_WEIGHT : nonFiredWaveWeight);
					j++;
				}
				// If the wave has been neither marked as a hit on target, bullet, or missed
				// mark it as a miss, and remove it.
				if (w.getHit() == BulletCondition.ARRIVING)
					w.setHit(BulletCondition.MISSED_TARGET);
				i.remove();
			}
		}
	}
	
	private void adjustParameters() {
		// After 30 shots in the battle, a lower hit rate gives more weight to virtual waves. For
		// example, a 10% hit rate gives .5-.3 = .2, and a 0% rate gives .5. The result is clamped
		// to [.2, .5].
		if (BaseBot.shotsFiredBattle > 30) {
			// adjust weight of nonFiredWaves
			nonFiredWaveWeight = (float) Util.limit(INITIAL_NON_FIRED_WAVE_WEIGHT, .5 - 3.0 * BaseBot.shotsHitBattle / BaseBot.shotsFiredBattle, .5);
		}
	}


    /**
     * Handle a hit.
     */
	public void useEvent(Event e) {
        if(e instanceof BulletHitEvent) {
            BulletHitEvent evt = (BulletHitEvent)e;
            markHit(evt.getBullet(), BulletCondition.HIT_TARGET);
        } else if (e instanceof BulletHitBulletEvent) {
            BulletHitBulletEvent evt = (BulletHitBulletEvent)e;
            markHit(evt.getBullet(), BulletCondition.HIT_BULLET);
        } else if (e instanceof DeathEvent) {
        	
        } else if (e instanceof WinEvent) {
        	
        }
	}

    /**
     * Register a wave as hit.
     * @param b The bullet that has done the deed.
     */
    private void markHit(Bullet b, BulletCondition bulletCondition) {
    	for(Wave w : waves) {
			if(w.getFired()) {
        		if(Utils.isNear(b.getVelocity(), w.velocity)) {
            		if(Utils.isNear(b.getPower(), w.power)) {
                		// A bullet is matched to a wave by the same speed and power, and a
                		// position within 20 pixels of the wave's current radius. Several waves
                		// can match.
                		if(Math.abs(w.origin.distance(b.getX(), b.getY())-(bot.time - w.ctime)*w.velocity) < 20) {
                			if (bulletCondition == BulletCondition.HIT_TARGET) {
                                // Only real target hits raise fitness. Bullet-on-bullet hits are
                                // only marked.
                                segmentations[w.segmentation].registerSuccess(w.bestSegment); // register that our shot hit by incrementing fitness
                			}
                			w.setHit(bulletCondition);
                        }
                    }
                }
            }
        }
    }
	/**
	 * Paint the fired waves with their GuessFactor buckets.
	 */
	public void doPaint(Graphics2D g) {
		if (!active) return;
		
		g.setStroke(new BasicStroke(0f));

		//Draw wave segmentation and GuessFactors
		double bright = 0;
        // Drawing is limited to one-on-one battles, with one ring per fired wave.
        if (bot.getOthers() == 1) {
            double time = bot.getTime();
            for (Wave w : waves) {
                if (w.getFired()) {
                    double radius = (time-w.ctime)*w.velocity;
                    // The wave's extent is split into NUM_WAVEBUCKETS arcs, centred on its heading
                    // and turned by the clockwise sign.
                    double arcSegment = w.extent / NUM_WAVEBUCKETS;
                    float[] buckets = segmentations[w.segmentation].getBuckets(w.bestSegment);
                	float max = segmentations[w.segmentation].getMaximum(w.bestSegment);
                	for (int i = 0; i < NUM_WAVEBUCKETS; i++) {
                		double segmentHeading = w.heading + w.clockwise*(arcSegment*i - w.extent / 2);
                    	// Each bucket is scaled to the segment maximum, so the alpha stays within
                    	// 0..255 when max is positive.
                    	bright = buckets[i] / max;
                    	Color waveColor;
                        switch(w.getHit()) {
                            case HIT_TARGET:
                            	waveColor = new Color(0, 255, 0, (int)(255*(.5+.5*bright)));
                                break;
                            case HIT_BULLET:
                                waveColor = new Color(0, 0, 255, (int)(255*(.25+.75*bright)));
                                break;
                            default:
                            	waveColor = new Color(255, 77, 0, (int)(255*(.25+.75*bright)));
                            	break;
                        }
                        g.setColor(waveColor);
                        bright *= 2f;
                        // Robocode headings run clockwise from north, so x uses sin and y uses
                        // cos. Each bucket is drawn as a quad 3 to 6 pixels outside the radius.
                        g.fillPolygon(new int[] {
                            	(int)(w.origin.x + (radius+6) * Math.sin(segmentHeading)),
                            	(int)(w.origin.x + (radius+3) * Math.sin(segmentHeading)),
                            	(int)(w.origin.x + (radius+3) * Math.sin(segmentHeading+arcSegment)),
                            	(int)(w.origin.x + (radius+6) * Math.sin(segmentHeading+arcSegment)),}, 
                            new int[] {
                            	(int)(w.origin.y + (radius+6) * Math.cos(segmentHeading)),
                            	(int)(w.origin.y + (radius+3) * Math.cos(segmentHeading)),
                            	(int)(w.origin.y + (radius+3) * Math.cos(segmentHeading+arcSegment)),
                            	(int)(w.origin.y + (radius+6) * Math.cos(segmentHeading+arcSegment)),}, 4);
                    }
                }
            }
        }
	}
}
