/* Stand-in for the PreludeNitro native library (Nitro's C++ side, which the React Native host
 * builds): each hybrid spec's initHybrid gives a new HybridData peer. */
#include <jni.h>

static jobject newHybridData(JNIEnv *env) {
  jclass cls = (*env)->FindClass(env, "com/facebook/jni/HybridData");
  if (cls == NULL) return NULL;
  jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
  return ctor == NULL ? NULL : (*env)->NewObject(env, cls, ctor);
}

JNIEXPORT jobject JNICALL Java_com_jalderix_nitro_preludenitro_HybridPreludeSpec_initHybrid(JNIEnv *env, jobject self) {
  return newHybridData(env);
}

JNIEXPORT jobject JNICALL Java_com_jalderix_nitro_rive_HybridRiveSpec_initHybrid(JNIEnv *env, jobject self) {
  return newHybridData(env);
}
