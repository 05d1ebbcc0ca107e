/*
 * RSA signing and checking of UTF-8 text with Base64 keys and signatures, using the algorithm
 * named by signatureAlgorithm in both directions.
 */
package com.obdario.view.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner 
{
    public static final String signatureAlgorithm = "";
    
    //独立签名
    public static String sign(String content, String privateKey)
    {
    	try 
    	{
	    	// The private key must be Base64 of a PKCS#8 encoding; any failure, from decoding to
	    	// signing, is printed and yields null.
	    	PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec( Base64Codec.decode(privateKey) ); 
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
		
	        java.security.Signature signature = java.security.Signature.getInstance(signatureAlgorithm);
	        signature.initSign(priKey);
	        signature.update( content.getBytes("utf-8") );
	        byte[] signed = signature.sign();
	        return Base64Codec.encode(signed);
    	}
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	}
    	return null;
    }
    
    //独立签名校验
    public static boolean verify(String content, String signature, String publicKey)
    {
    	try 
    	{	 
	        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	        byte[] encodedKey = Base64Codec.decode(publicKey);
	        // The public key must be Base64 of an X.509 SubjectPublicKeyInfo encoding.
	        PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
	        
	        java.security.Signature signetcheck = java.security.Signature.getInstance(signatureAlgorithm);
	        signetcheck.initVerify(pubKey);
	        signetcheck.update( content.getBytes("utf-8") );
	       return signetcheck.verify(Base64Codec.decode(signature));
    	}
		catch (Exception e) 
    	{
			e.printStackTrace();
    	}
    	// Any exception, such as a malformed key or signature, gives false, the same answer as a
    	// real mismatch.
    	return false;
    }
    
    
    
}
