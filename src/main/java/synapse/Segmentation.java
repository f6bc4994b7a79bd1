package synapse;

import java.util.Arrays;

import synapse.segmentation.Axis;

/**
 * GuessFactor statistics split by a set of axes. Each segment, one for each combination of the
 * axes' segment indices, holds a profile of GuessFactor buckets, from -1 in the first to +1 in the
 * last, and counts the shots fired in it and the shots that hit.
 */
public class Segmentation {
	private final Axis[] axes;
	private final float depth;
	private final float[][] buckets;
	private final int[] shots;
	private final int[] successes;

	/**
	 * @param numBuckets
	 *            GuessFactor buckets in each profile.
	 * @param axes
	 *            The axes to segment by; with none there is one segment.
	 * @param depth
	 *            How many visits the rolling average of a profile remembers.
	 * @param unused
	 *            No caller passes true; it changes nothing.
	 */
	public Segmentation(int numBuckets, Axis[] axes, float depth, boolean unused) {
		this.axes = axes;
		this.depth = depth;
		int segments = 1;
		// The count is the product of the axes' segment counts: axes of 2 and 3 segments give 6,
		// and no axes gives 1.
		for (Axis a : axes)
			segments *= a.getNumSegments();
		buckets = new float[segments][numBuckets];
		shots = new int[segments];
		successes = new int[segments];
	}

	/**
	 * The enemy's segment now, from 0 to the product of the axes' segment counts, less 1.
	 */
	public int getIndex(Enemy e) {
		int index = 0;
		for (Axis a : axes)
			index = index * a.getNumSegments() + a.getSegmentationIndex(e);
		return index;
	}

	/**
	 * Records where the target was when a wave passed it: the segment's profile moves toward the
	 * GuessFactor's bucket as a rolling average in which this visit counts weight. A fired wave also
	 * counts as a shot in that segment.
	 */
	public void registerHit(float guessFactor, int index, boolean fired, float weight) {
		float[] profile = buckets[index];
		// Maps -1..+1 onto 0..length-1. With 21 buckets, 0.5 gives 1.5/2*20 = 15. A GuessFactor
		// outside ±1 is clamped to an end bucket.
		int hit = (int) Util.limit(0, Math.round((guessFactor + 1) / 2 * (profile.length - 1)), profile.length - 1);
		for (int i = 0; i < profile.length; i++)
			profile[i] = (profile[i] * depth + (i == hit ? weight : 0)) / (depth + weight);
		if (fired)
			shots[index]++;
	}

	/**
	 * Records that a shot fired in the segment hit its target.
	 */
	public void registerSuccess(int index) {
		successes[index]++;
	}

	/**
	 * Shots fired in the segment.
	 */
	public int getShots(int index) {
		return shots[index];
	}

	/**
	 * Hits per shot fired in the segment, 0 with no shots.
	 */
	public float getHitRatio(int index) {
		// Guards the division when no shot was fired.
		return shots[index] == 0 ? 0 : (float) successes[index] / shots[index];
	}

	/**
	 * The segment's GuessFactor profile.
	 */
	public float[] getBuckets(int index) {
		return buckets[index];
	}

	/**
	 * The segment's largest bucket.
	 */
	public float getMaximum(int index) {
		float max = 0;
		for (float b : buckets[index])
			max = Math.max(max, b);
		return max;
	}

	/**
	 * The GuessFactor of the segment's largest bucket; the middle one while the profile is empty.
	 */
	public float getBestGuessFactor(int index) {
		float[] profile = buckets[index];
		// Starting at the middle makes an empty profile give 0. Strict > keeps the first of equal
		// maxima.
		int best = profile.length / 2;
		for (int i = 0; i < profile.length; i++)
			if (profile[i] > profile[best])
				best = i;
		// The inverse of the mapping in registerHit: bucket 15 of 21 gives 2*15/20-1 = 0.5.
		return 2f * best / (profile.length - 1) - 1;
	}

	/**
	 * How far the gun can trust the segment.
	 */
	public float getFitness(int index) {
		// The largest bucket measures how many visits gather at one GuessFactor: 0 with no data,
		// low for a flat profile. Each hit that the segment's shots scored raises it once more.
		return getMaximum(index) * (1 + successes[index]);
	}

	/**
	 * Wipes every profile and count.
	 */
	public void clearHits() {
		for (float[] profile : buckets)
			Arrays.fill(profile, 0);
		Arrays.fill(shots, 0);
		Arrays.fill(successes, 0);
	}
}
