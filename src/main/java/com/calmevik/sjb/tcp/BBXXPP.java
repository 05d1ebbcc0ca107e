/*
 * Holds one lazily created instance whose native string methods are implemented in the "ve04"
 * library, which is loaded when the class initialises.
 */
package com.calmevik.sjb.tcp;

public class BBXXPP {
  static BBXXPP Instance;

  public static BBXXPP getInstance() {
    if (Instance == null) {
      Instance = new BBXXPP();
    }
    return Instance;
  }

  static {
    System.loadLibrary("ve04");
  }

  /**
   * Implemented in the "ve04" native library.
   */
  public native String Amu(int i);

  /**
   * Creates the instance if needed, then returns Amu(num).
   */
  public static String getTest(int num) {
    if (null == Instance) {
      Instance = new BBXXPP();
    }
    return Instance.Amu(num);
  }
  public native String CustAmuEncrypt(String from);
  public native String CustAmuIExt(String k,String fromEncrypt);
  public native  String CustAmuOExt(String k,String fromEncrypt);
  public native  String CustAmExt(String k,String fromEncryptJoin);
}
