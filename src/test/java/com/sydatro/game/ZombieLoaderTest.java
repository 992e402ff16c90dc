/*
 * Runs the zombie loader on Robolectric's clock and checks its counts. idleFor moves the main
 * Looper on, which fires the delays that the CCAction stubs post there. Zombies are read from the
 * loader's private zombieList, and ropes are counted as layer sprites that hold the loader's rope
 * texture.
 */
package com.sydatro.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydatro.game.object.SHGameZombie;
import com.sydatro.game.object.SHGameZombieLoader;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

public class ZombieLoaderTest extends GameTestBase {

	@Test
	public void zombiesComeOnTheirRopesOneToThreeASecondUpToTwentyFive() throws Exception {
		startGame();
		SHGameZombieLoader loader = gameLayer().getZombieLoader();
		assertEquals("the rope is tiled over the design height", 480f, loader.sharedRopeTexture().getHeight(), 0);

		// One second brings one to three zombies, each with one rope on the layer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int first = zombies(loader).size();
		assertTrue(first + " in the first second", first >= 1 && first <= 3);
		assertEquals(first, ropesOnLayer(loader));

		// Thirty more seconds reach the cap of 25; every sprite 60 high must hang at y 420 or
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(25, zombies(loader).size());
		assertEquals(25, ropesOnLayer(loader));
		for (CCNode node : gameLayer().getChildren()) {
			if (node instanceof CCSprite && node.getContentSize().height == 60) {
				assertTrue("hangs on the screen", node.getPosition().y <= 420);
			}
		}

		loader.removeZombie(zombies(loader).get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("the freed place is filled", 25, zombies(loader).size());

		// After stopLoader a removal stays unfilled for 3 seconds, which leaves 24.
		loader.stopLoader();
		loader.removeZombie(zombies(loader).get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("none come after stopLoader", 24, zombies(loader).size());
	}

	@SuppressWarnings("unchecked")
	private static List<SHGameZombie> zombies(SHGameZombieLoader loader) throws Exception {
		// Fails with NoSuchFieldException if zombieList is renamed; the live list is returned, not
		// a copy.
		Field list = SHGameZombieLoader.class.getDeclaredField("zombieList");
		list.setAccessible(true);
		return (List<SHGameZombie>) list.get(loader);
	}

	private static int ropesOnLayer(SHGameZombieLoader loader) {
		int ropes = 0;
		for (CCNode node : gameLayer().getChildren()) {
			// Matched by identity, so sharedRopeTexture must give the same object on each call.
			if (node instanceof CCSprite && ((CCSprite) node).getTexture() == loader.sharedRopeTexture()) {
				ropes++;
			}
		}
		return ropes;
	}
}
