package synapse;

import java.awt.geom.Point2D;
import java.math.BigDecimal;
import java.math.RoundingMode;

import robocode.Rules;

public class Util {
	public final static int STRING_CENTERED = 0;
	public final static int STRING_LEFT = 1;
	public final static int STRING_RIGHT = 2;
	private final static double HALF_PI = Math.PI / 2;

	/**
	 * Provides the absolute bearing between any two points, source and target
	 * 
	 * @param source
	 *            the point you shoot from
	 * @param target
	 *            the point you're shooting at
	 * @return the absolute bearing in radians
	 */
	public static double absoluteBearing(Point2D.Double source,
			Point2D.Double target) {
		// Takes x first in atan2, so 0 is north and angles grow clockwise, as in Robocode
		// headings. For example, a target due east gives pi/2.
		return Math.atan2(target.x - source.x, target.y - source.y);
	}

	/**
	 * Provides the absolute bearing between x,y pairs
	 * 
	 * @param sourceX
	 *            shooter's x coordinate
	 * @param sourceY
	 *            shooter's y coordinate
	 * @param targetX
	 *            target's x coordinate
	 * @param targetY
	 *            target's y coordinate
	 * @return the absolute bearing in radians
	 */
	public static double absoluteBearing(double sourceX, double sourceY,
			double targetX, double targetY) {
		return Math.atan2(targetX - sourceX, targetY - sourceY);
	}

	/**
	 * Return the number bounded by min and max
	 * 
	 * @param min
	 *            the minimum the number can be
	 * @param value
	 *            the number itself
	 * @param max
	 *            the maximum the number can be
	 * @return number bounded by min and max
	 */
	public static double limit(double min, double value, double max) {
		// If min is greater than max, min wins.
		return Math.max(min, Math.min(value, max));
	}

	/**
	 * Returns a string representing the given double truncated to a given
	 * number of decimal places.
	 * 
	 * @param number
	 *            The double to format.
	 * @param places
	 *            The number of decimal places to keep.
	 * @return The given double truncated to the given number of decimal places.
	 */
	public static String roundString(double number, int places) {
		// We generate the string version of the double because we are going to
		// be working with it directly rather than mathematically, written out without an exponent
		// and with one place more than needed, so it always has a ".":
		String s = Double.isFinite(number)
				? BigDecimal.valueOf(number).setScale(places + 1, RoundingMode.DOWN).toPlainString()
				: Double.toString(number);

		// Cut off any decimal places beyond the requested number:
		if (s.indexOf(".") + places + 1 < s.length()) {
			// Truncates and does not round. For example, 3.14159 with 2 places gives "3.14". A
			// string with no "." (NaN, Infinity) has indexOf -1, so places characters are kept
			// from the start.
			s = s.substring(0, s.indexOf(".") + places + 1);
		}

		// If the string result doesn't have enough decimal places, throw 0s
		// at the end of it:
		while (s.indexOf(".") + places + 1 > s.length()) {
			// Pads short fractions, so 2.5 with 3 places becomes "2.500". With no "." it gets
			// zeros added to a length of places - 1.
			s += "0";
		}

		// Return the string:
		return s;
	}

	/**
	 * Formats a double as a string with the total number of characters in the
	 * returned string set to the given length so it can easily line up with
	 * other strings.
	 * 
	 * @param number
	 *            The double to format.
	 * @param length
	 *            The number of characters to use in representing the given
	 *            double.
	 * @return The given double formatted with the total number of characters
	 *         set to the given length.
	 */
	public static String formatNumber(double number, int length) {
		// Get the raw string form of the number:
		String s = Double.toString(number);

		// Pad the string to the right number of characters, true indicating
		// that it's a number we're padding the string for:
		return padString(s, length, true);
	}

	/**
	 * Formats a double as a string truncated to the given number of decimal
	 * places and with the total number of characters in the returned string
	 * set to the given length so it can easily line up with other strings.
	 * 
	 * @param number
	 *            The double to format.
	 * @param length
	 *            The number of characters to use in representing the given
	 *            double.
	 * @param places
	 *            The number of decimal places to keep.
	 * @return The given double truncated to the given number of decimal
	 *         places, with the total number of characters set to the given
	 *         length.
	 */
	public static String formatNumber(double number, int length, int places) {
		// Get the raw number truncated to the given number of decimal places:
		String s = roundString(number, places);

		// Pad the string to the right number of characters, false indicating
		// that we don't care whether it's a float or a string we're padding for
		// since we've already rounded it:
		return padString(s, length, false);
	}

	/**
	 * Formats a long as a string and with the total number of characters in
	 * the returned string set to the given length so it can easily line up
	 * with other strings.
	 * 
	 * @param number
	 *            The long to format.
	 * @param length
	 *            The number of characters to use in representing the given
	 *            long.
	 * @return The given long formatted with the total number of characters
	 *         set to the given length.
	 */
	public static String formatNumber(long number, int length) {
		// Get the string form of the number:
		String s = Long.toString(number);

		// Pad the string to the right number of characters, false indicating
		// that it is not a decimal number:
		return padString(s, length, false);
	}

	/**
	 * Pads the given string to the given length with spaces, optionally padding
	 * zeroes instead if the string in question is numeric. If the string is
	 * already longer than the given length, then it will be truncated.
	 * 
	 * @param s
	 *            The string to pad.
	 * @param length
	 *            The intended length of the given string.
	 * @param padZeroes
	 *            Whether decimal numbers are padded with zeroes.
	 * @return The padded string.
	 */
	public static String padString(String s, int length, boolean padZeroes) {
		return padString(s, length, padZeroes, STRING_LEFT);
	}

	/**
	 * Pads the given string to the given length with spaces, optionally padding
	 * zeroes instead if the string in question is numeric. If the string is
	 * already longer than the given length, then it will be truncated.
	 * 
	 * @param s
	 *            The string to pad.
	 * @param length
	 *            The intended length of the given string.
	 * @param padZeroes
	 *            Whether decimal numbers are padded with zeroes.
	 * @param alignment
	 *            Whether the string should be centered, left or right aligned.
	 * @return The padded string.
	 */
	public static String padString(String s, int length, boolean padZeroes,
			int alignment) {
		// If the string is too long to be adjusted to the given length, simply
		// return a truncated version of the string based on the given desired
		// length:
		if (s.length() > length) {
			// Truncation can cut digits off the integer part, so 12345.6 with length 3 gives
			// "123".
			return s.substring(0, length);
		}

		// While the string is too short, pad it:
		while (s.length() < length) {
			// If we are dealing with a decimal number, we might pad with
			// zeroes:
			if (padZeroes && s.contains(".")) {
				// Zero padding only lengthens the fraction, so it is never used for longs or for
				// strings with no ".".
				s += "0";
				// Skip the rest of this loop and reevaluate the while
				// condition:
				continue;
			}

			// An alignment not in the three constants pads nothing and never ends the loop.
			switch (alignment) {
			// If the string value is supposed to be centered...
			case Util.STRING_CENTERED:
				// Pad it to the right first, then pad the left unless the
				// right padding already reached the intended length.
				s += " ";
				// Stops centering from going one past the length, since the right pad may already
				// fill it. Odd spare space leaves the extra space on the right.
				if (s.length() != length) {
					s = " " + s;
				}
				break;
			case Util.STRING_LEFT:
				// Pad the string to the right if left aligning:
				s += " ";
				break;
			case Util.STRING_RIGHT:
				// Pad the string to the left if right aligning:
				s = " " + s;
				break;

			}

		}

		return s;
	}

	/**
	 * Finds the maximum angle at which bullets of a given velocity can reach a
	 * robot. 8 is the maximum velocity of a Robocode robot.
	 * 
	 * @param velocity
	 *            The intended velocity of a bullet.
	 * @return The maximum escape angle in radians.
	 */
	public static double maxEscapeAngle(double velocity) {
		// A velocity below 8 gives a ratio over 1 and returns NaN. Real bullet speeds run 11 to
		// 19.7, so this is about 0.81 to 0.42 radians.
		return Math.asin(Rules.MAX_VELOCITY / velocity);
	}

	/**
	 * Takes in a relative turn angle, returns it as if the front of the robot
	 * isn't facing the direction it is.
	 * 
	 * you might use this method to get a gun turning angle, for instance,
	 * assuming that your gun is pointing backwards and needs to change angles.
	 * 
	 * 
	 * @param relativeHeadingRadians
	 *            the relative angle the picture front is heading in radians
	 * @return turn the front of the robot would need to go to get to the
	 *         double-passed spot there
	 */
	public static double backAsFrontTurn(double relativeHeadingRadians) {
		// Folds any turn larger than 90 degrees into its reverse. For example, 135 degrees becomes
		// -45 degrees, driving backwards.
		if (Math.abs(relativeHeadingRadians) > HALF_PI) {
			return (relativeHeadingRadians + (relativeHeadingRadians < 0 ? Math.PI
					: -Math.PI));
		}
		return relativeHeadingRadians;
	}

	/**
	 * Takes in a relative turn angle, returns it as if the front of the robot
	 * isn't facing the direction it is.
	 * 
	 * You can use this method to see if you need to accelerate or decelerate.
	 * 
	 * @param relativeHeadingRadians
	 *            the relative angle the picture front is heading in radians
	 * @return 1 if the front is facing wherever the robocode should be facing,
	 *         -1 otherwise
	 */
	public static int backAsFrontAhead(double relativeHeadingRadians) {
		// Gives -1 in exactly the cases where backAsFrontTurn flipped the angle, so the two must
		// stay in step.
		if (Math.abs(relativeHeadingRadians) > HALF_PI) {
			return -1;
		}
		return 1;
	}
}
