/*
 * Stand-in for the printer's native library libtaijijni, which TJV11 loads. Not the maker's code:
 * a plain C library written from TJV11's Java callers so that the SDK runs against the printer
 * stand-in (stubs/printer). It hands out the constant codes, builds the bodies posted to
 * /?action=get|set, parses the replies and keeps what they report for TJV11's getters, and makes
 * print jobs. The image natives are in ImgFun.c.
 *
 * Body format (shared with stubs/printer/stub/printer/PrinterServer.java, integers big-endian):
 *   request: "ZV1Q", int cmd, int payload length, payload
 *   reply:   "ZV1R", int cmd, int result, int payload length, payload
 * Device data records use cmd DEVDATA + type. Payloads are listed at build_payload and parse.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define F(name) Java_com_selvavio_general_general_TJV11_##name
#define CONST(name, v) JNIEXPORT jint JNICALL F(name)(JNIEnv *e, jclass c) { return v; }

/* command codes; 67 and 68 are the print counter commands the Java code names itself */
enum {
	RESET = 1, AUTHORIZE, TRANSFER, WROTE, PRINT_STATUS, PRINTER_CHECK, CAM_ON, CAM_OFF,
	INFINITY_PRINT, C_UPDATE, I_UPDATE, D_UPDATE, P_UPDATE, UPDATE_WROTE, UPDATE_STATUS, VERSION,
	DEVICE_STATUS, F_UPDATE, GET_FACTORY_SN, PACKAGES_UPDATE, SET_WIFI, GET_WIFI, SET_UPDATE_VERSION,
	SET_FACTORY_SN, GET_CAM_INFO, GET_HARDWARE_INFO, FACTORY_RESET, SEPARATE_UPDATE, SEPARATE_STATUS,
	SET_APP_FILE, GET_APP_FILE, TRANSIT_UPDATE, SET_AP_TO_CONNECT, CAM_SIDE_ON, DEL_APP_FILE,
	SET_APCLI_MODE, GET_APCLI_MODE, GET_APCLI_SSID, GET_AROUND_AP, GET_WIFI_NEW, GET_WHOLE_INFO,
	AUTHORIZE_NEW, SET_HW_PARAM, GET_HW_PARAM,
	INC_PRINTCOUNT = 67, GET_PRINTCOUNT = 68,
	DT_SN = 81, DT_NORMAL = 82, DT_APP = 83, DEVDATA = 0x1000
};
/* status codes (ErrorConst) */
enum {
	E_FRAME = -31, E_CONNECTION = -32, E_OPEN = -33, E_BUSY = -34, E_BLANK = -35, E_DATA_VERIFY = -36,
	E_VERIFY = -37, E_UN_CALIBRATE = -38, E_DATA = -39, E_KEY = -19
};
#define OUT_MAX 5000000
#define JOB_MAX (OUT_MAX - 12)
#define PKG_SIZE 4096

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* state reported by the printer */
static unsigned char status[5];
static int hw_type, cpu_type, versions[16], gg, cam_top, cam_side, cam_info[4];
static char sn_inside[20], sn_outside[20], cam_json[5120], apcli_ssid[100];
static int cam_json_len;
static int inkbox_status, inkbox_out, inkbox_count, inkbox_replaced, print_count, apcli_mode;
static int normal[17];
static unsigned char app_record[1024], channel[2], channel_new[2], separate[4];
static char ap_lists[2][1280], around[3][1280];

/* staged by the setters for the next request */
static unsigned char wifi_set[1024], ap_to_connect[512], app_file[2000], app_record_out[1024];
static int wifi_set_len, ap_to_connect_len, app_file_len, file_offset, mode_out, update_versions[16];
static unsigned char *packages, *transit, *hw_param, *job;
static int packages_len, transit_len, hw_param_len, job_len;
static int print_timing[5];
static unsigned char auth_key[256], soid_type[64];

static void put32(unsigned char *p, int v) { p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v; }
static int get32(const unsigned char *p) { return (int) ((unsigned) p[0] << 24 | p[1] << 16 | p[2] << 8 | p[3]); }
static int min(int a, int b) { return a < b ? a : b; }

static void fill_bytes(JNIEnv *e, jbyteArray a, const void *src, int n) {
	if (a == NULL) return;
	n = min(n, (*e)->GetArrayLength(e, a));
	if (n > 0) (*e)->SetByteArrayRegion(e, a, 0, n, (const jbyte *) src);
}

static void fill_ints(JNIEnv *e, jintArray a, const int *src, int n) {
	if (a == NULL) return;
	n = min(n, (*e)->GetArrayLength(e, a));
	if (n > 0) (*e)->SetIntArrayRegion(e, a, 0, n, src);
}

static int read_bytes(JNIEnv *e, jbyteArray a, int len, unsigned char *dst, int max) {
	if (a == NULL) return 0;
	len = min(min(len < 0 ? 0 : len, (*e)->GetArrayLength(e, a)), max);
	(*e)->GetByteArrayRegion(e, a, 0, len, (jbyte *) dst);
	return len;
}

static jintArray new_ints(JNIEnv *e, const int *v, int n) {
	jintArray a = (*e)->NewIntArray(e, n);
	(*e)->SetIntArrayRegion(e, a, 0, n, v);
	return a;
}

/* appends a Java string (null gives an empty one) and a 0 byte */
static int put_str(JNIEnv *e, jstring s, unsigned char *dst, int at, int max) {
	if (s != NULL) {
		const char *c = (*e)->GetStringUTFChars(e, s, NULL);
		int n = min(strlen(c), max - at - 1);
		memcpy(dst + at, c, n);
		at += n;
		(*e)->ReleaseStringUTFChars(e, s, c);
	}
	dst[at++] = 0;
	return at;
}

static void keep(unsigned char **buf, int *len, const unsigned char *src, int n) {
	free(*buf);
	*buf = NULL;
	*len = 0;
	if (n <= 0) return;
	*buf = malloc(n);
	memcpy(*buf, src, n);
	*len = n;
}

/* writes the request header and payload into out; returns the body length */
static int request(JNIEnv *e, jbyteArray out, int cmd, const unsigned char *payload, int n) {
	unsigned char h[12];
	if (out == NULL) return 0;
	n = min(n, min(OUT_MAX, (*e)->GetArrayLength(e, out)) - 12);
	memcpy(h, "ZV1Q", 4);
	put32(h + 4, cmd);
	put32(h + 8, n);
	(*e)->SetByteArrayRegion(e, out, 0, 12, (jbyte *) h);
	if (n > 0) (*e)->SetByteArrayRegion(e, out, 12, n, (const jbyte *) payload);
	return 12 + n;
}

/* checks a reply and hands back its result and payload; a foreign or cut reply gives E_DATA */
static int reply(JNIEnv *e, jbyteArray in, int len, int cmd, unsigned char **payload, int *n) {
	unsigned char *b;
	int result;
	*payload = NULL;
	*n = 0;
	if (in == NULL || len < 16) return E_DATA;
	len = min(len, (*e)->GetArrayLength(e, in));
	b = malloc(len);
	(*e)->GetByteArrayRegion(e, in, 0, len, (jbyte *) b);
	if (memcmp(b, "ZV1R", 4) != 0 || (cmd >= 0 && get32(b + 4) != cmd)
			|| (cmd < 0 && get32(b + 4) < DEVDATA) || get32(b + 12) < 0 || get32(b + 12) > len - 16) {
		free(b);
		return E_DATA;
	}
	result = get32(b + 8);
	*n = get32(b + 12);
	*payload = b;
	return result;
}

/* splits "list 0x00 list 0x00 ..." into count buffers */
static void split_lists(const unsigned char *p, int n, char (*dst)[1280], int count) {
	int i, at = 0;
	for (i = 0; i < count; i++) {
		int k = 0;
		memset(dst[i], 0, 1280);
		while (at < n && p[at] != 0) {
			if (k < 1279) dst[i][k++] = p[at];
			at++;
		}
		at++;
	}
}

static void parse(int cmd, const unsigned char *p, int n) {
	int i;
	switch (cmd) {
	case GET_WHOLE_INFO: /* 5 status, hw, cpu, 16 versions, 2x20 SN, gg, top, side cams, json len, json */
		if (n < 137) return;
		memcpy(status, p, 5);
		hw_type = get32(p + 5);
		cpu_type = get32(p + 9);
		for (i = 0; i < 16; i++) versions[i] = get32(p + 13 + 4 * i);
		memcpy(sn_inside, p + 77, 20);
		memcpy(sn_outside, p + 97, 20);
		gg = get32(p + 117);
		cam_top = get32(p + 121);
		cam_side = get32(p + 125);
		cam_json_len = min(min(get32(p + 129), n - 133), sizeof cam_json);
		if (cam_json_len < 0) cam_json_len = 0;
		memcpy(cam_json, p + 133, cam_json_len);
		break;
	case AUTHORIZE:
	case AUTHORIZE_NEW: /* status bits, box out, box count, boxes replaced */
		if (n < 10) return;
		inkbox_status = p[0];
		inkbox_out = p[1];
		inkbox_count = get32(p + 2);
		inkbox_replaced = get32(p + 6);
		break;
	case DEVICE_STATUS: if (n >= 5) memcpy(status, p, 5); break;
	case GET_HARDWARE_INFO: if (n >= 8) { hw_type = get32(p); cpu_type = get32(p + 4); } break;
	case VERSION: if (n >= 64) for (i = 0; i < 16; i++) versions[i] = get32(p + 4 * i); break;
	case GET_FACTORY_SN: if (n >= 20) memcpy(sn_inside, p, 20); break;
	case GET_CAM_INFO: if (n >= 16) for (i = 0; i < 4; i++) cam_info[i] = get32(p + 4 * i); break;
	case GET_WIFI: if (n >= 2) memcpy(channel, p, 2); break;
	case GET_WIFI_NEW: if (n >= 2) memcpy(channel_new, p, 2); break;
	case GET_APCLI_MODE: if (n >= 4) apcli_mode = get32(p); break;
	case GET_APP_FILE: split_lists(p, n, ap_lists, 2); break;
	case GET_AROUND_AP: split_lists(p, n, around, 3); break;
	case GET_APCLI_SSID:
		memset(apcli_ssid, 0, sizeof apcli_ssid);
		memcpy(apcli_ssid, p, min(n, sizeof apcli_ssid - 1));
		break;
	case SEPARATE_STATUS: if (n >= 4) memcpy(separate, p, 4); break;
	case GET_PRINTCOUNT: if (n >= 4) print_count = get32(p); break;
	case DEVDATA + DT_NORMAL: if (n >= 68) for (i = 0; i < 17; i++) normal[i] = get32(p + 4 * i); break;
	case DEVDATA + DT_APP: memcpy(app_record, p, min(n, 1024)); break;
	case DEVDATA + DT_SN: memset(sn_outside, 0, 20); memcpy(sn_outside, p, min(n, 20)); break;
	}
}

static int update_type(int cmd) {
	return cmd == C_UPDATE || cmd == I_UPDATE || cmd == D_UPDATE || cmd == P_UPDATE || cmd == F_UPDATE
			|| cmd == PACKAGES_UPDATE;
}

/* the payload a command carries, from what the setters staged */
JNIEXPORT jint JNICALL F(AV)(JNIEnv *e, jclass c, jint cmd, jbyteArray out) {
	unsigned char b[PKG_SIZE];
	int n = 0, r;
	pthread_mutex_lock(&mu);
	if (cmd == TRANSFER) { /* a generated job, or none: carriage to the ink box service position */
		r = request(e, out, cmd, job, job_len);
		keep(&job, &job_len, NULL, 0);
		pthread_mutex_unlock(&mu);
		return r;
	}
	switch (cmd) {
	case SET_WIFI: memcpy(b, wifi_set, n = wifi_set_len); break;
	case SET_AP_TO_CONNECT: memcpy(b, ap_to_connect, n = ap_to_connect_len); break;
	case SET_APP_FILE: put32(b, file_offset); memcpy(b + 4, app_file, app_file_len); n = 4 + app_file_len; break;
	case GET_APP_FILE: case DEL_APP_FILE: put32(b, file_offset); n = 4; break;
	case SET_APCLI_MODE: put32(b, mode_out); n = 4; break;
	case SET_FACTORY_SN: memcpy(b, sn_outside, n = 20); break;
	case SET_UPDATE_VERSION: for (n = 0; n < 16; n++) put32(b + 4 * n, update_versions[n]); n = 64; break;
	case SEPARATE_UPDATE: r = request(e, out, cmd, packages, packages_len); pthread_mutex_unlock(&mu); return r;
	case TRANSIT_UPDATE: r = request(e, out, cmd, transit, transit_len); pthread_mutex_unlock(&mu); return r;
	case SET_HW_PARAM: r = request(e, out, cmd, hw_param, hw_param_len); pthread_mutex_unlock(&mu); return r;
	default:
		if (update_type(cmd)) { /* the bundled package of this part */
			for (n = 0; n < PKG_SIZE; n++) b[n] = (unsigned char) (cmd * 31 + n);
		}
	}
	r = request(e, out, cmd, b, n);
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL F(BA)(JNIEnv *e, jclass c, jint cmd, jbyteArray in, jint len) {
	unsigned char *b;
	int n, r;
	pthread_mutex_lock(&mu);
	r = reply(e, in, len, cmd, &b, &n);
	if (b != NULL && r >= 0) parse(cmd, b + 16, n);
	free(b);
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL F(CA)(JNIEnv *e, jclass c, jint type, jbyteArray out) {
	return request(e, out, DEVDATA + type, NULL, 0);
}

JNIEXPORT jint JNICALL F(CB)(JNIEnv *e, jclass c, jint type, jbyteArray in, jint len) {
	unsigned char *b;
	int n, r;
	if (len <= 0) return E_BLANK;
	pthread_mutex_lock(&mu);
	r = reply(e, in, len, DEVDATA + type, &b, &n);
	if (r == 0 && n == 0) r = E_BLANK;
	if (b != NULL && r == 0) parse(DEVDATA + type, b + 16, n);
	free(b);
	pthread_mutex_unlock(&mu);
	return r;
}

JNIEXPORT jint JNICALL F(CC)(JNIEnv *e, jclass c, jint type, jintArray values, jbyteArray out) {
	unsigned char b[1024];
	int v[17], i;
	if (type == DT_NORMAL) {
		if (values == NULL || (*e)->GetArrayLength(e, values) < 17) return E_DATA;
		(*e)->GetIntArrayRegion(e, values, 0, 17, v);
		for (i = 0; i < 17; i++) put32(b + 4 * i, v[i]);
		return request(e, out, DEVDATA + type, b, 68);
	}
	if (type == DT_APP) return request(e, out, DEVDATA + type, app_record_out, 1024);
	if (type == DT_SN) return request(e, out, DEVDATA + type, (unsigned char *) sn_outside, 20);
	return E_DATA;
}

JNIEXPORT jint JNICALL F(CD)(JNIEnv *e, jclass c, jbyteArray in, jint len) {
	unsigned char *b;
	int n, r = reply(e, in, len, -1, &b, &n);
	free(b);
	return r;
}

/* staging setters */
JNIEXPORT jint JNICALL F(CJ)(JNIEnv *e, jclass c, jstring ssid, jstring key, jstring ch, jstring unused,
		jstring current) {
	int n = 0;
	/* the printer's keys are 8 characters or more; a shorter one is refused here */
	if (current == NULL || (*e)->GetStringUTFLength(e, current) < 8
			|| (key != NULL && (*e)->GetStringUTFLength(e, key) < 8)) {
		wifi_set_len = 0;
		return E_KEY;
	}
	n = put_str(e, ssid, wifi_set, n, sizeof wifi_set);
	n = put_str(e, key, wifi_set, n, sizeof wifi_set);
	n = put_str(e, ch, wifi_set, n, sizeof wifi_set);
	n = put_str(e, unused, wifi_set, n, sizeof wifi_set);
	wifi_set_len = put_str(e, current, wifi_set, n, sizeof wifi_set);
	return 0;
}

JNIEXPORT jint JNICALL F(FU)(JNIEnv *e, jclass c, jstring ssid, jstring a, jstring b, jstring d, jstring pwd) {
	int n = put_str(e, ssid, ap_to_connect, 0, sizeof ap_to_connect);
	ap_to_connect_len = put_str(e, pwd, ap_to_connect, n, sizeof ap_to_connect);
	return 0;
}

JNIEXPORT jint JNICALL F(FI)(JNIEnv *e, jclass c, jintArray para) {
	if (para != NULL && (*e)->GetArrayLength(e, para) > 0) (*e)->GetIntArrayRegion(e, para, 0, 1, &file_offset);
	return 0;
}

JNIEXPORT jint JNICALL F(GC)(JNIEnv *e, jclass c, jbyteArray list, jint len) {
	app_file_len = read_bytes(e, list, len, app_file, sizeof app_file);
	return 0;
}

JNIEXPORT jint JNICALL F(HB)(JNIEnv *e, jclass c, jintArray para) {
	if (para != NULL && (*e)->GetArrayLength(e, para) > 0) (*e)->GetIntArrayRegion(e, para, 0, 1, &mode_out);
	return 0;
}

JNIEXPORT jint JNICALL F(EU)(JNIEnv *e, jclass c, jbyteArray record) {
	read_bytes(e, record, 1024, app_record_out, 1024);
	return 0;
}

JNIEXPORT jint JNICALL F(EX)(JNIEnv *e, jclass c, jintArray v) {
	if (v != NULL) (*e)->GetIntArrayRegion(e, v, 0, min(16, (*e)->GetArrayLength(e, v)), update_versions);
	return 0;
}

/* stages one update package: part id, length, bytes */
JNIEXPORT jint JNICALL F(EP)(JNIEnv *e, jclass c, jint part, jbyteArray data, jint len, jbyteArray key, jint x) {
	int n = data == NULL ? 0 : min(len < 0 ? 0 : len, (*e)->GetArrayLength(e, data));
	unsigned char *p;
	if (packages_len + 8 + n > JOB_MAX) return E_DATA;
	pthread_mutex_lock(&mu);
	p = realloc(packages, packages_len + 8 + n);
	packages = p;
	put32(p + packages_len, part);
	put32(p + packages_len + 4, n);
	if (n > 0) (*e)->GetByteArrayRegion(e, data, 0, n, (jbyte *) p + packages_len + 8);
	packages_len += 8 + n;
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL F(EQ)(JNIEnv *e, jclass c) {
	pthread_mutex_lock(&mu);
	keep(&packages, &packages_len, NULL, 0);
	pthread_mutex_unlock(&mu);
	return 0;
}

static int stage(JNIEnv *e, jbyteArray data, int len, unsigned char **buf, int *buf_len) {
	int n = data == NULL ? 0 : min(min(len < 0 ? 0 : len, (*e)->GetArrayLength(e, data)), JOB_MAX);
	unsigned char *b = malloc(n + 1);
	if (n > 0) (*e)->GetByteArrayRegion(e, data, 0, n, (jbyte *) b);
	pthread_mutex_lock(&mu);
	keep(buf, buf_len, b, n);
	pthread_mutex_unlock(&mu);
	free(b);
	return 0;
}

JNIEXPORT jint JNICALL F(EPS)(JNIEnv *e, jclass c, jbyteArray data, jint len) { return stage(e, data, len, &transit, &transit_len); }
JNIEXPORT jint JNICALL F(JE)(JNIEnv *e, jclass c, jbyteArray data, jint len) { return stage(e, data, len, &hw_param, &hw_param_len); }

JNIEXPORT jint JNICALL F(EQS)(JNIEnv *e, jclass c) {
	pthread_mutex_lock(&mu);
	keep(&transit, &transit_len, NULL, 0);
	pthread_mutex_unlock(&mu);
	return 0;
}

JNIEXPORT jint JNICALL F(GP)(JNIEnv *e, jclass c, jbyteArray key, jint len) {
	read_bytes(e, key, len, auth_key, sizeof auth_key);
	return 0;
}

JNIEXPORT jint JNICALL F(ZY)(JNIEnv *e, jclass c, jbyteArray type) {
	memset(soid_type, 0, sizeof soid_type);
	read_bytes(e, type, sizeof soid_type - 1, soid_type, sizeof soid_type - 1);
	return 0;
}

JNIEXPORT jint JNICALL F(STP)(JNIEnv *e, jclass c, jint a, jint b, jint d, jint x, jint y) {
	print_timing[0] = a; print_timing[1] = b; print_timing[2] = d; print_timing[3] = x; print_timing[4] = y;
	return 0;
}

/* key material for the cloud authorization: taken from the printer's SN */
JNIEXPORT jint JNICALL F(GL)(JNIEnv *e, jclass c, jbyteArray out) {
	unsigned char k[32];
	int i;
	for (i = 0; i < 32; i++) k[i] = 'A' + (unsigned char) (sn_outside[i % 20] + i) % 26;
	fill_bytes(e, out, k, 32);
	return 0;
}

/* getters of the last replies */
JNIEXPORT jint JNICALL F(BO)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, status, 5); return 0; }
JNIEXPORT jint JNICALL F(AT)(JNIEnv *e, jclass c, jintArray a) { fill_ints(e, a, versions, 16); return 0; }
/* the bundled packages are the versions the printer already runs */
JNIEXPORT jint JNICALL F(AU)(JNIEnv *e, jclass c, jintArray a) { fill_ints(e, a, versions, 16); return 0; }
JNIEXPORT jint JNICALL F(CE)(JNIEnv *e, jclass c, jbyteArray a) {
	fill_bytes(e, a, sn_inside, 20);
	return sn_inside[0] == 0 ? E_BLANK : 0;
}
JNIEXPORT jint JNICALL F(BU)(JNIEnv *e, jclass c, jbyteArray a) {
	fill_bytes(e, a, sn_outside, 20);
	return strnlen(sn_outside, 20);
}
JNIEXPORT jint JNICALL F(BR)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, sn_outside + 12, 8); return 0; }
JNIEXPORT jint JNICALL F(JD)(JNIEnv *e, jclass c, jbyteArray a) {
	int n = a == NULL ? 0 : min(cam_json_len, (*e)->GetArrayLength(e, a));
	fill_bytes(e, a, cam_json, n);
	return n;
}
JNIEXPORT jint JNICALL F(ET)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, app_record, 1024); return 0; }
JNIEXPORT jint JNICALL F(IE)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, channel, 2); return 0; }
JNIEXPORT jint JNICALL F(IF)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, channel_new, 2); return 0; }
JNIEXPORT jint JNICALL F(HF)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, apcli_ssid, strlen(apcli_ssid)); return 0; }
JNIEXPORT jint JNICALL F(FD)(JNIEnv *e, jclass c, jbyteArray a) { fill_bytes(e, a, separate, 4); return 0; }
JNIEXPORT jint JNICALL F(HC)(JNIEnv *e, jclass c, jintArray a) { fill_ints(e, a, &apcli_mode, 1); return 0; }
JNIEXPORT jint JNICALL F(FW)(JNIEnv *e, jclass c, jbyteArray ssids, jbyteArray pwds) {
	fill_bytes(e, ssids, ap_lists[0], strlen(ap_lists[0]));
	fill_bytes(e, pwds, ap_lists[1], strlen(ap_lists[1]));
	return 0;
}
/* in WifiConnection.get_around_ap_info's order: key_mgmt (security), ssid, rssi (signal) */
JNIEXPORT jint JNICALL F(HIN)(JNIEnv *e, jclass c, jbyteArray security, jbyteArray ssids, jbyteArray levels) {
	fill_bytes(e, security, around[2], strlen(around[2]));
	fill_bytes(e, ssids, around[0], strlen(around[0]));
	fill_bytes(e, levels, around[1], strlen(around[1]));
	return 0;
}
JNIEXPORT jint JNICALL F(HI)(JNIEnv *e, jclass c, jbyteArray ssids, jbyteArray levels) {
	fill_bytes(e, ssids, around[0], strlen(around[0]));
	fill_bytes(e, levels, around[1], strlen(around[1]));
	return 0;
}
JNIEXPORT jintArray JNICALL F(AX)(JNIEnv *e, jclass c) { return new_ints(e, normal, 4); }
JNIEXPORT jintArray JNICALL F(BW)(JNIEnv *e, jclass c) { return new_ints(e, normal + 4, 4); }
JNIEXPORT jint JNICALL F(DO)(JNIEnv *e, jclass c) { return normal[8]; }
JNIEXPORT jintArray JNICALL F(HV)(JNIEnv *e, jclass c) { return new_ints(e, normal + 9, 8); }
JNIEXPORT jintArray JNICALL F(DL)(JNIEnv *e, jclass c) { return new_ints(e, cam_info, 4); }
JNIEXPORT jint JNICALL F(EI)(JNIEnv *e, jclass c) { return hw_type; }
JNIEXPORT jint JNICALL F(FT)(JNIEnv *e, jclass c) { return cpu_type; }
JNIEXPORT jint JNICALL F(GG)(JNIEnv *e, jclass c) { return gg; }
JNIEXPORT jint JNICALL F(IQ)(JNIEnv *e, jclass c) { return cam_top; }
JNIEXPORT jint JNICALL F(IR)(JNIEnv *e, jclass c) { return cam_side; }
JNIEXPORT jint JNICALL F(BV)(JNIEnv *e, jclass c) { return inkbox_status; }
JNIEXPORT jint JNICALL F(BVT)(JNIEnv *e, jclass c) { return inkbox_out; }
JNIEXPORT jint JNICALL F(FN)(JNIEnv *e, jclass c) { return inkbox_count; }
JNIEXPORT jint JNICALL F(HO)(JNIEnv *e, jclass c) { return inkbox_replaced; }
JNIEXPORT jint JNICALL F(GETCNT)(JNIEnv *e, jclass c) { return print_count; }
JNIEXPORT jint JNICALL F(AZ)(JNIEnv *e, jclass c, jint type) { return update_type(type) ? PKG_SIZE : -1; }
JNIEXPORT jstring JNICALL F(ZZ)(JNIEnv *e, jclass c) { return (*e)->NewStringUTF(e, "1.0.0"); }

/*
 * Print jobs: "ZVJB", int kind, int parameter count, the parameters, int data length, data. The
 * job waits for the next PRINT_TRANSFER request; the return is its length.
 */
static int make_job(int kind, const int *params, int count, const unsigned char *data, int n) {
	int i, at = 12 + 4 * count + 4;
	if (at + n > JOB_MAX) n = 0; /* too large to send: only the size goes */
	pthread_mutex_lock(&mu);
	free(job);
	job = malloc(at + n);
	memcpy(job, "ZVJB", 4);
	put32(job + 4, kind);
	put32(job + 8, count);
	for (i = 0; i < count; i++) put32(job + 12 + 4 * i, params[i]);
	put32(job + at - 4, n);
	if (n > 0) memcpy(job + at, data, n);
	job_len = at + n;
	pthread_mutex_unlock(&mu);
	return at + n;
}

/* a job carrying the image file at path (a design package or the cache.zip written by CT) */
static int file_job(JNIEnv *e, int kind, jstring path, const int *params, int count) {
	const char *p;
	FILE *f;
	long n;
	unsigned char *data;
	int r;
	if (path == NULL) return -1;
	p = (*e)->GetStringUTFChars(e, path, NULL);
	f = fopen(p, "rb");
	(*e)->ReleaseStringUTFChars(e, path, p);
	if (f == NULL) return -1;
	fseek(f, 0, SEEK_END);
	n = ftell(f);
	fseek(f, 0, SEEK_SET);
	if (n <= 0 || n > JOB_MAX) {
		fclose(f);
		return n <= 0 ? -1 : make_job(kind, params, count, NULL, 0);
	}
	data = malloc(n);
	n = fread(data, 1, n, f);
	fclose(f);
	r = make_job(kind, params, count, data, n);
	free(data);
	return r;
}

JNIEXPORT jint JNICALL F(IJN)(JNIEnv *e, jclass c, jstring path, jint w, jint h, jint cx, jint cy, jint mirror,
		jint type, jint depth, jint cc, jint mm, jint yy, jint split, jint small, jint ffw) {
	int p[13] = {w, h, cx, cy, mirror, type, depth, cc, mm, yy, split, small, ffw};
	return file_job(e, 1, path, p, 13);
}

JNIEXPORT jint JNICALL F(AS)(JNIEnv *e, jclass c, jstring path, jint w, jint h, jint cx, jint cy, jint flip,
		jint source, jint depth, jint matrix, jint ffw) {
	int p[9] = {w, h, cx, cy, flip, source, depth, matrix, ffw};
	return file_job(e, 1, path, p, 9);
}

JNIEXPORT jint JNICALL F(BI)(JNIEnv *e, jclass c, jobject bmp, jint w, jint h, jint x, jint y, jint source,
		jint depth, jint a, jint b, jint d) {
	int p[6] = {w, h, x, y, source, depth};
	if (bmp == NULL) return -1;
	return make_job(4, p, 6, NULL, 0);
}

/* test patterns: calibration layers and the nozzle check */
static int pattern_job(int kind, int param) {
	unsigned char data[2048];
	int i;
	for (i = 0; i < (int) sizeof data; i++) data[i] = (i / 64 + param) % 2 ? 0xFF : 0x00;
	return make_job(kind, &param, 1, data, sizeof data);
}

JNIEXPORT jint JNICALL F(CL)(JNIEnv *e, jclass c) { return pattern_job(2, 0); }
JNIEXPORT jint JNICALL F(CLN1)(JNIEnv *e, jclass c) { return pattern_job(2, 1); }
JNIEXPORT jint JNICALL F(CLN2)(JNIEnv *e, jclass c) { return pattern_job(2, 2); }
JNIEXPORT jint JNICALL F(CLN3)(JNIEnv *e, jclass c) { return pattern_job(2, 3); }
JNIEXPORT jint JNICALL F(BJ)(JNIEnv *e, jclass c, jint ink) { return pattern_job(3, ink); }

/* command codes */
CONST(AA, RESET) CONST(AB, AUTHORIZE) CONST(AC, TRANSFER) CONST(AD, WROTE) CONST(AE, PRINT_STATUS)
CONST(AF, PRINTER_CHECK) CONST(AG, CAM_ON) CONST(AH, CAM_OFF) CONST(AI, INFINITY_PRINT)
CONST(AJ, C_UPDATE) CONST(AK, I_UPDATE) CONST(AL, D_UPDATE) CONST(AM, P_UPDATE) CONST(AN, UPDATE_WROTE)
CONST(AO, UPDATE_STATUS) CONST(AP, VERSION) CONST(BM, DEVICE_STATUS) CONST(BN, F_UPDATE)
CONST(CF, GET_FACTORY_SN) CONST(CH, PACKAGES_UPDATE) CONST(CI, SET_WIFI) CONST(CR, GET_WIFI)
CONST(DR, SET_UPDATE_VERSION) CONST(DV, SET_FACTORY_SN) CONST(ED, GET_CAM_INFO) CONST(EG, GET_HARDWARE_INFO)
CONST(EK, FACTORY_RESET) CONST(EY, SEPARATE_UPDATE) CONST(EZ, SEPARATE_STATUS) CONST(FG, SET_APP_FILE)
CONST(FH, GET_APP_FILE) CONST(FM, TRANSIT_UPDATE) CONST(FX, SET_AP_TO_CONNECT) CONST(GF, CAM_SIDE_ON)
CONST(GX, DEL_APP_FILE) CONST(GZ, SET_APCLI_MODE) CONST(HA, GET_APCLI_MODE) CONST(HG, GET_APCLI_SSID)
CONST(HH, GET_AROUND_AP) CONST(IG, GET_WIFI_NEW) CONST(IT, GET_WHOLE_INFO) CONST(IU, AUTHORIZE_NEW)
CONST(JB, SET_HW_PARAM) CONST(JC, GET_HW_PARAM)
/* device data types */
CONST(AQ, DT_SN) CONST(AR, DT_NORMAL) CONST(ER, DT_APP)
/* status codes: print progress 1-5, errors negative */
CONST(BD, 1) CONST(BE, 2) CONST(BF, 3) CONST(BG, 4) CONST(BH, 5)
CONST(BB, E_FRAME) CONST(BC, E_CONNECTION) CONST(BL, E_OPEN) CONST(BP, E_BUSY) CONST(BY, E_BLANK)
CONST(BZ, E_DATA_VERIFY) CONST(CK, E_VERIFY) CONST(BQ, E_UN_CALIBRATE) CONST(CQ, E_DATA)
/* picture types official, photo, generated; ink boxes L26N, L26N10, SM20, SM10; coating PP, PG */
CONST(CU, 1) CONST(CV, 2) CONST(CW, 3) CONST(DJ, 1) CONST(DK, 2) CONST(DM, 3) CONST(DN, 4) CONST(EV, 1) CONST(EW, 2)
/* hardware T1200, T1300; CPU 5350, 7688; AP only, AP + client */
CONST(FQ, 1200) CONST(FR, 1300) CONST(FO, 5350) CONST(FP, 7688) CONST(HD, 1) CONST(HE, 2)
/* separate update checking, failed, ok; package ids firmware, control, initial, printer */
CONST(FA, 1) CONST(FB, 2) CONST(FC, 3) CONST(EN, 1) CONST(EL, 2) CONST(EM, 3) CONST(EO, 4)
/* saved network list offset and its frame bytes; ffw mode; history update allowed */
CONST(FV, 1) CONST(FY, 1) CONST(FZ, 2) CONST(GA, 3) CONST(GB, 4) CONST(II, 0) CONST(CG, 1)
/* camera types OV2643_0, OV9712_0, PS7100_0, OV2643_90, PS7100_90, PS7100_N_0, PS7100_N_90 */
CONST(DW, 21) CONST(DX, 22) CONST(DZ, 23) CONST(GD, 24) CONST(GE, 25) CONST(HT, 26) CONST(HU, 27)
