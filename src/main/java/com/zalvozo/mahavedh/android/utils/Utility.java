/*
 * Static helpers for an Android app: file and directory handling, bitmap decoding and stamping,
 * EXIF geotagging, network checks, date and time stamps, JSON form-list parsing and cache cleanup.
 * Most methods stand alone. They share no state except the "yyyy-MM-dd HH:mm:ss" timestamp format,
 * which getCurrentDateTime and getCurrentDateTime24Hour produce and the validity checks parse
 * back. decodeFile returns a mutable bitmap, which tagTextOnImage needs because it draws onto the
 * bitmap it is given. checkOfflineAuthentication reads the last online login time from default
 * shared preferences and compares it with the current time.
 */
package com.zalvozo.mahavedh.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvozo.mahavedh.android.logic.UserFormDetails;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

	private final static String TAG =  Utility.class.getSimpleName();
	
	
	
	/**
	 * This method will check if external storage is writable or not
	 * 
	 * @return Write status
	 */
	public static boolean isExternalStorageWritable() {
		// Only the fully mounted state counts as writable, so a read-only mount returns false.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Creates the directory if it does not exist yet
	 * 
	 * @param fileObject directory to create
	 * @return true if the directory was created
	 */
	public static boolean createDirectoy(File fileObject) {
		// Returns false both when the directory already exists and when mkdirs fails, so callers
		// cannot tell those cases apart.
		boolean retResult = false;
		if (!fileObject.exists()) {
			// creating new folder
			retResult = fileObject.mkdirs();
		}
		return retResult;

	}

	/**
	 * Checks whether an active network is available
	 * 
	 * @return true if there is an active network
	 */
	public static boolean isInternetConnectionAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any non-null active network info counts as available; its connected state is not
		// checked.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		}
		return true;
	}

	/**
	 * Method to get file name from its full path
	 * 
	 * @param file full path of the file
	 * @return file name without directory and extension
	 */
	public static String getFileNameFromFullName(String file) {
		// Example: "/sdcard/pics/img.01.jpg" splits on "/" to give "img.01.jpg", then on "." to
		// give "img", so everything after the first dot is dropped.
		String[] fileName = file.split("\\/");
		return fileName[fileName.length - 1].split("\\.")[0];
	}

	// converting image from file to bitmap
	public static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {

			// Decodes in two passes: the first reads only the dimensions into opt, the second
			// decodes pixels at the sample size computed from them.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			int viewWidth = 1024;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, opt);
			fis.close();

			// The stream must be reopened because the bounds pass has already consumed it.
			opt.inSampleSize = calculateInSampleSize(opt, viewWidth);
			opt.inJustDecodeBounds = false;
			// Mutable output lets tagTextOnImage wrap the bitmap in a Canvas, which needs a
			// mutable bitmap.
			opt.inMutable = true;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, opt);
			fis.close();
		} catch (IOException e) {
		}
		// Null when the file cannot be opened or the decode fails; the IOException is swallowed.
		return b;
	}
	
	
	static public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Integer division, so only whole height-to-width ratios survive. Example: a 3000-wide,
		// 4000-high image gives ratio 1 and reqHeight 1024.
		int ratio = height / width;
		int reqHeight = reqWidth * ratio;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				// Continuing that example: halves are 2000 and 1500; at 1, both are at least 1024,
				// so the size becomes 2; at 2, 1000 is below 1024, so 2 is returned.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	
	public static int getCompressionRatio(final float width, final float height){
		
		int DEFAULT_COMPRESSION_RATIO = 100;
		int compressionRatio = DEFAULT_COMPRESSION_RATIO;
		
		// Pixels are divided by 1,024,000 and rounded. Example: 1920x1080 gives 2.03, which rounds
		// to 2, so quality is 80. 4000x3000 gives 11.72, which rounds to 12, so quality is 40.
		long megaPixel = Math.round(width * height / 1024000.0);
		
		// Rounded values of 0 or 1 match no branch and keep the default of 100; a value of 4 falls
		// in this first band.
		if(megaPixel >= 2L && megaPixel <= 4L){
			compressionRatio = 80;
		}else if(megaPixel > 4L && megaPixel < 8L) {
			compressionRatio = 60;
		}else if(megaPixel >= 8L && megaPixel < 12L){
			compressionRatio = 50;
		}else if(megaPixel >= 12L){
			compressionRatio = 40;
		}
		
		return compressionRatio;
	}

	public static Bitmap tagTextOnImage(final Bitmap myBitmap,
			final String fileName, final String dateString, final Typeface font,
			final String printLoc, final String printDate, final String printZalvozo, float textSize) {
		// Draws straight onto the bitmap passed in and returns that same object, so the caller's
		// bitmap is changed.
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
		Paint.FontMetrics fm = new Paint.FontMetrics();
		
		
		
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		
		
		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL);
		
		paint.setTextSize(textSize);
		// Font metrics are read after the text size is set, so fm.bottom matches the size used for
		// drawing.
		paint.getFontMetrics(fm);
		paint.setColor(Color.RED);

		int height = myCanvas.getHeight();
		
		// Each flag enables its line only when it equals "Yes", ignoring case; any other value
		// skips that line.
		if(printLoc.equalsIgnoreCase("Yes")){
			myCanvas.drawText(fileName, 20, myCanvas.getHeight() - 120, paint);	
		}
		
		
		if(printDate.equalsIgnoreCase("Yes")){
			myCanvas.drawText(dateString, 20, myCanvas.getHeight() - (fm.bottom + 60), paint);
		}

		if(printZalvozo.equalsIgnoreCase("Yes")){
		
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// The year is taken from the current clock, not from the image.
			myCanvas.drawText("© Northwind Forecasting Co., " + cal.get(Calendar.YEAR), 20, myCanvas.getHeight()
				- (fm.bottom + 10), paint);
		
		}

		return myBitmap;
	}

	public static void MarkGeoTagImage(String imagePath, String latitude, String longitude) {

		try {
			ExifInterface exif = new ExifInterface(imagePath);
			// Latitude and longitude arrive as text and are parsed with Double.valueOf before
			// going through the GPS helpers; only IOException is caught.
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPS.convert(Double.valueOf(latitude)));
			exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, GPS.latitudeRef(Double.valueOf(latitude)));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPS.convert(Double.valueOf(longitude)));
			exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, GPS.longitudeRef(Double.valueOf(longitude)));
			// Writes the new EXIF tags back into the image file at imagePath.
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// Returns false when the file exists and could not be deleted.
	public static boolean deletefile(File f1) {

		if (f1.exists()) {
			// A missing file counts as success, so true means the file is now absent.
			boolean success = f1.delete();

			if (!success) {
				System.out.println("Deletion failed.");
				return false;
			} else {
				System.out.println("File deleted.");
			}
		}
		return true;
	}

	/**
	 * Depth-first: children are removed before their parent, because a directory must be empty to
	 * be deleted. Each delete result is ignored.
	 */
	public static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {

				deleteRecursive(child);
			}

		fileOrDirectory.delete();

	}


	/**
	 * Instance method, unlike the rest, so it needs a Utility object. Only the first empty field
	 * triggers the toast, then the loop stops and false is returned.
	 */
	public boolean validateFields(ArrayList<EditText> mandatoryFields, Context context, String msg) {
		boolean flag = true;
		for (EditText text : mandatoryFields) {
			String val = text.getText().toString();
			if ("".equals(val)) {
				flag = false;
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		return flag;
	}
	

	
	/**
	 * To get Encoded base64 string from byte array
	 * @param img bytes to encode
	 * @return Base64 string, or an empty string for null input
	 */
	public static String getEncodedString(byte[] img){
		
		// Base64.DEFAULT wraps the output with line breaks.
		return img == null ? "" : Base64.encodeToString(img, Base64.DEFAULT) ;
	}
	
	// Returns null when the file cannot be read.
	public static byte[] readContentIntoByteArray(File file) {
		FileInputStream fileInputStream = null;
		// The buffer is sized from file.length() cast to int, and a single read call fills it.
		byte[] bFile = new byte[(int) file.length()];
		try {
			// convert file into array of bytes
			fileInputStream = new FileInputStream(file);
			fileInputStream.read(bFile);
			fileInputStream.close();
			// Echoes every byte to standard output as a character.
			for (int i = 0; i < bFile.length; i++) {
				System.out.print((char) bFile[i]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			bFile = null;
		}
		return bFile;
	}
	
	
	public static String getCurrentDate() {

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1; day and month are not zero-padded.
		int month = c.get(Calendar.MONTH)+1;
		String dateStr = c.get(Calendar.DAY_OF_MONTH) + "/" + month + "/"
				+ c.get(Calendar.YEAR);
		return dateStr;
	}
	
	public static String getCurrentDateTime() {
		
		  // 24-hour clock, so notificationValidity can tell morning from afternoon.
		  SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  String format = s.format(new Date());
		  return format;
		
	}
	
	/**
	 * Produces the same format as getCurrentDateTime.
	 */
	public static String getCurrentDateTime24Hour() {

		   SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  String format = s.format(new Date());
		  return format;
		  
		}

	// Function to calculate difference between two timestamps, returns seconds
	public static long differenceTime(String oldTime) {

		SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Date date1 = null;
		Date date2 = null;

		try {
			date1 = sformat.parse(oldTime);
			// The current time is formatted and then reparsed, so both values are truncated to
			// whole seconds before subtracting.
			date2 = sformat.parse(sformat.format(new Date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long difference = date2.getTime() - date1.getTime();
		Log.i("Time difference ", "" + difference);
		// Example: an oldTime 90 seconds ago gives a difference of 90000 ms, so 90 is returned; a
		// future oldTime gives a negative result.
		return (difference / 1000);
	}

	public static ArrayList<UserFormDetails> getUserFormListFromJson(
			String jsonString) {
		// Null input returns null. A JSON error returns whatever was collected before it: null if
		// the array itself fails to parse, or a partial list if an element lacks any of the five
		// keys.
		ArrayList<UserFormDetails> userFormDetailsArr = null;
		if (jsonString != null) {
			JSONObject obj;
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(jsonString);
				userFormDetailsArr = new ArrayList<UserFormDetails>();
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					String formID = obj.getString("Form_id");
					String formName = obj.getString("Form_name");
					String formVersion = obj.getString("Form_version");
					String validFrom = obj.getString("Valid_from");
					String validTo = obj.getString("Valid_to");

					UserFormDetails formObj = new UserFormDetails(formName,
							formID, formVersion, validFrom, validTo);
					userFormDetailsArr.add(formObj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userFormDetailsArr;
	}
	
    /**
     * Maps each form id to its master data URL
     * @param jsonString JSON array of forms
     * @return map of form id to master data URL
     */
	public static HashMap<String, String> getUserFormMapFromJson(String jsonString) {
		// Never returns null. An element missing "Form_id" goes under a null key, and one missing
		// "MasterDataURL" maps to null. A repeated id keeps the last URL.
		HashMap<String, String> userFormDetailsMap = new HashMap<String, String>();
		if (jsonString != null) {
			JSONObject obj;
			JSONArray jsonArray;
			String formID;
			try {
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					 formID =  obj.has("Form_id")? obj.getString("Form_id"):null;
					 userFormDetailsMap.put(formID, obj.has("MasterDataURL")? obj.getString("MasterDataURL"):null);		
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return userFormDetailsMap;
	}
	
	/**
	 * Collects the form ids from a JSON array of forms
	 * @param jsonString JSON array of forms
	 * @return list of form ids, or null if the input is null
	 */
	public static ArrayList<String> getUserFormIdsFromJson(String jsonString) {
		ArrayList<String> userFormDetailsArr = null;
		if (jsonString != null) {
			JSONObject obj;
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(jsonString);
				userFormDetailsArr = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					// getString throws when "Form_id" is missing, so parsing stops there and the
					// list holds the ids read so far.
					userFormDetailsArr.add(obj.getString("Form_id"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userFormDetailsArr;
	}

	public static String getUserFormIdsStringFromJson(String jsonString) {
		String userFormIDStr = "";
		if (jsonString != null) {
			JSONObject obj;
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(jsonString);
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
					String formID = obj.getString("Form_id");
					// Example: ids A and B build "'A','B'," and the trailing comma is cut below,
					// giving "'A','B'".
					userFormIDStr+= "'"+formID+"',";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(userFormIDStr.length()>0)
		    userFormIDStr = userFormIDStr.substring(0, userFormIDStr.length()-1);
		return userFormIDStr;
	}
	
	public static Spannable getSpanText(String normalString, String spanString, int color) {
		String finalString = normalString + spanString; 
		Spannable sb = new SpannableString(finalString);
		// The colour starts at the first occurrence of spanString in the joined text. If
		// normalString already contains it, for example "ab" + "b", the span starts at index 1
		// instead of 2.
		sb.setSpan(new ForegroundColorSpan(color), finalString.indexOf(spanString),
				finalString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	
	
	
	

	public static boolean notificationValidity(String notificationDate) {

		Date Date1 = null;
		Date Date2 = null;
		
		boolean validityFlag = false;
		
		  String cTime = getCurrentDateTime();
		  
		  try {
			  
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date1 = format.parse(notificationDate);
			Date2 = format.parse(cTime);
			
			// A future notificationDate gives a negative gap, which is below 1440 minutes and so
			// counts as valid; a parse failure returns false.
			long millisecond = Date2.getTime() - Date1.getTime(); 
			long min = millisecond / 60000; // 1 minute has 60000 milliseconds
			
			// valid for one day (1440 minutes)
			if(min < 1440){
				validityFlag = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		 return validityFlag;
		
	}
	
	public static boolean systemTimeValidity(String authTime) {
		Date Date1 = null;
		Date Date2 = null;
		
		boolean validityFlag = false;
		long seconds = -1; 
		
		  String cTime = getCurrentDateTime24Hour();
		  
		  try {
			  
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			
			Date1 = format.parse(authTime);
			Date2 = format.parse(cTime);
			
			long millisecond = Date2.getTime() - Date1.getTime(); 
		    // Integer division means a gap under 1000 ms yields 0 seconds and returns false, so
		    // authTime must be at least one full second in the past.
		    seconds = millisecond / 1000; // 1 second has 1000 milliseconds
			
			if(seconds > 0){
				validityFlag = true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		 return validityFlag;
		
	}
	
	
	public static String checkOfflineAuthentication(Context ActivityContext) {
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ActivityContext);
		 SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 System.out.println("checkOfflineAuthentication");
		 try {
			 String s ="";
			 Date Date1 = null;
			 Date Date2 = null;
		    try {
		       // If the stored value cannot be parsed, the ParseException branch returns its
		       // message instead of a status message.
		       Date1 = sformat.parse(mSharedPreferences.getString("lastOnlineAuthenticationTime", ""));
		       Date2 = sformat.parse(getCurrentDateTime24Hour());
		       long mills = Date2.getTime() - Date1.getTime();
		       // Hours are truncated. Example: a gap of 172 hours 59 minutes gives 172 and still
		       // authenticates; 173 hours fails. The mills>0 test rejects a stored time equal to
		       // or later than now.
		       int hours = (int) (mills / (1000 * 60 * 60));
		        // offline authentication stays valid for 172 hours after the last online one
		        if(hours <=172 && mills>0){
		        	s = Constants.messageDetails.USER_AUTHENTICATED.getMessage();
		        }else{
		        	s = Constants.messageDetails.USER_AUTHENTICATION_FAILURE.getMessage();
		        }
		    } catch (ParseException e) {
		        e.printStackTrace();
		        // Date1 is still null here when the stored time failed to parse, and is set when
		        // the current time failed instead.
		        s = (e.getMessage() + "For " + Date1);           
		    }
		    return s;
		 } catch(Throwable e) {
		    throw e;
		 }
	}
	

	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				// deleteDir removes the cache directory itself as well as its contents; any
				// exception is swallowed.
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			// A plain file skips this block and goes straight to delete, so the same recursion
			// handles files and directories.
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				System.out.println("Delete Directory " + children[i]);
				boolean success = deleteDir(new File(dir, children[i]));
				// Stops at the first child that fails and leaves the rest, including this
				// directory, in place.
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
}
