/*
 * Serializable question draft holding image strings, a description, a selected clinic value, and
 * the remaining free count and points.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AskQuestionData implements Serializable{
    public ArrayList<String> images;
    public String des;
    public int selectClinic;

    public int currentRemainFreeNum,currentRemainPoints;
}
