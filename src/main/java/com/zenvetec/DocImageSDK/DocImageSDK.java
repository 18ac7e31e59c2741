/*
 * Gives Java access to a native document-image library named "DocImage", loaded once when the
 * class initializes. Each public method forwards its arguments to a native counterpart and returns
 * the native int result unchanged. The int[] overloads also pass the width and height stored at
 * construction, so an instance should only be used with pixel buffers of that size. The Bitmap
 * overloads pass neither stored dimension, so they do not depend on what the instance was built
 * with.
 */
package com.zenvetec.DocImageSDK;

import android.graphics.Bitmap;

public class DocImageSDK {
	
	static {
		// This runs once, when the class is first initialized and before any constructor. Every
		// native method below depends on it. If the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("DocImage");
	}
	
	/**
	 * These fields are package-private and not final, and in this class only the constructor sets
	 * them. Every int[] method passes them as the buffer's dimensions, so a 640x480 instance
	 * expects arrays of 640*480 = 307200 ints.
	 */
	int mW, mH;
	
	/**
	 * There is no validation here: zero or negative sizes are stored as given and passed on to the
	 * native calls.
	 */
	public DocImageSDK(int w, int h) {
	
		mW = w;
		mH = h;
	}
	
	public int GetW() {
		
		return mW;
	}
	
	public int GetH() {
		
		return mH;
	}
	
	public int ProgressCallback(int progress, int totalProgress) {
		
		return 0;
	}
	
	public int BrightnessContrast(int[] pixels, int percent, int percentPivot) {
		
		// The array reaches native code together with mW and mH. Each int[] wrapper from here on
		// follows this same pattern and differs only in its tuning arguments.
		return nativeBrightnessContrast(pixels, mW, mH, percent, percentPivot);
	}
	
	public int BrightnessEqualization (int[] pixels, int percentOfWhitePoints) {
		
		return nativeBrightnessEqualization(pixels, mW, mH, percentOfWhitePoints);
	}

	public int CleanBackground(int[] pixels, int percentR) {
		
		return nativeCleanBackground(pixels, mW, mH, percentR);
	}
	
	public int AutoEnhance(int[] pixels, int approxSizePercent, int minValuePercentMin100, int maxValuePercentMax100) {
		
		return nativeAutoEnhance(pixels, mW, mH, approxSizePercent, minValuePercentMin100, maxValuePercentMax100);
	}
	
	public int ApplyThreshold(int[] pixels, int approxSizePercent, int percent, int threshold) {
		
		return nativeApplyThreshold(pixels, mW, mH, approxSizePercent, percent, threshold);
	}
	
	public int Denoise(int[] pixels, int percentR, int threshold) {
		
		return nativeDenoise(pixels, mW, mH, percentR, threshold);
	}
	
	public int Whitepaper(int[] pixels, int percentR, int approxSizePercent, int minValuePercentMin100) {
		
		return nativeWhitepaper(pixels, mW, mH, percentR, approxSizePercent, minValuePercentMin100);
	}

	public int RemoveLines(int[] pixels, int approxLineAngle, int percentR, int threshold) {
		
		return nativeRemoveLines(pixels, mW, mH, approxLineAngle, percentR, threshold);
	}
	
	public int HeavyCleanup(int[] pixels, int percentR, int threshold) {
		
		return nativeHeavyCleanup(pixels, mW, mH, percentR, threshold);
	}
	
	public int ThicknessControl(int[] pixels, int approxCharWidth) {
		
		return nativeThicknessControl(pixels, mW, mH, approxCharWidth);
	}

	public int BinaryDespeckle(int[] pixels, int approxCharWidth) {
		
		return nativeBinaryDespeckle(pixels, mW, mH, approxCharWidth);
	}

	public int Invert(int[] pixels) {
		
		return nativeInvert(pixels, mW, mH);
	}

	public int ToGreyscale(int[] pixels, int mode) {
		
		return nativeToGreyscale(pixels, mW, mH, mode);
	}

	public int Sharpen(int[] pixels, int[] mask, int unused) {
		
		return nativeSharpen(pixels, mW, mH, mask, unused);
	}
	
	public int DocumentSelection(int[] pixels, int[] cornerPoints, int unused) {
		
		return nativeDocumentSelection(pixels, mW, mH, cornerPoints, unused);
	}
	
	public int DocumentSizeEstimation(int[] cornerPoints, int[] size) {
		
		// Both slots are written before the native call, so size must have at least two elements.
		// A shorter array throws ArrayIndexOutOfBoundsException, and a null one throws
		// NullPointerException, before native code runs. For a 1024x768 instance, the native side
		// receives size = {1024, 768} next to the corner points.
		size[0] = mW;
		size[1] = mH;
		
		return nativeDocumentSizeEstimation(cornerPoints, size);
	}
	
	/**
	 * The source size comes from the instance, while the destination size comes from the caller.
	 * dstPixels is therefore expected to hold dstW*dstH ints, independent of mW and mH.
	 */
	public int DocumentCorrection(int[] srcPixels, int[] dstPixels, int dstW, int dstH, int[] cornerPoints) {
		
		return nativeDocumentCorrection(srcPixels, mW, mH, dstPixels, dstW, dstH, cornerPoints);
	}
	
	/**
	 * From here on the Bitmap overloads take no width or height, so the instance's stored size
	 * does not need to match the bitmap.
	 */
	public int DocumentSelection(Bitmap bm, int[] cornerPoints, int unused) {
		
		return nativeDocumentSelectionBm(bm, cornerPoints, unused);
	}
	
	public int DocumentCorrection(Bitmap srcBm, Bitmap dstBm, int[] cornerPoints) {
		
		// No dimensions are passed, so the output size is whatever dstBm carries. The caller must
		// allocate it before the call.
		return nativeDocumentCorrectionBm(srcBm, dstBm, cornerPoints);
	}
	
	public int BrightnessContrast(Bitmap bm, int percent, int percentPivot) {
		
		return nativeBrightnessContrastBm(bm, percent, percentPivot);
	}
	
	public int BrightnessEqualization (Bitmap bm, int percentOfWhitePoints) {
		
		return nativeBrightnessEqualizationBm(bm, percentOfWhitePoints);
	}

	public int CleanBackground(Bitmap bm, int percentR) {
		
		return nativeCleanBackgroundBm(bm, percentR);
	}
	
	public int AutoEnhance(Bitmap bm, int approxSizePercent, int minValuePercentMin100, int maxValuePercentMax100) {
		
		return nativeAutoEnhanceBm(bm, approxSizePercent, minValuePercentMin100, maxValuePercentMax100);
	}
	
	public int ApplyThreshold(Bitmap bm, int approxSizePercent, int percent, int threshold) {
		
		return nativeApplyThresholdBm(bm, approxSizePercent, percent, threshold);
	}
	
	public int Denoise(Bitmap bm, int percentR, int threshold) {
		
		return nativeDenoiseBm(bm, percentR, threshold);
	}

	public int Whitepaper(Bitmap bm, int percentR, int approxSizePercent, int minValuePercentMin100) {

		return nativeWhitepaperBm(bm, percentR, approxSizePercent, minValuePercentMin100);
	}

	public int RemoveLines(Bitmap bm, int approxLineAngle, int percentR, int threshold) {
		
		return nativeRemoveLinesBm(bm, approxLineAngle, percentR, threshold);
	}
	
	public int HeavyCleanup(Bitmap bm, int percentR, int threshold) {
		
		return nativeHeavyCleanupBm(bm, percentR, threshold);
	}
	
	public int ThicknessControl(Bitmap bm, int approxCharWidth) {
		
		return nativeThicknessControlBm(bm, approxCharWidth);
	}

	public int BinaryDespeckle(Bitmap bm, int approxCharWidth) {
		
		return nativeBinaryDespeckleBm(bm, approxCharWidth);
	}

	public int Invert(Bitmap bm) {
		
		return nativeInvertBm(bm);
	}

	public int ToGreyscale(Bitmap bm, int mode) {
		
		return nativeToGreyscaleBm(bm, mode);
	}

	public int Sharpen(Bitmap bm, int[] mask, int unused) {
		
		return nativeSharpenBm(bm, mask, unused);
	}
 
    /**
     * This and the next three preset methods exist only for Bitmap and take no tuning arguments;
     * whatever settings they use stay on the native side.
     */
    public int BlackWhiteDocument(Bitmap bm){     
       return nativeBlackWhiteDocumentBm(bm);
    }

    public int Receipt(Bitmap bm){      
      return nativeReceiptBm(bm);
    } 

    public int LightTextsOnBlackBoard(Bitmap bm){     
       return nativeLightTextsOnBlackBoardBm(bm);
    }

    public int SpyShot(Bitmap bm){     
       return nativeSpyShotBm(bm);
    }

	/**
	 * These declarations bind by name and signature to functions in the library loaded above.
	 * Renaming any of these methods, this class or its package breaks the binding, which shows up
	 * as UnsatisfiedLinkError when the method is called. Every pixel-array variant takes the
	 * buffer first, then width and height.
	 */
	native int nativeBrightnessContrast(int[] pixels, int w, int h, int percent, int percentPivot);
	native int nativeBrightnessEqualization (int[] pixels, int w, int h, int percentOfWhitePoints);
	native int nativeCleanBackground(int[] pixels, int w, int h, int percentR);
	native int nativeAutoEnhance(int[] pixels, int w, int h, int approxSizePercent, int minValuePercentMin100, int maxValuePercentMax100);
	native int nativeApplyThreshold(int[] pixels, int w, int h, int approxSizePercent, int percent, int threshold);
	native int nativeDenoise(int[] pixels, int w, int h, int percentR, int threshold);
	native int nativeWhitepaper(int[] pixels, int w, int h, int percentR, int approxSizePercent, int minValuePercentMin100);
	native int nativeRemoveLines(int[] pixels, int w, int h, int approxLineAngle, int percentR, int threshold);
	native int nativeHeavyCleanup(int[] pixels, int w, int h, int percentR, int threshold);
	native int nativeThicknessControl(int[] pixels, int w, int h, int approxCharWidth);
	native int nativeBinaryDespeckle(int[] pixels, int w, int h, int approxCharWidth);
	native int nativeInvert(int[] pixels, int w, int h);
	native int nativeToGreyscale(int[] pixels, int w, int h, int mode);
	native int nativeSharpen(int[] pixels, int w, int h, int[] mask, int unused);
	native int nativeDocumentSelection(int[] pixels, int w, int h, int[] cornerPoints, int unused);
	native int nativeDocumentSizeEstimation(int[] cornerPoints, int[] size);
	/**
	 * This is the only declaration with two pixel buffers, and each buffer carries its own width
	 * and height.
	 */
	native int nativeDocumentCorrection(int[] srcPixels, int srcW, int srcH, int[] dstPixels, int dstW, int dstH, int[] cornerPoints);
	
	/**
	 * The Bitmap-based natives take the bitmap object itself, with no separate dimensions, and
	 * mirror the public Bitmap overloads one for one.
	 */
	native int nativeDocumentSelectionBm(Bitmap bm, int[] cornerPoints, int unused);
	native int nativeDocumentCorrectionBm(Bitmap srcBm, Bitmap dstBm, int[] cornerPoints);
	
	native int nativeBrightnessContrastBm(Bitmap bm, int percent, int percentPivot);
	native int nativeBrightnessEqualizationBm(Bitmap bm, int percentOfWhitePoints);
	native int nativeCleanBackgroundBm(Bitmap bm, int percentR);
	native int nativeAutoEnhanceBm(Bitmap bm, int approxSizePercent, int minValuePercentMin100, int maxValuePercentMax100);	
	native int nativeApplyThresholdBm(Bitmap bm, int approxSizePercent, int percent, int threshold);
	native int nativeDenoiseBm(Bitmap bm, int percentR, int threshold);
	native int nativeWhitepaperBm(Bitmap bm, int percentR, int approxSizePercent, int minValuePercentMin100);
	native int nativeRemoveLinesBm(Bitmap bm, int approxLineAngle, int percentR, int threshold);
	native int nativeHeavyCleanupBm(Bitmap bm, int percentR, int threshold);
	native int nativeThicknessControlBm(Bitmap bm, int approxCharWidth);
	native int nativeBinaryDespeckleBm(Bitmap bm, int approxCharWidth);
	native int nativeInvertBm(Bitmap bm);
	native int nativeToGreyscaleBm(Bitmap bm, int mode);
	native int nativeSharpenBm(Bitmap bm, int[] mask, int unused);
    /**
     * These four back the preset methods. Each takes only the bitmap, matching their wrappers.
     */
    native int nativeBlackWhiteDocumentBm(Bitmap bm);
    native int nativeReceiptBm(Bitmap bm);
    native int nativeLightTextsOnBlackBoardBm(Bitmap bm);
    native int nativeSpyShotBm(Bitmap bm);
}
