/*
 * Stand-in for the native library "jwrb" of the Oracle web server's Java runtime (its Web Request
 * Broker, WRB): the natives of oracle.owas.wrb.WRBPeer, services.http.HTTP,
 * services.logger.RawOutputLogStream and TimeStampMarker, and oracle.owas.nls.Message.
 * There is no WRB here: the request is the CGI request of this process, that is its environment
 * (the CGI variables and HTTP_* headers, QUERY_STRING) and, for a form POST, the body on standard
 * input. The log goes to its file (destination file system) or to standard error, one line an
 * entry; time-stamp marks are appended to the file named by WRB_TIMESTAMPS, if set; messages are
 * formatted from the texts below for the numbers the runtime uses.
 */
#include "jni_util.h"
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void add(JNIEnv *env, jobject vector, jobject o)
{
  jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, vector), "addElement",
                                    "(Ljava/lang/Object;)V");
  (*env)->CallVoidMethod(env, vector, m, o);
  (*env)->DeleteLocalRef(env, o);
}

static jbyteArray bytes(JNIEnv *env, const char *p, size_t n)
{
  jbyteArray a = (*env)->NewByteArray(env, n);
  (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) p);
  return a;
}

/* Contexts: the WRB's, the message context and those of the services are all this process */

JNIEXPORT jlong JNICALL Java_oracle_owas_wrb_WRBPeer_nGetWRBNDWContext(JNIEnv *env, jclass c,
    jlong wrbContext)
{
  return wrbContext;
}

JNIEXPORT jlong JNICALL Java_oracle_owas_wrb_WRBPeer_nGetNewNDWContext(JNIEnv *env, jclass c)
{
  return 1;
}

JNIEXPORT jlong JNICALL Java_oracle_owas_wrb_services_http_HTTP_nInit(JNIEnv *env, jclass c,
    jlong wrbContext)
{
  return 1;
}

JNIEXPORT jlong JNICALL Java_oracle_owas_wrb_services_logger_RawOutputLogStream_nInit(JNIEnv *env,
    jclass c, jlong wrbContext)
{
  return 1;
}

JNIEXPORT jlong JNICALL Java_oracle_owas_wrb_services_logger_TimeStampMarker_nInit(JNIEnv *env,
    jclass c, jlong wrbContext)
{
  return 1;
}

/* HTTP: the CGI/1.1 meta-variables and the HTTP_* headers of the environment */

static const char *cgi[] = {
  "AUTH_TYPE", "CONTENT_LENGTH", "CONTENT_TYPE", "GATEWAY_INTERFACE", "PATH_INFO",
  "PATH_TRANSLATED", "QUERY_STRING", "REMOTE_ADDR", "REMOTE_HOST", "REMOTE_IDENT", "REMOTE_USER",
  "REQUEST_METHOD", "SCRIPT_NAME", "SERVER_NAME", "SERVER_PORT", "SERVER_PROTOCOL",
  "SERVER_SOFTWARE",
};

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_http_HTTP_nGetCGIEnvs(JNIEnv *env,
    jobject o, jlong ctx, jobject names, jobject values)
{
  for (char **e = environ; *e != NULL; e++)
  {
    char *eq = strchr(*e, '=');
    size_t n = eq != NULL ? (size_t) (eq - *e) : 0, i = 0;
    while (i < sizeof cgi / sizeof cgi[0] && (strlen(cgi[i]) != n || strncmp(cgi[i], *e, n) != 0))
      i++;
    if (n == 0 || (i == sizeof cgi / sizeof cgi[0] && strncmp(*e, "HTTP_", 5) != 0))
      continue;
    char *name = strndup(*e, n);
    add(env, names, (*env)->NewStringUTF(env, name));
    add(env, values, bytes(env, eq + 1, strlen(eq + 1)));
    free(name);
  }
}

static int hex(char c)
{
  return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10
       : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

/* URL-decodes n bytes (+ is a blank, %XX a byte) into a new byte[] */
static jbyteArray unescape(JNIEnv *env, const char *s, size_t n)
{
  char *out = malloc(n + 1), *o = out;
  for (size_t i = 0; i < n; i++)
    if (s[i] == '+')
      *o++ = ' ';
    else if (s[i] == '%' && i + 2 < n && hex(s[i + 1]) >= 0 && hex(s[i + 2]) >= 0)
    {
      *o++ = (char) (hex(s[i + 1]) * 16 + hex(s[i + 2]));
      i += 2;
    }
    else
      *o++ = s[i];
  jbyteArray a = bytes(env, out, o - out);
  free(out);
  return a;
}

/* Adds the name=value pairs of an application/x-www-form-urlencoded text, in order */
static void parameters(JNIEnv *env, jobject names, jobject values, const char *s, size_t n)
{
  const char *end = s + n;
  while (s < end)
  {
    const char *amp = memchr(s, '&', end - s), *eq;
    if (amp == NULL)
      amp = end;
    if (amp > s)
    {
      eq = memchr(s, '=', amp - s);
      add(env, names, unescape(env, s, (eq != NULL ? eq : amp) - s));
      add(env, values, eq != NULL ? unescape(env, eq + 1, amp - eq - 1) : bytes(env, "", 0));
    }
    s = amp + 1;
  }
}

static char *body;
static size_t bodyLength;
static int bodyRead;

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_http_HTTP_nGetURLParameters(JNIEnv *env,
    jobject o, jlong ctx, jobject names, jobject values)
{
  const char *query = getenv("QUERY_STRING"), *method = getenv("REQUEST_METHOD");
  const char *type = getenv("CONTENT_TYPE"), *length = getenv("CONTENT_LENGTH");
  if (query != NULL)
    parameters(env, names, values, query, strlen(query));
  if (method == NULL || strcasecmp(method, "POST") != 0 || length == NULL
      || (type != NULL && strncasecmp(type, "application/x-www-form-urlencoded", 33) != 0))
    return;
  /* standard input holds the body of this one request: it is read once */
  pthread_mutex_lock(&lock);
  if (!bodyRead)
  {
    long want = atol(length);
    bodyRead = 1;
    body = malloc(want > 0 ? want : 1);
    while (bodyLength < (size_t) want)
    {
      ssize_t r = read(0, body + bodyLength, want - bodyLength);
      if (r <= 0)
        break;
      bodyLength += r;
    }
  }
  pthread_mutex_unlock(&lock);
  parameters(env, names, values, body, bodyLength);
}

/* Logger: logHandle indexes the open logs */

#define MAX_LOGS 64
static FILE *logs[MAX_LOGS];
static const char *severities[] = {
  "FATAL", "ERROR", "WARNING", NULL, NULL, NULL, NULL, "INIT/TERM", "AUTH/EXEC", NULL, NULL, "DEBUG",
};

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_logger_RawOutputLogStream_nOpenLog(
    JNIEnv *env, jobject o, jlong ctx, jint destination, jobject odfFile)
{
  FILE *f = stderr;
  if (destination == 2 && odfFile != NULL)
  {
    char *path = nlsBytes(env, odfFile);
    f = fopen(path, "a");
    if (f == NULL)
    {
      char msg[300];
      snprintf(msg, sizeof msg, "%s: %m", path);
      throwNew(env, "java/io/IOException", msg);
    }
    free(path);
    if (f == NULL)
      return;
  }
  int h = 1;
  pthread_mutex_lock(&lock);
  while (h < MAX_LOGS && logs[h] != NULL)
    h++;
  if (h < MAX_LOGS)
    logs[h] = f;
  pthread_mutex_unlock(&lock);
  if (h == MAX_LOGS)
  {
    if (f != stderr)
      fclose(f);
    throwNew(env, "java/io/IOException", "too many open logs");
    return;
  }
  (*env)->SetIntField(env, o, field(env, o, "logHandle", "I"), h);
}

static FILE *logOf(JNIEnv *env, jobject o, int clear)
{
  jfieldID id = field(env, o, "logHandle", "I");
  int h = (*env)->GetIntField(env, o, id);
  FILE *f = h > 0 && h < MAX_LOGS ? logs[h] : NULL;
  if (f == NULL)
    throwNew(env, "java/io/IOException", "log is not open");
  else if (clear)
  {
    logs[h] = NULL;
    (*env)->SetIntField(env, o, id, 0);
  }
  return f;
}

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_logger_RawOutputLogStream_nWriteLog(
    JNIEnv *env, jobject o, jlong ctx, jbyteArray data, jint severity)
{
  FILE *f = logOf(env, o, 0);
  if (f == NULL)
    return;
  jobject component = (*env)->GetObjectField(env, o,
      field(env, o, "component", "Loracle/owas/nls/NLSString;"));
  char *comp = component != NULL ? nlsBytes(env, component) : strdup("-");
  jsize n = (*env)->GetArrayLength(env, data);
  char *text = calloc(n + 1, 1), stamp[32], sev[16];
  (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) text);
  time_t now = time(NULL);
  struct tm tm;
  strftime(stamp, sizeof stamp, "%Y-%m-%d %H:%M:%S", localtime_r(&now, &tm));
  if (severity >= 0 && severity < 12 && severities[severity] != NULL)
    snprintf(sev, sizeof sev, "%s", severities[severity]);
  else
    snprintf(sev, sizeof sev, "%d", severity);
  pthread_mutex_lock(&lock);
  int failed = fprintf(f, "%s %s %s: %s\n", stamp, comp, sev, text) < 0 || fflush(f) != 0;
  pthread_mutex_unlock(&lock);
  if (failed)
    throwNew(env, "java/io/IOException", "cannot write the log");
  free(comp);
  free(text);
}

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_logger_RawOutputLogStream_nCloseLog(
    JNIEnv *env, jobject o, jlong ctx)
{
  pthread_mutex_lock(&lock);
  FILE *f = logOf(env, o, 1);
  pthread_mutex_unlock(&lock);
  if (f != NULL && f != stderr && fclose(f) != 0)
    throwNew(env, "java/io/IOException", "cannot close the log");
}

JNIEXPORT void JNICALL Java_oracle_owas_wrb_services_logger_TimeStampMarker_nMark(JNIEnv *env,
    jobject o, jlong ctx, jint kind, jint id)
{
  const char *path = getenv("WRB_TIMESTAMPS");
  FILE *f = path != NULL ? fopen(path, "a") : NULL;
  if (f == NULL)
    return;
  struct timeval tv;
  gettimeofday(&tv, NULL);
  fprintf(f, "%ld.%06ld %d 0x%08x\n", (long) tv.tv_sec, (long) tv.tv_usec, kind, (unsigned) id);
  fclose(f);
}

/* Messages: the texts of the numbers the runtime uses, %s taking the arguments in turn */

static const struct { int no; const char *text; } messages[] = {
  {6151, "Connected to %s"},
  {6152, "Disconnected from %s"},
  {6153, "Executing %s in session %s"},
  {6154, "%s executed in %s ms"},
  {6155, "Server error in session %s"},
  {6180, "Class %s generated for PL/SQL package %s"},
};

JNIEXPORT void JNICALL Java_oracle_owas_nls_Message_nFormatMesg(JNIEnv *env, jobject o, jlong ctx)
{
  int no = (*env)->GetIntField(env, o, field(env, o, "mesgNo", "I"));
  jboolean error = (*env)->GetBooleanField(env, o, field(env, o, "error", "Z"));
  jobjectArray args = (*env)->GetObjectField(env, o, field(env, o, "args", "[Ljava/lang/Object;"));
  jbyteArray fmt = (*env)->GetObjectField(env, o, field(env, o, "fmtMesg", "[B"));
  jsize len = (*env)->GetArrayLength(env, fmt), nargs = args != NULL
      ? (*env)->GetArrayLength(env, args) : 0, next = 0, k = 0;
  char *out = calloc(len + 1, 1), unknown[40];
  const char *t = NULL;
  for (size_t i = 0; i < sizeof messages / sizeof messages[0]; i++)
    if (messages[i].no == no)
      t = messages[i].text;
  if (t == NULL)
  {
    snprintf(unknown, sizeof unknown, "Message %d not found", no);
    t = unknown;
  }
  if (error && len > 7)
    k = snprintf(out, len, "Error: ");
  for (; *t != 0 && k < len - 1; t++)
    if (t[0] == '%' && t[1] == 's')
    {
      jbyteArray a = next < nargs ? (*env)->GetObjectArrayElement(env, args, next++) : NULL;
      jsize n = a != NULL ? (*env)->GetArrayLength(env, a) : 0;
      if (n > len - 1 - k)
        n = len - 1 - k;
      if (n > 0)
        (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out + k);
      k += strnlen(out + k, n);
      t++;
    }
    else
      out[k++] = *t;
  if (len > 0)
    (*env)->SetByteArrayRegion(env, fmt, 0, len, (jbyte *) out);
  free(out);
}
