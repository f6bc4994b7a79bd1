package synapse;

import java.awt.Graphics2D;

import robocode.Event;

/**
 * A part of the robot that BaseBot ticks every turn and hands its events and painting to.
 */
public abstract class Module {
	/**
	 * Whether the module acts; true unless the module turns itself off.
	 */
	protected boolean active = true;

	/**
	 * Does this module's work for the current turn.
	 */
	public abstract void tick();

	/**
	 * Reacts to a Robocode event; does nothing unless a module overrides it.
	 */
	public void useEvent(Event e) {
	}

	/**
	 * Paints what the module shows; does nothing unless a module overrides it.
	 */
	public void doPaint(Graphics2D g) {
	}
}
