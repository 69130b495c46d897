/*
 * Starts TimeService and at once asks the gallery for a photo. On the answer it opens ImageEdit
 * with the picked URI under the extra "image". It finishes after any result, so a cancelled or
 * empty pick closes the app without opening the editor.
 */
package com.minemex.funnyfacesnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The launcher: starts the feed service, asks the gallery for a photo and opens the picked photo
 * in the editor.
 */
public class MainActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, TimeService.class));
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			Intent edit = new Intent(this, ImageEdit.class);
			edit.putExtra("image", data.getData());
			startActivity(edit);
		}
		finish();
	}
}
