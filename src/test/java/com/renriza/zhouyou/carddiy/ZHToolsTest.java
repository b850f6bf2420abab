/*
 * Checks that toSimplified converts the listed traditional characters and leaves others, such as
 * 龍, as they are.
 */
package com.renriza.zhouyou.carddiy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ZHToolsTest {
	@Test
	public void toSimplifiedTurnsTheSixTraditionalCharactersSimplified() {
		assertEquals("他卖无敌丝叼养，龍", ZHTools.toSimplified("他賣無敵絲屌養，龍"));
	}
}
