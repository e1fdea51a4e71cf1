/*
 * Empty class with no members or behaviour in the code here.
 */
package com.brivitec.lungsoundrecorder;

public class DataBindingTriggerClass {

}
