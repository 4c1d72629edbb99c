/*
 * Audio message part with type fixed to "audio" and a file reference.
 */
package com.prinomex.bean;

public class CYAudioContent {
    public String type = "audio";
    public String file;
}
