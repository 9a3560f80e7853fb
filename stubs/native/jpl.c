/*
 * Stand-in for the native library "jpl" of the Oracle web server's Java runtime (its Java-PL/SQL
 * layer, an Oracle client): the natives of oracle.rdbms.SessionPeer, oracle.plsql.PLSQLBlock, the
 * P* values and oracle.lang.
 * Client properties are the process environment (putenv/getenv), as an Oracle client reads
 * NLS_LANG, ORACLE_SID and TWO_TASK. The P* values move to and from bind buffers in the machine's
 * byte order (int 4 bytes, double 8, boolean an int 1/0). oracle.lang's one character set, ASCII,
 * is converted here. No Oracle server or client library can be had, so the database calls answer
 * as a client that reaches no server: logon fails with the ORA error of its connect string, and
 * every call that needs a connection with ORA-03114.
 */
#include "jni_util.h"
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Throws oracle.rdbms.ServerException(code, "ORA-code: text") */
static void oraError(JNIEnv *env, int code, const char *text)
{
  char msg[200];
  snprintf(msg, sizeof msg, "ORA-%05d: %s", code, text);
  jclass c = (*env)->FindClass(env, "oracle/rdbms/ServerException");
  jmethodID init = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;)V");
  (*env)->Throw(env, (*env)->NewObject(env, c, init, code, (*env)->NewStringUTF(env, msg)));
}

static void notConnected(JNIEnv *env)
{
  oraError(env, 3114, "not connected to ORACLE");
}

/* SessionPeer. No session is ever connected, so a session needs no native state. */

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_init(JNIEnv *env, jclass c)
{
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_initSession(JNIEnv *env, jobject o)
{
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_freeSession(JNIEnv *env, jobject o)
{
}

/* user[/password][@connect]: without @, TWO_TASK names the database, else ORACLE_SID a local one */
JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_sLogon(JNIEnv *env, jobject o, jobject conn)
{
  char *s = nlsBytes(env, conn), *at = strchr(s, '@');
  const char *db = at != NULL ? at + 1 : getenv("TWO_TASK"), *sid = getenv("ORACLE_SID");
  if (db != NULL && *db != 0)
  {
    if (strpbrk(db, ":/(") != NULL) /* host:port/service or a descriptor: nothing listens */
      oraError(env, 12541, "TNS:no listener");
    else /* a net service name: there is no tnsnames.ora to resolve it */
      oraError(env, 12154, "TNS:could not resolve the connect identifier specified");
  }
  else if (sid != NULL && *sid != 0) /* a local instance: none is running */
    oraError(env, 1034, "ORACLE not available");
  else
    oraError(env, 12162, "TNS:net service name is incorrectly specified");
  free(s);
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_sLogoff(JNIEnv *env, jobject o)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_sCommit(JNIEnv *env, jobject o)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_sRollback(JNIEnv *env, jobject o)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_rdbms_SessionPeer_sAutoCommit(JNIEnv *env, jobject o,
    jboolean on)
{
  notConnected(env);
}

JNIEXPORT jboolean JNICALL Java_oracle_rdbms_SessionPeer_sIsConnected(JNIEnv *env, jobject o)
{
  return JNI_FALSE;
}

/* Puts NAME=VALUE into the environment; the handle is that string, freed when replaced */
JNIEXPORT jlong JNICALL Java_oracle_rdbms_SessionPeer_setProperty(JNIEnv *env, jclass c,
    jobject name, jobject value, jlong old)
{
  char *n = nlsBytes(env, name), *v = nlsBytes(env, value);
  size_t size = strlen(n) + strlen(v) + 2;
  char *s = malloc(size);
  snprintf(s, size, "%s=%s", n, v);
  putenv(s);
  free((char *) (intptr_t) old);
  free(n);
  free(v);
  return (jlong) (intptr_t) s;
}

JNIEXPORT jbyteArray JNICALL Java_oracle_rdbms_SessionPeer_getProperty(JNIEnv *env, jclass c,
    jobject name, jlong handle)
{
  char *n = nlsBytes(env, name);
  const char *v = getenv(n);
  free(n);
  if (v == NULL)
    return NULL;
  jbyteArray a = (*env)->NewByteArray(env, strlen(v));
  (*env)->SetByteArrayRegion(env, a, 0, strlen(v), (const jbyte *) v);
  return a;
}

/* PLSQLBlock: no cursor can be opened without a connection */

JNIEXPORT jint JNICALL Java_oracle_plsql_PLSQLBlock_sOpenCursor(JNIEnv *env, jobject o,
    jobject session)
{
  notConnected(env);
  return -1;
}

JNIEXPORT void JNICALL Java_oracle_plsql_PLSQLBlock_sCloseCursor(JNIEnv *env, jobject o,
    jobject session, jint cursor)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_plsql_PLSQLBlock_sParseStatement(JNIEnv *env, jobject o,
    jobject session, jint cursor)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_plsql_PLSQLBlock_sBindVar(JNIEnv *env, jobject o,
    jobject session, jint cursor, jint position, jobject variable)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_plsql_PLSQLBlock_sBindVars(JNIEnv *env, jobject o,
    jobject session, jint cursor, jobjectArray vars)
{
  notConnected(env);
}

JNIEXPORT void JNICALL Java_oracle_plsql_PLSQLBlock_sExecute(JNIEnv *env, jobject o,
    jobject session, jint cursor)
{
  notConnected(env);
}

/* P* values: the field value to and from a bind buffer */

JNIEXPORT jint JNICALL Java_oracle_plsql_PInteger_getValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off)
{
  jint v = (*env)->GetIntField(env, o, field(env, o, "value", "I"));
  (*env)->SetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  return sizeof v;
}

JNIEXPORT void JNICALL Java_oracle_plsql_PInteger_setValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off, jint size)
{
  jint v = 0;
  (*env)->GetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  (*env)->SetIntField(env, o, field(env, o, "value", "I"), v);
}

JNIEXPORT jint JNICALL Java_oracle_plsql_PBoolean_getValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off)
{
  jint v = (*env)->GetBooleanField(env, o, field(env, o, "value", "Z")) ? 1 : 0;
  (*env)->SetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  return sizeof v;
}

JNIEXPORT void JNICALL Java_oracle_plsql_PBoolean_setValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off, jint size)
{
  jint v = 0;
  (*env)->GetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  (*env)->SetBooleanField(env, o, field(env, o, "value", "Z"), v != 0);
}

JNIEXPORT jint JNICALL Java_oracle_plsql_PDouble_getValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off)
{
  jdouble v = (*env)->GetDoubleField(env, o, field(env, o, "value", "D"));
  (*env)->SetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  return sizeof v;
}

JNIEXPORT void JNICALL Java_oracle_plsql_PDouble_setValue(JNIEnv *env, jobject o, jbyteArray b,
    jint off, jint size)
{
  jdouble v = 0;
  (*env)->GetByteArrayRegion(env, b, off, sizeof v, (jbyte *) &v);
  (*env)->SetDoubleField(env, o, field(env, o, "value", "D"), v);
}

/* The pending elements value[offset..], at most chunkSize of them */
JNIEXPORT jint JNICALL Java_oracle_plsql_PDoubleArray_getValue(JNIEnv *env, jobject o,
    jbyteArray b, jint off)
{
  jdoubleArray value = (*env)->GetObjectField(env, o, field(env, o, "value", "[D"));
  jint first = (*env)->GetIntField(env, o, field(env, o, "offset", "I"));
  jint top = (*env)->GetIntField(env, o, field(env, o, "topIndex", "I"));
  jint n = (*env)->GetIntField(env, o, field(env, o, "chunkSize", "I"));
  if (first < 0 || top < first)
    return 0;
  if (top - first + 1 < n)
    n = top - first + 1;
  jdouble *v = malloc(n * sizeof(jdouble) + 1);
  (*env)->GetDoubleArrayRegion(env, value, first, n, v);
  if (!(*env)->ExceptionCheck(env))
    (*env)->SetByteArrayRegion(env, b, off, n * sizeof(jdouble), (jbyte *) v);
  free(v);
  return n * sizeof(jdouble);
}

/* size bytes of doubles into value[topIndex + 1..] */
JNIEXPORT void JNICALL Java_oracle_plsql_PDoubleArray_setValue(JNIEnv *env, jobject o,
    jbyteArray b, jint off, jint size)
{
  jdoubleArray value = (*env)->GetObjectField(env, o, field(env, o, "value", "[D"));
  jint top = (*env)->GetIntField(env, o, field(env, o, "topIndex", "I"));
  jint n = size / sizeof(jdouble);
  jdouble *v = malloc(n * sizeof(jdouble) + 1);
  (*env)->GetByteArrayRegion(env, b, off, n * sizeof(jdouble), (jbyte *) v);
  if (!(*env)->ExceptionCheck(env))
    (*env)->SetDoubleArrayRegion(env, value, top + 1, n, v);
  free(v);
}

/* oracle.lang: character set 1, ASCII (other characters become '?') */

static int ascii(JNIEnv *env, jint cs)
{
  if (cs != 1)
    throwNew(env, "oracle/lang/CharacterSetException", "Unsupported character set id");
  return cs == 1;
}

JNIEXPORT void JNICALL Java_oracle_lang_NLS_init(JNIEnv *env, jclass c)
{
}

JNIEXPORT jint JNICALL Java_oracle_lang_NLS_NLSBufferSize(JNIEnv *env, jclass c, jcharArray s,
    jint cs)
{
  return ascii(env, cs) ? (*env)->GetArrayLength(env, s) + 1 : 0;
}

/* The characters in the first count bytes, up to a zero byte */
JNIEXPORT jint JNICALL Java_oracle_lang_NLS_length(JNIEnv *env, jclass c, jbyteArray b,
    jint count, jint cs)
{
  if (!ascii(env, cs))
    return 0;
  jbyte *p = (*env)->GetByteArrayElements(env, b, NULL);
  jint n = 0;
  while (n < count && n < (*env)->GetArrayLength(env, b) && p[n] != 0)
    n++;
  (*env)->ReleaseByteArrayElements(env, b, p, JNI_ABORT);
  return n;
}

JNIEXPORT jint JNICALL Java_oracle_lang_NLS_Unicode2NLS(JNIEnv *env, jclass c, jcharArray s,
    jbyteArray b, jint sOff, jint sLen, jint bOff, jint cs)
{
  if (!ascii(env, cs) || sLen < 0)
    return 0;
  jchar *in = malloc(sLen * sizeof(jchar) + 1);
  jbyte *out = malloc(sLen + 1);
  (*env)->GetCharArrayRegion(env, s, sOff, sLen, in);
  for (jint i = 0; i < sLen; i++)
    out[i] = in[i] < 0x80 ? (jbyte) in[i] : '?';
  if (!(*env)->ExceptionCheck(env))
    (*env)->SetByteArrayRegion(env, b, bOff, sLen, out);
  free(in);
  free(out);
  return sLen;
}

JNIEXPORT jint JNICALL Java_oracle_lang_NLS_NLS2Unicode(JNIEnv *env, jclass c, jbyteArray b,
    jcharArray s, jint bOff, jint bLen, jint sOff, jint cs)
{
  if (!ascii(env, cs) || bLen < 0)
    return 0;
  jbyte *in = malloc(bLen + 1);
  jchar *out = malloc(bLen * sizeof(jchar) + 1);
  (*env)->GetByteArrayRegion(env, b, bOff, bLen, in);
  for (jint i = 0; i < bLen; i++)
    out[i] = in[i] >= 0 ? (jchar) in[i] : 0xFFFD;
  if (!(*env)->ExceptionCheck(env))
    (*env)->SetCharArrayRegion(env, s, sOff, bLen, out);
  free(in);
  free(out);
  return bLen;
}

/* Encodes a CharSequence into the holder's field value; returns the bytes written */
static jint toValue(JNIEnv *env, jobject str, jobject to)
{
  jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, str), "toString",
                                    "()Ljava/lang/String;");
  jstring s = (*env)->CallObjectMethod(env, str, m);
  jbyteArray value = (*env)->GetObjectField(env, to, field(env, to, "value", "[B"));
  jsize n = (*env)->GetStringLength(env, s), room = (*env)->GetArrayLength(env, value);
  jchar *chars = malloc(n * sizeof(jchar) + 1);
  (*env)->GetStringRegion(env, s, 0, n, chars);
  jcharArray a = (*env)->NewCharArray(env, n);
  (*env)->SetCharArrayRegion(env, a, 0, n, chars);
  free(chars);
  return Java_oracle_lang_NLS_Unicode2NLS(env, NULL, a, value, 0, n < room ? n : room, 0, 1);
}

JNIEXPORT jint JNICALL Java_oracle_lang_NLSString_NLSBufferSize(JNIEnv *env, jclass c, jstring s,
    jint cs)
{
  return ascii(env, cs) ? (*env)->GetStringLength(env, s) : 0;
}

JNIEXPORT void JNICALL Java_oracle_lang_NLSString_Unicode2NLS(JNIEnv *env, jclass c, jstring s,
    jobject to)
{
  toValue(env, s, to);
}

JNIEXPORT jint JNICALL Java_oracle_lang_NLSStringBuffer_NLSBufferSize(JNIEnv *env, jclass c,
    jobject sb, jint cs)
{
  jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sb), "capacity", "()I");
  return ascii(env, cs) ? (*env)->CallIntMethod(env, sb, m) + 1 : 0;
}

JNIEXPORT void JNICALL Java_oracle_lang_NLSStringBuffer_Unicode2NLS(JNIEnv *env, jclass c,
    jobject from, jobject to)
{
  jint n = toValue(env, from, to);
  (*env)->SetIntField(env, to, field(env, to, "end", "I"), n);
}

JNIEXPORT void JNICALL Java_oracle_lang_NLSStringBuffer_NLS2Unicode(JNIEnv *env, jclass c,
    jobject from, jobject to)
{
  jbyteArray value = (*env)->GetObjectField(env, from, field(env, from, "value", "[B"));
  jint end = (*env)->GetIntField(env, from, field(env, from, "end", "I"));
  jcharArray a = (*env)->NewCharArray(env, end);
  Java_oracle_lang_NLS_NLS2Unicode(env, NULL, value, a, 0, end, 0, 1);
  jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, to), "append",
                                    "([C)Ljava/lang/StringBuffer;");
  (*env)->CallObjectMethod(env, to, m, a);
}
