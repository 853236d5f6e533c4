/*
 * Stand-in for the game's native engine and renderer, the library "game" that GameActivity loads.
 * The real engine is not rebuilt here: each native method that the Java code calls prints the call
 * and its arguments on Java's standard output, getTextWithId answers with the id it was given and
 * nativeDispatchKeyEvent consumes no key.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *call, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    say(env, "engine: %s(%s)", call, chars ? chars : "null");
    if (chars) (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* org.bradero.lib.GF2Activity */
JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_nativeOnCreate(JNIEnv *env, jclass cls, jobject assetManager) {
    say(env, "engine: nativeOnCreate(%s)", assetManager ? "assetManager" : "null");
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_nativeSetPaths(JNIEnv *env, jclass cls, jstring apkPath) {
    sayString(env, "nativeSetPaths", apkPath);
}

JNIEXPORT jboolean JNICALL Java_org_bradero_lib_GF2Activity_nativeDispatchKeyEvent(JNIEnv *env, jclass cls, jint action, jint keycode) {
    say(env, "engine: nativeDispatchKeyEvent(%d, %d)", action, keycode);
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_org_bradero_lib_GF2Activity_getTextWithId(JNIEnv *env, jclass cls, jstring id) {
    sayString(env, "getTextWithId", id);
    return id;
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_setNeverShowRatingPrompt(JNIEnv *env, jclass cls, jobject neverShow) {
    jmethodID booleanValue = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, neverShow), "booleanValue", "()Z");
    say(env, "engine: setNeverShowRatingPrompt(%s)", (*env)->CallBooleanMethod(env, neverShow, booleanValue) ? "true" : "false");
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_nativeOnGameCenterLoginFailed(JNIEnv *env, jclass cls) {
    say(env, "engine: nativeOnGameCenterLoginFailed()");
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_nativeOnGameCenterLoginSucceed(JNIEnv *env, jclass cls) {
    say(env, "engine: nativeOnGameCenterLoginSucceed()");
}

/* org.bradero.lib.GF2Renderer */
JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Renderer_nativeResize(JNIEnv *env, jclass cls, jint width, jint height) {
    say(env, "engine: nativeResize(%d, %d)", width, height);
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Renderer_nativeRender(JNIEnv *env, jclass cls) {
    say(env, "engine: nativeRender()");
}

/* org.bradero.lib.GF2GLSurfaceView */
JNIEXPORT void JNICALL Java_org_bradero_lib_GF2GLSurfaceView_nativeTouch(JNIEnv *env, jclass cls, jint action, jint id, jfloat x, jfloat y) {
    say(env, "engine: nativeTouch(%d, %d, %.1f, %.1f)", action, id, x, y);
}

/* org.bradero.lib.GF2EditText */
JNIEXPORT void JNICALL Java_org_bradero_lib_GF2EditText_nativeInsertText(JNIEnv *env, jclass cls, jstring text) {
    sayString(env, "nativeInsertText", text);
}

JNIEXPORT void JNICALL Java_org_bradero_lib_GF2EditText_nativeDeleteBackward(JNIEnv *env, jclass cls) {
    say(env, "engine: nativeDeleteBackward()");
}

/* org.bradero.lib.GF2Accelerometer */
JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Accelerometer_nativeOnSensorChanged(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z, jlong timestamp) {
    say(env, "engine: nativeOnSensorChanged(%.1f, %.1f, %.1f, %lld)", x, y, z, (long long) timestamp);
}
