/*
 * Runs whole Robocode battles read from battle files and checks what the robot did in them. Each
 * test calls fight, which loads the battle's properties and registers a listener for that battle
 * alone. It then runs the battle, waiting until it is over, and removes the listener. The listener
 * fills results, output and enemiesAtDuelColor, which the test then asserts on. One engine serves
 * the whole class: it is opened before the first test and closed after the last.
 */
package synapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.RobotState;

/**
 * Fights the README's battles in Robocode, with the robot as the build lays it out in
 * target/robots.
 */
public class BattleTest {
	/**
	 * Snapshot names and team leader names are matched against this exactly, so it must equal the
	 * name Robocode gives the robot, asterisk included.
	 */
	private static final String BOT = "synapse.BaseBot*";
	/**
	 * Compared as a packed RGB int with the snapshot's scan colour, so only this exact colour
	 * matches.
	 */
	private static final int DUEL_SCAN_COLOR = new Color(0.3F, 0.3F, 0.3F).getRGB();
	private static RobocodeEngine engine;

	private BattleResults results;
	private final StringBuilder output = new StringBuilder();
	/**
	 * Live enemies on the first turn the robot showed the duel scan colour. It stays 0 if that
	 * colour never appears, which fails the melee test.
	 */
	private int enemiesAtDuelColor;

	@BeforeClass
	public static void startRobocode() {
		engine = new RobocodeEngine(new File("target"));
	}

	@AfterClass
	public static void closeRobocode() {
		engine.close();
	}

	@Test
	public void duelDealsBulletDamage() throws IOException {
		fight("duel.battle");
		assertTrue(results.getBulletDamage() > 0);
		assertFalse(output.toString(), output.toString().contains("Exception"));
	}

	@Test
	public void meleeSetsDuelScanColorWhenOneEnemyIsLeft() throws IOException {
		fight("melee.battle");
		assertEquals(1, enemiesAtDuelColor);
	}

	/**
	 * Runs a battle file from battles/, recording the robot's results, its output and its scan
	 * colour.
	 */
	private void fight(String battle) throws IOException {
		Properties p = new Properties();
		try (FileReader in = new FileReader("battles/" + battle)) {
			p.load(in);
		}
		BattleAdaptor listener = new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				IRobotSnapshot bot = null;
				int enemies = 0;
				for (IRobotSnapshot r : e.getTurnSnapshot().getRobots()) {
					if (r.getName().equals(BOT))
						bot = r;
					else if (r.getState() != RobotState.DEAD)
						enemies++;
				}
				// Turns on which the robot printed nothing give no snapshot text.
				if (bot.getOutputStreamSnapshot() != null)
					output.append(bot.getOutputStreamSnapshot());
				// Robocode keeps a robot's colours from round to round, so only the first sight counts.
				if (enemiesAtDuelColor == 0 && bot.getState() != RobotState.DEAD && bot.getScanColor() == DUEL_SCAN_COLOR)
					enemiesAtDuelColor = enemies;
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				for (BattleResults r : e.getIndexedResults())
					if (r.getTeamLeaderName().equals(BOT))
						results = r;
			}
		};
		engine.addBattleListener(listener);
		// Rounds, field size and robots all come from the battle file's properties. Passing true
		// makes runBattle return only when the battle ends, so the fields are filled by the time
		// fight returns.
		engine.runBattle(new BattleSpecification(Integer.parseInt(p.getProperty("robocode.battle.numRounds")),
				new BattlefieldSpecification(Integer.parseInt(p.getProperty("robocode.battleField.width")),
						Integer.parseInt(p.getProperty("robocode.battleField.height"))),
				engine.getLocalRepository(p.getProperty("robocode.battle.selectedRobots"))), true);
		// The engine is shared across tests. Without removing the listener, it would keep
		// receiving later battles and writing into this test's fields.
		engine.removeBattleListener(listener);
	}
}
