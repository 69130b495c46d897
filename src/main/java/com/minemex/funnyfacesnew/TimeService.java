/*
 * Runs a background service that, once when it is created and then every 24 hours, asks a remote
 * switch whether to refresh promo entries. When the reply is "on", it downloads a JSON list,
 * fetches a scaled icon for each entry plus one shared background, and inserts each entry through
 * DBhelper. The Timer created in onCreate runs TimeDisplayTimerTask on its own thread, and
 * onDestroy cancels it. Failures are logged, and the run ends until the next period.
 */
package com.minemex.funnyfacesnew;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeService extends Service {

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is the repeat period of the timer.
	 */
	public static final long NOTIFY_INTERVAL = 24 * 60 * 60 * 1000L;
	public static final long NOTIFY_INTERVAL1 = 15 * 1000;
	private Handler mHandler = new Handler();
	// timer handling
	private Timer mTimer = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it runs only when started.
		return null;
	}

	@Override
	public void onCreate() {
		if (mTimer != null) {
			mTimer.cancel();
		} else {
			// A Timer runs its tasks on one background thread, which keeps the network calls off
			// the main thread; the first run has zero delay.
			mTimer = new Timer();
		}
		// this event will execute every NOTIFY_INTERVAL milliseconds
		mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);
	}

	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	class TimeDisplayTimerTask extends TimerTask {
		private DBhelper DbHelper;

		public void run() {
			try {
				
				// Only a trimmed reply equal to "on", ignoring case, lets the refresh run.
				String det=ConnectionUtil.getData("http://promo-feed.example/add/mainswitch.php");		
				det=det.trim();
				if(det!=null && det.equalsIgnoreCase("on"))
				{
				    DbHelper = new DBhelper(getApplicationContext());
				    try {
					    det = ConnectionUtil
								.getData("http://promo-feed.example/add/details.txt");
		
						 if (det != null) {
			
							det = det.trim();
						// Each "data" element needs name, disc, package and size strings, or
						// getString throws and the loop stops.
						JSONArray jarray = new JSONObject(det).getJSONArray("data");
			
						 String switchText = ConnectionUtil
								.getData("http://promo-feed.example/add/switch.php");
		
						Bitmap b;
			
						DbHelper.open();
						for (int i = 0; i < jarray.length(); i++) {
			
							// Icons are numbered from 1, so element i maps to (i+1).png.
							b = getImage("http://promo-feed.example/add/" + (i+1)
							+ ".png", 512, 512);
				
								Bitmap bg = getImage(
								"http://promo-feed.example/add/2.png", 800,
			
								600);
								// Every row shares the same switchText, and a null reply is stored
								// as "".
								if(switchText==null)
								{
									switchText="";
								}
								Employee employee_One = new Employee(b, bg,
								jarray.getJSONObject(i).getString("name"),
			
								 jarray.getJSONObject(i).getString("disc"), jarray
								.getJSONObject(i).getString("package"), switchText,jarray.getJSONObject(i).getString("size"));
							
								 DbHelper.insertEmpDetails(employee_One);
							
							
			
						}
				   DbHelper.close();
		
						}
				    } catch (CustomException e) {
						Log.w("exception", e.getMessage());
					}
	
				mHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
				
				}	
			} 
			catch (Exception e) {
				Log.e("TimeService", e.toString());
			}
		}

		/**
		 * Decodes in two passes over two connections: bounds first, then pixels. If either side
		 * exceeds the limit, inSampleSize 2 halves both sides once, e.g. 1024x768 against 512x512
		 * becomes 512x384. Returns null on any failure.
		 */
		private Bitmap getImage(String imageUrl, int width, int height) {

			HttpURLConnection connection = null;

			Bitmap bmp = null;

			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;

			try {

				URL url = new URL(imageUrl);

				connection = (HttpURLConnection) url.openConnection();

				BitmapFactory.decodeStream(connection.getInputStream(),

				null, options);

				if (options.outWidth > width || options.outHeight > height) {

					options.inSampleSize = 2;

				}

				options.inJustDecodeBounds = false;

				connection = (HttpURLConnection) url.openConnection();

				bmp = BitmapFactory

				.decodeStream(connection.getInputStream(), null, options);

				return bmp;

			} catch (Exception e) {
				Log.e("getImage", e.toString());
			}

			return bmp;

		}

		private String getDateTime() {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"[yyyy/MM/dd - HH:mm:ss]");
			Date date = new Date();
			return sdf.format(date);
		}
	}

}
