/*
 * Empty class with no fields, methods or superclass beyond Object.
 */
package com.ty.tyclient.bean;

public class testBean {

}
