/*
 * Native part of lyn.com.sdklib.DexUtil: names the SDK core classes that DexUtil loads from
 * assets/sdk_clz.jar, and reads an asset through AssetManager.open.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_lyn_com_sdklib_DexUtil_getSDKCoreName(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "lyn.com.sdklib.core.SdkCore");
}

JNIEXPORT jstring JNICALL Java_lyn_com_sdklib_DexUtil_getU3dNotifyName(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "lyn.com.sdklib.core.U3dNotify");
}

/* Returns the asset's bytes unchanged; a missing asset leaves AssetManager.open's IOException pending. */
JNIEXPORT jbyteArray JNICALL Java_lyn_com_sdklib_DexUtil_readFromAssets(JNIEnv *env, jclass clazz,
        jobject assets, jstring fileName) {
    jclass managerClass = (*env)->GetObjectClass(env, assets);
    jmethodID open = (*env)->GetMethodID(env, managerClass, "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, assets, open, fileName);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass outClass = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    jobject out = (*env)->NewObject(env, outClass, (*env)->GetMethodID(env, outClass, "<init>", "()V"));
    jmethodID write = (*env)->GetMethodID(env, outClass, "write", "([BII)V");
    jclass inClass = (*env)->GetObjectClass(env, in);
    jmethodID read = (*env)->GetMethodID(env, inClass, "read", "([B)I");
    jbyteArray buffer = (*env)->NewByteArray(env, 8192);
    jint count;
    while ((count = (*env)->CallIntMethod(env, in, read, buffer)) > 0) {
        (*env)->CallVoidMethod(env, out, write, buffer, 0, count);
    }
    if (!(*env)->ExceptionCheck(env)) {
        (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, inClass, "close", "()V"));
    }
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, out, (*env)->GetMethodID(env, outClass, "toByteArray", "()[B"));
}
