/*
 * Builds MainActivity under Robolectric. It checks that the first started service is TimeService
 * and that the first activity started for a result is a gallery pick. It answers that pick with a
 * written photo, then checks that the editor intent carries the photo's URI under "image". Finally
 * it opens ImageEdit with that intent through ImageEditTest's helpers and expects the photo's
 * colour at the base layer's centre.
 */
package com.minemex.funnyfacesnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: the launcher, the gallery answering with a photo, and the editor opened on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void launcherStartsFeedAndOpensPickedPhotoInEditor() throws IOException {
		ShadowActivity launcher = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(TimeService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		Intent pick = launcher.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri photo = ImageEditTest.writePhoto("picked.png");
		// receiveResult finds the request by the pick intent and calls onActivityResult as if the
		// gallery had answered.
		launcher.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		// MainActivity finishes after the result, so the editor intent is the next activity it
		// started.
		Intent edit = launcher.getNextStartedActivity();
		assertEquals(ImageEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(photo, edit.getParcelableExtra("image"));
		ImageEdit editor = ImageEditTest.open(edit);
		SandboxView base = (SandboxView) ImageEditTest.jay(editor).getChildAt(0);
		assertEquals(ImageEditTest.PHOTO, ImageEditTest.centre(base.getBitmap()));
	}
}
