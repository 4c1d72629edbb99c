package com.prinomex.host;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One interactive session: the application starts in its main process, the launcher screen opens,
 * and each line of standard input is a command:
 * <pre>
 *   show                 the shown screen's views, ids and texts
 *   click ID|TEXT        clicks the view with that id name, or showing that text
 *   type ID TEXT         types TEXT into the field with that id name
 *   back                 the back key
 *   wait MS              lets MS milliseconds pass
 *   shot FILE            saves the top window as a PNG
 *   quit                 ends the session
 * </pre>
 */
@RunWith(HostTestRunner.class)
public class HostSession {

    @Test
    public void session() throws Exception {
        AppDriver app = new AppDriver().launch();
        System.out.println(app.show());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.print("> ");
        System.out.flush();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("quit") || line.equals("exit")) {
                break;
            }
            try {
                run(app, line);
            } catch (Exception | AssertionError e) {
                System.out.println("error: " + e);
            }
            System.out.print("> ");
            System.out.flush();
        }
        app.close();
    }

    private static void run(AppDriver app, String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "":
                return;
            case "show":
                break;
            case "click":
                app.click(arg);
                break;
            case "type": {
                String[] field = arg.split("\\s+", 2);
                app.type(field[0], field.length > 1 ? field[1] : "");
                break;
            }
            case "back":
                app.back();
                break;
            case "wait":
                app.settle(Long.parseLong(arg.isEmpty() ? "1000" : arg));
                break;
            case "shot":
                app.shot(arg);
                System.out.println("saved " + arg);
                return;
            default:
                System.out.println("commands: show, click ID|TEXT, type ID TEXT, back, wait MS, shot FILE, quit");
                return;
        }
        System.out.println(app.show());
    }
}
