/*
 * Stand-in for the printer's native image library libImgFun, which TJV11 loads after taijijni.
 * Not the maker's code: plain C written from TJV11's Java callers. It holds TJV11's bitmap
 * natives: nail recognition on the camera frames (the nail is the bright area of the frame),
 * preview drawing, and writing a photo as a print file. Bitmaps are read and written through
 * their Java getPixels/setPixels, so it runs wherever android.graphics.Bitmap does.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define F(name) Java_com_selvavio_general_general_TJV11_##name

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static jint *nail; /* the nail found by HYN, transparent around it, for IH */
static int nail_w, nail_h, finger_top = -1;

static int size(JNIEnv *e, jobject b, int *w, int *h) {
	jclass c;
	if (b == NULL) return -1;
	c = (*e)->GetObjectClass(e, b);
	*w = (*e)->CallIntMethod(e, b, (*e)->GetMethodID(e, c, "getWidth", "()I"));
	*h = (*e)->CallIntMethod(e, b, (*e)->GetMethodID(e, c, "getHeight", "()I"));
	return *w > 0 && *h > 0 ? 0 : -1;
}

/* getPixels or setPixels over the whole bitmap; returns -1 when Java refused (e.g. immutable) */
static int pixels(JNIEnv *e, jobject b, jintArray a, int w, int h, const char *method) {
	jclass c = (*e)->GetObjectClass(e, b);
	(*e)->CallVoidMethod(e, b, (*e)->GetMethodID(e, c, method, "([IIIIIII)V"), a, 0, w, 0, 0, w, h);
	if ((*e)->ExceptionCheck(e)) {
		(*e)->ExceptionClear(e);
		return -1;
	}
	return 0;
}

static jint *get_pixels(JNIEnv *e, jobject b, int w, int h) {
	jintArray a = (*e)->NewIntArray(e, w * h);
	jint *px = NULL;
	if (pixels(e, b, a, w, h, "getPixels") == 0) {
		px = malloc(sizeof(jint) * w * h);
		(*e)->GetIntArrayRegion(e, a, 0, w * h, px);
	}
	(*e)->DeleteLocalRef(e, a);
	return px;
}

static int set_pixels(JNIEnv *e, jobject b, const jint *px, int w, int h) {
	jintArray a = (*e)->NewIntArray(e, w * h);
	int r;
	(*e)->SetIntArrayRegion(e, a, 0, w * h, px);
	r = pixels(e, b, a, w, h, "setPixels");
	(*e)->DeleteLocalRef(e, a);
	return r;
}

static int luma(jint p) { return (((p >> 16) & 255) * 299 + ((p >> 8) & 255) * 587 + (p & 255) * 114) / 1000; }

/* the level between the mean and the brightest pixel, or -1 for a flat image */
static int threshold(const jint *px, int n) {
	long sum = 0;
	int i, max = 0;
	for (i = 0; i < n; i++) {
		int l = luma(px[i]);
		sum += l;
		if (l > max) max = l;
	}
	if (n == 0 || max - sum / n < 24) return -1;
	return (int) ((sum / n + max) / 2);
}

/* draws src (sw x sh) scaled to the size of dst */
static int draw_scaled(JNIEnv *e, jobject dst, const jint *src, int sw, int sh) {
	int w, h, x, y, r;
	jint *out;
	if (src == NULL || size(e, dst, &w, &h) < 0) return -1;
	out = malloc(sizeof(jint) * w * h);
	for (y = 0; y < h; y++)
		for (x = 0; x < w; x++) out[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
	r = set_pixels(e, dst, out, w, h);
	free(out);
	return r;
}

/* top camera: the box {x0, y0, x1, y1} of the nail in the frame; all 0 when none is seen */
JNIEXPORT jint JNICALL F(HYN)(JNIEnv *e, jclass c, jobject bmp, jint cut_w, jint cut_h, jintArray edges) {
	int w, h, x, y, t, box[4] = {0, 0, 0, 0}, x0, y0, x1 = -1, y1 = -1;
	jint *px;
	if (size(e, bmp, &w, &h) < 0 || (px = get_pixels(e, bmp, w, h)) == NULL) return -1;
	t = threshold(px, w * h);
	x0 = w;
	y0 = h;
	for (y = 0; t >= 0 && y < h; y++)
		for (x = 0; x < w; x++)
			if (luma(px[y * w + x]) > t) {
				if (x < x0) x0 = x;
				if (x > x1) x1 = x;
				if (y < y0) y0 = y;
				if (y > y1) y1 = y;
			}
	pthread_mutex_lock(&mu);
	free(nail);
	nail = NULL;
	if (x1 >= 0) {
		box[0] = x0; box[1] = y0; box[2] = x1 + 1; box[3] = y1 + 1;
		nail_w = box[2] - x0;
		nail_h = box[3] - y0;
		nail = malloc(sizeof(jint) * nail_w * nail_h);
		for (y = 0; y < nail_h; y++)
			for (x = 0; x < nail_w; x++) {
				jint p = px[(y0 + y) * w + x0 + x];
				nail[y * nail_w + x] = luma(p) > t ? p : 0;
			}
	}
	pthread_mutex_unlock(&mu);
	free(px);
	if (edges != NULL) (*e)->SetIntArrayRegion(e, edges, 0, (*e)->GetArrayLength(e, edges) < 4 ? (*e)->GetArrayLength(e, edges) : 4, box);
	return 0;
}

/* fills bmp with the nail HYN found last */
JNIEXPORT jint JNICALL F(IH)(JNIEnv *e, jclass c, jobject bmp) {
	int r;
	pthread_mutex_lock(&mu);
	r = draw_scaled(e, bmp, nail, nail_w, nail_h);
	pthread_mutex_unlock(&mu);
	return r;
}

/* side camera: marks the bright (finger) pixels of argb in mask; returns its first and last row */
JNIEXPORT jintArray JNICALL F(NailTop)(JNIEnv *e, jclass c, jintArray argb, jbyteArray mask, jint w, jint h, jint limit) {
	int n, i, t, rows[2] = {-1, -1};
	jint *px;
	jbyte *m;
	jintArray r;
	if (argb == NULL || mask == NULL) return NULL;
	n = (*e)->GetArrayLength(e, argb);
	if ((*e)->GetArrayLength(e, mask) < n) n = (*e)->GetArrayLength(e, mask);
	if (w > 0 && w * h < n) n = w * h;
	px = (*e)->GetIntArrayElements(e, argb, NULL);
	m = (*e)->GetByteArrayElements(e, mask, NULL);
	t = threshold(px, n);
	for (i = 0; i < n; i++) {
		m[i] = t >= 0 && luma(px[i]) > t;
		if (m[i] && w > 0) {
			if (rows[0] < 0) rows[0] = i / w;
			rows[1] = i / w;
		}
	}
	(*e)->ReleaseByteArrayElements(e, mask, m, 0);
	(*e)->ReleaseIntArrayElements(e, argb, px, JNI_ABORT);
	if (rows[0] < 0) return NULL;
	r = (*e)->NewIntArray(e, 2);
	(*e)->SetIntArrayRegion(e, r, 0, 2, rows);
	return r;
}

/* the first row of the mask that holds the finger, -1 when there is none */
static int top_row(JNIEnv *e, jobject bmp, jbyteArray mask) {
	int w, h, n, i, r = -1;
	jbyte *m;
	if (mask == NULL || size(e, bmp, &w, &h) < 0) return -1;
	n = (*e)->GetArrayLength(e, mask);
	m = (*e)->GetByteArrayElements(e, mask, NULL);
	for (i = 0; i < n && i < w * h; i++)
		if (m[i]) {
			r = i / w;
			break;
		}
	(*e)->ReleaseByteArrayElements(e, mask, m, JNI_ABORT);
	return r;
}

JNIEXPORT jint JNICALL F(HNN)(JNIEnv *e, jclass c, jobject bmp, jbyteArray mask, jint a, jint b, jint d, jint f) {
	return top_row(e, bmp, mask);
}

JNIEXPORT jint JNICALL F(HN)(JNIEnv *e, jclass c, jobject bmp, jbyteArray mask) {
	finger_top = top_row(e, bmp, mask);
	return finger_top < 0 ? -1 : 0;
}

JNIEXPORT jint JNICALL F(HS)(JNIEnv *e, jclass c) { return finger_top; }

/* preview of a camera frame in the display bitmap */
static int frame_to_display(JNIEnv *e, jobject dst, jobject frame) {
	int w, h, r;
	jint *px;
	if (dst == NULL || size(e, frame, &w, &h) < 0 || (px = get_pixels(e, frame, w, h)) == NULL) return -1;
	r = draw_scaled(e, dst, px, w, h);
	free(px);
	return r;
}

JNIEXPORT jint JNICALL F(GW)(JNIEnv *e, jclass c, jobject dst, jobject frame) { return frame_to_display(e, dst, frame); }
JNIEXPORT jint JNICALL F(IS)(JNIEnv *e, jclass c, jobject dst, jobject frame, jint type) { return frame_to_display(e, dst, frame); }

static FILE *open_path(JNIEnv *e, jstring path, const char *mode) {
	const char *p;
	FILE *f;
	if (path == NULL) return NULL;
	p = (*e)->GetStringUTFChars(e, path, NULL);
	f = fopen(p, mode);
	(*e)->ReleaseStringUTFChars(e, path, p);
	return f;
}

static int get32(FILE *f, jint *x) {
	unsigned char b[4];
	if (fread(b, 1, 4, f) != 4) return -1;
	*x = (jint) ((unsigned int) b[0] << 24 | b[1] << 16 | b[2] << 8 | b[3]);
	return 0;
}

/*
 * Preview of the design file at path, a print file as CT writes it ("ZVPH", type, width, height,
 * ARGB pixels): its picture drawn scaled to the size of bmp. 0 when the file was read (a bitmap
 * that Java keeps immutable stays as it is), -1 when it is missing or not in that form.
 */
JNIEXPORT jint JNICALL F(AY)(JNIEnv *e, jclass c, jstring path, jobject bmp, jint type) {
	FILE *f = open_path(e, path, "rb");
	jint v[4], *px = NULL;
	int i = 0, n = 0, w, h, r = -1;
	if (f == NULL) return -1;
	while (i < 4 && get32(f, &v[i]) == 0) i++;
	if (i == 4 && v[0] == 0x5A565048 && v[2] > 0 && v[3] > 0 && v[2] <= 8192 && v[3] <= 8192) {
		px = malloc(sizeof(jint) * v[2] * v[3]);
		while (n < v[2] * v[3] && get32(f, &px[n]) == 0) n++;
	}
	fclose(f);
	if (px != NULL && n == v[2] * v[3] && size(e, bmp, &w, &h) == 0) {
		draw_scaled(e, bmp, px, v[2], v[3]);
		r = 0;
	}
	free(px);
	return r;
}

/* writes the photo as a print file: "ZVPH", type, width, height, ARGB pixels (big-endian) */
JNIEXPORT jint JNICALL F(CT)(JNIEnv *e, jclass c, jstring path, jobject bmp, jint type) {
	int w, h, i, v[4];
	jint *px;
	FILE *f;
	if (size(e, bmp, &w, &h) < 0 || (px = get_pixels(e, bmp, w, h)) == NULL) return -1;
	f = open_path(e, path, "wb");
	if (f == NULL) {
		free(px);
		return -1;
	}
	v[0] = 0x5A565048; v[1] = type; v[2] = w; v[3] = h;
	for (i = 0; i < 4 + w * h; i++) {
		unsigned int x = (unsigned int) (i < 4 ? v[i] : px[i - 4]);
		unsigned char b[4] = {x >> 24, x >> 16, x >> 8, x};
		fwrite(b, 1, 4, f);
	}
	free(px);
	return fclose(f) == 0 ? 0 : -1;
}
