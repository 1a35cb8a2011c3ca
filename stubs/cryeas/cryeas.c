/*
 * Stand-in for the native crypto library "cryeas" that com.hcl.cryeas128256.crybase loads: a small JNI
 * library on OpenSSL's libcrypto. One service object holds a data key (AES-128 or AES-256), a key
 * encryption key derived from the passcode (PBKDF2-HMAC-SHA1 salted with the device id) and the data
 * key wrapped under it (RFC 3394 AES key wrap). Data is AES-CBC with PKCS#7 padding, IV zero unless set.
 * Errors (bad unwrap, bad padding) throw IllegalStateException.
 * Built by the Maven build: gcc -shared -fPIC cryeas.c -lcrypto -o target/native/libcryeas.so
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/sha.h>

#define MAX_KEY 32

typedef struct {
    int mode, logging, key_len, has_key;
    unsigned char key[MAX_KEY], iv[16];
    unsigned char kek[MAX_KEY];
    int kek_len;
    unsigned char device_id[256];
    int device_len;
    int cipher_len, plain_len;
} service;

#define SVC ((service *)(intptr_t)object)
#define FN(name) JNICALL Java_com_hcl_cryeas128256_crybase_##name

static void fail(JNIEnv *env, const char *what) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), what);
}

static jbyteArray bytes(JNIEnv *env, const unsigned char *data, int len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *)data);
    return out;
}

/* A key length given in bits (128, 256) or bytes (16, 32), as bytes; anything else is 32. */
static int key_bytes(int len) {
    if (len > MAX_KEY) len /= 8;
    return len == 16 ? 16 : MAX_KEY;
}

static void log_op(service *s, const char *op, int len) {
    if (s->logging) fprintf(stderr, "cryeas: %s (%d bytes)\n", op, len);
}

JNIEXPORT void FN(initCryptoLibrary)(JNIEnv *env, jobject self) {
    OPENSSL_init_crypto(0, NULL);
}

JNIEXPORT jlong FN(createCryptoServiceObject)(JNIEnv *env, jobject self) {
    service *s = calloc(1, sizeof(service));
    s->key_len = MAX_KEY;
    return (jlong)(intptr_t)s;
}

JNIEXPORT void FN(destroyCryptoServiceObject)(JNIEnv *env, jobject self, jlong object) {
    if (!object) return;
    OPENSSL_cleanse(SVC, sizeof(service));
    free(SVC);
}

JNIEXPORT jbyteArray FN(sha1Digest)(JNIEnv *env, jobject self, jlong object, jstring text) {
    unsigned char md[SHA_DIGEST_LENGTH];
    const char *c = (*env)->GetStringUTFChars(env, text, NULL);
    SHA1((const unsigned char *)c, strlen(c), md);
    (*env)->ReleaseStringUTFChars(env, text, c);
    return bytes(env, md, SHA_DIGEST_LENGTH);
}

JNIEXPORT jint FN(getCipherTextLength)(JNIEnv *env, jobject self, jlong object) { return SVC->cipher_len; }
JNIEXPORT jint FN(getPlainTextLength)(JNIEnv *env, jobject self, jlong object) { return SVC->plain_len; }
JNIEXPORT void FN(setOperationMode)(JNIEnv *env, jobject self, jlong object, jint mode) { SVC->mode = mode; }
JNIEXPORT jint FN(getOperationMode)(JNIEnv *env, jobject self, jlong object) { return SVC->mode; }
JNIEXPORT void FN(enableLogging)(JNIEnv *env, jobject self, jlong object, jint on) { SVC->logging = on; }
JNIEXPORT jint FN(getEncryptionKeyLength)(JNIEnv *env, jobject self, jlong object) { return SVC->key_len; }

JNIEXPORT void FN(setEncryptionKeyLength)(JNIEnv *env, jobject self, jlong object, jint len) {
    SVC->key_len = key_bytes(len);
}

JNIEXPORT void FN(setEncryptionKey)(JNIEnv *env, jobject self, jlong object, jbyteArray key, jint len) {
    if (len != 16 && len != 32) { fail(env, "AES key must be 16 or 32 bytes"); return; }
    (*env)->GetByteArrayRegion(env, key, 0, len, (jbyte *)SVC->key);
    SVC->key_len = len;
    SVC->has_key = 1;
}

JNIEXPORT jbyteArray FN(getEncryptionKey)(JNIEnv *env, jobject self, jlong object) {
    return bytes(env, SVC->key, SVC->has_key ? SVC->key_len : 0);
}

JNIEXPORT void FN(setInitVector)(JNIEnv *env, jobject self, jlong object, jbyteArray iv) {
    jsize n = (*env)->GetArrayLength(env, iv);
    memset(SVC->iv, 0, 16);
    (*env)->GetByteArrayRegion(env, iv, 0, n < 16 ? n : 16, (jbyte *)SVC->iv);
}

JNIEXPORT void FN(setDeviceId)(JNIEnv *env, jobject self, jlong object, jbyteArray id) {
    jsize n = (*env)->GetArrayLength(env, id);
    SVC->device_len = n < 256 ? n : 256;
    (*env)->GetByteArrayRegion(env, id, 0, SVC->device_len, (jbyte *)SVC->device_id);
}

JNIEXPORT jbyteArray FN(getDeviceId)(JNIEnv *env, jobject self, jlong object) {
    return bytes(env, SVC->device_id, SVC->device_len);
}

/* A new random data key of the given length, kept in the object. */
JNIEXPORT jbyteArray FN(generateEncryptionKey)(JNIEnv *env, jobject self, jlong object, jint len) {
    SVC->key_len = key_bytes(len);
    if (RAND_bytes(SVC->key, SVC->key_len) != 1) { fail(env, "no random bytes"); return NULL; }
    SVC->has_key = 1;
    log_op(SVC, "generateEncryptionKey", SVC->key_len);
    return bytes(env, SVC->key, SVC->key_len);
}

/* The key encryption key: PBKDF2-HMAC-SHA1 of the password, salted with the device id. */
JNIEXPORT void FN(generateWrapperKeyFromPassword)(JNIEnv *env, jobject self, jlong object, jstring password,
        jstring deviceId, jint iterations) {
    const char *p = password ? (*env)->GetStringUTFChars(env, password, NULL) : "";
    const char *d = deviceId ? (*env)->GetStringUTFChars(env, deviceId, NULL) : "";
    SVC->kek_len = SVC->key_len;
    PKCS5_PBKDF2_HMAC_SHA1(p, strlen(p), (const unsigned char *)d, strlen(d), iterations > 0 ? iterations : 1,
            SVC->kek_len, SVC->kek);
    if (password) (*env)->ReleaseStringUTFChars(env, password, p);
    if (deviceId) (*env)->ReleaseStringUTFChars(env, deviceId, d);
}

JNIEXPORT void FN(setKeyEncryptionKey)(JNIEnv *env, jobject self, jlong object, jbyteArray kek, jint len) {
    if (len != 16 && len != 32) { fail(env, "key encryption key must be 16 or 32 bytes"); return; }
    (*env)->GetByteArrayRegion(env, kek, 0, len, (jbyte *)SVC->kek);
    SVC->kek_len = len;
}

JNIEXPORT jbyteArray FN(getKeyEncryptionKey)(JNIEnv *env, jobject self, jlong object) {
    return bytes(env, SVC->kek, SVC->kek_len);
}

/* RFC 3394 key wrap (encrypt) or unwrap of in under the key encryption key; the output length or -1. */
static int wrap(service *s, int enc, const unsigned char *in, int len, unsigned char *out) {
    int n = -1, fin = 0;
    EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
    EVP_CIPHER_CTX_set_flags(c, EVP_CIPHER_CTX_FLAG_WRAP_ALLOW);
    if (s->kek_len && EVP_CipherInit_ex(c, s->kek_len == 16 ? EVP_aes_128_wrap() : EVP_aes_256_wrap(), NULL,
                s->kek, NULL, enc) == 1
            && EVP_CipherUpdate(c, out, &n, in, len) == 1 && EVP_CipherFinal_ex(c, out + n, &fin) == 1)
        n += fin;
    else
        n = -1;
    EVP_CIPHER_CTX_free(c);
    return n;
}

JNIEXPORT jbyteArray FN(getWrappedEncryptionKey)(JNIEnv *env, jobject self, jlong object) {
    unsigned char out[MAX_KEY + 8];
    int n = SVC->has_key ? wrap(SVC, 1, SVC->key, SVC->key_len, out) : -1;
    if (n < 0) { fail(env, "no key or key encryption key to wrap with"); return NULL; }
    return bytes(env, out, n);
}

/* Unwraps the data key with the key encryption key set before; a wrong key fails the integrity check. */
JNIEXPORT void FN(setWrappedEncryptionKey)(JNIEnv *env, jobject self, jlong object, jbyteArray wrapped, jint len) {
    unsigned char in[MAX_KEY + 8], out[MAX_KEY + 8];
    int n;
    if (len != 24 && len != 40) { fail(env, "wrapped key must be 24 or 40 bytes"); return; }
    (*env)->GetByteArrayRegion(env, wrapped, 0, len, (jbyte *)in);
    n = wrap(SVC, 0, in, len, out);
    if (n != len - 8) { fail(env, "key unwrap failed"); return; }
    memcpy(SVC->key, out, n);
    SVC->key_len = n;
    SVC->has_key = 1;
    OPENSSL_cleanse(out, sizeof out);
}

static jbyteArray aes_crypt(JNIEnv *env, service *s, int enc, jbyteArray data, jint len) {
    EVP_CIPHER_CTX *c;
    unsigned char *in, *out;
    int n = 0, fin = 0, ok;
    if (!s->has_key) { fail(env, "no encryption key"); return NULL; }
    if (len < 0 || len > (*env)->GetArrayLength(env, data)) { fail(env, "bad length"); return NULL; }
    in = malloc(len + 1);
    out = malloc(len + 32);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *)in);
    c = EVP_CIPHER_CTX_new();
    ok = EVP_CipherInit_ex(c, s->key_len == 16 ? EVP_aes_128_cbc() : EVP_aes_256_cbc(), NULL, s->key, s->iv, enc)
            == 1 && EVP_CipherUpdate(c, out, &n, in, len) == 1 && EVP_CipherFinal_ex(c, out + n, &fin) == 1;
    EVP_CIPHER_CTX_free(c);
    jbyteArray result = NULL;
    if (ok) {
        n += fin;
        if (enc) { s->plain_len = len; s->cipher_len = n; } else { s->cipher_len = len; s->plain_len = n; }
        log_op(s, enc ? "encrypt" : "decrypt", n);
        result = bytes(env, out, n);
    } else {
        fail(env, enc ? "encryption failed" : "decryption failed");
    }
    free(in);
    free(out);
    return result;
}

JNIEXPORT jbyteArray FN(encrypt)(JNIEnv *env, jobject self, jlong object, jbyteArray plain, jint len) {
    return aes_crypt(env, SVC, 1, plain, len);
}

JNIEXPORT jbyteArray FN(decrypt)(JNIEnv *env, jobject self, jlong object, jbyteArray cipher, jint len) {
    return aes_crypt(env, SVC, 0, cipher, len);
}
