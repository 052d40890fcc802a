/* Stand-in for the native library "qkrecord" (the natives of
 * com.cydarex.qkrecorduploadsdk.jni.CydarexLiveJni), not to be had. Plain: it lets the Java side
 * run and is no codec. The "encoders" hand back the bytes they are given (same time, every
 * fps*2-th video frame marked key); the "MP4 recorder" writes the frames it is handed into the
 * stand-in format of standin_container.h; the player reads clips of that format, hands out their
 * video frames as packets (one NAL unit behind a 4-byte length), shows what the decoder returns
 * through the caller's display(byte[], String), and has no audio. */
#include <jni.h>
#include <pthread.h>
#include <time.h>
#include <unistd.h>
#include "standin_container.h"

#define FN(name) Java_com_cydarex_qkrecorduploadsdk_jni_CydarexLiveJni_##name
#define MAX_PLAYERS 16
#define MAX_MSGS 32

static int log_level;

/* ---- encoders ---- */
typedef struct { int src_w, src_h, fps; long count; } video_enc;
typedef struct { int sample_rate, bitrate; } audio_enc;

JNIEXPORT void JNICALL FN(initContext)(JNIEnv *env, jclass c, jint level) { log_level = level; }

JNIEXPORT jlong JNICALL FN(initVideoEncoder)(JNIEnv *env, jclass c, jint rotation, jint srcW, jint srcH,
                                              jint dstW, jint dstH, jint fps, jint bitrate) {
    if (srcW <= 0 || srcH <= 0 || dstW <= 0 || dstH <= 0 || fps <= 0) return 0;
    video_enc *e = calloc(1, sizeof *e);
    e->src_w = srcW; e->src_h = srcH; e->fps = fps;
    return (jlong) (intptr_t) e;
}

static jint copy_frame(JNIEnv *env, jbyteArray in, jint len, jbyteArray out, jintArray outLen, jlongArray ts) {
    jint cap[1];
    (*env)->GetIntArrayRegion(env, outLen, 0, 1, cap);
    jint n = len < cap[0] ? len : cap[0];
    if (n > (*env)->GetArrayLength(env, in)) n = (*env)->GetArrayLength(env, in);
    if (n > (*env)->GetArrayLength(env, out)) n = (*env)->GetArrayLength(env, out);
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    (*env)->SetByteArrayRegion(env, out, 0, n, src);
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->SetIntArrayRegion(env, outLen, 1, 1, &n);
    jlong t[1];
    (*env)->GetLongArrayRegion(env, ts, 0, 1, t);
    (*env)->SetLongArrayRegion(env, ts, 1, 1, t);
    return 0;
}

JNIEXPORT jint JNICALL FN(encodeVideoFrame)(JNIEnv *env, jclass c, jlong h, jbyteArray data, jint len,
                                             jbyteArray out, jintArray outLen, jintArray type, jlongArray ts) {
    video_enc *e = (video_enc *) (intptr_t) h;
    if (!e) return -1;
    jint key = (e->count++ % (e->fps * 2)) == 0 ? 2 : 0; /* VIDEO_TYPE_I : VIDEO_TYPE_P */
    (*env)->SetIntArrayRegion(env, type, 1, 1, &key);
    return copy_frame(env, data, len, out, outLen, ts);
}

JNIEXPORT void JNICALL FN(closeVideoEncoder)(JNIEnv *env, jclass c, jlong h) { free((void *) (intptr_t) h); }

JNIEXPORT jlong JNICALL FN(initAudioEncoder)(JNIEnv *env, jclass c, jint sampleRate, jint bitrate) {
    if (sampleRate <= 0) return 0;
    audio_enc *e = calloc(1, sizeof *e);
    e->sample_rate = sampleRate; e->bitrate = bitrate;
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL FN(encodeAudioFrame)(JNIEnv *env, jclass c, jlong h, jbyteArray pcm, jint len,
                                             jbyteArray out, jintArray outLen, jlongArray ts) {
    if (!h) return -1;
    return copy_frame(env, pcm, len, out, outLen, ts);
}

JNIEXPORT void JNICALL FN(closeAudioEncoder)(JNIEnv *env, jclass c, jlong h) { free((void *) (intptr_t) h); }

/* ---- recorder ---- */
typedef struct { FILE *f; int64_t first, last; pthread_mutex_t lock; } recorder;

JNIEXPORT jlong JNICALL FN(initMp4Recorder)(JNIEnv *env, jclass c, jstring path, jint w, jint h, jint fps,
                                             jint channels, jint abitrate, jint sampleRate) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return 0;
    int32_t info[6] = {w, h, fps, channels, abitrate, sampleRate};
    si_write_header(f, info);
    recorder *r = calloc(1, sizeof *r);
    r->f = f; r->first = -1;
    pthread_mutex_init(&r->lock, NULL);
    return (jlong) (intptr_t) r;
}

static jint record(JNIEnv *env, jlong h, int kind, jbyteArray data, jint len, jlong ts) {
    recorder *r = (recorder *) (intptr_t) h;
    if (!r || len < 0 || len > (*env)->GetArrayLength(env, data)) return -1;
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    pthread_mutex_lock(&r->lock);
    int rc = si_write_record(r->f, kind, ts, b, len);
    if (r->first < 0) r->first = ts;
    if (ts > r->last) r->last = ts;
    pthread_mutex_unlock(&r->lock);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return rc;
}

JNIEXPORT jint JNICALL FN(recordVideoFrame)(JNIEnv *env, jclass c, jlong h, jbyteArray data, jint len, jlong ts, jboolean key) {
    return record(env, h, key ? 1 : 2, data, len, ts);
}

JNIEXPORT jint JNICALL FN(recordAudioFrame)(JNIEnv *env, jclass c, jlong h, jbyteArray data, jint len, jlong ts) {
    return record(env, h, 3, data, len, ts);
}

JNIEXPORT jlong JNICALL FN(getMp4Duration)(JNIEnv *env, jclass c, jlong h) {
    recorder *r = (recorder *) (intptr_t) h;
    return r && r->first >= 0 ? r->last - r->first : 0;
}

JNIEXPORT void JNICALL FN(closeMp4Recorder)(JNIEnv *env, jclass c, jlong h) {
    recorder *r = (recorder *) (intptr_t) h;
    if (!r) return;
    fclose(r->f);
    pthread_mutex_destroy(&r->lock);
    free(r);
}

/* ---- file checks ---- */
/* true when the file holds H.264: an MP4 "avc1" sample entry, or an Annex-B SPS (NAL type 7) */
JNIEXPORT jboolean JNICALL FN(checkH264)(JNIEnv *env, jclass c, jbyteArray name, jint len) {
    char path[4096];
    if (len <= 0 || len >= (jint) sizeof path) return JNI_FALSE;
    (*env)->GetByteArrayRegion(env, name, 0, len, (jbyte *) path);
    path[len] = 0;
    FILE *f = fopen(path, "rb");
    if (!f) return JNI_FALSE;
    unsigned char *buf = malloc(1 << 20);
    size_t n = fread(buf, 1, 1 << 20, f);
    fclose(f);
    jboolean found = JNI_FALSE;
    for (size_t i = 0; i + 4 <= n && !found; i++) {
        if (!memcmp(buf + i, "avc1", 4)) found = JNI_TRUE;
        else if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 1 && (buf[i + 3] & 0x1f) == 7) found = JNI_TRUE;
    }
    free(buf);
    return found;
}

/* no MP3 decoder in the stand-in: nothing is written */
JNIEXPORT void JNICALL FN(QKMediaFilePlayer)(JNIEnv *env, jclass c, jstring in, jstring out) {}

JNIEXPORT jint JNICALL FN(setLogoInfo)(JNIEnv *env, jclass c, jint w, jint h, jint orientation, jbyteArray data, jint pos, jint type) {
    return pos >= 0 && pos < 12 ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(setYuv420LogoInfo)(JNIEnv *env, jclass c, jint w, jint h, jint orientation, jbyteArray data, jint pos, jint type) {
    return pos >= 0 && pos < 12 ? 0 : -1;
}

/* ---- player ---- */
typedef struct { si_record rec; int clip; int width, height; int64_t pts; } packet;

typedef struct {
    int used;
    jobject cb;
    jmethodID display;
    packet *packets;
    int count, cursor;
    int64_t clip_end;        /* timeline length so far, ms */
    int playing, paused, end_sent;
    double now;              /* s, time of the last frame shown */
    float org, back, rec;
    char *msgs[MAX_MSGS];
    int msg_count;
} player;

static player players[MAX_PLAYERS];
static pthread_mutex_t plock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t pcond = PTHREAD_COND_INITIALIZER;

/* caller holds plock */
static player *get(jlong h) {
    if (h < 1 || h > MAX_PLAYERS || !players[h - 1].used) return NULL;
    return &players[h - 1];
}

static void post(player *p, const char *msg) {
    if (p->msg_count < MAX_MSGS) p->msgs[p->msg_count++] = strdup(msg);
    pthread_cond_broadcast(&pcond);
}

JNIEXPORT jlong JNICALL FN(initPlayer)(JNIEnv *env, jclass c, jobject cb, jlong sdk) {
    jclass cls = (*env)->GetObjectClass(env, cb);
    jmethodID display = (*env)->GetMethodID(env, cls, "display", "([BLjava/lang/String;)V");
    if (!display) return -1;
    pthread_mutex_lock(&plock);
    for (int i = 0; i < MAX_PLAYERS; i++) {
        if (!players[i].used) {
            memset(&players[i], 0, sizeof(player));
            players[i].used = 1;
            players[i].cb = (*env)->NewGlobalRef(env, cb);
            players[i].display = display;
            players[i].org = players[i].back = players[i].rec = 1.0f;
            pthread_mutex_unlock(&plock);
            return i + 1;
        }
    }
    pthread_mutex_unlock(&plock);
    return -1;
}

JNIEXPORT void JNICALL FN(playerDelete)(JNIEnv *env, jclass c, jlong h) {
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (p) {
        (*env)->DeleteGlobalRef(env, p->cb);
        for (int i = 0; i < p->count; i++) free(p->packets[i].rec.data);
        free(p->packets);
        for (int i = 0; i < p->msg_count; i++) free(p->msgs[i]);
        memset(p, 0, sizeof(player));
        pthread_cond_broadcast(&pcond);
    }
    pthread_mutex_unlock(&plock);
}

/* adds the video frames of one clip, from start to end (s; end 0 = to its end), to the timeline */
JNIEXPORT void JNICALL FN(setDecoderSoft)(JNIEnv *env, jclass c, jlong h, jbyteArray pathBytes, jfloat start, jfloat end,
                                           jfloat softStart, jfloat softEnd, jfloat speed, jint filterType, jint pathLen,
                                           jint useOrientation, jboolean image, jfloat w, jfloat hgt, jboolean title) {
    char path[4096];
    if (pathLen <= 0 || pathLen >= (jint) sizeof path) return;
    (*env)->GetByteArrayRegion(env, pathBytes, 0, pathLen, (jbyte *) path);
    path[pathLen] = 0;
    si_file sf;
    if (si_read(path, &sf)) return;
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (p) {
        int clip = p->count ? p->packets[p->count - 1].clip + 1 : 0;
        int64_t base = sf.count ? sf.recs[0].ts : 0;
        int64_t from = base + (int64_t) (start * 1000), to = end > 0 ? base + (int64_t) (end * 1000) : INT64_MAX;
        int64_t last = p->clip_end;
        p->packets = realloc(p->packets, (p->count + sf.count + 1) * sizeof(packet));
        for (int i = 0; i < sf.count; i++) {
            si_record *r = &sf.recs[i];
            if (r->kind == 3 || r->ts < from || r->ts >= to) continue;
            packet *k = &p->packets[p->count++];
            k->rec = *r;
            r->data = NULL;
            k->clip = clip;
            k->width = sf.info[0];
            k->height = sf.info[1];
            k->pts = p->clip_end + r->ts - from;
            if (k->pts > last) last = k->pts;
        }
        int fps = sf.info[2] > 0 ? sf.info[2] : 25;
        p->clip_end = last + 1000 / fps;
    }
    pthread_mutex_unlock(&plock);
    si_free(&sf);
}

static void seek(player *p, double sec) {
    p->cursor = 0;
    while (p->cursor < p->count && p->packets[p->cursor].pts < (int64_t) (sec * 1000)) p->cursor++;
    while (p->cursor > 0 && p->packets[p->cursor].rec.kind != 1) p->cursor--;
    p->end_sent = 0;
}

JNIEXPORT void JNICALL FN(startPlay)(JNIEnv *env, jclass c, jlong h, jdouble sec) {
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (p) { seek(p, sec); p->playing = 1; p->paused = 0; }
    pthread_mutex_unlock(&plock);
}

#define SETTER(name, body) \
    JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass c, jlong h) { \
        pthread_mutex_lock(&plock); player *p = get(h); if (p) { body; } pthread_mutex_unlock(&plock); }
SETTER(play, p->paused = 0)
SETTER(pause, p->paused = 1)
SETTER(startGetAudioBuffer, (void) p)
SETTER(stopGetAudioBuffer, (void) p)
SETTER(closeRecordAudio, (void) p)
SETTER(closeBackgroundAudio, (void) p)

JNIEXPORT void JNICALL FN(seekToTime)(JNIEnv *env, jclass c, jlong h, jdouble sec) {
    pthread_mutex_lock(&plock); player *p = get(h); if (p) seek(p, sec); pthread_mutex_unlock(&plock);
}

JNIEXPORT void JNICALL FN(seekToTimeSync)(JNIEnv *env, jclass c, jlong h, jdouble sec) {
    pthread_mutex_lock(&plock); player *p = get(h); if (p) seek(p, sec); pthread_mutex_unlock(&plock);
}

JNIEXPORT void JNICALL FN(changeSpeed)(JNIEnv *env, jclass c, jlong h, jdouble v, jint music) {}
JNIEXPORT void JNICALL FN(changeSoftFilterType)(JNIEnv *env, jclass c, jlong h, jint type, jint t) {}
JNIEXPORT jint JNICALL FN(changeSoftUseOrientation)(JNIEnv *env, jclass c, jlong h, jint o, jint selfie) { return o; }
JNIEXPORT jint JNICALL FN(setSoonDisplay)(JNIEnv *env, jclass c, jlong h, jboolean v) { return 0; }
JNIEXPORT void JNICALL FN(setOrgSoundValue)(JNIEnv *env, jclass c, jlong h, jfloat v) {
    pthread_mutex_lock(&plock); player *p = get(h); if (p) p->org = v; pthread_mutex_unlock(&plock);
}
JNIEXPORT void JNICALL FN(setBackSoundValue)(JNIEnv *env, jclass c, jlong h, jfloat v) {
    pthread_mutex_lock(&plock); player *p = get(h); if (p) p->back = v; pthread_mutex_unlock(&plock);
}
JNIEXPORT void JNICALL FN(setRecordValue)(JNIEnv *env, jclass c, jlong h, jfloat v) {
    pthread_mutex_lock(&plock); player *p = get(h); if (p) p->rec = v; pthread_mutex_unlock(&plock);
}
JNIEXPORT void JNICALL FN(setBackgroundAudio)(JNIEnv *env, jclass c, jlong h, jbyteArray b, jint len) {}
JNIEXPORT void JNICALL FN(setRecordAudio)(JNIEnv *env, jclass c, jlong h, jbyteArray b, jint len) {}

/* the clips carry no audio: the mix ends at once */
JNIEXPORT jint JNICALL FN(playerGetAudioBuffer)(JNIEnv *env, jclass c, jlong h, jbyteArray buf, jint len) { return -1; }

JNIEXPORT jboolean JNICALL FN(getPauseState)(JNIEnv *env, jclass c, jlong h) {
    pthread_mutex_lock(&plock); player *p = get(h); jboolean v = p && p->paused; pthread_mutex_unlock(&plock);
    return v;
}

JNIEXPORT jboolean JNICALL FN(getPlayerEnd)(JNIEnv *env, jclass c, jlong h) {
    pthread_mutex_lock(&plock); player *p = get(h); jboolean v = p && p->playing && p->cursor >= p->count; pthread_mutex_unlock(&plock);
    return v;
}

JNIEXPORT jdouble JNICALL FN(getCurrentTime)(JNIEnv *env, jclass c, jlong h) {
    pthread_mutex_lock(&plock); player *p = get(h); double v = p ? p->now : 0; pthread_mutex_unlock(&plock);
    return v;
}

JNIEXPORT jdouble JNICALL FN(getNowAudio)(JNIEnv *env, jclass c, jlong h) {
    return FN(getCurrentTime)(env, c, h);
}

/* waits up to 20 ms for a message; "" when none */
JNIEXPORT jstring JNICALL FN(getPlayMsg)(JNIEnv *env, jclass c, jlong h) {
    char *msg = NULL;
    struct timespec until;
    clock_gettime(CLOCK_REALTIME, &until);
    until.tv_nsec += 20 * 1000000L;
    if (until.tv_nsec >= 1000000000L) { until.tv_sec++; until.tv_nsec -= 1000000000L; }
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (p && p->msg_count == 0) pthread_cond_timedwait(&pcond, &plock, &until);
    p = get(h);
    if (p && p->msg_count > 0) {
        msg = p->msgs[0];
        memmove(p->msgs, p->msgs + 1, (--p->msg_count) * sizeof(char *));
    }
    pthread_mutex_unlock(&plock);
    if (!p) usleep(20000);
    jstring s = (*env)->NewStringUTF(env, msg ? msg : "");
    free(msg);
    return s;
}

JNIEXPORT jobject JNICALL FN(getNowPacketFile)(JNIEnv *env, jclass c, jlong h) {
    jclass cls = (*env)->FindClass(env, "com/cydarex/qkrecorduploadsdk/decoder/VideoPacket");
    if (!cls) return NULL;
    jobject obj = (*env)->AllocObject(env, cls);
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (!p || !p->playing || p->paused || p->cursor >= p->count) {
        pthread_mutex_unlock(&plock);
        return obj;
    }
    packet *k = &p->packets[p->cursor++];
    if (k->clip > 0 && p->cursor > 1 && p->packets[p->cursor - 2].clip != k->clip) {
        char m[64];
        post(p, "getImage");
        snprintf(m, sizeof m, "startTransfer,%d,%.3f", k->clip, k->pts / 1000.0);
        post(p, m);
    }
    int size = k->rec.len + 4;
    unsigned char *buf = malloc(size);
    buf[0] = k->rec.len >> 24; buf[1] = k->rec.len >> 16; buf[2] = k->rec.len >> 8; buf[3] = k->rec.len;
    memcpy(buf + 4, k->rec.data, k->rec.len);
    int key = k->rec.kind == 1, clip = k->clip, w = k->width, hg = k->height;
    jlong pts = k->pts;
    pthread_mutex_unlock(&plock);
    jbyteArray data = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, data, 0, size, (jbyte *) buf);
    free(buf);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "size", "I"), size);
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, "data", "[B"), data);
    (*env)->SetLongField(env, obj, (*env)->GetFieldID(env, cls, "playerpts", "J"), pts);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "keyFrame", "I"), key);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "selectIndex", "I"), clip);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "width", "I"), w);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "height", "I"), hg);
    return obj;
}

/* the clips carry no parameter sets */
JNIEXPORT jbyteArray JNICALL FN(getSPSAndPPS)(JNIEnv *env, jclass c, jlong h, jint index) {
    return (*env)->NewByteArray(env, 0);
}

/* a decoded picture comes back: shown through display(); after the last one, "playend" */
JNIEXPORT void JNICALL FN(setVideoData)(JNIEnv *env, jclass c, jlong h, jint w, jint hg, jint decW, jint decH, jlong seekType,
                                         jint colorFormat, jlong size, jdouble unused, jdouble sec, jbyteArray buf) {
    pthread_mutex_lock(&plock);
    player *p = get(h);
    if (!p) { pthread_mutex_unlock(&plock); return; }
    jobject cb = (*env)->NewLocalRef(env, p->cb);
    jmethodID display = p->display;
    p->now = sec;
    pthread_mutex_unlock(&plock);
    char info[160];
    snprintf(info, sizeof info, "%d,%d,%d,%d,%lld,%lld,0,%d", w, hg, decW, decH, (long long) size,
             (long long) (sec * 1000 + 0.5), colorFormat);
    jstring s = (*env)->NewStringUTF(env, info);
    (*env)->CallVoidMethod(env, cb, display, buf, s);
    pthread_mutex_lock(&plock);
    p = get(h);
    if (p && !p->end_sent && p->count > 0 && (int64_t) (sec * 1000 + 0.5) >= p->packets[p->count - 1].pts) {
        p->end_sent = 1;
        post(p, "playend");
    }
    pthread_mutex_unlock(&plock);
}
