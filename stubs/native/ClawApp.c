/* Stand-in for the game's native engine, libClawApp. It runs no game: each native method that
 * the Java code declares logs its name and arguments through android.util.Log under the tag
 * ClawApp and returns a plain value. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *format, ...)
{
	char line[256];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "ClawApp"), (*env)->NewStringUTF(env, line));
}

/* ClawActivity */
JNIEXPORT jint JNICALL Java_com_Nornetia_Android_ClawActivity_nativeCreate(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeCreate()");
	return 0;
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeFinish(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeFinish()");
}

JNIEXPORT jint JNICALL Java_com_Nornetia_Android_ClawActivity_nativeGetZBufferFlag(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeGetZBufferFlag()");
	return 0;
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_nativeSetContext(JNIEnv *env, jclass cls, jobject context)
{
	jclass contextClass = (*env)->GetObjectClass(env, context);
	jmethodID getName = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, contextClass), "getName", "()Ljava/lang/String;");
	jstring name = (*env)->CallObjectMethod(env, contextClass, getName);
	const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
	logCall(env, "nativeSetContext(%s)", chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivity_gotoNextState1(JNIEnv *env, jclass cls)
{
	logCall(env, "gotoNextState1()");
}

/* ClawActivityCommon */
JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawActivityCommon_nativeFillAndroidFD(JNIEnv *env, jclass cls, jobject fd, jint offset, jint length)
{
	/* Robolectric hands over the host JVM's FileDescriptor, which keeps the number in "fd". */
	jfieldID descriptor = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fd), "fd", "I");
	logCall(env, "nativeFillAndroidFD(fd=%d, offset=%d, length=%d)", (*env)->GetIntField(env, fd, descriptor), offset, length);
}

/* BurstlyInterstitialAdActivity */
JNIEXPORT void JNICALL Java_com_Nornetia_Android_BurstlyInterstitialAdActivity_gotoNextState(JNIEnv *env, jclass cls)
{
	logCall(env, "gotoNextState()");
}

/* AndroidKeyboardView */
JNIEXPORT void JNICALL Java_com_norlania_AndroidKeyboardView_OnKeyboardCharacter(JNIEnv *env, jclass cls, jchar character)
{
	logCall(env, "OnKeyboardCharacter(%c)", (char)character);
}

JNIEXPORT void JNICALL Java_com_norlania_AndroidKeyboardView_OnKeyboardSpecialKeyCode(JNIEnv *env, jclass cls, jint code)
{
	logCall(env, "OnKeyboardSpecialKeyCode(%d)", code);
}

/* ClawGLSurfaceView */
JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeInit(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeInit()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeResize(JNIEnv *env, jclass cls, jint width, jint height)
{
	logCall(env, "nativeResize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeRender(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeRender()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativePause(JNIEnv *env, jclass cls)
{
	logCall(env, "nativePause()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeResume(JNIEnv *env, jclass cls)
{
	logCall(env, "nativeResume()");
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeKeyEvent(JNIEnv *env, jclass cls, jint action, jint keyCode)
{
	logCall(env, "nativeKeyEvent(%d, %d)", action, keyCode);
}

JNIEXPORT void JNICALL Java_com_Nornetia_Android_ClawGLSurfaceView_nativeAccelerometer(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	logCall(env, "nativeAccelerometer(%.2f, %.2f, %.2f)", x, y, z);
}
