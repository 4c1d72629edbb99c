/*
 * Holds a list of recommended doctors and the user's point total.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProblemResult implements Serializable {
    public ArrayList<Doctor> recommended_doctors;
    public int user_points;
}
