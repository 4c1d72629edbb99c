/*
 * Declares a class with no fields, constructors or methods.
 */
package com.prinomex.bean;

public class EmptyBean2 {
}
