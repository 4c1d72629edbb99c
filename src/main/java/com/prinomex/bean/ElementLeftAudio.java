/*
 * Incoming audio row holding a read flag, duration, audio URL, sender avatar and translation text.
 */
package com.prinomex.bean;

public class ElementLeftAudio extends QuestionElement {
    public boolean isRead;
    public int audioTime;
    public String audioUrl;
    public String doctorFaceUrl;
    public String translateText;
}
