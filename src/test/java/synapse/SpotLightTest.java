package synapse;

import static org.junit.Assert.assertSame;

import java.util.LinkedHashMap;

import org.junit.Test;

public class SpotLightTest {
	@Test
	public void deadEnemyIsNotTakenAsTarget() {
		// Made outside a battle; only its fields are used, run() never is.
		BaseBot bot = new BaseBot();
		Enemy live = new Enemy(), dead = new Enemy();
		// The dead enemy is closer, yet the live one must be kept.
		live.live = true;
		live.distance = 300;
		dead.distance = 100;
		// The dead enemy comes last, so nothing after it can replace it.
		bot.targets = new LinkedHashMap<String, Enemy>();
		bot.targets.put("live", live);
		bot.targets.put("dead", dead);
		bot.target = live;
		new SpotLight(bot).acquireTarget();
		assertSame(live, bot.target);
	}
}
