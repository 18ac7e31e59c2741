/*
 * Stand-in for the native DocImage library (not served): each entry point that DocImageSDK
 * declares does one simple operation on the pixels it is given (ARGB ints) and returns 0.
 * The Bitmap forms read and write the pixels through Bitmap.getPixels/setPixels.
 */
#include <jni.h>

#define CLAMP(v) ((v) < 0 ? 0 : ((v) > 255 ? 255 : (v)))

enum { INVERTER, CINZA, LIMIAR, BRILHO, CLAREAR };

static int cinza(jint p) {
	return (((p >> 16) & 0xFF) * 30 + ((p >> 8) & 0xFF) * 59 + (p & 0xFF) * 11) / 100;
}

static void aplicar(jint *px, jint n, int op, int arg) {
	for (jint i = 0; i < n; i++) {
		jint p = px[i], a = p & 0xFF000000;
		int g = cinza(p), r, gr, b;
		switch (op) {
		case INVERTER: px[i] = a | (~p & 0x00FFFFFF); break;
		case CINZA: px[i] = a | (g << 16) | (g << 8) | g; break;
		case LIMIAR: g = g >= (arg > 0 ? arg : 128) ? 255 : 0; px[i] = a | (g << 16) | (g << 8) | g; break;
		case CLAREAR: if (g >= arg) px[i] = a | 0xFFFFFF; break;
		default:
			r = CLAMP(((p >> 16) & 0xFF) + arg * 255 / 100);
			gr = CLAMP(((p >> 8) & 0xFF) + arg * 255 / 100);
			b = CLAMP((p & 0xFF) + arg * 255 / 100);
			px[i] = a | (r << 16) | (gr << 8) | b;
		}
	}
}

static void arrayOp(JNIEnv *env, jintArray pixels, jint w, jint h, int op, int arg) {
	jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
	aplicar(px, w * h, op, arg);
	(*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}

static void bitmapOp(JNIEnv *env, jobject bm, int op, int arg) {
	jclass cls = (*env)->GetObjectClass(env, bm);
	jint w = (*env)->CallIntMethod(env, bm, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
	jint h = (*env)->CallIntMethod(env, bm, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
	jintArray pixels = (*env)->NewIntArray(env, w * h);
	(*env)->CallVoidMethod(env, bm, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
	arrayOp(env, pixels, w, h, op, arg);
	(*env)->CallVoidMethod(env, bm, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"), pixels, 0, w, 0, 0, w, h);
}

#define FN(name) JNICALL Java_com_zenvetec_DocImageSDK_DocImageSDK_##name
#define ARR(name, params, op, arg) \
	JNIEXPORT jint FN(name)(JNIEnv *env, jobject self, jintArray px, jint w, jint h params) { arrayOp(env, px, w, h, op, arg); return 0; }
#define BM(name, params, op, arg) \
	JNIEXPORT jint FN(name)(JNIEnv *env, jobject self, jobject bm params) { bitmapOp(env, bm, op, arg); return 0; }
#define I(n) , jint n
#define A(n) , jintArray n

ARR(nativeBrightnessContrast, I(percent) I(pivot), BRILHO, percent)
ARR(nativeBrightnessEqualization, I(percent), BRILHO, percent)
ARR(nativeCleanBackground, I(r), CLAREAR, 200)
ARR(nativeAutoEnhance, I(s) I(mn) I(mx), CINZA, 0)
ARR(nativeApplyThreshold, I(s) I(p) I(t), LIMIAR, t)
ARR(nativeDenoise, I(r) I(t), LIMIAR, t)
ARR(nativeWhitepaper, I(r) I(s) I(mn), CLAREAR, 200)
ARR(nativeRemoveLines, I(a) I(r) I(t), LIMIAR, t)
ARR(nativeHeavyCleanup, I(r) I(t), LIMIAR, t)
ARR(nativeThicknessControl, I(c), LIMIAR, 128)
ARR(nativeBinaryDespeckle, I(c), LIMIAR, 128)
ARR(nativeInvert, , INVERTER, 0)
ARR(nativeToGreyscale, I(mode), CINZA, 0)
ARR(nativeSharpen, A(mask) I(u), CINZA, 0)

BM(nativeBrightnessContrastBm, I(percent) I(pivot), BRILHO, percent)
BM(nativeBrightnessEqualizationBm, I(percent), BRILHO, percent)
BM(nativeCleanBackgroundBm, I(r), CLAREAR, 200)
BM(nativeAutoEnhanceBm, I(s) I(mn) I(mx), CINZA, 0)
BM(nativeApplyThresholdBm, I(s) I(p) I(t), LIMIAR, t)
BM(nativeDenoiseBm, I(r) I(t), LIMIAR, t)
BM(nativeWhitepaperBm, I(r) I(s) I(mn), CLAREAR, 200)
BM(nativeRemoveLinesBm, I(a) I(r) I(t), LIMIAR, t)
BM(nativeHeavyCleanupBm, I(r) I(t), LIMIAR, t)
BM(nativeThicknessControlBm, I(c), LIMIAR, 128)
BM(nativeBinaryDespeckleBm, I(c), LIMIAR, 128)
BM(nativeInvertBm, , INVERTER, 0)
BM(nativeToGreyscaleBm, I(mode), CINZA, 0)
BM(nativeSharpenBm, A(mask) I(u), CINZA, 0)
BM(nativeBlackWhiteDocumentBm, , LIMIAR, 128)
BM(nativeReceiptBm, , CINZA, 0)
BM(nativeLightTextsOnBlackBoardBm, , INVERTER, 0)
BM(nativeSpyShotBm, , BRILHO, 20)

/* Document selection: the whole image (corners clockwise from top left). */
static void cantos(JNIEnv *env, jintArray corners, jint w, jint h) {
	jint c[8] = { 0, 0, w - 1, 0, w - 1, h - 1, 0, h - 1 };
	(*env)->SetIntArrayRegion(env, corners, 0, 8, c);
}

JNIEXPORT jint FN(nativeDocumentSelection)(JNIEnv *env, jobject self, jintArray px, jint w, jint h, jintArray corners, jint u) {
	cantos(env, corners, w, h);
	return 0;
}

JNIEXPORT jint FN(nativeDocumentSelectionBm)(JNIEnv *env, jobject self, jobject bm, jintArray corners, jint u) {
	jclass cls = (*env)->GetObjectClass(env, bm);
	cantos(env, corners, (*env)->CallIntMethod(env, bm, (*env)->GetMethodID(env, cls, "getWidth", "()I")),
			(*env)->CallIntMethod(env, bm, (*env)->GetMethodID(env, cls, "getHeight", "()I")));
	return 0;
}

/* Size estimation: the size already filled in (the source size) is kept. */
JNIEXPORT jint FN(nativeDocumentSizeEstimation)(JNIEnv *env, jobject self, jintArray corners, jintArray size) {
	return 0;
}

/* Correction: nearest-neighbour scaling of the source into the destination. */
JNIEXPORT jint FN(nativeDocumentCorrection)(JNIEnv *env, jobject self, jintArray src, jint sw, jint sh,
		jintArray dst, jint dw, jint dh, jintArray corners) {
	jint *s = (*env)->GetIntArrayElements(env, src, NULL);
	jint *d = (*env)->GetIntArrayElements(env, dst, NULL);
	for (jint y = 0; y < dh; y++)
		for (jint x = 0; x < dw; x++)
			d[y * dw + x] = s[(y * sh / dh) * sw + x * sw / dw];
	(*env)->ReleaseIntArrayElements(env, src, s, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, dst, d, 0);
	return 0;
}

JNIEXPORT jint FN(nativeDocumentCorrectionBm)(JNIEnv *env, jobject self, jobject srcBm, jobject dstBm, jintArray corners) {
	jclass cls = (*env)->GetObjectClass(env, srcBm);
	jmethodID getW = (*env)->GetMethodID(env, cls, "getWidth", "()I"), getH = (*env)->GetMethodID(env, cls, "getHeight", "()I");
	jmethodID getP = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"), setP = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
	jint sw = (*env)->CallIntMethod(env, srcBm, getW), sh = (*env)->CallIntMethod(env, srcBm, getH);
	jint dw = (*env)->CallIntMethod(env, dstBm, getW), dh = (*env)->CallIntMethod(env, dstBm, getH);
	jintArray src = (*env)->NewIntArray(env, sw * sh), dst = (*env)->NewIntArray(env, dw * dh);
	(*env)->CallVoidMethod(env, srcBm, getP, src, 0, sw, 0, 0, sw, sh);
	FN(nativeDocumentCorrection)(env, self, src, sw, sh, dst, dw, dh, corners);
	(*env)->CallVoidMethod(env, dstBm, setP, dst, 0, dw, 0, 0, dw, dh);
	return 0;
}
