/*
 * Static helpers for a client app: a connectivity check, a click debounce, timestamp and
 * relative-time text, external storage state, folder cleanup, and an image pipeline. resizeImage
 * first reads the image bounds through computeImageScale to pick a sample size, decodes at
 * RGB_565, optionally rotates, fits the bitmap with scaleImageExactly and writes a JPEG into
 * Config.PATH_IMAGE_TEMP_PATH. compressImage re-encodes a file in place at a quality chosen from
 * its byte size. lastClickTime is the only shared state and is used only by
 * needBlockThisClickEvent.
 */
package com.hello.medical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.hello.medical.common.Config;
import com.oohla.android.utils.LogUtil;
import com.oohla.android.utils.ResUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Tool {
	/**
	 * Epoch milliseconds of the last accepted click, shared by all callers; it starts at 0, so the
	 * first click always passes.
	 */
	private static long lastClickTime; // 记录上一次点击的时间

	public static boolean isOnline(Context context) {
		boolean online = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only TYPE_WIFI and TYPE_MOBILE count, and the connection state is not checked; other
		// mobile subtypes that NetworkMode accepts return false here.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			online = true;
		}
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

			online = true;

		}

		return online;

	}
	
	/**
	 * true 为同一次点击事件 false为 新的点击事件 间隔 （可自行去修改）
	 * @return
	 */
	public static boolean needBlockThisClickEvent() {
		boolean block = false;
		// The window runs from the last accepted click because blocked clicks leave lastClickTime
		// alone: clicks at 1000, 1500 and 1900 ms are accepted, blocked, then accepted (900 >
		// 800). A gap of exactly 800 ms is blocked.
		if ((System.currentTimeMillis() - lastClickTime) > 800) {
			lastClickTime = System.currentTimeMillis();
		} else {
			block = true;
		}
		return block;
	}
	
	
	/**
	 * 将秒级时间戳格式化为 "yyyy-MM-dd HH:mm" 字符串
	 * 
	 * @param str
	 *            时间戳（秒）
	 * @return
	 */
	public static String TimeStampDate(String str) {
		// Seconds become milliseconds, e.g. "60" gives 60,000. The output uses the default time
		// zone, and non-numeric input throws NumberFormatException.
		long time = Long.parseLong(str) * 1000;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(time));
	}

	public boolean jugeSdcardState() {
		boolean mounted = false;
		// A read-only mount has its own state value, so it returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mounted = true;
		}
		return mounted;
	}

	public static boolean writeBitmap(Bitmap bitmap, String strFileImagePath,
			String strFileImaName) {
		boolean written = false;
		try {
			// No directory is created, so a missing folder makes FileOutputStream throw; that
			// exception, like any other, is caught and reported as false.
			File file = new File(strFileImagePath, strFileImaName);
			if (file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			written = true;
		} catch (Exception e) {
			e.printStackTrace();
			written = false;
		}
		return written;
	}

	public static boolean isFileExist(String imagePath, String imageName) {

		// Path and name are joined as plain strings, so imagePath must end with a separator.
		return new File(imagePath + imageName).exists();

	}

	public static boolean delFiles(String folderPath) {
		// 获得文件夹
		boolean result = false;
		File fileFolder = new File(folderPath);
		if (fileFolder.exists()) {
			// 取得文件夹中的文件列表
			File files[] = fileFolder.listFiles();
			if (files != null) {
				for (File f : files) {
					// Only top-level entries are touched: names ending in "dat" are kept, and
					// subfolders are removed only if empty. The result is true whenever the folder
					// exists, even if deletes fail.
					if (!f.getAbsolutePath().endsWith("dat"))
						f.delete();
				}
			}
			result = true;
		}
		return result;
	}

	public static String GetDateTime(String datetime, Context context) {
		String dataString = "";
		try {
			// The localized zone text is appended so that the string matches the "Z" field of the
			// parse pattern below.
			dataString = datetime + " " + ResUtil.getString(context,"zone_change");
			GregorianCalendar calendar = new GregorianCalendar(); 
			TimeZone timezone = TimeZone.getDefault();
			// 时间格式为 yyyy/MM/dd HH:mm:ss Z
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z");
			// 获取创建日期
			Date createDate = sdf.parse(dataString);
			// 创建时间
			long createTime = createDate.getTime();
			// 设置为默认时区
			calendar.setTimeZone(timezone);
			// 获取当前日期时间
			long nowTime = calendar.getTimeInMillis();
			
			// 相减  其实就是当前系统时间与创建时间的差值
			long time = nowTime - createTime;
			// 分钟毫秒数
			long oneMinute = 1 * 1000 * 60;
			// 小时的毫秒数
			long oneHour = 1 * 60 * oneMinute;
			// 半天毫秒数
			long halfday = 1 * 12 * oneHour;
			// 一天的毫秒数
			long oneDay = 2 * halfday;
			// Milliseconds since local midnight, e.g. 09:30:00 gives 34,200,000, so todayStart is
			// today's midnight.
			long millisSinceMidnight = (calendar.getTime().getHours() * 3600
					+ calendar.getTime().getMinutes() * 60 + calendar
					.getTime().getSeconds()) * 1000;
			// todayStart is local midnight today, the reference for the day-based branches below.
			long todayStart = nowTime - millisSinceMidnight;
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			timeFormat.setTimeZone(timezone);
			String timeOfDay = timeFormat.format(createDate);
			SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
			monthDayFormat.setTimeZone(timezone);
			String monthDay = monthDayFormat.format(createDate);
			if (time < oneMinute && time >= 0) {
				dataString = ResUtil.getString(context,
						"just_now_tips");
			} else if (time < oneHour) {
				// Integer minutes, e.g. 125,000 ms gives 2. A negative time also lands here and
				// yields a leading minus, which the check after the catch turns into just-now
				// text.
				dataString = (int) (time / oneMinute)
						+ ResUtil.getString(context,
								"minute_age_tips");
			} else if (time < halfday && time >= oneHour) {
				// Whole hours, e.g. 5 h 10 min gives 5.
				dataString = (int) (time / oneHour)
						+ ResUtil.getString(context,
								"hours_ago_tips");
			} else if ((todayStart - createTime) < 0) {
				dataString = ResUtil.getString(context,
						"today_tips")
						+ timeOfDay;
			} else if ((todayStart - createTime) / oneDay == 0) {
				dataString = ResUtil.getString(context,
						"yesterday_tips")
						+ timeOfDay;
			} else if ((todayStart - createTime) / oneDay == 1) {
				dataString = ResUtil.getString(context,
						"tomorrow_tips")
						+ timeOfDay;
			} else {
				// Older entries fall back to "MM/dd HH:mm" in the default zone.
				dataString = monthDay + " " + timeOfDay;
			}
		}
		catch(ParseException e) {
			LogUtil.error("parse date fault", e);
			dataString = ResUtil.getString(context,
					"just_now_tips");
		}
		if (dataString.startsWith("-")) {
			dataString = ResUtil.getString(context,
					"just_now_tips");
		}
		return dataString;
	}
	
	/**
	 * Calculate optimal down-sampling size
	 * 
	 * @param path
	 *            The image file path
	 * @param targetWidth
	 *            target image width
	 * @param targetHeight
	 *            target image height
	 * @return
	 * @throws IOException
	 */
	public static int computeImageScale(String path, int targetWidth,
			int targetHeight) throws IOException {
		// Get the source image's dimensions
		int scale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream bitmapInputStream = new FileInputStream(path);
		try {
			BitmapFactory.decodeStream(bitmapInputStream, null, options);
		} finally {
			bitmapInputStream.close();
		}
		int sourceWidth = options.outWidth;
		int sourceHeight = options.outHeight;

		// Integer division: a 4000x3000 source at target 1000x1000 gives 4 and 3, so 3. A source
		// smaller than the target gives 0, which is raised to 1. A target of 0 throws
		// ArithmeticException.
		int widthScale = sourceWidth / targetWidth;
		int heightScale = sourceHeight / targetHeight;

		scale = Math.min(widthScale, heightScale);
		if (scale < 1) {
			scale = 1;
		}

		return scale;
	}

	/**
	 * Scale down the bitmap to exact size
	 * 
	 * @param input
	 *            input bitmap
	 * @param targetWidth
	 *            target image width
	 * @param targetHeight
	 *            target image height
	 */
	public static Bitmap scaleImageExactly(Bitmap input, int targetWidth,
			int targetHeight) {
		float sx = input.getWidth();
		float sy = input.getHeight();
		float scaleWidthX = sx / targetWidth;
		float scaleHeightY = sy / targetHeight;
		/*
		 * Fit to the target width; the target height is used only when the
		 * two scales cannot be compared.
		 */
		int finalx = 0, finaly = 0;
		if (!(scaleWidthX >= scaleHeightY) && !(scaleWidthX < scaleHeightY)) {
			finalx = (int) (sx / scaleHeightY);
			finaly = targetHeight;
		} else {
			finalx = targetWidth;
			finaly = (int) (sy / scaleWidthX);
		}
		Bitmap output = null;
		// The bitmap is rebuilt when both sides differ from the source; if either side already
		// matches, the input is returned as is. For example, 2000x1000 at target 500x500 has x
		// scale 4 and becomes 500x250.
		if ((finalx < sx && finaly < sy) || (finalx != sx && finaly != sy)) {
			// scale down the image
			output = Bitmap.createScaledBitmap(input, finalx, finaly, true);
			if (output != input) {
				// Once a new bitmap exists the input is recycled, so callers must not touch the
				// bitmap they passed in.
				input.recycle();
			}
		} else {
			output = input;
		}

		LogUtil.debug("Scaled bitmap width " + output.getWidth()
				+ ", height " + output.getHeight());
		return output;
	}

	public static File resizeImage(String path, int size) throws Exception {
		// Square target with no rotation.
		return resizeImage(path, size, size, 0);
	}

	/**
	 * Resize the image exactly.
	 * 
	 * @param path
	 *            original image path
	 * @param targetWidth
	 * @param targetHeight
	 * @param degree
	 *            How much degree to rotate
	 * @throws Exception
	 */
	public static File resizeImage(String path, int targetWidth,
			int targetHeight, int degree) throws Exception {
		File f = new File(path);
		LogUtil.debug("image path " + path + " get file here " + f.exists());
		if (!f.exists()) {
			return null;
		}

		LogUtil.debug("Orig image size " + f.length());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The file is opened twice, once for bounds and once here. RGB_565 uses two bytes per
		// pixel and drops alpha.
		options.inSampleSize = computeImageScale(path, targetWidth, targetHeight);
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream bitmapInputStream = new FileInputStream(path);
		Bitmap b;
		try {
			b = BitmapFactory.decodeStream(bitmapInputStream, null, options);
		} finally {
			bitmapInputStream.close();
		}

		// An undecodable file gives null, the same as a missing one.
		if (b == null) {
			return null;
		}

		if (degree != 0) {
			Matrix m = new Matrix();
			// degree is used directly as an angle in degrees.
			m.postRotate(degree);
			// Create a rotated copy of the whole bitmap and release the original
			Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m,
					false);
			b.recycle();
			b = rotated;
		}

		b = scaleImageExactly(b, targetWidth, targetHeight);

		// The output keeps the source file name, so a same-named file in the temp folder is
		// overwritten. createNewFile throws IOException if that folder does not exist.
		String resizedImagePath = Config.PATH_IMAGE_TEMP_PATH + "/" + f.getName();
		File ret = new File(resizedImagePath);
		ret.createNewFile(); 
		FileOutputStream out = new FileOutputStream(ret);
		boolean succ = b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		
		// The bitmap is recycled only when compress reports success.
		if (succ){
			b.recycle();
		}
		LogUtil.debug("New image size " + ret.length());
		return ret;
	}

	/**
	 * Compress the image file based on the file size
	 * 
	 * @param file
	 *            Image file
	 * @throws Exception
	 */
	public static void compressImage(File file) throws Exception {
		LogUtil.debug("Orig image size " + file.length());
		int compression = 100;
		long size = file.length();
		// Based on image size to decide the compression
		if (size <= 100 * 1024) {
			compression = 90;
		} else if (size > 100 * 1024 && size <= 200 * 1024) {
			compression = 80;
		} else if (size > 200 * 1024 && size <= 1024 * 1024) {
			compression = 70;
		} else if (size > 1024 * 1024 && size <= 2048 * 1024) {
			compression = 50;
		}
		LogUtil.debug("Compression " + compression);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		FileInputStream in = new FileInputStream(file);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (OutOfMemoryError e) {
			LogUtil.error("Out of memo when compress image", e);
			// On OutOfMemoryError the file is left untouched; the finally block still closes the
			// stream.
			return;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		// An unreadable image is left as it is.
		if (bitmap == null) {
			return;
		}
		// The source file itself is overwritten, and each call re-encodes again, so repeated calls
		// keep lowering quality.
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, compression, out);
		out.flush();
		out.close();
		bitmap.recycle();
		System.gc();
		LogUtil.debug("Compressed image size " + file.length());
	}

	/**
	 * Image rotation
	 * 
	 * @param path
	 *            Image file path
	 */
	public static int changeImageBitmap(String path) throws Exception {
		int degree = 0;
		ExifInterface exif = new ExifInterface(path);
		// A missing tag reads as -1, which maps to 0. ROTATE_90, ROTATE_180 and ROTATE_270 map to
		// 3, 2 and 1; every other value gives 0.
		int tag = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		LogUtil.debug("path in rotate tag is " + tag);
		if (tag == ExifInterface.ORIENTATION_ROTATE_90) { // Portrait
			degree = 3;
		} else if (tag == ExifInterface.ORIENTATION_ROTATE_180) { // reverse landscape
			degree = 2;
		} else if (tag == ExifInterface.ORIENTATION_ROTATE_270) {
			degree = 1;
		}
		return degree;
	}
	
	/**
	 * Time translate
	 */
	public static String formatData(int msec) {
		StringBuffer sb = new StringBuffer();
		LogUtil.debug("milliseconds==" + msec);

		// Sub-second parts are truncated. For example, 3,725,000 ms is 3725 s, which becomes 1 h 2
		// min 5 s, giving "01:02:05". Under a minute gives "00:ss", and under an hour gives
		// "mm:ss".
		int second = msec / 1000;
		if (second < 60) {
			sb.append("00:" + formatTime(second));
		} else {
			int minute = second / 60;
			second %= 60;
			if (minute < 60) {
				sb.append(formatTime(minute) + ":" + formatTime(second));
			} else {
				int hour = minute / 60;
				minute %= 60;
				sb.append(formatTime(hour) + ":" + formatTime(minute) + ":"
						+ formatTime(second));
			}
		}
		return sb.toString();
	}

	private static String formatTime(int time) {
		// Pads one digit to two; a negative value also gets the prefix, e.g. -5 gives "0-5".
		if (time < 10) {
			return "0" + time;
		}
		return "" + time;
	}

	public static String formatDateRange(String fromDate, String toDate){
		String dateRange = null;
		
		if(com.oohla.android.utils.StringUtil.isNullOrEmpty(fromDate) || com.oohla.android.utils.StringUtil.isNullOrEmpty(toDate)){
			// If either side is null or empty, both are joined raw, so a null shows as the text
			// "null".
			dateRange = fromDate + "-" + toDate;
		}else{
			String[] fromDateSplit = fromDate.split("-");
			String[] toDateSplit = toDate.split("-");
			
			// Each date is expected as three "-"-separated parts, with the first part dropped when
			// it matches: a-b-c and a-d-e give "b/c-d/e". Fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			if(fromDateSplit[0].equals(toDateSplit[0])){
				dateRange = fromDateSplit[1] + "/" + fromDateSplit[2] + "-" + toDateSplit[1] + "/" + toDateSplit[2];
			}else{
				dateRange = fromDateSplit[0] 
					+ "/" + fromDateSplit[1] 
					+ "/" + fromDateSplit[2] + "-" + toDateSplit[0] + "/" + toDateSplit[1] + "/" + toDateSplit[2];
			}
		}
		
		return dateRange;
	}
}
