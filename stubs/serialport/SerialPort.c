/*
 * Stand-in for the native "SerialPort" library of solve.util.SerialPort:
 * one loopback port, "LOOP", and an in-memory Modbus slave. No real device.
 * What is written to the open port is queued and read back, as on a
 * looped-back line; each slave address has its own 16-bit register bank.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const char *PORT_NAME = "LOOP";
/* RTU request: slave 1, read input registers (4), register 0, count 1, CRC */
static const jbyte TEST_FRAME[] = {0x01, 0x04, 0x00, 0x00, 0x00, 0x01, 0x31, (jbyte) 0xCA};

static int named = 0;
static int opened = 0;
static jint baudRate = 9600, dataBits = 8, parity = 0, stopBits = 1;
static jbyte *queue = NULL;
static jint queued = 0;
static jchar bank[256][65536];

JNIEXPORT jint JNICALL Java_solve_util_SerialPort_getPortCount(JNIEnv *env, jobject self) {
  return 1;
}

JNIEXPORT jstring JNICALL Java_solve_util_SerialPort_getPortName(JNIEnv *env, jobject self, jint index) {
  return index == 0 ? (*env)->NewStringUTF(env, PORT_NAME) : NULL;
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_setPortName(JNIEnv *env, jobject self, jstring name) {
  const char *s = (*env)->GetStringUTFChars(env, name, NULL);
  named = strcmp(s, PORT_NAME) == 0;
  (*env)->ReleaseStringUTFChars(env, name, s);
  return named;
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_isOpen(JNIEnv *env, jobject self) {
  return opened;
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_open(JNIEnv *env, jobject self) {
  opened = named;
  return opened;
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_close(JNIEnv *env, jobject self) {
  int was = opened;
  opened = 0;
  return was;
}

/* keeps a line setting when it lies between low and high */
static jboolean keep(jint *setting, jint value, jint low, jint high) {
  if (value < low || value > high) return JNI_FALSE;
  *setting = value;
  return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_setBaudRate(JNIEnv *env, jobject self, jint value) {
  return keep(&baudRate, value, 1, INT32_MAX);
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_setDataBits(JNIEnv *env, jobject self, jint value) {
  return keep(&dataBits, value, 5, 8);
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_setParity(JNIEnv *env, jobject self, jint value) {
  return keep(&parity, value, 0, 4);
}

JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_setStopBits(JNIEnv *env, jobject self, jint value) {
  return keep(&stopBits, value, 0, 2);
}

/* what is sent comes back: the bytes go into the receive queue */
JNIEXPORT jboolean JNICALL Java_solve_util_SerialPort_write(JNIEnv *env, jobject self, jbyteArray buffer, jint count) {
  if (!opened) return JNI_FALSE;
  queue = realloc(queue, queued + count);
  (*env)->GetByteArrayRegion(env, buffer, 0, count, queue + queued);
  if ((*env)->ExceptionCheck(env)) return JNI_FALSE;
  queued += count;
  return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_solve_util_SerialPort_receivedCount(JNIEnv *env, jobject self) {
  return queued;
}

/* takes out up to count bytes, oldest first */
JNIEXPORT jbyteArray JNICALL Java_solve_util_SerialPort_read(JNIEnv *env, jobject self, jint count) {
  jint n = count < queued ? count : queued;
  jbyteArray ret = (*env)->NewByteArray(env, n);
  (*env)->SetByteArrayRegion(env, ret, 0, n, queue);
  memmove(queue, queue + n, queued - n);
  queued -= n;
  return ret;
}

JNIEXPORT void JNICALL Java_solve_util_SerialPort_resetInBuffer(JNIEnv *env, jobject self) {
  queued = 0;
}

JNIEXPORT jbyteArray JNICALL Java_solve_util_SerialPort_test(JNIEnv *env, jobject self) {
  jbyteArray frame = (*env)->NewByteArray(env, sizeof TEST_FRAME);
  (*env)->SetByteArrayRegion(env, frame, 0, sizeof TEST_FRAME, TEST_FRAME);
  if (!Java_solve_util_SerialPort_write(env, self, frame, sizeof TEST_FRAME)) return NULL;
  return Java_solve_util_SerialPort_read(env, self, queued);
}

JNIEXPORT jintArray JNICALL Java_solve_util_SerialPort_readInputRegisters(JNIEnv *env, jobject self, jint slave, jint reg, jint count) {
  if (!opened) return NULL;
  jintArray ret = (*env)->NewIntArray(env, count);
  for (jint i = 0; i < count; i++) {
    jint value = bank[slave & 0xFF][(reg + i) & 0xFFFF];
    (*env)->SetIntArrayRegion(env, ret, i, 1, &value);
  }
  return ret;
}

JNIEXPORT jintArray JNICALL Java_solve_util_SerialPort_writeInputRegister(JNIEnv *env, jobject self, jint slave, jint reg, jint value) {
  if (!opened) return NULL;
  bank[slave & 0xFF][reg & 0xFFFF] = (jchar) value;
  jint echo[] = {reg, bank[slave & 0xFF][reg & 0xFFFF]};
  jintArray ret = (*env)->NewIntArray(env, 2);
  (*env)->SetIntArrayRegion(env, ret, 0, 2, echo);
  return ret;
}
