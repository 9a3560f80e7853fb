/*
 * Stand-in for the native library "jnls" of the Oracle web server's Java runtime: the natives of
 * oracle.owas.nls.OraCharacterSet and oracle.owas.nls.NLS_LANG. Oracle character sets are
 * converted with the C library's iconv (through their IANA names); NLS_LANG's languages,
 * territories and character sets are mapped to ISO and IANA names by the tables below; the
 * current NLS_LANG is the process environment's (set by the jpl stand-in's SessionPeer.setProperty).
 * A character set id is the set's row in the table plus one.
 */
#include "jni_util.h"
#include <iconv.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#if __BYTE_ORDER__ == __ORDER_LITTLE_ENDIAN__
#define UTF16 "UTF-16LE"
#else
#define UTF16 "UTF-16BE"
#endif

/* Oracle name, IANA name (also iconv's), most bytes in a character */
static const char *sets[][3] = {
  {"US7ASCII", "US-ASCII", "1"}, {"WE8ISO8859P1", "ISO-8859-1", "1"},
  {"EE8ISO8859P2", "ISO-8859-2", "1"}, {"SE8ISO8859P3", "ISO-8859-3", "1"},
  {"NEE8ISO8859P4", "ISO-8859-4", "1"}, {"CL8ISO8859P5", "ISO-8859-5", "1"},
  {"AR8ISO8859P6", "ISO-8859-6", "1"}, {"EL8ISO8859P7", "ISO-8859-7", "1"},
  {"IW8ISO8859P8", "ISO-8859-8", "1"}, {"WE8ISO8859P9", "ISO-8859-9", "1"},
  {"NE8ISO8859P10", "ISO-8859-10", "1"}, {"BLT8ISO8859P13", "ISO-8859-13", "1"},
  {"WE8ISO8859P15", "ISO-8859-15", "1"}, {"EE8MSWIN1250", "windows-1250", "1"},
  {"CL8MSWIN1251", "windows-1251", "1"}, {"WE8MSWIN1252", "windows-1252", "1"},
  {"EL8MSWIN1253", "windows-1253", "1"}, {"TR8MSWIN1254", "windows-1254", "1"},
  {"IW8MSWIN1255", "windows-1255", "1"}, {"AR8MSWIN1256", "windows-1256", "1"},
  {"BLT8MSWIN1257", "windows-1257", "1"}, {"VN8MSWIN1258", "windows-1258", "1"},
  {"CL8KOI8R", "KOI8-R", "1"}, {"US8PC437", "IBM437", "1"}, {"WE8PC850", "IBM850", "1"},
  {"WE8ROMAN8", "hp-roman8", "1"}, {"TH8TISASCII", "TIS-620", "1"},
  {"AL32UTF8", "UTF-8", "4"}, {"UTF8", "UTF-8", "3"}, {"JA16SJIS", "Shift_JIS", "2"},
  {"JA16EUC", "EUC-JP", "3"}, {"KO16KSC5601", "EUC-KR", "2"}, {"ZHS16CGB231280", "GB2312", "2"},
  {"ZHS16GBK", "GBK", "2"}, {"ZHS32GB18030", "GB18030", "4"}, {"ZHT16BIG5", "Big5", "2"},
};

/* Oracle language, ISO 639 code, the language's default territory */
static const char *langs[][3] = {
  {"AMERICAN", "en", "AMERICA"}, {"ENGLISH", "en", "UNITED KINGDOM"}, {"GERMAN", "de", "GERMANY"},
  {"FRENCH", "fr", "FRANCE"}, {"SPANISH", "es", "SPAIN"}, {"ITALIAN", "it", "ITALY"},
  {"PORTUGUESE", "pt", "PORTUGAL"}, {"DUTCH", "nl", "THE NETHERLANDS"}, {"DANISH", "da", "DENMARK"},
  {"SWEDISH", "sv", "SWEDEN"}, {"NORWEGIAN", "no", "NORWAY"}, {"FINNISH", "fi", "FINLAND"},
  {"ICELANDIC", "is", "ICELAND"}, {"GREEK", "el", "GREECE"}, {"TURKISH", "tr", "TURKEY"},
  {"RUSSIAN", "ru", "RUSSIA"}, {"POLISH", "pl", "POLAND"}, {"CZECH", "cs", "CZECH REPUBLIC"},
  {"SLOVAK", "sk", "SLOVAKIA"}, {"HUNGARIAN", "hu", "HUNGARY"}, {"ROMANIAN", "ro", "ROMANIA"},
  {"BULGARIAN", "bg", "BULGARIA"}, {"CROATIAN", "hr", "CROATIA"}, {"SLOVENIAN", "sl", "SLOVENIA"},
  {"UKRAINIAN", "uk", "UKRAINE"}, {"LITHUANIAN", "lt", "LITHUANIA"}, {"LATVIAN", "lv", "LATVIA"},
  {"ESTONIAN", "et", "ESTONIA"}, {"CATALAN", "ca", "CATALONIA"}, {"ARABIC", "ar", "SAUDI ARABIA"},
  {"HEBREW", "he", "ISRAEL"}, {"JAPANESE", "ja", "JAPAN"}, {"KOREAN", "ko", "KOREA"},
  {"SIMPLIFIED CHINESE", "zh", "CHINA"}, {"THAI", "th", "THAILAND"}, {"VIETNAMESE", "vi", "VIETNAM"},
  {"INDONESIAN", "id", "INDONESIA"}, {"MALAY", "ms", "MALAYSIA"},
};

/* Oracle territory, ISO 3166 code */
static const char *terrs[][2] = {
  {"AMERICA", "US"}, {"UNITED KINGDOM", "GB"}, {"GERMANY", "DE"}, {"FRANCE", "FR"},
  {"CANADA", "CA"}, {"SPAIN", "ES"}, {"ITALY", "IT"}, {"PORTUGAL", "PT"}, {"BRAZIL", "BR"},
  {"THE NETHERLANDS", "NL"}, {"BELGIUM", "BE"}, {"LUXEMBOURG", "LU"}, {"SWITZERLAND", "CH"},
  {"AUSTRIA", "AT"}, {"DENMARK", "DK"}, {"SWEDEN", "SE"}, {"NORWAY", "NO"}, {"FINLAND", "FI"},
  {"ICELAND", "IS"}, {"IRELAND", "IE"}, {"GREECE", "GR"}, {"TURKEY", "TR"}, {"RUSSIA", "RU"},
  {"POLAND", "PL"}, {"CZECH REPUBLIC", "CZ"}, {"SLOVAKIA", "SK"}, {"HUNGARY", "HU"},
  {"ROMANIA", "RO"}, {"BULGARIA", "BG"}, {"CROATIA", "HR"}, {"SLOVENIA", "SI"}, {"UKRAINE", "UA"},
  {"LITHUANIA", "LT"}, {"LATVIA", "LV"}, {"ESTONIA", "EE"}, {"CATALONIA", "ES"},
  {"SAUDI ARABIA", "SA"}, {"EGYPT", "EG"}, {"ISRAEL", "IL"}, {"JAPAN", "JP"}, {"KOREA", "KR"},
  {"CHINA", "CN"}, {"TAIWAN", "TW"}, {"HONG KONG", "HK"}, {"SINGAPORE", "SG"},
  {"THAILAND", "TH"}, {"VIETNAM", "VN"}, {"INDONESIA", "ID"}, {"MALAYSIA", "MY"}, {"INDIA", "IN"},
  {"AUSTRALIA", "AU"}, {"NEW ZEALAND", "NZ"}, {"SOUTH AFRICA", "ZA"}, {"MEXICO", "MX"},
  {"ARGENTINA", "AR"}, {"CHILE", "CL"}, {"COLOMBIA", "CO"},
};

#define ROWS(t) ((int) (sizeof(t) / sizeof(t[0])))

/* Row of key in column col of a table (case-insensitive), -1 if none */
static int row(const char *tbl, int rows, int cols, int col, const char *key)
{
  const char **t = (const char **) tbl;
  for (int i = 0; key != NULL && i < rows; i++)
    if (strcasecmp(t[i * cols + col], key) == 0)
      return i;
  return -1;
}

#define FIND(t, col, key) row((const char *) t, ROWS(t), ROWS(t[0]), col, key)

/* Character set row of an Oracle name; throws CharacterSetException if unknown */
static int setNamed(JNIEnv *env, jstring name)
{
  const char *n = name != NULL ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
  int i = FIND(sets, 0, n);
  if (i < 0)
  {
    char msg[160];
    snprintf(msg, sizeof msg, "Unknown or unsupported character set: %s", n != NULL ? n : "null");
    throwNew(env, "oracle/owas/nls/CharacterSetException", msg);
  }
  if (n != NULL)
    (*env)->ReleaseStringUTFChars(env, name, n);
  return i;
}

static int setOfId(JNIEnv *env, jlong id)
{
  if (id >= 1 && id <= ROWS(sets))
    return (int) id - 1;
  throwNew(env, "oracle/owas/nls/CharacterSetException", "Unknown character set id");
  return -1;
}

/*
 * Converts n bytes at in from code set 'from' to 'to' into out (room bytes). What cannot be
 * converted becomes rep (replen bytes); the input skipped is one byte, or from UTF-16 one
 * character. Returns the bytes written, -1 if out is too small, -2 if iconv has no such pair.
 */
static long conv(const char *to, const char *from, char *in, size_t n, char *out, size_t room,
                 const char *rep, size_t replen)
{
  iconv_t cd = iconv_open(to, from);
  if (cd == (iconv_t) -1)
    return -2;
  char *o = out;
  while (n > 0 && iconv(cd, &in, &n, &o, &room) == (size_t) -1)
  {
    if (errno == E2BIG || room < replen)
    {
      iconv_close(cd);
      return -1;
    }
    memcpy(o, rep, replen);
    o += replen;
    room -= replen;
    size_t skip = 1;
    if (strcmp(from, UTF16) == 0)
    {
      jchar c = *(jchar *) in;
      skip = c >= 0xD800 && c < 0xDC00 && n >= 4 ? 4 : 2;
    }
    if (errno == EINVAL || skip > n)
      skip = n;
    in += skip;
    n -= skip;
  }
  iconv_close(cd);
  return o - out;
}

/* Decodes up to the first zero byte; returns the chars written (see conv) */
static long decode(int set, char *in, size_t n, jchar *out, size_t room)
{
  static const jchar rep = 0xFFFD;
  char *zero = memchr(in, 0, n);
  if (zero != NULL)
    n = zero - in;
  long r = conv(UTF16, sets[set][1], in, n, (char *) out, room * 2, (const char *) &rep, 2);
  return r < 0 ? r : r / 2;
}

static long encode(int set, jchar *in, size_t n, char *out, size_t room)
{
  return conv(sets[set][1], UTF16, (char *) in, n * 2, out, room, "?", 1);
}

static int badRange(JNIEnv *env, jarray a, jint off, jint len)
{
  if (off < 0 || len < 0 || (jlong) off + len > (*env)->GetArrayLength(env, a))
  {
    throwNew(env, "java/lang/IndexOutOfBoundsException", NULL);
    return 1;
  }
  return 0;
}

static jint result(JNIEnv *env, long r, int set)
{
  if (r == -1)
    throwNew(env, "java/lang/IndexOutOfBoundsException", "destination array too small");
  else if (r == -2)
    throwNew(env, "oracle/owas/nls/CharacterSetException", sets[set][0]);
  return r < 0 ? 0 : (jint) r;
}

/* The parts of NLS_LANG in the environment, with Oracle's defaults for those left out */
static void current(char *lang, char *terr, char *cs, size_t size)
{
  const char *v = getenv("NLS_LANG");
  if (v == NULL)
    v = "";
  size_t l = strcspn(v, "_."), t = v[l] == '_' ? strcspn(v + l + 1, ".") : 0;
  const char *dot = strchr(v, '.');
  snprintf(lang, size, "%.*s", (int) l, l > 0 ? v : "AMERICAN");
  snprintf(cs, size, "%s", dot != NULL && dot[1] != 0 ? dot + 1 : "US7ASCII");
  int i = FIND(langs, 0, lang);
  snprintf(terr, size, "%.*s", t > 0 ? (int) t : 99,
           t > 0 ? v + l + 1 : i >= 0 ? langs[i][2] : "AMERICA");
}

JNIEXPORT jlong JNICALL Java_oracle_owas_nls_OraCharacterSet_init(JNIEnv *env, jclass c)
{
  return 1; /* the tables are static: one context */
}

JNIEXPORT jlong JNICALL Java_oracle_owas_nls_OraCharacterSet_nGetCharSetID(JNIEnv *env, jclass c,
    jlong ctx, jstring name)
{
  return setNamed(env, name) + 1;
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_OraCharacterSet_nGetCurrentCharSetName(
    JNIEnv *env, jclass c, jlong ctx)
{
  char lang[100], terr[100], cs[100];
  current(lang, terr, cs, sizeof lang);
  return (*env)->NewStringUTF(env, cs);
}

JNIEXPORT jlong JNICALL Java_oracle_owas_nls_OraCharacterSet_nGetCurrentCharSetID(JNIEnv *env,
    jclass c, jlong ctx)
{
  return setNamed(env, Java_oracle_owas_nls_OraCharacterSet_nGetCurrentCharSetName(env, c, ctx)) + 1;
}

JNIEXPORT jint JNICALL Java_oracle_owas_nls_OraCharacterSet_nMaxCharWidth(JNIEnv *env, jclass c,
    jlong ctx, jstring name)
{
  int i = setNamed(env, name);
  return i < 0 ? 0 : sets[i][2][0] - '0';
}

/* Each byte of the source gives at most one character, of at most the target's width */
JNIEXPORT jint JNICALL Java_oracle_owas_nls_OraCharacterSet_nMinByteSize(JNIEnv *env, jclass c,
    jlong ctx, jint len, jlong fromId, jlong toId)
{
  int to = setOfId(env, toId);
  return to < 0 || setOfId(env, fromId) < 0 ? 0 : len * (sets[to][2][0] - '0');
}

JNIEXPORT jint JNICALL Java_oracle_owas_nls_OraCharacterSet_nCharsToBytes(JNIEnv *env, jclass c,
    jlong ctx, jcharArray str, jbyteArray bytes, jint strOff, jint len, jint bytesOff, jlong id)
{
  int set = setOfId(env, id);
  if (set < 0 || badRange(env, str, strOff, len) || badRange(env, bytes, bytesOff, 0))
    return 0;
  size_t room = (*env)->GetArrayLength(env, bytes) - bytesOff;
  jchar *in = malloc(len * sizeof(jchar) + 1);
  char *out = malloc(room + 1);
  (*env)->GetCharArrayRegion(env, str, strOff, len, in);
  long r = encode(set, in, len, out, room);
  if (r > 0)
    (*env)->SetByteArrayRegion(env, bytes, bytesOff, r, (jbyte *) out);
  free(in);
  free(out);
  return result(env, r, set);
}

JNIEXPORT jint JNICALL Java_oracle_owas_nls_OraCharacterSet_nBytesToChars(JNIEnv *env, jclass c,
    jlong ctx, jbyteArray bytes, jcharArray str, jint bytesOff, jint len, jint strOff, jlong id)
{
  int set = setOfId(env, id);
  if (set < 0 || badRange(env, bytes, bytesOff, len) || badRange(env, str, strOff, 0))
    return 0;
  size_t room = (*env)->GetArrayLength(env, str) - strOff;
  char *in = malloc(len + 1);
  jchar *out = malloc(room * sizeof(jchar) + 2);
  (*env)->GetByteArrayRegion(env, bytes, bytesOff, len, (jbyte *) in);
  long r = decode(set, in, len, out, room);
  if (r > 0)
    (*env)->SetCharArrayRegion(env, str, strOff, r, out);
  free(in);
  free(out);
  return result(env, r, set);
}

JNIEXPORT jint JNICALL Java_oracle_owas_nls_OraCharacterSet_nBytesToBytes(JNIEnv *env, jclass c,
    jlong ctx, jbyteArray bytes, jbyteArray newBytes, jint bytesOff, jint len, jlong srcId,
    jint newOff, jlong id)
{
  int from = setOfId(env, srcId), to = from < 0 ? -1 : setOfId(env, id);
  if (to < 0 || badRange(env, bytes, bytesOff, len) || badRange(env, newBytes, newOff, 0))
    return 0;
  size_t room = (*env)->GetArrayLength(env, newBytes) - newOff;
  char *in = malloc(len + 1), *out = malloc(room + 1);
  jchar *chars = malloc(len * sizeof(jchar) + 2);
  (*env)->GetByteArrayRegion(env, bytes, bytesOff, len, (jbyte *) in);
  long r = decode(from, in, len, chars, len);
  if (r >= 0)
    r = encode(to, chars, r, out, room);
  if (r > 0)
    (*env)->SetByteArrayRegion(env, newBytes, newOff, r, (jbyte *) out);
  free(in);
  free(out);
  free(chars);
  return result(env, r, r == -2 ? from : to);
}

/* Maps a name from one column of a table to another; null if the name is not there */
static jstring map(JNIEnv *env, jstring key, const char *tbl, int rows, int cols, int from, int to)
{
  if (key == NULL)
    return NULL;
  const char *k = (*env)->GetStringUTFChars(env, key, NULL);
  int i = row(tbl, rows, cols, from, k);
  (*env)->ReleaseStringUTFChars(env, key, k);
  return i < 0 ? NULL : (*env)->NewStringUTF(env, ((const char **) tbl)[i * cols + to]);
}

#define MAP(t, from, to) map(env, s, (const char *) t, ROWS(t), ROWS(t[0]), from, to)

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getISOLanguage(JNIEnv *env, jclass c,
    jstring s)
{
  return MAP(langs, 0, 1);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getOracleLanguage(JNIEnv *env, jclass c,
    jstring s)
{
  return MAP(langs, 1, 0);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getISOTerritory(JNIEnv *env, jclass c,
    jstring s)
{
  return MAP(terrs, 0, 1);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getOracleTerritory(JNIEnv *env, jclass c,
    jstring s)
{
  return MAP(terrs, 1, 0);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getIANACharacterSet(JNIEnv *env,
    jclass c, jstring s)
{
  return MAP(sets, 0, 1);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getOracleCharacterSet(JNIEnv *env,
    jclass c, jstring s)
{
  return MAP(sets, 1, 0);
}

JNIEXPORT jstring JNICALL Java_oracle_owas_nls_NLS_1LANG_getCurrentNLSLANGValue(JNIEnv *env,
    jclass c, jlong ctx)
{
  char lang[100], terr[100], cs[100], value[310];
  current(lang, terr, cs, sizeof lang);
  snprintf(value, sizeof value, "%s_%s.%s", lang, terr, cs);
  return (*env)->NewStringUTF(env, value);
}
