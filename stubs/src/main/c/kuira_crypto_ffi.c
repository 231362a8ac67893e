/* STAND-IN for the kuira_crypto_ffi native library, which can't be had here: its JNI entry point
 * hands the call to the Kotlin stand-in com.cyrivio.kuira.core.crypto.TransactionBalancerStandIn. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_cyrivio_kuira_sdk_TransactionBalancerNative_nativeBalanceProvenTransaction(
    JNIEnv *env, jobject self, jstring provenTxHex, jlong dustStatePtr, jbyteArray seed, jstring ledgerParamsHex,
    jlong currentTimeMs, jstring keysDir, jstring networkId, jstring excludeNullifiers, jlong ttlAnchorMs) {
    jclass balancer = (*env)->FindClass(env, "com/cyrivio/kuira/core/crypto/TransactionBalancerStandIn");
    if (balancer == NULL) return NULL;
    jmethodID balance = (*env)->GetStaticMethodID(env, balancer, "balance",
        "(Ljava/lang/String;J[BLjava/lang/String;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/String;");
    if (balance == NULL) return NULL;
    return (jstring) (*env)->CallStaticObjectMethod(env, balancer, balance, provenTxHex, dustStatePtr, seed,
        ledgerParamsHex, currentTimeMs, keysDir, networkId, excludeNullifiers, ttlAnchorMs);
}
