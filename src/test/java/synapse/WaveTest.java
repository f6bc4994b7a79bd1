/*
 * Checks that a TreeSet of waves orders them by arrival and keeps two waves that arrive on the
 * same tick.
 */
package synapse;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class WaveTest {
	@Test
	public void wavesArrivingOnTheSameTickStayInEtaOrder() {
		// Power 3 flies 11 a tick.
		Point2D.Double origin = new Point2D.Double(0, 0);
		// Fired one tick apart at 110 and 99 away, the first two share an eta; the third, 55 away,
		// arrives earlier.
		Wave first = new Wave(origin, new Point2D.Double(0, 110), 0, 3, 1, 0, null, 0);
		Wave second = new Wave(origin, new Point2D.Double(0, 99), 1, 3, 1, 0, null, 0);
		Wave early = new Wave(origin, new Point2D.Double(0, 55), 2, 3, 1, 0, null, 0);
		assertEquals(first.eta, second.eta);
		// Although built out of order, the set must hold all three, with first before second.
		TreeSet<Wave> waves = new TreeSet<Wave>(List.of(second, early, first));
		assertEquals(List.of(early, first, second), new ArrayList<Wave>(waves));
	}
}
