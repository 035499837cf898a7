// Stand-in for the payment SDK (BeeCloud): only keeps the public parameters; nothing is ever paid.
package beecloudpaysdk.utils.net;

public class PayDataInvokeUtils {
    static String accessKeySecret;
    static String accessKeyId;
    static String cps;

    public static void initPublicParams(String accessKeySecret, String accessKeyId, String cps) {
        PayDataInvokeUtils.accessKeySecret = accessKeySecret;
        PayDataInvokeUtils.accessKeyId = accessKeyId;
        PayDataInvokeUtils.cps = cps;
    }
}
