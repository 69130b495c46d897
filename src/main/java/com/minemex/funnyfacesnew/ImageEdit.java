/*
 * Runs a photo editor screen where one base image is placed in the centered layout `jay` and the
 * user stacks movable stickers, text bitmaps and painted layers on top, then saves or shares the
 * combined view as a PNG. The base image comes from one of four places: a web URL fetched and
 * downsampled by the `LoadImage` task, a bitmap already held in `UtilMy.my`, a Uri extra, or the
 * intent's data. Once the base is in place, `drawCategories` attaches the toolbar listeners. Those
 * listeners add overlays, flatten them into a new base, or undo and redo the top layer. All of
 * them share one rule: child 0 of `jay` is the base, and `draggableviews` lists the overlays above
 * it in the same order. `unDoneViews` works as a stack for redo. Save, share and the back prompt
 * all capture `jay` through its drawing cache.
 */
package com.minemex.funnyfacesnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

public class ImageEdit extends Activity {

	/**
	 * Points at the last PNG written, either the fixed share file or the numbered file that
	 * `saveImageToSDCard` picks. Save and share both reassign it.
	 */
	private static File imageFile;
	/**
	 * Kept in a field so that the color listener, which is built before the dialog object exists,
	 * can dismiss the dialog after a pick.
	 */
	private ColorPicker colorPickerDialog;
	/**
	 * Editing canvas. Child 0 is the base image view and each later child is an overlay. Undo,
	 * delete and `onBackPressed` depend on this when they compare child counts or shift indexes by
	 * one.
	 */
	private RelativeLayout jay;
	/**
	 * Category id of the last menu choice, or of the layer most recently undone or redone. New
	 * text layers are tagged with it.
	 */
	private int selectionId;
	private Context mContext;
	public final int CATEGORY_ID = 0;
	private int selectedCategory = 0;
	private boolean isInitialized = false;
	/**
	 * Set by `onCreate` when the image came in as the intent's data. `convertBitmap` reads it to
	 * choose how to open the file, then clears it.
	 */
	public boolean isOutSide = false;
	/**
	 * Read from the "camera" extra and cleared again in `convertBitmap`.
	 */
	private boolean fromCamera = false;
	/**
	 * Overlay views in the order they sit above the base in `jay`. Index i here matches child i +
	 * 1 of `jay`.
	 */
	private ArrayList<View> draggableviews = new ArrayList<View>();
	/**
	 * Redo stack. Undo pushes the removed top view onto the end, and redo pops from the end.
	 */
	private ArrayList<View> unDoneViews = new ArrayList<View>();
	/**
	 * Raised by one on every added, redone or flattened layer and lowered by one on undo.
	 */
	private int viewCount;
	/**
	 * Holds the bitmap of the most recently added sticker, or the flattened image after a move.
	 */
	private Bitmap funItem;
	/**
	 * Last color chosen in the picker. It becomes the starting color the next time the picker
	 * opens.
	 */
	private int selectedColor = Color.BLACK;
	/**
	 * Base bitmap. It also sets the pixel size of `jay`.
	 */
	private Bitmap main;
	private RelativeLayout rootedit;
	private Bitmap text;
	/**
	 * Progress dialog shown by `LoadImage` while the remote image downloads.
	 */
	ProgressDialog pDialog;
	/**
	 * Written by `LoadImage.doInBackground`, and stays null when the download fails.
	 */
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Orientation is locked before `super.onCreate`, so the screen is built in portrait. The
		// display sizes used later for scaling are therefore read in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_edit);

		mContext = this;

		TextView title = (TextView) findViewById(R.id.title);

		Typeface mTypeface = Typeface.createFromAsset(ImageEdit.this.getAssets(), "fonts/archistry.ttf");

		title.setTypeface(mTypeface);

		// Lookup the AdView in the layout XML file.
		AdView adView = (AdView) findViewById(R.id.adView);

		// Ask the library for a basic ad request and assign it to that ad view

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		jay = (RelativeLayout) findViewById(R.id.jay);

		// The caller passes either a Uri under "image" or a web address under "imageurl". When
		// "imageurl" is present, the Uri is not used.
		Uri uri = getIntent().getParcelableExtra("image");

		String url = getIntent().getStringExtra("imageurl");

		// The remote path runs on a background task. Its `onPostExecute` does the same base setup
		// that the else branch below does inline.
		if (url != null) {

			new LoadImage().execute(url);

		} else {

			// A bitmap left in `UtilMy.my` is used as it is and skips decoding. When it is null,
			// the Uri extra is decoded, or the intent's data if that extra is missing too.
			Bitmap cachedBitmap = UtilMy.my;

			fromCamera = getIntent().getBooleanExtra("camera", false);

			// With neither an extra nor a cached bitmap, the image was delivered as the intent's
			// data. `isOutSide` tells `convertBitmap` to build a File straight from this URI
			// instead of asking the content resolver for a path.
			if (uri == null && cachedBitmap == null) {
				uri = getIntent().getData();
				isOutSide = true;
			}
			try {

				if (cachedBitmap == null) {
					main = convertBitmap(uri);
				} else {
					main = cachedBitmap;
				}
				SandboxView sandboxView = new SandboxView(ImageEdit.this, main, 100);
				jay.addView(sandboxView);
				// The container takes the bitmap's exact pixel size and is centered. The drawing
				// cache later captured for save and share therefore has the same dimensions as the
				// base image.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(main.getWidth(), main.getHeight());
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				jay.setLayoutParams(lp);

				drawcontrols();
				drawCategories();
			} catch (Exception e) {
				// A failure anywhere above lands here. drawCategories is then skipped, so the
				// toolbar buttons get no listeners.
				Toast.makeText(this, "Problem with the selected image please select another image.", Toast.LENGTH_SHORT).show();
			}
		}

		// quick actions

		ActionItem saveItem = new ActionItem(0, "Save", null);
		ActionItem shareItem = new ActionItem(1, "Share", null);

		shareItem.setSticky(true);
		saveItem.setSticky(true);

		// Quick action ids are 0 for Save and 1 for Share. The click listener below branches on
		// these ids.
		final QuickAction quickAction = new QuickAction(this, 1);

		quickAction.addActionItem(saveItem);
		quickAction.addActionItem(shareItem);

		// Set listener for action item clicked

		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if (actionId == 0) {

					// Caching is turned on only for the moment of capture. The bitmap is used
					// before caching is turned off again, because disabling it lets the view
					// release its cached bitmap.
					jay.setDrawingCacheEnabled(true);

					Bitmap save = jay.getDrawingCache();

					boolean success = saveImageToSDCard(save);
					if (success) {
						Toast.makeText(ImageEdit.this, "Saved successfully", Toast.LENGTH_SHORT).show();
					}
					jay.setDrawingCacheEnabled(false);

				} else if (actionId == 1) {

					jay.setDrawingCacheEnabled(true);

					Bitmap save = jay.getDrawingCache();

					// Sharing always uses one path, FunnyFaces/FunnyFaces.png under external
					// storage. Any old copy is deleted first, so each share replaces the previous
					// file. When storage is not writable, nothing is written and no message
					// appears.
					File file = Environment.getExternalStorageDirectory();

					if (file.canWrite()) {
						File f = new File(file, "FunnyFaces");
						f.mkdirs();
						imageFile = new File(f, "FunnyFaces.png");
						if (imageFile.exists())
							imageFile.delete();

						try {

							imageFile.createNewFile();
							FileOutputStream fo = new FileOutputStream(imageFile);
							save.compress(Bitmap.CompressFormat.PNG, 100, fo);
							fo.close();
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/*");
							// The receiving app gets a plain file Uri that points at the PNG just
							// written.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

							startActivity(intent);

						} catch (IOException e) {
							e.printStackTrace();
						}

					}
					jay.setDrawingCacheEnabled(false);

				}

			}
		});

		// set listnener on dimiss event

		quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});

		// quick actions ends

		ImageView save = (ImageView) findViewById(R.id.save);

		// Does the same as quick action 0: capture the canvas, write a new numbered PNG, and show
		// a toast only on success.
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				jay.setDrawingCacheEnabled(true);

				Bitmap save = jay.getDrawingCache();

				boolean success = saveImageToSDCard(save);
				if (success) {
					Toast.makeText(ImageEdit.this, "Saved successfully", Toast.LENGTH_SHORT).show();
				}
				jay.setDrawingCacheEnabled(false);
			}
		});

		ImageView share = (ImageView) findViewById(R.id.share);

		// Does the same as quick action 1: it overwrites the single share file and sends it with
		// `ACTION_SEND`.
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				jay.setDrawingCacheEnabled(true);

				Bitmap save = jay.getDrawingCache();

				File file = Environment.getExternalStorageDirectory();

				if (file.canWrite()) {
					File f = new File(file, "FunnyFaces");
					f.mkdirs();
					imageFile = new File(f, "FunnyFaces.png");
					if (imageFile.exists())
						imageFile.delete();

					try {

						imageFile.createNewFile();
						FileOutputStream fo = new FileOutputStream(imageFile);
						save.compress(Bitmap.CompressFormat.PNG, 100, fo);
						fo.close();
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

						startActivity(intent);

					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				jay.setDrawingCacheEnabled(false);
			}
		});
	}

	/**
	 * Shows a one-button notice. Its only action dismisses the dialog.
	 */
	public void comingsoonDailog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("FunnyFaces");

		// set dialog message
		alertDialogBuilder.setMessage("Available in next update for free. Stay tuned.. :)")

		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}
		}).setIcon(R.drawable.ic_launcher);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show alert
		alertDialog.show();
	}

	@SuppressLint("NewApi")
	public void showAlertDailog(final int idx) {

		if (idx == 11) {

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Title");
			alert.setMessage("Enter text");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			alert.setView(input);

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// The typed string is rendered in black at size 100 as a plain bitmap. That
					// bitmap then becomes a draggable overlay like any sticker.
					Bitmap retrieved = textAsBitmap(input.getText().toString(), 100, Color.BLACK);

					SandboxView sandboxView = new SandboxView(ImageEdit.this, retrieved, selectionId);
					jay.addView(sandboxView);
					draggableviews.add(sandboxView);
					viewCount = viewCount + 1;
					dialog.dismiss();
				}
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			alert.show();

		} else if (idx == 10) {
			// Each pick adds a new `SignatureView` in the chosen color, tagged with idx (10). The
			// view is registered as an overlay so undo and delete can find it.
			colorPickerDialog = new ColorPicker(this, new ColorPicker.OnColorChangedListener() {
				public void colorChanged(int color) {

					selectedColor = color;

					SignatureView signatureView = new SignatureView(ImageEdit.this, color, idx);
					jay.addView(signatureView);
					draggableviews.add(signatureView);
					viewCount = viewCount + 1;

					colorPickerDialog.dismiss();
				}
			}, selectedColor);
			colorPickerDialog.show();
		} else {
			// `showDialog` creates a dialog through `onCreateDialog` the first time an id is used
			// and reuses that same dialog later. For id 0, `onCreateDialog` gives no dialog.
			showDialog(idx);
		}

		selectionId = idx;

	}

	/**
	 * Sizes the bitmap to the text's measured box. Example: if ascent is -93 and descent is 24.4,
	 * the baseline is 93 and the height is (int)(93 + 24.4 + 0.5) = 117. The text is drawn at x =
	 * 0 on that baseline.
	 */
	public Bitmap textAsBitmap(String text, float textSize, int textColor) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is negative
		int width = Math.max(1, (int) (paint.measureText(text) + 0.5f)); // round
		int height = (int) (baseline + paint.descent() + 0.5f);
		// Empty text measures 0 wide, and createBitmap rejects a zero width, so it gets 1.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	@SuppressLint("NewApi")
	public void drawCategories() {

		ImageButton categoriesButton = (ImageButton) findViewById(R.id.categories);
		ImageButton textButton = (ImageButton) findViewById(R.id.text);
		ImageButton paintButton = (ImageButton) findViewById(R.id.paint);
		ImageButton moveButton = (ImageButton) findViewById(R.id.move);
		ImageButton undoButton = (ImageButton) findViewById(R.id.undo);
		ImageButton redoButton = (ImageButton) findViewById(R.id.redo);

		categoriesButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Every button except move clears the move button's highlight. The highlight marks
				// only that the last action was a flatten.
				moveButton.setBackgroundColor(Color.TRANSPARENT);
				showCat();

			}
		});
		textButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveButton.setBackgroundColor(Color.TRANSPARENT);

				AlertDialog.Builder alert = new AlertDialog.Builder(ImageEdit.this);

				alert.setTitle("Title");
				alert.setMessage("Enter text");

				// Set an EditText view to get user input
				final EditText input = new EditText(ImageEdit.this);
				alert.setView(input);

				// Same flow as index 11 of `showAlertDailog`. The new layer takes the current
				// `selectionId`, which may have been left by an earlier menu choice or by undo and
				// redo.
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Bitmap retrieved = textAsBitmap(input.getText().toString(), 100, Color.BLACK);

						SandboxView sandboxView = new SandboxView(ImageEdit.this, retrieved, selectionId);
						jay.addView(sandboxView);
						draggableviews.add(sandboxView);
						viewCount = viewCount + 1;
						dialog.dismiss();
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
		});

		paintButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				moveButton.setBackgroundColor(Color.TRANSPARENT);
				colorPickerDialog = new ColorPicker(ImageEdit.this, new ColorPicker.OnColorChangedListener() {
					public void colorChanged(int color) {

						selectedColor = color;

						// Painting layers from this button are always tagged with category 10.
						SignatureView signatureView = new SignatureView(ImageEdit.this, color, 10);
						jay.addView(signatureView);
						draggableviews.add(signatureView);
						viewCount = viewCount + 1;

						colorPickerDialog.dismiss();
					}
				}, selectedColor);
				colorPickerDialog.show();
			}
		});

		// Flattens the canvas. It captures everything in `jay` as one bitmap, removes all
		// children, and puts that bitmap back as the only child, which is the new base.
		moveButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveButton.setBackgroundResource(R.drawable.focus);
				jay.setDrawingCacheEnabled(true);

				Bitmap save = jay.getDrawingCache();

				// Scaling to the same size can return the very same bitmap object. The input is
				// recycled only when a separate copy was made, otherwise the new base itself would
				// be recycled.
				Bitmap thumbnail = Bitmap.createScaledBitmap(save, save.getWidth(), save.getHeight(), true);

				if (!thumbnail.equals(save) && !save.isRecycled()) {
					save.recycle();
				}

				SandboxView sandboxView = new SandboxView(ImageEdit.this, thumbnail, 100);
				// Caching is turned off only after the copy exists. The copy no longer depends on
				// the view's cache.
				jay.setDrawingCacheEnabled(false);
				jay.removeAllViews();
				// The captured view becomes the new base, which draggableviews does not list.
				draggableviews.clear();

				jay.addView(sandboxView);
				viewCount = viewCount + 1;
				funItem = thumbnail;

			}
		});

		undoButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveButton.setBackgroundColor(Color.TRANSPARENT);
				// A count of 1 means only the base is left, so undo never removes the base image.
				if (jay.getChildCount() > 1) {

					View sb = jay.getChildAt(jay.getChildCount() - 1);

					// The removed layer's category is restored into `selectionId`, so a text layer
					// added next is tagged the same way.
					if (sb instanceof SignatureView) {
						SignatureView signatureView = (SignatureView) sb;
						selectionId = signatureView.getSelectedCategory();
					}

					if (sb instanceof SandboxView) {
						SandboxView sandboxView = (SandboxView) sb;
						selectionId = sandboxView.getSelectedCategory();
					}

					unDoneViews.add(sb);
					jay.removeViewAt(jay.getChildCount() - 1);

					// The index is computed after the view is removed. Example: base plus 3
					// overlays gives 4 children and 3 list entries. Removing child 3 leaves 3
					// children, so entry 2, the last overlay, is dropped from the list.
					draggableviews.remove(jay.getChildCount() - 1);

					jay.invalidate();
					viewCount = viewCount - 1;

				}
			}
		});

		redoButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				moveButton.setBackgroundColor(Color.TRANSPARENT);
				// Works only when something has been undone. The view added back is the one undone
				// most recently.
				if (unDoneViews.size() > 0) {

					View sb = unDoneViews.get(unDoneViews.size() - 1);

					if (sb instanceof SignatureView) {
						SignatureView signatureView = (SignatureView) sb;
						selectionId = signatureView.getSelectedCategory();
					}

					if (sb instanceof SandboxView) {
						SandboxView sandboxView = (SandboxView) sb;
						selectionId = sandboxView.getSelectedCategory();
					}
					// The same view object is re-added on top and appended to the overlay list.
					// Child order and list order stay matched.
					jay.addView(sb);

					draggableviews.add(sb);

					unDoneViews.remove(unDoneViews.size() - 1);
					viewCount = viewCount + 1;
					jay.invalidate();
				}
			}
		});

	}

	/**
	 * Method for Return file path of Image
	 * 
	 * @param contentUri
	 * @return path of the image
	 */
	private String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			// A null cursor means the resolver knows no such content, so the Uri's own path part
			// is used as the file path.
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(Images.ImageColumns.DATA);
			String path = cursor.getString(idx);
			cursor.close();
			return path;
		}
	}

	/**
	 * Converts radians to degrees, so π/2 gives 90.
	 */
	private static float getDegreesFromRadians(float rad) {
		return (float) (rad * 180.0 / Math.PI);
	}

	private void drawcontrols() {

	}

	/**
	 * Writes the bitmap as a PNG under FunnyFaces in external storage. It returns true only after
	 * the file is written and closed. A null bitmap or unwritable storage returns false.
	 */
	public boolean saveImageToSDCard(Bitmap b) {

		try {
			if (b != null) {

				File file = Environment.getExternalStorageDirectory();

				if (file.canWrite()) {
					File f = new File(file, "FunnyFaces");
					f.mkdirs();

					// Picks the first free numbered name. Example: if FunnyFaces0.png and
					// FunnyFaces1.png exist, the image is written to FunnyFaces2.png.
					for (int i = 0; i < Integer.MAX_VALUE; i++) {
						imageFile = new File(f, "FunnyFaces" + i + ".png");
						if (!imageFile.exists()) {
							imageFile.createNewFile();
							// The file is registered with MediaStore by path and PNG mime type
							// before its pixels are written. The stream below then fills the same
							// file.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
							getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
							break;
						}

					}

					// After the loop, `imageFile` is the newly created file, so this write fills
					// exactly that entry.
					FileOutputStream fo = new FileOutputStream(imageFile);
					b.compress(Bitmap.CompressFormat.PNG, 100, fo);
					fo.close();
					return true;
				} else {
					Log.e("", "IOUtility - Cannot write to SD Card");
					return false;
				}
			}

		} catch (Exception e) {
			Log.e("", "IOUtility - Error - " + e);
			e.printStackTrace();

			// Any exception above leads to a second attempt through `MediaStore.insertImage`. The
			// method still returns false, so no success toast is shown.
			Images.Media.insertImage(getContentResolver(), b, "Funny Photo Effects", "edited by Funny Photo Effects");

		}
		return false;
	}

	/**
	 * Decodes the image behind a Uri and fits it to the screen height. It then rotates the result
	 * according to the file's EXIF orientation and returns it.
	 */
	public Bitmap convertBitmap(Uri uri) {

		Bitmap bitmap = null;

		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false; // Disable Dithering mode
		bfOptions.inPurgeable = true; // Tell to gc that whether it needs free
		// memory, the Bitmap can be cleared
		bfOptions.inInputShareable = true; // Which kind of reference will be
		// used to recover the Bitmap data
		// after being clear, when it will
		// be used in the future

		FileInputStream fs = null;

		File file = null;

		// Data from an outside intent is taken as a file URI and turned into a File directly. Both
		// flags are cleared, so the next call uses the resolver path.
		if (isOutSide) {
			try {

				file = new File(new URI(uri.toString()));
			} catch (URISyntaxException e1) {
				// On a malformed URI, `file` stays null, the stream is never opened, and `bitmap`
				// stays null.
				e1.printStackTrace();
			}

			isOutSide = false;
			fromCamera = false;

		} else {

			// Other Uris go through the resolver lookup, which returns the file path stored for
			// that content.
			file = new File(getRealPathFromURI(uri));

		}

		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		try {
			// Decoding goes through the open stream's file descriptor, using the options set
			// above. The stream is closed in the finally block either way.
			if (fs != null)
				bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, bfOptions);
			// Get bitmap of the image
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		ExifInterface exif = null;

		try {
			exif = new ExifInterface(file.getCanonicalPath());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A file with no orientation tag reads as `ORIENTATION_NORMAL`, which maps to no rotation.
		int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		int rotate = 0;

		// Only the three plain rotations are handled. Any other value, including mirrored
		// orientations, leaves `rotate` at 0.
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		}

		// Display height is passed as the target height and display width as the target width. In
		// portrait the width is smaller, so the else branch fits the image's height to the screen
		// height. The fit is computed before rotation, so for 90 or 270 degrees the side fitted to
		// the screen height becomes the width.
		bitmap = getResizedBitmap(bitmap, getWindowManager().getDefaultDisplay().getHeight(), getWindowManager()
				.getDefaultDisplay().getWidth());

		if (rotate != 0) {

			// Getting width & height of the given image.
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			// Setting pre rotate
			Matrix mtx = new Matrix();
			// `createBitmap` with a matrix computes the rotated bounds itself, so a 90 degree turn
			// of a 640×1280 bitmap gives 1280×640 with nothing cut off.
			mtx.preRotate(rotate);

			// Rotating Bitmap
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
			// The copy gives a mutable ARGB_8888 bitmap.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		return bitmap;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 0:
			break;
		case 1:
			// The same array is passed as both the thumbnail and the full-size list, so the grid
			// shows the same drawable that gets added.
			dialog = createThumsDialog(UtilMy.beards, UtilMy.beards, id);
			break;
		case 2:
			dialog = createThumsDialog(UtilMy.ears, UtilMy.ears, id);
			break;
		case 3:
			dialog = createThumsDialog(UtilMy.eyes, UtilMy.eyes, id);
			break;

		case 4:
			dialog = createThumsDialog(UtilMy.glasses, UtilMy.glasses, id);
			break;

		case 5:
			dialog = createThumsDialog(UtilMy.hair, UtilMy.hair, id);
			break;
		case 6:
			dialog = createThumsDialog(UtilMy.mouth, UtilMy.mouth, id);
			break;

		case 7:
			dialog = createThumsDialog(UtilMy.moustachelarge, UtilMy.moustachelarge, id);
			break;
		case 8:
			dialog = createThumsDialog(UtilMy.nose, UtilMy.nose, id);
			break;

		case 9:
			dialog = createThumsDialog(UtilMy.stickers, UtilMy.stickers, id);
			break;
		}
		return dialog;
	}

	@SuppressLint("NewApi")
	public Dialog createDeleteThumsDialog() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.deletecat, (ViewGroup) findViewById(R.id.layout_root));

		final Dialog builder = new Dialog(this, R.style.TransparentProgressDialog);

		builder.setContentView(layout);

		GridView gridview = (GridView) layout.findViewById(R.id.gridview);
		gridview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return draggableviews.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
													// some attributes
					imageView = new ImageView(ImageEdit.this);
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (ImageView) convertView;
				}

				// Only sticker and text layers supply a bitmap. A painting layer's cell shows
				// whatever image its reused view already had, or none.
				View v = draggableviews.get(position);

				if (v instanceof SandboxView) {
					SandboxView sand = (SandboxView) v;
					imageView.setImageBitmap(sand.getBitmap());
				}

				return imageView;
			}

		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				builder.dismiss();
				// The grid position matches the overlay list, and the +1 skips the base at child
				// 0. Example: tapping cell 0 removes child 1, the lowest overlay.
				draggableviews.remove(arg2);
				jay.removeViewAt(arg2 + 1);
				jay.invalidate();

			}
		});

		ImageView close = (ImageView) layout.findViewById(R.id.close);

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();

			}
		});

		return builder;
	}

	@SuppressLint("NewApi")
	public Dialog createThumsDialog(final Integer smallarray[], final Integer[] bigarray, final int selectId) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.category, (ViewGroup) findViewById(R.id.layout_root));

		final Dialog builder = new Dialog(this, R.style.TransparentProgressDialog);

		builder.setContentView(layout);
		GridView gridview = (GridView) layout.findViewById(R.id.gridview);
		gridview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return smallarray.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				ImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
													// some attributes
					imageView = new ImageView(ImageEdit.this);
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (ImageView) convertView;
				}

				// Each cell shows the resource at its position, so `smallarray` must be at least
				// as long as `getCount` reports, and it reports `smallarray`'s own length.
				imageView.setImageResource(smallarray[position]);
				return imageView;
			}

		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// The full-size resource is taken at the tapped index, so `bigarray` must be at
				// least as long as `smallarray`.
				Bitmap bic = BitmapFactory.decodeResource(getResources(), bigarray[arg2]);

				SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, selectId);
				jay.addView(sandboxView);
				draggableviews.add(sandboxView);
				viewCount = viewCount + 1;
				funItem = bic;
				builder.dismiss();

			}
		});

		ImageView close = (ImageView) layout.findViewById(R.id.close);

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();

			}
		});

		return builder;
	}

	/**
	 * Scales to the larger of the two targets while keeping the aspect ratio, using integer math.
	 * Example: a 1000×2000 bitmap with targets height 1280 and width 720 takes the else branch and
	 * gives height 1280 and width 1280 × 1000 / 2000 = 640.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int scaleWidth;
		int scaleHeight;
		Bitmap resizedBitmap;

		if (newWidth > newHeight) {
			scaleWidth = newWidth;
			scaleHeight = scaleWidth * height / width;
			resizedBitmap = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
		} else {
			scaleHeight = newHeight;
			scaleWidth = scaleHeight * width / height;
			resizedBitmap = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true);
		}

		return resizedBitmap;
	}

	/**
	 * Returns a copy rotated about its center and recycles the input when a new bitmap was made. A
	 * null input or 0 degrees returns the input unchanged.
	 */
	public Bitmap rotate(Bitmap inBitmap, int inDegrees) {

		Bitmap tempBitmap = inBitmap;

		if (inDegrees != 0 && inBitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(inDegrees, (float) inBitmap.getWidth() / 2, (float) inBitmap.getHeight() / 2);
			try {
				tempBitmap = Bitmap.createBitmap(inBitmap, 0, 0, inBitmap.getWidth(), inBitmap.getHeight(), m, true);
				// `createBitmap` can return the input itself, so the input is recycled only when a
				// distinct result exists.
				if (inBitmap != tempBitmap) {
					inBitmap.recycle();
					inBitmap = tempBitmap;
				}
			} catch (OutOfMemoryError ex) {
				throw ex;
			}
		}

		return inBitmap;

	}

	@Override
	public void onBackPressed() {

		// More than one child means at least one overlay sits on the base, so the user is asked
		// whether to save first. A base with no overlays exits at once.
		if (jay.getChildCount() > 1) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			// set title
			alertDialogBuilder.setTitle("FunnyFaces");

			// set dialog message
			alertDialogBuilder.setMessage("Save changes?").setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							jay.setDrawingCacheEnabled(true);

							Bitmap save = jay.getDrawingCache();

							// Yes saves through the same capture and numbered-file path as the
							// save button, then leaves the screen whatever the result was.
							boolean success = saveImageToSDCard(save);
							if (success) {
								Toast.makeText(ImageEdit.this, "Saved successfully", Toast.LENGTH_SHORT).show();
							}
							jay.setDrawingCacheEnabled(false);

							ImageEdit.super.onBackPressed();
							ImageEdit.this.finish();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							ImageEdit.super.onBackPressed();
							ImageEdit.this.finish();
						}
					});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show alert
			alertDialog.show();

		} else {
			super.onBackPressed();
			ImageEdit.this.finish();
		}

	}

	/**
	 * Loads a remote image at reduced resolution. The first fetch reads only its size, then a
	 * second fetch decodes it with a sample size chosen from that size. Any exception on the way
	 * returns null.
	 */
	private Bitmap getDownsampledBitmap(Context ctx, String uri, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;

		try {

			BitmapFactory.Options outDimens = getBitmapDimensions(uri);

			// The URL is opened twice, once for the bounds and once for the pixels, because a
			// stream cannot be rewound after the bounds pass.
			int sampleSize = calculateSampleSize(outDimens.outWidth, outDimens.outHeight, targetWidth, targetHeight);

			bitmap = downsampleBitmap(uri, sampleSize);

		} catch (Exception e) {
		}
		return bitmap;
	}

	private BitmapFactory.Options getBitmapDimensions(String uri) throws FileNotFoundException, IOException {
		BitmapFactory.Options outDimens = new BitmapFactory.Options();
		// With bounds-only decoding, only `outWidth` and `outHeight` are filled in.
		outDimens.inJustDecodeBounds = true; // the decoder will return null (no
												// bitmap)

		InputStream is = (InputStream) new URL(uri).getContent();
		BitmapFactory.decodeStream(is, null, outDimens);
		is.close();

		return outDimens;
	}

	/**
	 * Returns the decoder's power-of-reduction factor. Example: a 4000×3000 image with target
	 * 720×1280 gives heightRatio round(2.34) = 2 and widthRatio round(5.56) = 6. The smaller
	 * value, 2, is returned, giving a 2000×1500 decode.
	 */
	private int calculateSampleSize(int width, int height, int targetWidth, int targetHeight) {

		int inSampleSize = 1;

		// See if image raw height and width is bigger than that of required
		// view
		if (height > targetHeight || width > targetWidth) {

			// Images that already fit both targets keep factor 1. Only one side needs to exceed
			// its target to enter this branch.
			int heightRatio = Math.round((float) height / targetHeight);
			int widthRatio = Math.round((float) width / targetWidth);

			// Use the smaller of the two rounded ratios
			if (heightRatio < widthRatio) {
				inSampleSize = heightRatio;
			} else {
				inSampleSize = widthRatio;
			}
		}

		return inSampleSize;
	}

	private Bitmap downsampleBitmap(String uri, int sampleSize) throws FileNotFoundException, IOException {
		Bitmap resizedBitmap;
		BitmapFactory.Options outBitmap = new BitmapFactory.Options();
		outBitmap.inJustDecodeBounds = false; // the decoder will return a
												// bitmap
		outBitmap.inSampleSize = sampleSize;

		InputStream is = (InputStream) new URL(uri).getContent();
		// If the stream cannot be decoded, `decodeStream` returns null and the log line below
		// throws. The catch in `getDownsampledBitmap` turns that into a null result.
		resizedBitmap = BitmapFactory.decodeStream(is, null, outBitmap);
		is.close();

		Log.i("size", resizedBitmap.getWidth() + "  Width and Height " + resizedBitmap.getHeight());
		return resizedBitmap;
	}

	/**
	 * Starts loading an interstitial ad that shows itself once loaded. At the same time it opens
	 * the category dialog, whose grids each add a chosen sticker as a new overlay.
	 */
	private void showCat() {

		final InterstitialAd mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		// Set an AdListener to listen for load or failed events
		mInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Show the interstitial once it is fully loaded
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();

				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

		// Here we are instructing the interstitial to load a new advertisement,
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitial.loadAd(adRequest);

		// The dialog is shown before its grids receive adapters. The grids are found inside the
		// dialog's content view.
		final Dialog d = new Dialog(mContext, R.style.DialogTheme);

		d.setContentView(R.layout.selectcat);
		d.show();

		GridViewScrollable gridview = (GridViewScrollable) d.findViewById(R.id.gridview);
		gridview.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {

				// The cell count is fixed at 6, so `getView` reads beards entries 0 to 5 only.
				return 6;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.beards[position]);
				return imageView;
			}

		});
		gridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.beards[arg2]);
				 // Stickers picked from this dialog are tagged with category 0. Stickers picked
				 // through `createThumsDialog` carry their menu id instead.
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);
				draggableviews.add(sandboxView);
				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview1 = (GridViewScrollable) d.findViewById(R.id.gridview1);
		gridview1.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {

				return 4;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.ears[position]);
				return imageView;
			}

		});
		gridview1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.ears[arg2]);
				 // The handler follows the same pattern as the beard grid: decode the full
				 // resource at the tapped index, add it as an overlay with category 0, register
				 // it, and close the dialog.
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);
 				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview2 = (GridViewScrollable) d.findViewById(R.id.gridview2);
		gridview2.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 7;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.eyes[position]);
				return imageView;
			}

		});
		gridview2.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.eyes[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview3 = (GridViewScrollable) d.findViewById(R.id.gridview2);
		gridview3.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 10;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.glasses[position]);
				return imageView;
			}

		});
		gridview3.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.glasses[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		// Hair thumbnails are listed in the view with id `gridview3`. The count of 10 limits it to
		// hair entries 0 to 9.
		GridViewScrollable gridview4 = (GridViewScrollable) d.findViewById(R.id.gridview3);
		gridview4.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 10;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.hair[position]);
				return imageView;
			}

		});
		gridview4.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.hair[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview5 = (GridViewScrollable) d.findViewById(R.id.gridview4);
		gridview5.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {

				return 10;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				// Hats appear only in this dialog; `onCreateDialog` has no id for them.
				imageView.setImageResource(UtilMy.hats[position]);
				return imageView;
			}

		});
		gridview5.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.hats[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview6 = (GridViewScrollable) d.findViewById(R.id.gridview5);
		gridview6.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 10;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.mouth[position]);
				return imageView;
			}

		});
		gridview6.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.mouth[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview7 = (GridViewScrollable) d.findViewById(R.id.gridview6);
		gridview7.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 9;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				// This grid shows entries 0 to 8 of the large moustache array, nine cells.
				imageView.setImageResource(UtilMy.moustachelarge[position]);

				return imageView;
			}

		});
		gridview7.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.moustachelarge[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview8 = (GridViewScrollable) d.findViewById(R.id.gridview7);

		gridview8.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {

				return 7;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.nose[position]);
				return imageView;
			}

		});
		gridview8.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.nose[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview9 = (GridViewScrollable) d.findViewById(R.id.gridview8);
		gridview9.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {

				return 10;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				// The stickers grid lists 10 cells, the same count `createThumsDialog` would show
				// only if the array itself has 10 entries.
				imageView.setImageResource(UtilMy.stickers[position]);
				return imageView;
			}

		});
		gridview9.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.stickers[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview10 = (GridViewScrollable) d.findViewById(R.id.gridview9);
		gridview10.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 7;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				imageView.setImageResource(UtilMy.eyes[position]);
				return imageView;
			}

		});
		gridview10.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.eyes[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

		GridViewScrollable gridview11 = (GridViewScrollable) d.findViewById(R.id.gridview10);
		gridview11.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return 6;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				SquareImageView imageView;
				if (convertView == null) { // if it's not recycled, initialize
											// some attributes
					imageView = new SquareImageView(d.getContext());
					imageView.setLayoutParams(new GridView.LayoutParams(100, 100));
					imageView.setPadding(5, 5, 5, 5);
				} else {
					imageView = (SquareImageView) convertView;
				}

				// The scar set also appears only in this dialog. Six cells read scar entries 0 to
				// 5.
				imageView.setImageResource(UtilMy.scar[position]);
				return imageView;
			}

		});
		gridview11.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Bitmap bic = BitmapFactory.decodeResource(getResources(), UtilMy.scar[arg2]);
				 SandboxView sandboxView = new SandboxView(ImageEdit.this, bic, 0);
				jay.addView(sandboxView);

				draggableviews.add(sandboxView);

				viewCount = viewCount + 1;
				funItem = bic;
				d.dismiss();

			}
		});

	}

	/**
	 * Downloads the image named by the URL extra on a background thread. On the UI thread it then
	 * installs the image as the base and wires the toolbar, or reports the failure.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ImageEdit.this);
			pDialog.setMessage("Loading Image ....");
			// The progress dialog stays until `onPostExecute` dismisses it on either branch.
			pDialog.show();
		}

		protected Bitmap doInBackground(String... args) {
			try {
				// Width is passed before height here, matching `getDownsampledBitmap`'s parameter
				// order. `getResizedBitmap` takes height first.
				bitmap = getDownsampledBitmap(ImageEdit.this, args[0], getWindowManager().getDefaultDisplay()
						.getWidth(), getWindowManager().getDefaultDisplay().getHeight());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {

			// A null image skips `drawCategories`, so the toolbar buttons stay without listeners
			// and only the toast reports the failure.
			if (image != null) {
				pDialog.dismiss();
				main = image;
				// Same base setup as the local branch of `onCreate`: base view as child 0,
				// container sized to the bitmap and centered, then the toolbar listeners.
				SandboxView sandboxView = new SandboxView(ImageEdit.this, image, 100);
				jay.addView(sandboxView);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(main.getWidth(), main.getHeight());
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				jay.setLayoutParams(lp);
				drawcontrols();
				drawCategories();

			} else {

				pDialog.dismiss();
				Toast.makeText(ImageEdit.this, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();

			}
		}
	}
}
