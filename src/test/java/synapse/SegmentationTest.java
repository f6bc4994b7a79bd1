package synapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import synapse.segmentation.Axis;
import synapse.segmentation.Orthogonality;
import synapse.segmentation.Velocity;

public class SegmentationTest {
	@Test
	public void rules() {
		// Each combination of two axes' segments has its own index.
		Segmentation byTwo = new Segmentation(21, new Axis[] { new Velocity(2), new Orthogonality(3) }, 10, false);
		Set<Integer> indices = new HashSet<Integer>();
		Enemy e = new Enemy();
		for (double velocity : new double[] { 0, 8 })
			for (double heading : new double[] { 0, Math.PI / 6, Math.PI / 2 }) {
				e.velocity = velocity;
				e.heading = heading;
				int index = byTwo.getIndex(e);
				assertTrue(index >= 0 && index < 6);
				indices.add(index);
			}
		assertEquals(6, indices.size());

		// A visit makes its GuessFactor the best, and raises the maximum and the fitness.
		Segmentation peaked = new Segmentation(21, new Axis[0], 10, false);
		assertEquals(0, peaked.getFitness(0), 0);
		peaked.registerHit(.5f, 0, false, 1);
		// With 21 buckets, 0.5 falls in bucket 15, which maps back to exactly 0.5.
		assertEquals(.5f, peaked.getBestGuessFactor(0), 1e-6);
		assertTrue(peaked.getMaximum(0) > 0 && peaked.getFitness(0) > 0);

		// A flat profile scores below a peaked one with as many visits.
		Segmentation flat = new Segmentation(21, new Axis[0], 10, false);
		for (float gf : new float[] { -1, -.5f, 0, 1 }) {
			peaked.registerHit(.5f, 0, false, 1);
			flat.registerHit(gf, 0, false, 1);
		}
		// Both now hold five visits, one at 0.5 for flat and all at 0.5 for peaked.
		flat.registerHit(.5f, 0, false, 1);
		assertTrue(flat.getFitness(0) < peaked.getFitness(0));

		// Fired waves count shots, and successes give the hit ratio and raise the fitness.
		peaked.registerHit(.5f, 0, true, 1);
		peaked.registerHit(.5f, 0, true, 1);
		float fitness = peaked.getFitness(0);
		// Two fired waves and one success give a ratio of 0.5, and the fitness factor goes from 1
		// to 2.
		peaked.registerSuccess(0);
		assertEquals(2, peaked.getShots(0));
		assertEquals(.5f, peaked.getHitRatio(0), 1e-6);
		assertTrue(peaked.getFitness(0) > fitness);

		peaked.clearHits();
		assertEquals(0, peaked.getShots(0));
		assertEquals(0, peaked.getHitRatio(0), 0);
		assertEquals(0, peaked.getMaximum(0), 0);
	}
}
