/* Shared by the stand-ins of the native libraries "qkrecord" and "qkffmpeg": the one file format
 * they write and read in place of MP4/TS. A file is a header, "QKSTDIN1" and six big-endian
 * int32 (width, height, fps, audio channels, audio bitrate, sample rate), then records of
 * kind (1 byte: 1 video key frame, 2 video frame, 3 audio frame), time in ms (int64 BE),
 * length (int32 BE) and the bytes as the encoder gave them. */
#ifndef STANDIN_CONTAINER_H
#define STANDIN_CONTAINER_H

#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SI_MAGIC "QKSTDIN1"

typedef struct {
    int kind;
    int64_t ts;
    int32_t len;
    unsigned char *data;
} si_record;

typedef struct {
    int32_t info[6]; /* width, height, fps, channels, audio bitrate, sample rate */
    si_record *recs;
    int count;
} si_file;

static void si_put32(FILE *f, uint32_t v) {
    unsigned char b[4] = {v >> 24, v >> 16, v >> 8, v};
    fwrite(b, 1, 4, f);
}

static int si_write_header(FILE *f, const int32_t info[6]) {
    fwrite(SI_MAGIC, 1, 8, f);
    for (int i = 0; i < 6; i++) si_put32(f, (uint32_t) info[i]);
    return ferror(f) ? -1 : 0;
}

static int si_write_record(FILE *f, int kind, int64_t ts, const void *data, int32_t len) {
    fputc(kind, f);
    si_put32(f, (uint32_t) ((uint64_t) ts >> 32));
    si_put32(f, (uint32_t) ts);
    si_put32(f, (uint32_t) len);
    if (len > 0) fwrite(data, 1, len, f);
    return ferror(f) ? -1 : 0;
}

static int si_get32(FILE *f, uint32_t *v) {
    unsigned char b[4];
    if (fread(b, 1, 4, f) != 4) return -1;
    *v = (uint32_t) b[0] << 24 | (uint32_t) b[1] << 16 | (uint32_t) b[2] << 8 | b[3];
    return 0;
}

static void si_free(si_file *sf) {
    for (int i = 0; i < sf->count; i++) free(sf->recs[i].data);
    free(sf->recs);
    memset(sf, 0, sizeof(*sf));
}

/* 0 = read; -2 = no such file; -3 = not this format */
static int si_read(const char *path, si_file *sf) {
    memset(sf, 0, sizeof(*sf));
    FILE *f = fopen(path, "rb");
    if (!f) return -2;
    char magic[8];
    if (fread(magic, 1, 8, f) != 8 || memcmp(magic, SI_MAGIC, 8) != 0) { fclose(f); return -3; }
    for (int i = 0; i < 6; i++) {
        uint32_t v;
        if (si_get32(f, &v)) { fclose(f); return -3; }
        sf->info[i] = (int32_t) v;
    }
    int cap = 0;
    for (;;) {
        int kind = fgetc(f);
        if (kind == EOF) break;
        uint32_t hi, lo, len;
        if (si_get32(f, &hi) || si_get32(f, &lo) || si_get32(f, &len)) break;
        unsigned char *data = malloc(len ? len : 1);
        if (fread(data, 1, len, f) != len) { free(data); break; }
        if (sf->count == cap) {
            cap = cap ? cap * 2 : 64;
            sf->recs = realloc(sf->recs, cap * sizeof(si_record));
        }
        si_record *r = &sf->recs[sf->count++];
        r->kind = kind;
        r->ts = (int64_t) ((uint64_t) hi << 32 | lo);
        r->len = (int32_t) len;
        r->data = data;
    }
    fclose(f);
    return 0;
}

#endif
