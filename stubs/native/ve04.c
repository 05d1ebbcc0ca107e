/*
 * Stand-in for the native library "ve04" (libve04.so, not in the first commit) behind
 * com.calmevik.sjb.tcp.BBXXPP, the cipher MyCrpty uses for the passwords the server sends and
 * receives. The real cipher and its keys can't be had: this one agrees with the backend stand-in
 * (stubs/server) on a plain encoding, the text's UTF-8 bytes as lower-case hex, and ignores the key.
 * Only the two methods the app calls are here. Built by pom.xml into target/native (java.library.path).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* CustAmuIExt(key, text): the text encoded */
JNIEXPORT jstring JNICALL Java_com_calmevik_sjb_tcp_BBXXPP_CustAmuIExt(JNIEnv *env, jobject self, jstring key, jstring text) {
    static const char digits[] = "0123456789abcdef";
    if (text == NULL) {
        return NULL;
    }
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(in);
    char *out = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) {
        out[2 * i] = digits[(unsigned char) in[i] >> 4];
        out[2 * i + 1] = digits[(unsigned char) in[i] & 15];
    }
    out[2 * n] = 0;
    (*env)->ReleaseStringUTFChars(env, text, in);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static int hex(char c) {
    return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10 : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

/* CustAmuOExt(key, encoded): the text, or null when it isn't an encoded text */
JNIEXPORT jstring JNICALL Java_com_calmevik_sjb_tcp_BBXXPP_CustAmuOExt(JNIEnv *env, jobject self, jstring key, jstring encoded) {
    if (encoded == NULL) {
        return NULL;
    }
    const char *in = (*env)->GetStringUTFChars(env, encoded, NULL);
    size_t n = strlen(in);
    char *out = malloc(n / 2 + 1);
    int ok = n % 2 == 0;
    for (size_t i = 0; ok && i < n; i += 2) {
        int hi = hex(in[i]), lo = hex(in[i + 1]);
        ok = hi >= 0 && lo >= 0;
        out[i / 2] = (char) (hi * 16 + lo);
    }
    out[n / 2] = 0;
    (*env)->ReleaseStringUTFChars(env, encoded, in);
    jstring result = ok ? (*env)->NewStringUTF(env, out) : NULL;
    free(out);
    return result;
}
