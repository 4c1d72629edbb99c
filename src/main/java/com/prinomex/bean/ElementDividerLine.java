/*
 * Empty marker class that, unlike the other element rows, does not extend QuestionElement.
 */
package com.prinomex.bean;

public class ElementDividerLine {
}
