/*
 * Decodes background images from the gfx asset folder or from gallery file paths, runs photo
 * filters on them and saves the results to app-private or public storage. Thumbnails decode at a
 * quarter of each side. Full asset images use the largest power-of-two reduction that still covers
 * UIApplication.WIDTH, and gallery images decode at full size; all of them use RGB_565. The filter
 * methods hand a mutable copy to the Filter, and the save methods write the result to a file and
 * return its path.
 */
package com.valdario.lwpnew.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.valdario.lwpnew.R;
import com.unity3d.ads.properties.ClientProperties;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Utils {

	public static int POSITION;	
	
	@SuppressWarnings({ "resource", "unused" })
	private boolean IsSupportedFile(String filePath) {
	
		String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());
	
		if (AppConstant.FILE_EXTN.contains(ext.toLowerCase(Locale.getDefault())))
			return true;
		else
			return false;
	
	}
	
	public static Bitmap decodeThumbAsset(Context context, int position) {
		
		AssetManager asset_manager = context.getAssets();
		InputStream assetThumb = null;
		
		try {
			// Positions are zero-based, so position 0 opens gfx/bg1.jpg.
			assetThumb = asset_manager.open("gfx/bg" + String.valueOf(position + 1) + ".jpg");
			
			final BitmapFactory.Options options_Thumb = new BitmapFactory.Options();
			options_Thumb.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 4 decodes a quarter of each side, a sixteenth of the pixels, and
			// RGB_565 takes two bytes per pixel.
			options_Thumb.inSampleSize = 4;
			options_Thumb.inMutable = true;
			
			return BitmapFactory.decodeStream(assetThumb, null, options_Thumb);	
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable asset yields null instead of an exception.
			return null;
		} finally {		
			try {
				if (assetThumb != null)
					assetThumb.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();	
		}
	}
	
	public static Bitmap decodeThumbGallery(String path) {
		
		try {
			final BitmapFactory.Options options_Thumb = new BitmapFactory.Options();
			options_Thumb.inPreferredConfig = Bitmap.Config.RGB_565;
			options_Thumb.inSampleSize = 4;
			options_Thumb.inMutable = true;
			
			return BitmapFactory.decodeFile(path, options_Thumb);
			
		} finally {
			
			System.gc();
		}
	}
	
	
	
	public static Bitmap decodeAssetImage(Context context, int position) {
		
		AssetManager asset_manager = context.getAssets();
		InputStream asset = null;		
		
		try {
			asset = asset_manager.open("gfx/bg" + String.valueOf(position + 1) + ".jpg");
			
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(asset, null, options);
			// Rewinds the stream so the second decode reads the image from its start.
			asset.reset();
			
			// Example: an image 4000 wide on a 1080-wide screen passes at 4000/1/2=2000 and fails
			// at 4000/2/2=1000, so sample ends at 2 and the bitmap is 2000 wide.
			int sample = 1;
			// Largest power-of-two sample that keeps the width at least the screen width
			while (options.outWidth / sample / 2 >= UIApplication.WIDTH)
				sample *= 2;
			
			final BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inPreferredConfig = Bitmap.Config.RGB_565;
			options2.inSampleSize = sample;
			return BitmapFactory.decodeStream(asset, null, options2);
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (asset != null)
					asset.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}	

		
	}
	
	public static Bitmap decodeGalleryImage(String path) {
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		return BitmapFactory.decodeFile(path, options);
	}
	
	
	
	public static Bitmap filterAssetImage(Context context, int position, Filter filter) {

		try {
			Bitmap bmp = decodeAssetImage(context, position);
			// The decoded bitmap is copied to a mutable RGB_565 bitmap before the Filter processes
			// it; a null decode makes bmp.copy throw.
			Bitmap scaledAsset = bmp.copy(Bitmap.Config.RGB_565, true);
			return filter.processFilter(scaledAsset);
		} finally {
			System.gc();
		}
	}
	
	public static Bitmap filterGalleryImage(String path, Filter filter) {
		
		try {
			Bitmap bmp = decodeGalleryImage(path);
			Bitmap scaledGallery = bmp.copy(Bitmap.Config.RGB_565, true);
			
			return filter.processFilter(scaledGallery);
			
		} finally {
			System.gc();
		}

	}
	
	
	
	@SuppressWarnings("deprecation")
	public static String getRealPathFromURI(Context context, Uri contentUri) {
	        Cursor cursor = null;
	        try { 
	        	
	        	String[] proj      	    = {MediaStore.Images.Media.DATA};
	        	
	        	// Asks the content resolver for the file path column of the image and reads it
	        	// from the first row.
	        	cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	            int column_index = cursor
	                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            return cursor.getString(column_index);
	        } finally {
	        	
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	 }
	
	
	
	public static String saveFilterInternaly(Context context, int position, Filter filter) {
		
		Bitmap copy = null;
		// The private directory is taken from the application context held by ClientProperties,
		// not from the context argument.
		ContextWrapper cw = new ContextWrapper(ClientProperties.getApplicationContext());
		
		File directory = cw.getDir("filter", Context.MODE_PRIVATE);
		
		if (!directory.exists())
			directory.mkdir();
		
		// There is one file per position, so saving the same position again overwrites it.
		File mainFile = new File(directory, "wallpaper" + position + ".jpg");
		
		FileOutputStream fos = null;
		try {
					
			fos = new FileOutputStream(mainFile);
			copy = filterAssetImage(context, position, filter);
			
			// The file is written as PNG, for which the quality value is ignored; a failed
			// compress or any exception returns an empty string.
			if (!copy.compress(Bitmap.CompressFormat.PNG, 100, fos))
				return "";
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			
			try {
				
				if (fos != null)
					fos.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}

		
		// A failed write returned an empty string above, meaning nothing was saved.
		return mainFile.getAbsolutePath();
	}
	
	
	public static String saveFilterExternaly(Context context, String path, Filter filter) {
		
		return saveToExternal(context, filterGalleryImage(path, filter));
	}
	
	public static String saveImageExternaly(Context context, String path) {
		
		Bitmap copy = decodeGalleryImage(path);
		// Scales to exactly 1280x1280 without keeping the aspect ratio and without filtering.
		copy = Bitmap.createScaledBitmap(copy, 1280, 1280, false);
		return saveToExternal(context, copy);
	}
	
	/* Saves the bitmap into the app folder of the public Pictures directory */
	private static String saveToExternal(Context context, Bitmap copy) {
		
		File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name) + "/");
		
		if (!directory.exists())
			directory.mkdir();
		
		// The current time in milliseconds keeps file names distinct.
		File mainFile = new File(directory, "wallpaper-" + System.currentTimeMillis() + ".jpg");
		
		FileOutputStream fos = null;
		try {
					
			fos = new FileOutputStream(mainFile);
			
			copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			// Registers the new file with the media scanner so gallery apps list it.
			MediaScannerConnection.scanFile(context, new String[] { mainFile.getAbsolutePath() },new String[] { "image/jpeg" }, null);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				
				if (fos != null)
					fos.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The bitmap is recycled here, so callers must not use it after the save; the path is
			// returned even when writing failed.
			copy.recycle();
			System.gc();
		}
		
		return mainFile.getAbsolutePath();
	}

}
