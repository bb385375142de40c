/*
 * Stand-in for the app's native codec/protocol library (libinternetradio-jni), which is not
 * available. MP3 decoding is handed to libmpg123; the small helpers do what their callers in
 * DataAnalyse expect. MMS, RTSP/Real, RTMP/AMF and the WMA/RA/AAC decoders are plain stand-ins
 * that return nothing usable, so the Java side runs its own error paths for those protocols.
 * One stream decoder at a time; all decoder state is static and guarded by one mutex.
 */
#include <jni.h>
#include <mpg123.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define JN(n) Java_InternetRadio_all_DataAnalyse_##n

typedef struct { unsigned char *p; size_t len, cap; } Buf;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static mpg123_handle *mh = NULL;
static long rate = 0;
static int channels = 0;
static int errorPara = 0;
static long long samples = 0;	/* decoded samples since ResetMp3Time */
static Buf acc, rec, frame;	/* pending PCM, raw frames of this pass, frames handed to FindFrame */
static int recFrames = 0, frameCount = 0;
static int audecState = 1;

static void bufAdd(Buf *b, const void *d, size_t n)
{
	if (b->len + n > b->cap) {
		b->cap = (b->len + n) * 2;
		b->p = realloc(b->p, b->cap);
	}
	memcpy(b->p + b->len, d, n);
	b->len += n;
}

static void bufFree(Buf *b)
{
	free(b->p);
	b->p = NULL;
	b->len = b->cap = 0;
}

static jbyteArray newBytes(JNIEnv *env, const void *d, size_t n)
{
	jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
	if (a != NULL && n > 0)
		(*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)d);
	return a;
}

static void setInt(JNIEnv *env, jobject obj, const char *name, int v)
{
	jclass c = (*env)->GetObjectClass(env, obj);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, c, name, "I"), v);
	(*env)->DeleteLocalRef(env, c);
}

/* 16 位有符号输出, 采样率和声道保持码流原样 */
static mpg123_handle *newDecoder(void)
{
	const long *list;
	size_t n, i;
	mpg123_handle *h = mpg123_new(NULL, NULL);
	if (h == NULL)
		return NULL;
	mpg123_param(h, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
	mpg123_format_none(h);
	mpg123_rates(&list, &n);
	for (i = 0; i < n; i++)
		mpg123_format(h, list[i], MPG123_MONO | MPG123_STEREO, MPG123_ENC_SIGNED_16);
	if (mpg123_open_feed(h) != MPG123_OK) {
		mpg123_delete(h);
		return NULL;
	}
	return h;
}

/* 解一帧追加到 acc, rec 不为 0 时同时保存原始帧; 返回 1 有帧, 0 需要更多数据, -1 出错 */
static int nextFrame(int keep)
{
	unsigned long hdr;
	unsigned char *body, *pcm, h4[4];
	size_t bodyLen, n = 0;
	off_t num;
	int enc;
	int r = mpg123_framebyframe_next(mh);
	if (r == MPG123_NEED_MORE)
		return 0;
	if (r != MPG123_OK && r != MPG123_NEW_FORMAT)
		return -1;
	if (r == MPG123_NEW_FORMAT)
		mpg123_getformat(mh, &rate, &channels, &enc);
	if (keep && mpg123_framedata(mh, &hdr, &body, &bodyLen) == MPG123_OK) {
		h4[0] = (unsigned char)(hdr >> 24);
		h4[1] = (unsigned char)(hdr >> 16);
		h4[2] = (unsigned char)(hdr >> 8);
		h4[3] = (unsigned char)hdr;
		bufAdd(&rec, h4, 4);
		bufAdd(&rec, body, bodyLen);
		recFrames++;
	}
	if (mpg123_framebyframe_decode(mh, &num, &pcm, &n) == MPG123_OK && n > 0) {
		bufAdd(&acc, pcm, n);
		samples += n / (2 * channels);
	}
	return 1;
}

JNIEXPORT void JNICALL JN(InitMp3Decoder)(JNIEnv *env, jobject obj, jint ch)
{
	pthread_mutex_lock(&lock);
	mpg123_init();
	if (mh != NULL)
		mpg123_delete(mh);
	mh = newDecoder();
	errorPara = (mh == NULL) ? 1 : 0;
	rate = channels = 0;
	samples = 0;
	acc.len = rec.len = 0;
	recFrames = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JN(FreeMp3Decoder)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	if (mh != NULL)
		mpg123_delete(mh);
	mh = NULL;
	bufFree(&acc);
	bufFree(&rec);
	recFrames = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL JN(ResetMp3Time)(JNIEnv *env, jobject obj)
{
	pthread_mutex_lock(&lock);
	samples = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL JN(GetErrorPara)(JNIEnv *env, jobject obj)
{
	return errorPara;
}

/* 从第一段码流取采样率和声道数, 写入 nSamplesPerSec / nChannels; 不送入解码器 */
JNIEXPORT jint JNICALL JN(ResyncMp3Frame)(JNIEnv *env, jobject obj, jbyteArray data, jint len)
{
	long r = 0;
	int ch = 0, enc, ret;
	jbyte *p;
	mpg123_handle *h = newDecoder();
	if (h == NULL)
		return -1;
	p = (*env)->GetByteArrayElements(env, data, NULL);
	mpg123_feed(h, (const unsigned char *)p, len);
	(*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
	do {
		ret = mpg123_framebyframe_next(h);
	} while (ret == MPG123_OK);
	if (ret == MPG123_NEW_FORMAT)
		mpg123_getformat(h, &r, &ch, &enc);
	mpg123_delete(h);
	if (ret != MPG123_NEW_FORMAT)
		return -1;
	setInt(env, obj, "nSamplesPerSec", (int)r);
	setInt(env, obj, "nChannels", ch);
	return 0;
}

/* 网络线程送入一段 MP3 数据 */
JNIEXPORT jint JNICALL JN(Bufferingframe)(JNIEnv *env, jobject obj, jbyteArray data, jint len)
{
	int r = -1;
	jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
	pthread_mutex_lock(&lock);
	if (mh != NULL) {
		r = mpg123_feed(mh, (const unsigned char *)p, len);
		if (r != MPG123_OK)
			errorPara = 1;
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
	return r;
}

/*
 * 解码线程: 解到至少 size 字节 PCM 才返回一块, 否则返回 null 留到下次.
 * 设置 PCMLen; 自 ResetMp3Time 起解出 index (缓冲秒数) 秒后 IsPcmBuffering = 0.
 * flags 为 1 (录音) 时只解一帧, 保存它的原始帧供 FindFrame.
 */
JNIEXPORT jbyteArray JNICALL JN(AnalyseMp3Frame)(JNIEnv *env, jobject obj, jint off, jint size, jint flags, jint index)
{
	jbyteArray out = NULL;
	int r = 0, ready = 0;
	pthread_mutex_lock(&lock);
	rec.len = 0;
	recFrames = 0;
	if (mh != NULL) {
		/* 录音时每次只解一帧: 录音文件每个 MFL 条目是一帧 (26ms), 回放跳转按此计时 */
		while ((acc.len == 0 || (size > 0 && acc.len < (size_t)size)) && !(flags == 1 && recFrames > 0)
				&& (r = nextFrame(flags == 1)) > 0)
			;
		if (r < 0)
			errorPara = 1;
		if (acc.len > 0 && (size <= 0 || acc.len >= (size_t)size)) {
			out = newBytes(env, acc.p, acc.len);
			setInt(env, obj, "PCMLen", (int)acc.len);
			acc.len = 0;
			ready = rate > 0 && samples >= (long long)index * rate;
		}
	}
	pthread_mutex_unlock(&lock);
	if (ready)
		setInt(env, obj, "IsPcmBuffering", 0);
	return out;
}

/* FLV 负载和录音文件回放: 送入一段数据, 返回它解出的全部 PCM (可能为 null), 设置 PCMLen */
JNIEXPORT jbyteArray JNICALL JN(DecodeRecordMp3File)(JNIEnv *env, jobject obj, jbyteArray mp3Buffer, jint index, jint buffersize, jint flags)
{
	jbyteArray out = NULL;
	int r;
	jbyte *p = (*env)->GetByteArrayElements(env, mp3Buffer, NULL);
	pthread_mutex_lock(&lock);
	if (mh != NULL) {
		mpg123_feed(mh, (const unsigned char *)p, index);
		while ((r = nextFrame(0)) > 0)
			;
		if (r < 0)
			errorPara = 1;
		if (acc.len > 0) {
			out = newBytes(env, acc.p, acc.len);
			setInt(env, obj, "PCMLen", (int)acc.len);
			acc.len = 0;
		}
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseByteArrayElements(env, mp3Buffer, p, JNI_ABORT);
	return out;
}

/* 录音: 取上次 AnalyseMp3Frame 解出的原始帧 */
JNIEXPORT jint JNICALL JN(FindFrame)(JNIEnv *env, jobject obj)
{
	Buf t;
	int r = 0;
	pthread_mutex_lock(&lock);
	if (rec.len > 0) {
		t = frame;
		frame = rec;
		rec = t;
		rec.len = 0;
		frameCount += recFrames;
		recFrames = 0;
		r = 1;
	}
	pthread_mutex_unlock(&lock);
	return r;
}

JNIEXPORT jbyteArray JNICALL JN(GetFrameData)(JNIEnv *env, jobject obj)
{
	jbyteArray a;
	pthread_mutex_lock(&lock);
	a = newBytes(env, frame.p, frame.len);
	pthread_mutex_unlock(&lock);
	return a;
}

JNIEXPORT jint JNICALL JN(GetFrameLength)(JNIEnv *env, jobject obj)
{
	return (jint)frame.len;
}

JNIEXPORT jint JNICALL JN(OpenRecordMp3File)(JNIEnv *env, jobject obj, jbyteArray url, jint freq, jbyteArray pathName)
{
	frameCount = 0;
	return 0;
}

/* 返回录下的帧数 (每帧按 26ms 计), 并清零 */
JNIEXPORT jint JNICALL JN(CloseRecordMp3File)(JNIEnv *env, jobject obj)
{
	int n;
	pthread_mutex_lock(&lock);
	n = frameCount;
	frameCount = 0;
	pthread_mutex_unlock(&lock);
	return n;
}

/* ---- small helpers ---- */

/* HTTP 头中 Content-Length 的值, 没有时 -1 */
JNIEXPORT jint JNICALL JN(GetContentLengthJNI)(JNIEnv *env, jobject obj, jbyteArray dataStream)
{
	static const char key[] = "content-length";
	jsize n = (*env)->GetArrayLength(env, dataStream);
	jbyte *p = (*env)->GetByteArrayElements(env, dataStream, NULL);
	int i, k, len = -1;
	for (i = 0; i + (int)sizeof(key) - 1 <= n && len < 0; i++) {
		for (k = 0; key[k] != 0 && (p[i + k] | 0x20) == key[k]; k++)
			;
		if (key[k] != 0)
			continue;
		for (k += i; k < n && (p[k] == ':' || p[k] == ' ' || p[k] == '\t'); k++)
			;
		for (; k < n && p[k] >= '0' && p[k] <= '9'; k++)
			len = (len < 0 ? 0 : len * 10) + (p[k] - '0');
	}
	(*env)->ReleaseByteArrayElements(env, dataStream, p, JNI_ABORT);
	return len;
}

/* ICY 元数据长度字节 * 16 */
JNIEXPORT jint JNICALL JN(GetMetaLen)(JNIEnv *env, jobject obj, jbyteArray metaInfo)
{
	jbyte b;
	(*env)->GetByteArrayRegion(env, metaInfo, 0, 1, &b);
	return (b & 0xff) * 16;
}

/* 4 字节小端整数 */
JNIEXPORT jint JNICALL JN(GetIntFromBytes)(JNIEnv *env, jobject obj, jbyteArray dataStream)
{
	jbyte b[4];
	(*env)->GetByteArrayRegion(env, dataStream, 0, 4, b);
	return (jint)((unsigned)(b[0] & 0xff) | (unsigned)(b[1] & 0xff) << 8 | (unsigned)(b[2] & 0xff) << 16 | (unsigned)(b[3] & 0xff) << 24);
}

/* flag 偏移处的 16 位大端值 (RTSP 交织长度) */
JNIEXPORT jint JNICALL JN(get16M)(JNIEnv *env, jobject obj, jbyteArray checksum, jint flag)
{
	jbyte b[2];
	(*env)->GetByteArrayRegion(env, checksum, flag, 2, b);
	return (b[0] & 0xff) << 8 | (b[1] & 0xff);
}

JNIEXPORT jbyteArray JNICALL JN(Base64Decode)(JNIEnv *env, jobject obj, jbyteArray dataStream)
{
	jsize n = (*env)->GetArrayLength(env, dataStream);
	jbyte *p = (*env)->GetByteArrayElements(env, dataStream, NULL);
	unsigned char *out = malloc(n / 4 * 3 + 3);
	unsigned v = 0;
	int i, bits = 0, o = 0, c;
	jbyteArray a;
	for (i = 0; i < n && p[i] != '='; i++) {
		c = p[i];
		if (c >= 'A' && c <= 'Z') c -= 'A';
		else if (c >= 'a' && c <= 'z') c = c - 'a' + 26;
		else if (c >= '0' && c <= '9') c = c - '0' + 52;
		else if (c == '+') c = 62;
		else if (c == '/') c = 63;
		else continue;
		v = v << 6 | c;
		bits += 6;
		if (bits >= 8) {
			bits -= 8;
			out[o++] = (unsigned char)(v >> bits);
		}
	}
	(*env)->ReleaseByteArrayElements(env, dataStream, p, JNI_ABORT);
	a = newBytes(env, out, o);
	free(out);
	return a;
}

JNIEXPORT void JNICALL JN(StopRaDecoder)(JNIEnv *env, jobject obj, jint programID)
{
}

JNIEXPORT void JNICALL JN(audecDelete)(JNIEnv *env, jobject obj)
{
	audecState = 1;
}

/* ---- stand-ins: MMS, RTSP/Real, RTMP/AMF, WMA/RA/AAC ---- */

/* 输出到 socket 或转成 String 的返回空数组, 交给服务器应答出错 */
#define EMPTY(n, ...) JNIEXPORT jbyteArray JNICALL JN(n)(JNIEnv *env, jobject obj, ##__VA_ARGS__) { return (*env)->NewByteArray(env, 0); }
#define NONE(n, ...) JNIEXPORT jbyteArray JNICALL JN(n)(JNIEnv *env, jobject obj, ##__VA_ARGS__) { return NULL; }
#define FAIL(n, ...) JNIEXPORT jint JNICALL JN(n)(JNIEnv *env, jobject obj, ##__VA_ARGS__) { return -1; }
#define NOP(n, ...) JNIEXPORT void JNICALL JN(n)(JNIEnv *env, jobject obj, ##__VA_ARGS__) { }

EMPTY(stringutf16f8, jbyteArray src, jint size, jbyteArray desLen, jint emotionType)
EMPTY(stringutf16, jbyteArray src, jint size)
NOP(DealMMSHeader, jbyteArray src, jint off, jint mediaType)
EMPTY(GetMMSASFHeader, jint type)
FAIL(GetPacketLen, jbyteArray src)
EMPTY(Get15SendString, jbyteArray src, jint size)
EMPTY(Get33SendString, jbyteArray src, jint size)
EMPTY(Get48SendString, jbyteArray src, jint size)
EMPTY(SendCommand, jbyteArray srcCmd, jint cmdLen, jint cmdID, jint function, jint control, jint rnd)
FAIL(interpheader, jbyteArray data, jint length, jint flags)

JNIEXPORT jint JNICALL JN(Getstreamids)(JNIEnv *env, jobject obj)
{
	return 0;
}

EMPTY(GetControl, jbyteArray src)
EMPTY(GetControl0, jbyteArray src)
EMPTY(GetSessionID, jbyteArray src)
EMPTY(GetRtspPacket, jbyteArray src, jint size)
FAIL(AnalyseFromHeaderJNI, jbyteArray name, jint type, jint codeRate)
FAIL(HttpGetPacketLen, jbyteArray src, jint off)

/* payloadLen 非 0, 调用方随后 AnalyseFromHeaderJNI 失败走错误分支 */
JNIEXPORT jbyteArray JNICALL JN(AnalysePayloadJNI)(JNIEnv *env, jobject obj, jbyteArray data, jint off, jint len)
{
	setInt(env, obj, "payloadLen", off);
	return (*env)->NewByteArray(env, 0);
}

FAIL(GetpHdr, jbyteArray src)
EMPTY(GetSetT, jbyteArray src)
EMPTY(GetSetT2, jbyteArray src)
FAIL(getStrV, jbyteArray checksum, jbyteArray value, jbyteArray dec)
NOP(realChecksum, jbyteArray data, jbyteArray buffer, jbyteArray outBuffer)
NONE(GetRaPacketData, jbyteArray src, jint packetId)
FAIL(DecodeRaData, jbyteArray src, jint headerLen, jint index)
NONE(GetRaPCM)
NONE(GetDelStringJNI, jbyteArray date, jbyteArray delStr, jint delStrLen)

EMPTY(GetAMFConnection, jstring channelURL, jstring channelName)
EMPTY(GetHandShakeMsg)
EMPTY(GetHandShakeServerData, jbyteArray data, jbyteArray bufferlen)
EMPTY(GetAMFConPart, jbyteArray data)
EMPTY(GetAMFConPartHeader)
EMPTY(GetAMFCreateStream)
EMPTY(GetSendPlayHeader)
EMPTY(GetSendPlayHeader2)
EMPTY(GetSendServerBWHeader)
EMPTY(GetSendServerBW)
EMPTY(GetSendPingHeader)
EMPTY(GetSendPing)
EMPTY(GetSendPlay, jstring radioName)
EMPTY(GetSendStreamHeader)
EMPTY(GetSendConnectionHeader)
FAIL(GetRtmpServerData, jbyteArray data)
EMPTY(GetRtmpAACPing, jint audioFlags)

FAIL(InitAAcFile, jint type, jint channel, jbyteArray audioInfo, jint size)
NONE(AnalyseAAcFrame, jbyteArray data, jint off, jint len)
NOP(FreeAAcDecoder)

/* WMA 解码器: 初始化失败; 状态机 1 输入 -> 2 解码 -> 回到 1, 不出 PCM */
FAIL(audecInit)
NOP(recordAudecInit, jint cChannels, jint freq, jint proFile, jint objct, jint req3, jint format, jint tns)

JNIEXPORT void JNICALL JN(audecNew)(JNIEnv *env, jobject obj)
{
	audecState = 1;
}

JNIEXPORT jint JNICALL JN(audecInput)(JNIEnv *env, jobject obj, jbyteArray data, jint len)
{
	audecState = 2;
	return 0;
}

JNIEXPORT jint JNICALL JN(audecDecode)(JNIEnv *env, jobject obj)
{
	audecState = 1;
	return -1;
}

JNIEXPORT jbyteArray JNICALL JN(audecGetPCM)(JNIEnv *env, jobject obj, jint maxLen)
{
	audecState = 1;
	return NULL;
}

JNIEXPORT jint JNICALL JN(GetaudecState)(JNIEnv *env, jobject obj)
{
	return audecState;
}
