/*
 * Decodes a drawable resource at a reduced power-of-two sample size and then rescales it with a
 * Matrix so its size relates to the screen. decodeSampledBitmapFromRes first reads only the image
 * bounds. It gets a sample size from calculateInSampleSize and rounds it up to a power of two with
 * the help of isPowerOfTwo before decoding the pixels. readImage and scaleBitmapToDimension both
 * ask calculateFactor for one uniform scale factor, chosen by a case code, and build the final
 * bitmap with a scale matrix. The class keeps no state, and every method is static.
 */
package com.valdario.lwpnew.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

public class ScalingHelper {
	
	/**
	 * Halves n while it is even, and only powers of two end at exactly 1: 8 gives true, 6 stops at
	 * 3 and gives false, and zero or negative input gives false.
	 */
	public static boolean isPowerOfTwo(int n)
	{
		while (n % 2 == 0 && n > 1) {
	      n /= 2;
		}
	    return (n == 1);
	}  
    
    /**
     * Returns 1 when the image already fits both requested sizes. Otherwise it returns the larger
     * of the two rounded-up side ratios, so the decoded image fits inside the request on both
     * sides. Only outWidth and outHeight of options are read, so a bounds-only decode must have
     * filled them first.
     */
    public static int calculateInSampleSize(
    		BitmapFactory.Options options, int reqWidth, int reqHeight, float rotationAngle) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;   
        
        if (height > reqHeight || width > reqWidth) {
            // A landscape image shown at 90 or 270 degrees has its sides swapped, so width is
            // compared with the requested height and height with the requested width. Example:
            // 2000x1000 with a 720x1280 request gives ceil(2000/1280)=2 and ceil(1000/720)=2, so
            // 2, while at 0 degrees the last branch gives max(1, 3)=3.
            if (height < width && (rotationAngle == 90 || rotationAngle == 270))
            {
            	int ratioA = (int) Math.ceil(width / (float) reqHeight);
            	int ratioB = (int) Math.ceil(height / (float) reqWidth);
            
            	inSampleSize = ratioA > ratioB ? ratioA : ratioB;
            }
            else if (height > width)
        	{
            	int ratioA = (int) Math.ceil(height / (float) reqHeight);
            	int ratioB = (int) Math.ceil(width / (float) reqWidth);
            
            	inSampleSize = ratioA > ratioB ? ratioA : ratioB;
        	}
            else
            {
            	// Calculate ratios of height and width to requested height and width
                final int heightRatio = (int) Math.ceil(height / (float) reqHeight);
                final int widthRatio = (int) Math.ceil(width / (float) reqWidth);           
                
                // Choose the largest ratio as inSampleSize value
                inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            }
        }
        
        return inSampleSize;
    }
	
	public static Bitmap decodeSampledBitmapFromRes(Context context,int resId,
	        int reqWidth, int reqHeight, float rotationAngle) {
		
		Log.v("RES to decode", String.valueOf(resId));
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    // With inJustDecodeBounds set, decodeResource returns no bitmap but fills outWidth and
	    // outHeight, which the sample calculation needs.
	    options.inJustDecodeBounds = true;	    
	    BitmapFactory.decodeResource(context.getResources(), resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, rotationAngle);
	    
	    Integer sample = 2;
	    
	    // Round a non power-of-two sample size up to the next power of two
	    if (isPowerOfTwo( calculateInSampleSize(options, reqWidth, reqHeight, rotationAngle) ) != true &&
	    		(options.outHeight > reqHeight || options.outWidth > reqWidth))
	    {
	    	// sample becomes ceil(log2 n), so a size of 3 gives ceil(1.585)=2 and inSampleSize 4;
	    	// rounding up keeps the decoded image no larger than the computed ratio asks.
	    	sample = (int) Math.ceil(Math.log(calculateInSampleSize(options, reqWidth, reqHeight, rotationAngle)) / Math.log(2));	    		    			    	
	    	options.inSampleSize = (int) Math.pow(2, sample);
	    }
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    
	    // Clearing inJustDecodeBounds above makes this second decode return real pixels at the
	    // chosen sample size.
	    options.inDither = true;	    
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    	   
	    return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	@SuppressWarnings("deprecation")
	public static Bitmap readImage(Context context, int resId, int screenWidth, int screenHeight) {

        // Rotation is fixed at 0, so the side-swapping branch of calculateInSampleSize is not
        // taken here.
        Bitmap bmp = decodeSampledBitmapFromRes(context, resId, screenWidth, screenHeight, 0f);
        Bitmap scaledBitmap;

        int scaleOrientation = 0;

        //Set matrix orientation for 0 degree
        Matrix revMatrix = new Matrix();
        revMatrix.set(new Matrix());

        Log.v("Ekran: ", "Visina " + String.valueOf(screenHeight) + "Sirina " + String.valueOf(screenWidth));

        // Redraws the bitmap through the identity matrix at its own size.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), revMatrix, true);

        // The checks below run in order, and each later match overwrites the code, so the last
        // true condition wins. Example: a 1080x1080 bitmap on a 1080x1920 screen matches 1 and
        // then 5, and 5 keeps a factor of 1.
        scaleOrientation = 0;

        //1==> width == height bmp
        if (bmp.getWidth() == bmp.getHeight())
            scaleOrientation = 1;
        //2==> width bmp > width screena i height bmp == height screena
        if (bmp.getWidth() > screenWidth && bmp.getHeight() == screenHeight)
            scaleOrientation = 2;
        //3==> width bmp <= width screena i height bmp == height screena
        if (bmp.getWidth() <= screenWidth && bmp.getHeight() == screenHeight)
            scaleOrientation = 3;
        //4==> width bmp == width screena i height bmp > height screena
        if (bmp.getWidth() == screenWidth && bmp.getHeight() > screenHeight)
            scaleOrientation = 4;
        //5==> width bmp == width screena i height bmp <= height screena
        if (bmp.getWidth() == screenWidth && bmp.getHeight() <= screenHeight)
            scaleOrientation = 5;

        // Codes 1, 2 and 4 divide the screen width by one side of the bitmap, codes 3 and 5 keep
        // the size, and 0 falls to the general fit in calculateFactor.
        float scaleFactor = calculateFactor(scaleOrientation, bmp, screenWidth, screenHeight);

        Log.v("Pre skaliranja bitmape", "Visina " + String.valueOf(bmp.getHeight()) + "Sirina " + String.valueOf(bmp.getWidth()));
        revMatrix.reset();
        // The same factor on both axes keeps the aspect ratio, and the filter flag in createBitmap
        // smooths the resampling.
        revMatrix.postScale(scaleFactor, scaleFactor);
        scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), revMatrix, true);
        Log.v("Posle skali bitmape", "Visina " + String.valueOf(scaledBitmap.getHeight()) + "Sirina " + String.valueOf(scaledBitmap.getWidth()));

        revMatrix.reset();
		
		return scaledBitmap;
	}
	
	@SuppressWarnings({ "deprecation", "deprecation" })
	public static Bitmap scaleBitmapToDimension(Context context, 
			Bitmap scaledBitmap, int screenWidth, int screenHeight)
	{
		int scaleOrientation = 0;
		final Matrix revMatrix = new Matrix();		
		
		revMatrix.set(new Matrix());	
		
		// scaleOrientation is still 0 here, so calculateFactor always takes its default branch.
		float newScaleFactor = calculateFactor(scaleOrientation, scaledBitmap, screenWidth, screenHeight);				
		
		revMatrix.reset();
		revMatrix.postScale(newScaleFactor, newScaleFactor);
		Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, 
				scaledBitmap.getWidth(), scaledBitmap.getHeight(), revMatrix, true);	
		Log.v("Posle skali. bitmape", "Visina " + String.valueOf(resultBitmap.getHeight()) + 
				"Sirina " + String.valueOf(resultBitmap.getWidth()));
		
		// The input bitmap is recycled, so callers must not use it after this returns. A factor
		// of 1 may hand back the input itself, which is then kept.
		if (resultBitmap != scaledBitmap)
			scaledBitmap.recycle();
		revMatrix.reset();
		return (resultBitmap);
	}
	
	/**
	 * Returns one uniform scale for scaledBitmap from the case code. Every branch that changes the
	 * factor divides the screen width, never the screen height, by a side of the bitmap.
	 */
	private static float calculateFactor(int scaleOrientation,
			Bitmap scaledBitmap, int screenWidth, int screenHeight)
	{
		float scaleFactor = 1f;
		switch (scaleOrientation)
		{
			case 1:				
				// Code 1 means a square bitmap, so dividing by the height equals dividing by the
				// width: 540x540 on a 1080-wide screen gives 2.0.
				scaleFactor = (float)screenWidth / scaledBitmap.getHeight();				
				break;
				
			case 2:				
				scaleFactor = (float)screenWidth / scaledBitmap.getWidth();
				break;
				
			// Codes 3 and 5 leave the factor at 1.
			case 3:				
				break;
				
			case 4:
				scaleFactor = (float)screenWidth / scaledBitmap.getHeight();
				break;
				
			case 5:
				break;

			// Any code outside 1 to 5, including 0, lands here.
			default:				
				float ekran = screenWidth;
				float bmpToScreenWidth, bmpToScreenHeight;
				
				Log.v("Visina ekrana je", String.valueOf(screenWidth));
				
				// A bitmap wider than the screen is shrunk to the screen width: 2000 wide on a
				// 1080-wide screen gives 0.54.
				if (scaledBitmap.getWidth() > screenWidth)
				{
					Log.v("GetScaleFactor", "sirina veca od visine bmp i sirine ekrana");
					scaleFactor = ekran / scaledBitmap.getWidth();								
				}				
				else if (scaledBitmap.getHeight() > screenWidth)
				{
					// Reached when the width fits but the height exceeds the screen width; the
					// factor brings the height down to the screen width.
					Log.v("GetScaleFac drugi uslov", "visina" + String.valueOf(scaledBitmap.getHeight()) +
							"veca od sirine bmp i visine ekrana");
					Log.v("GetScaleFactor", String.valueOf(screenWidth / scaledBitmap.getHeight()));
					scaleFactor = ekran / scaledBitmap.getHeight();
				}			
				else
				{
					Log.v("GetScaleFactor", "ostalo");
					
					// Both sides fit, so the smaller ratio brings the longer side up to the screen
					// width: 540x720 on a 1080-wide screen gives min(2.0, 1.5)=1.5, which is
					// 810x1080.
					bmpToScreenWidth = ekran / scaledBitmap.getWidth();
					bmpToScreenHeight = ekran / scaledBitmap.getHeight();
					scaleFactor = Math.min (bmpToScreenWidth, bmpToScreenHeight);
				}
				
				break;
		}
		return (scaleFactor);		
	}
	

}
