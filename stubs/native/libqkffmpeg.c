/* Stand-in for the native library "qkffmpeg" (ffmpeg's command line, CydarexLiveJni.run), not to
 * be had. It knows only the stand-in file format of standin_container.h and does the stream-copy
 * commands the SDK gives on it: "-i in out" (copy), "-ss s -i in ... -t d out" (cut from the key
 * frame at or before s, times from 0) and "-f concat -i list out" (list lines "file <path>",
 * times run on). Returns 0, or a negative ffmpeg-style error: -2 a file is missing, -22 a
 * command it does not know, -1094995529 an input not in that format, -5 the output can't be
 * written. */
#include <jni.h>
#include "standin_container.h"

#define AVERROR_INVALIDDATA (-1094995529)

static int fail_of(int rc) {
    return rc == -2 ? -2 : AVERROR_INVALIDDATA;
}

static int write_out(const char *path, const int32_t info[6], si_record *recs, int count, int64_t shift) {
    FILE *f = fopen(path, "wb");
    if (!f) return -5;
    int rc = si_write_header(f, info);
    for (int i = 0; i < count && rc == 0; i++)
        rc = si_write_record(f, recs[i].kind, recs[i].ts - shift, recs[i].data, recs[i].len);
    if (fclose(f) != 0) rc = -5;
    return rc ? -5 : 0;
}

static int do_copy(const char *in, const char *out, double start, double duration) {
    si_file sf;
    int rc = si_read(in, &sf);
    if (rc) return fail_of(rc);
    int64_t base = sf.count ? sf.recs[0].ts : 0;
    /* stream copy starts at the last key frame at or before the start */
    int64_t from = base;
    for (int i = 0; i < sf.count; i++)
        if (sf.recs[i].kind == 1 && sf.recs[i].ts <= base + (int64_t) (start * 1000.0)) from = sf.recs[i].ts;
    int64_t to = duration >= 0 ? base + (int64_t) ((start + duration) * 1000.0) : INT64_MAX;
    si_record *keep = malloc((sf.count ? sf.count : 1) * sizeof(si_record));
    int n = 0;
    for (int i = 0; i < sf.count; i++)
        if (sf.recs[i].ts >= from && sf.recs[i].ts < to) keep[n++] = sf.recs[i];
    rc = write_out(out, sf.info, keep, n, from);
    free(keep);
    si_free(&sf);
    return rc;
}

static int do_concat(const char *list, const char *out) {
    FILE *lf = fopen(list, "r");
    if (!lf) return -2;
    FILE *f = NULL;
    char line[4096];
    int64_t offset = 0;
    int rc = 0;
    while (rc == 0 && fgets(line, sizeof line, lf)) {
        line[strcspn(line, "\r\n")] = 0;
        if (strncmp(line, "file ", 5) != 0) continue;
        si_file sf;
        int r = si_read(line + 5, &sf);
        if (r) { rc = fail_of(r); break; }
        if (!f) {
            f = fopen(out, "wb");
            if (!f) { si_free(&sf); rc = -5; break; }
            si_write_header(f, sf.info);
        }
        int64_t first = sf.count ? sf.recs[0].ts : 0, last = first;
        for (int i = 0; i < sf.count; i++) {
            if (si_write_record(f, sf.recs[i].kind, sf.recs[i].ts - first + offset, sf.recs[i].data, sf.recs[i].len)) rc = -5;
            if (sf.recs[i].ts > last) last = sf.recs[i].ts;
        }
        int fps = sf.info[2] > 0 ? sf.info[2] : 25;
        if (sf.count) offset += last - first + 1000 / fps;
        si_free(&sf);
    }
    fclose(lf);
    if (!f) return rc ? rc : AVERROR_INVALIDDATA;
    if (fclose(f) != 0 && rc == 0) rc = -5;
    return rc;
}

JNIEXPORT jint JNICALL Java_com_cydarex_qkrecorduploadsdk_jni_CydarexLiveJni_run(JNIEnv *env, jclass cls, jobjectArray argv) {
    int argc = argv ? (*env)->GetArrayLength(env, argv) : 0;
    char **args = calloc(argc + 1, sizeof(char *));
    for (int i = 0; i < argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, argv, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        args[i] = strdup(c ? c : "");
        if (c) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    const char *in = NULL, *out = argc > 1 ? args[argc - 1] : NULL;
    double start = 0, duration = -1;
    int concat = 0;
    for (int i = 1; i + 1 < argc; i++) {
        if (!strcmp(args[i], "-i")) in = args[++i];
        else if (!strcmp(args[i], "-ss")) start = atof(args[++i]);
        else if (!strcmp(args[i], "-t")) duration = atof(args[++i]);
        else if (!strcmp(args[i], "-f")) concat = !strcmp(args[++i], "concat");
    }
    int rc;
    if (!in || !out || in == out) rc = -22;
    else if (concat) rc = do_concat(in, out);
    else rc = do_copy(in, out, start, duration);
    for (int i = 0; i < argc; i++) free(args[i]);
    free(args);
    return rc;
}
