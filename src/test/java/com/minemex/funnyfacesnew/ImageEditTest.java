/*
 * Runs ImageEdit under Robolectric with native graphics, so bitmaps hold real pixels and
 * screenshots can be compared. Each test writes a one-colour photo to the app's files and opens
 * the editor on it. It then works through buttons, dialogs and dispatched touches, draining the
 * main looper after each step. Layers are read from the jay RelativeLayout: index 0 is the base
 * photo and the last child is the newest layer. tearDown clears the static UtilMy.my and stops any
 * HTTP server, so no state passes from one test to the next.
 */
package com.minemex.funnyfacesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

	/**
	 * Every test photo is this one colour, so any of its pixels can be checked against it without
	 * knowing where the photo lands.
	 */
	static final int PHOTO = Color.rgb(200, 220, 240);

	private HttpServer server;

	@After
	public void tearDown() {
		// Reset here as well, so a test that fails before its own reset cannot leave the bitmap
		// set for the next one.
		UtilMy.my = null;
		if (server != null) {
			// A delay of 0 stops the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** Writes a 100x80 photo of colour PHOTO to the app's files and returns its file: uri. */
	static Uri writePhoto(String name) throws IOException {
		return writePhoto(name, 100, 80);
	}

	static Uri writePhoto(String name, int width, int height) throws IOException {
		// Written under getFilesDir, so Uri.fromFile gives a file uri the editor can open
		// directly.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG keeps the colour exact, which the centre-pixel comparisons rely on.
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	static ImageEdit open(Intent intent) {
		// setup takes the activity through create, start, postCreate, resume and visible, so its
		// window is attached before the test reads views.
		ImageEdit activity = Robolectric.buildActivity(ImageEdit.class, intent).setup().get();
		// Draining the main looper runs posted work, such as layout passes and dialog callbacks,
		// before the test looks at the views.
		idle();
		return activity;
	}

	private static ImageEdit openPhoto() throws IOException {
		return open(new Intent().putExtra("image", writePhoto("photo.png")));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static RelativeLayout jay(ImageEdit activity) {
		return activity.findViewById(R.id.jay);
	}

	private static View top(ImageEdit activity) {
		RelativeLayout jay = jay(activity);
		// Children draw in order, so the last one is on top.
		return jay.getChildAt(jay.getChildCount() - 1);
	}

	static int centre(Bitmap bitmap) {
		// Samples the middle pixel, away from any border: for a 100x80 photo that is pixel (50,
		// 40).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap shot(View view) {
		// Draws the view into a bitmap of its own size, so all its layers are composited and a
		// test reads what would be seen at a point.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void click(ImageEdit activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static Bitmap drawable(int id) {
		// Decodes a resource afresh, so sameAs compares a layer's bitmap with it pixel by pixel
		// rather than by object.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
	}

	/** Lays item position of the latest category dialog's grid gridId. */
	private static void tapItem(int gridId, int position) {
		GridView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
		// performItemClick with a null view and id 0 still calls the grid's item click listener
		// with the position.
		grid.performItemClick(null, position, 0);
		idle();
	}

	/** A touch of one pointer, or of two with the second at index 1. */
	private static boolean touch(View view, int action, float... xy) {
		// xy holds x,y pairs, so four floats make two pointers with ids 0 and 1.
		int count = xy.length / 2;
		int[] ids = new int[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// A ViewGroup offers a DOWN to its children from the topmost backwards, so the newest
		// layer whose hit test passes gets the gesture. The result tells whether any view took the
		// event.
		boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 1, 1, 0, 0, 0, 0));
		idle();
		return taken;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 50 ms each, about ten seconds, and drains the looper every
		// time, so results posted by background work get delivered. On timeout it returns quietly
		// and leaves the assertion after it to fail.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** Answers the latest text dialog with text. */
	private static void enterText(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		// The text is already in the dialog's view when the positive button is pressed.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The colour swatches of the latest colour picker. */
	private static ViewGroup colours() {
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		// The picker's content is a single row, so this first child holds one swatch for each
		// colour.
		return (ViewGroup) content.getChildAt(0);
	}

	/** Stands in for the device's media store, which takes the path of a saved image. */
	public static class MediaStoreProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Answers every insert with id 1 appended to the given uri, so inserts into the media
			// store get a non-null result.
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null cursor: no query finds anything.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static File saved(String name) {
		// Saved pictures are looked up by name in a FunnyFaces folder under external storage.
		return new File(new File(Environment.getExternalStorageDirectory(), "FunnyFaces"), name);
	}

	/**
	 * An image extra and ACTION_VIEW data both load the file as the base layer. A photo taller
	 * than wide must fill the display height. With camera false, the cached UtilMy.my bitmap
	 * itself becomes the base. An unreadable path lays no layer and shows a toast.
	 */
	@Test
	public void opensPhotoFromUriDataOrCacheAndRejectsUnreadableFile() throws IOException {
		Uri photo = writePhoto("photo.png");
		ImageEdit fromExtra = open(new Intent().putExtra("image", photo));
		SandboxView base = (SandboxView) jay(fromExtra).getChildAt(0);
		assertEquals(PHOTO, centre(base.getBitmap()));

		ImageEdit fromData = open(new Intent(Intent.ACTION_VIEW, photo));
		assertEquals(PHOTO, centre(((SandboxView) jay(fromData).getChildAt(0)).getBitmap()));

		// A photo shaped like the portrait screen is sized to fit it.
		ImageEdit tall = open(new Intent().putExtra("image", writePhoto("tall.png", 64, 94)));
		Display display = tall.getWindowManager().getDefaultDisplay();
		Bitmap fitted = ((SandboxView) jay(tall).getChildAt(0)).getBitmap();
		// The height must equal the display's exactly, while the width may fall short, which is
		// what a fit keeping the aspect ratio gives when height is the limiting side.
		assertEquals(display.getHeight(), fitted.getHeight());
		assertTrue(fitted.getWidth() <= display.getWidth());

		UtilMy.my = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		ImageEdit fromCache = open(new Intent().putExtra("camera", false));
		// assertSame, not a pixel check: the cached bitmap object itself must be the base layer's
		// bitmap.
		assertSame(UtilMy.my, ((SandboxView) jay(fromCache).getChildAt(0)).getBitmap());
		UtilMy.my = null;

		ImageEdit unreadable = open(new Intent().putExtra("image", Uri.fromFile(new File("/no/such/photo.png"))));
		// A failed decode leaves jay with no children at all, not even an empty base layer.
		assertEquals(0, jay(unreadable).getChildCount());
		assertEquals("Problem with the selected image please select another image.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Serves the test photo from a loopback HTTP server. Because the result arrives later, the
	 * test polls until a layer or a toast appears.
	 */
	@Test
	public void opensPhotoFromUrlAndTellsOfBadAddress() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "web");
		folder.mkdirs();
		writePhoto("web/photo.png");
		server = FeedServer.start(folder.toPath(), 0);
		// The port is read back from the running server rather than fixed.
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		final ImageEdit fromUrl = open(new Intent().putExtra("imageurl", address + "photo.png"));
		waitFor(() -> jay(fromUrl).getChildCount() > 0);
		assertEquals(PHOTO, centre(((SandboxView) jay(fromUrl).getChildAt(0)).getBitmap()));

		// Cleared so the wait below sees only a toast from this second open.
		ShadowToast.reset();
		open(new Intent().putExtra("imageurl", address + "missing.png"));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Image Does Not exist or Network Error", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * All eleven category grids must have items. Tapping one closes the dialog and lays that
	 * drawable as a new top SandboxView: position 2 of the first grid is beared_3, and position 1
	 * of the last grid is scar_2.
	 */
	@Test
	public void categoriesDialogLaysTappedItems() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.categories);
		Dialog dialog = ShadowDialog.getLatestDialog();
		int[] grids = { R.id.gridview, R.id.gridview1, R.id.gridview2, R.id.gridview3, R.id.gridview4, R.id.gridview5,
				R.id.gridview6, R.id.gridview7, R.id.gridview8, R.id.gridview9, R.id.gridview10 };
		for (int grid : grids) {
			assertTrue(((GridViewScrollable) dialog.findViewById(grid)).getAdapter().getCount() > 0);
		}
		tapItem(R.id.gridview, 2);
		assertFalse(dialog.isShowing());
		assertTrue(((SandboxView) top(activity)).getBitmap().sameAs(drawable(R.drawable.beared_3)));

		click(activity, R.id.categories);
		tapItem(R.id.gridview10, 1);
		// The photo plus two items.
		assertEquals(3, jay(activity).getChildCount());
		assertTrue(((SandboxView) top(activity)).getBitmap().sameAs(drawable(R.drawable.scar_2)));
	}

	/**
	 * Entered text becomes a SandboxView bitmap drawn in black. Empty text still adds a layer: the
	 * photo, "Hi" and the empty entry make three.
	 */
	@Test
	public void textButtonLaysTextAsBitmap() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.text);
		enterText("Hi");
		Bitmap text = ((SandboxView) top(activity)).getBitmap();
		int black = 0;
		// Counts pure black pixels along the middle row; any at all shows the text was drawn in
		// black.
		for (int x = 0; x < text.getWidth(); x++) {
			black += text.getPixel(x, text.getHeight() / 2) == Color.BLACK ? 1 : 0;
		}
		assertTrue(black > 0);

		click(activity, R.id.text);
		enterText("");
		assertEquals(3, jay(activity).getChildCount());
	}

	/**
	 * Choosing red closes the picker and puts a SignatureView on top. A stroke from (10, 20) to
	 * (60, 20) paints red at its midpoint (35, 20). Point (35, 40) lies 20 px below the line, well
	 * outside the 8 px stroke, so it still shows the photo.
	 */
	@Test
	public void paintButtonDrawsStrokesInChosenColour() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.paint);
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup colours = colours();
		// Swatch order depends on the initial colour, so red is found by its background and not by
		// its index.
		for (int i = 0; i < colours.getChildCount(); i++) {
			if (((ColorDrawable) colours.getChildAt(i).getBackground()).getColor() == Color.RED) {
				colours.getChildAt(i).performClick();
			}
		}
		idle();
		assertFalse(picker.isShowing());
		assertTrue(top(activity) instanceof SignatureView);

		RelativeLayout jay = jay(activity);
		// The touches go to jay itself, so the layout's dispatch decides which layer draws.
		touch(jay, MotionEvent.ACTION_DOWN, 10, 20);
		touch(jay, MotionEvent.ACTION_MOVE, 60, 20);
		touch(jay, MotionEvent.ACTION_UP, 60, 20);
		Bitmap picture = shot(jay);
		assertEquals(Color.RED, picture.getPixel(35, 20));
		assertEquals(PHOTO, picture.getPixel(35, 40));
	}

	/**
	 * A newly laid item is centred in jay, so jay's centre pixel shows the item's centre. Dragging
	 * moves only the item under the finger. Two fingers spreading from 40 to 80 px apart double
	 * its size.
	 */
	@Test
	public void itemMovesWithOneFingerAndScalesWithTwo() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.categories);
		tapItem(R.id.gridview, 0);
		int item = centre(drawable(R.drawable.beared_1));
		RelativeLayout jay = jay(activity);
		float x = jay.getWidth() / 2f, y = jay.getHeight() / 2f;
		assertEquals(item, shot(jay).getPixel((int) x, (int) y));

		// DOWN on the item is taken. A drag by (60, 10) moves it, so its old centre shows the
		// photo again.
		assertTrue(touch(jay, MotionEvent.ACTION_DOWN, x, y));
		touch(jay, MotionEvent.ACTION_MOVE, x + 60, y + 10);
		touch(jay, MotionEvent.ACTION_UP, x + 60, y + 10);
		assertEquals(item, shot(jay).getPixel((int) x + 60, (int) y + 10));
		assertEquals(PHOTO, shot(jay).getPixel((int) x, (int) y));

		// A finger beside the item drags the photo below it instead.
		touch(jay, MotionEvent.ACTION_DOWN, 5, 5);
		touch(jay, MotionEvent.ACTION_MOVE, 205, 5);
		touch(jay, MotionEvent.ACTION_UP, 205, 5);
		// Dragging the photo 200 px right leaves (5, 5) uncovered and fully transparent, while the
		// item stays where it was.
		assertEquals(0, Color.alpha(shot(jay).getPixel(5, 5)));
		assertEquals(item, shot(jay).getPixel((int) x + 60, (int) y + 10));

		// Fingers 20 px either side of the item's centre spread to 40: twice the size.
		x += 60;
		y += 10;
		touch(jay, MotionEvent.ACTION_DOWN, x - 20, y);
		// The pointer index goes in the bits above ACTION_POINTER_INDEX_SHIFT, so this
		// POINTER_DOWN is for the second pointer, index 1.
		touch(jay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		touch(jay, MotionEvent.ACTION_MOVE, x - 40, y, x + 40, y);
		// After doubling about x, a pixel 50 px right of the item's centre is expected to show the
		// item.
		assertEquals(item, shot(jay).getPixel((int) x + 50, (int) y));
	}

	@Test
	public void moveButtonFlattensPictureIntoOneLayer() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.categories);
		tapItem(R.id.gridview, 0);
		click(activity, R.id.move);
		RelativeLayout jay = jay(activity);
		assertEquals(1, jay.getChildCount());
		Bitmap flat = ((SandboxView) top(activity)).getBitmap();
		assertEquals(jay.getWidth(), flat.getWidth());
		assertEquals(centre(drawable(R.drawable.beared_1)), centre(flat));
		assertEquals(PHOTO, flat.getPixel(2, 2));
		View move = activity.findViewById(R.id.move);
		assertFalse(move.getBackground() instanceof ColorDrawable);

		click(activity, R.id.undo);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) move.getBackground()).getColor());

		// The flattened layers leave the delete list too, so undo takes off the newest layer only.
		click(activity, R.id.categories);
		tapItem(R.id.gridview, 0);
		click(activity, R.id.undo);
		assertEquals(1, jay.getChildCount());
		// The delete dialog is only built, not shown; its grid is read directly.
		GridView delete = activity.createDeleteThumsDialog().findViewById(R.id.gridview);
		assertEquals(0, delete.getAdapter().getCount());
	}

	@Test
	public void undoTakesOffTopLayersAndRedoPutsThemBack() throws IOException {
		ImageEdit activity = openPhoto();
		RelativeLayout jay = jay(activity);
		click(activity, R.id.categories);
		tapItem(R.id.gridview, 0);
		View first = top(activity);
		click(activity, R.id.categories);
		tapItem(R.id.gridview1, 0);
		View second = top(activity);

		click(activity, R.id.undo);
		click(activity, R.id.undo);
		click(activity, R.id.undo);
		assertEquals(1, jay.getChildCount());
		// Redo puts back the layers that undo took off.
		click(activity, R.id.redo);
		click(activity, R.id.redo);
		click(activity, R.id.redo);
		assertEquals(3, jay.getChildCount());
		assertSame(first, jay.getChildAt(1));
		assertSame(second, jay.getChildAt(2));
	}

	@Test
	public void saveWritesFirstFreeNumberedFile() throws IOException {
		// Registers MediaStoreProvider under the authority media, which is MediaStore's, so the
		// editor's inserts into the media store reach it.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		ImageEdit activity = openPhoto();
		click(activity, R.id.save);
		assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
		assertNotNull(BitmapFactory.decodeFile(saved("FunnyFaces0.png").getPath()));
		click(activity, R.id.save);
		assertNotNull(BitmapFactory.decodeFile(saved("FunnyFaces1.png").getPath()));

		ShadowToast.reset();
		// The folder is never created, so the save cannot succeed.
		ShadowEnvironment.setExternalStorageDirectory(new File(activity.getFilesDir(), "unmounted").toPath());
		click(activity, R.id.save);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsWrittenPicture() throws IOException {
		ImageEdit activity = openPhoto();
		click(activity, R.id.share);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/*", sent.getType());
		File file = saved("FunnyFaces.png");
		assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(PHOTO, centre(BitmapFactory.decodeFile(file.getPath())));
	}

	@Test
	public void backAsksToSaveOnlyWhenLayersExist() throws IOException {
		ImageEdit plain = openPhoto();
		plain.onBackPressed();
		assertTrue(plain.isFinishing());

		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		// Both runs save into the same folder, so the negative button must come first: if the
		// positive run went first, its file would still exist during the negative run.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			ImageEdit edited = openPhoto();
			click(edited, R.id.categories);
			tapItem(R.id.gridview, 0);
			edited.onBackPressed();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Save changes?", shadowOf(ask).getMessage());
			assertFalse(edited.isFinishing());
			ask.getButton(button).performClick();
			idle();
			assertTrue(edited.isFinishing());
			assertEquals(button == DialogInterface.BUTTON_POSITIVE, saved("FunnyFaces0.png").exists());
		}
	}

	@Test
	public void publicDialogCallsLayAndRemoveLayers() throws IOException {
		ImageEdit activity = openPhoto();
		RelativeLayout jay = jay(activity);
		activity.showAlertDailog(1);
		idle();
		tapItem(R.id.gridview, 2);
		assertTrue(((SandboxView) top(activity)).getBitmap().sameAs(drawable(R.drawable.beared_3)));
		View beard = top(activity);

		activity.showAlertDailog(11);
		enterText("Hi");
		assertEquals(11, ((SandboxView) top(activity)).getSelectedCategory());

		activity.showAlertDailog(10);
		colours().getChildAt(0).performClick();
		idle();
		assertEquals(10, ((SignatureView) top(activity)).getSelectedCategory());
		// Photo, beard, text and paint make four.
		assertEquals(4, jay.getChildCount());

		Dialog delete = activity.createDeleteThumsDialog();
		delete.show();
		((GridView) delete.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		idle();
		assertFalse(delete.isShowing());
		assertEquals(3, jay.getChildCount());
		// The beard view itself has left jay.
		assertEquals(-1, jay.indexOfChild(beard));

		activity.comingsoonDailog();
		assertEquals("Available in next update for free. Stay tuned.. :)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
