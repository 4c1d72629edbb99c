package com.prinomex.jobs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The phone's inbox: reads the codes the SMS stand-in sends (prints) while a test runs. */
public final class Sms {

    private static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();
    private static PrintStream original;

    private Sms() {
    }

    public static synchronized void listen() {
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    original.write(b, off, len);
                    SENT.write(b, off, len);
                }
            }, true));
        }
        SENT.reset();
    }

    /** The last code sent to the phone. */
    public static synchronized String code(String phone) {
        Matcher m = Pattern.compile("code for \\+86 " + phone + ": (\\d+)").matcher(SENT.toString(StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
