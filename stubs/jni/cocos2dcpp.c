/* Stand-in for the game's native library (Cocos2d-x engine side): the natives that AdUtils declares,
   each reporting its call through android.util.Log (tag cocos2dcpp). */
#include <jni.h>

static void say(JNIEnv *env, const char *message) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_com_utils_ads_AdUtils_quit(JNIEnv *env, jclass type) {
	say(env, "quit");
}

JNIEXPORT void JNICALL Java_com_utils_ads_AdUtils_rate(JNIEnv *env, jclass type, jboolean rated) {
	say(env, rated ? "rate true" : "rate false");
}
