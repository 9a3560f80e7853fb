/* JNI helpers shared by the stand-ins jnls.c, jwrb.c and jpl.c */
#include <jni.h>
#include <stdlib.h>

static inline void throwNew(JNIEnv *env, const char *cls, const char *msg)
{
  jclass c = (*env)->FindClass(env, cls);
  if (c != NULL)
    (*env)->ThrowNew(env, c, msg);
}

static inline jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
  return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig);
}

/* The bytes of an oracle.owas.nls.NLSString up to its terminating zero, as a C string to free */
static inline char *nlsBytes(JNIEnv *env, jobject s)
{
  jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s), "getBytes", "()[B");
  jbyteArray b = (*env)->CallObjectMethod(env, s, m);
  jsize n = (*env)->GetArrayLength(env, b);
  char *p = calloc(n + 1, 1);
  (*env)->GetByteArrayRegion(env, b, 0, n, (jbyte *) p);
  return p;
}
