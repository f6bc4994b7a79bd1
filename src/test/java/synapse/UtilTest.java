/*
 * Checks Util's bearing, clamping, escape-angle and text-formatting helpers against fixed values.
 */
package synapse;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Point2D;

import org.junit.Test;

public class UtilTest {
	@Test
	public void helpers() {
		// Bearings run clockwise from north.
		assertEquals(Math.PI / 2, Util.absoluteBearing(new Point2D.Double(100, 100), new Point2D.Double(200, 100)), 1e-9);
		assertEquals(Math.PI, Math.abs(Util.absoluteBearing(100, 100, 100, 0)), 1e-9);
		// limit takes the low bound first, then the value, then the high bound: 5 clamps to 3 and
		// -5 to 1.
		assertEquals(3, Util.limit(1, 5, 3), 0);
		assertEquals(1, Util.limit(1, -5, 3), 0);
		assertEquals(0.814, Util.maxEscapeAngle(11), 1e-3);
		assertEquals("3.14", Util.roundString(3.14159, 2));
		assertEquals("2.500", Util.roundString(2.5, 3));
		assertEquals("2.50 ", Util.formatNumber(2.5, 5, 2));
		assertEquals("  42", Util.padString("42", 4, false, Util.STRING_RIGHT));
		assertEquals(" 42  ", Util.padString("42", 5, false, Util.STRING_CENTERED));
		assertEquals("123", Util.padString("12345.6", 3, true));
		// 3π/4 lies behind, so the turn is -π/4 with the robot driving backward (-1); -π/4 lies
		// ahead, so it drives forward.
		assertEquals(-Math.PI / 4, Util.backAsFrontTurn(3 * Math.PI / 4), 1e-9);
		assertEquals(-1, Util.backAsFrontAhead(3 * Math.PI / 4));
		assertEquals(1, Util.backAsFrontAhead(-Math.PI / 4));
	}
}
