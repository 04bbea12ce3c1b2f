/*
 * Stand-in for the app's device library libnative-lib.so, which can't be had here: built for this
 * machine with gcc (Maven's build-native step) and loaded through java.library.path. Its
 * getApiKey hands back the key setting the stub backend is started with, the environment
 * variable MIGREAT_API_KEY; no key is written here.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_com_mi_great_MigreatApplication_getApiKey(JNIEnv *env, jobject thiz) {
    const char *key = getenv("MIGREAT_API_KEY");
    return (*env)->NewStringUTF(env, key != NULL ? key : "");
}
