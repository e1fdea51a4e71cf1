/*
 * Declares only one constant, _all, fixed at zero.
 */
package com.brivitec.lungsoundrecorder;

public class BR {
  public static final int _all = 0;
}
