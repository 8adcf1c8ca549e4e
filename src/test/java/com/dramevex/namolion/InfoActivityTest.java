/*
 * Checks the start screen and the shop banner. The start screen shows InfoActivity.MSG in a
 * scrollable text view, and Play starts the game and finishes the start screen. On the start, game
 * and submit screens, the banner opens the shop page with a view intent.
 */
package com.dramevex.namolion;

import static com.dramevex.namolion.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

	@Test
	public void startScreenShowsTheInstructionsAndPlayOpensTheGame() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertEquals(InfoActivity.MSG, text(info, R.id.txtInfo));
		assertTrue(((TextView) info.findViewById(R.id.txtInfo)).getMovementMethod() instanceof ScrollingMovementMethod);

		info.findViewById(R.id.play).performClick();
		// next asserts that the started intent names GameActivity before building it.
		Screens.next(info, GameActivity.class);
		assertTrue(info.isFinishing());
	}

	@Test
	public void bannerOpensTheShopOnTheStartGameAndSubmitScreens() {
		// The banner has the same view id on all three screens, so one loop checks each screen's
		// own recorded intent.
		Activity[] screens = { Robolectric.buildActivity(InfoActivity.class).setup().get(), Screens.game().get(),
				Robolectric.buildActivity(SubmitScoreActivity.class).setup().get() };
		for (Activity screen : screens) {
			screen.findViewById(R.id.viewFlipperForAds).performClick();
			Intent browser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://shop.example", browser.getDataString());
		}
	}
}
