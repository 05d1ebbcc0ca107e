/*
 * Checks the signature of a payment reply. verifyResult takes the result field from the
 * semicolon-separated reply and strips its outer quotes. It then passes the text before
 * "&sign_type=", with the sign value, to RsaSigner.verify and returns one of the three state
 * constants.
 */
package com.obdario.view.pay;

import org.json.JSONObject;

public class PayResultVerifier {

    //支付结果返回值验签类型
    public static final int stateUnknown           = 0;        //支付结果验签未知
    public static final int stateInvalidSign   = 1;        //支付结果错误
    public static final int stateVerified          = 2;        //支付结果成功


    /**
     * Raw reply from the constructor, read only by verifyResult.
     */
    String resultString;
    
    public PayResultVerifier(String result) { 
        resultString = result;
    }
    
    //支付结果返回值验签
    int verifyResult() {
    
        int retVal = stateUnknown;
        
        try {
        	String notify_result = PayUtils.parseParams(resultString, ";").getString("result");
        	// Drops the first and last character, the quotes wrapped around the result value.
        	String formatedResultString = notify_result.substring(1, notify_result.length() - 1);
            int sign_index = formatedResultString.indexOf("&sign_type=");
            // The signed content is everything before sign_type; if that key is absent, indexOf
            // gives -1, substring throws and the state stays unknown.
            String signedString = formatedResultString.substring(0, sign_index);
            JSONObject signParamsMap = PayUtils.parseParams(formatedResultString, "&");
            String signType = signParamsMap.getString("sign_type").replace("\"", "");
            String signature = signParamsMap.getString("sign").replace("\"", "");
            // Any sign type other than RSA, in any letter case, counts as an invalid signature.
            if (signType.equalsIgnoreCase("RSA")) {
                if (RsaSigner.verify(signedString, signature, ""))
                {
                    retVal = stateVerified;
                } else {
                    retVal = stateInvalidSign;
                }
            } else {
                retVal = stateInvalidSign;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return retVal;
    }

}
