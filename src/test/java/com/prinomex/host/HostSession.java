package com.prinomex.host;

import com.prinomex.server.DoctorApi;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One interactive session: the application starts in its main process, the launcher screen opens,
 * and each line of standard input is a command:
 * <pre>
 *   show                 the shown screen's views, ids and texts (or another app's screen over them), toast, notifications, permission asked
 *   click ID|TEXT        clicks the view with that id name, or showing that text (a list row: its item; a link in a text: the link; a pager: its page)
 *   hold ID|TEXT         long-presses it
 *   type ID TEXT         types TEXT into the field with that id name that takes text (a rich editor: its body; ID.title: its title)
 *   drag ID|TEXT DX DY   drags it with a finger from its centre by DX, DY pixels (a wheel, a time picker's hand, a pager);
 *                        ID@left: from its left end, half its height in (a slide bar's handle)
 *   back                 the back key
 *   wait MS              lets MS milliseconds pass (alarms due in that time fire)
 *   allow | deny         answers the permission dialog
 *   push JSON            hands a push message to the app's push receiver
 *   open [TEXT]          opens the newest notification (showing TEXT)
 *   answer TEXT          a doctor answers the signed-in user's newest unanswered question with TEXT (the server's side)
 *   shot FILE            saves the screen as a PNG
 *   quit                 ends the session
 * </pre>
 * The screen is as tall as the job tests' (rows far down are laid out and can be clicked), and drawn
 * with Robolectric's native graphics, so that a shot shows it.
 */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
            case "hold":
                app.hold(arg);
                break;
            case "allow":
            case "deny":
                app.answerPermissions(parts[0].equals("allow"));
                break;
            case "push":
                app.push(arg);
                break;
            case "open":
                app.open(arg);
                break;
            case "answer":
                answer(arg);
                break;
            case "type": {
                String[] field = arg.split("\\s+", 2);
                app.type(field[0], field.length > 1 ? field[1] : "");
                break;
            }
            case "drag": {
                String[] move = arg.split("\\s+");
                app.drag(move[0], Float.parseFloat(move[1]), Float.parseFloat(move[2]));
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
                System.out.println("commands: show, click ID|TEXT, hold ID|TEXT, type ID TEXT, drag ID|TEXT[@left] DX DY, back, wait MS, allow, deny, push JSON, open [TEXT], answer TEXT, shot FILE, quit");
                return;
        }
        System.out.println(app.show());
    }

    /** DoctorApi.reply on the backend AppHost started, whose classes are those of this sandbox's parent loader. */
    private static void answer(String text) throws Exception {
        ClassLoader outer = HostSession.class.getClassLoader().getParent();
        Object server = outer.loadClass(TestServer.class.getName()).getMethod("start").invoke(null);
        Object store = server.getClass().getMethod("store").invoke(server);
        if (!(Boolean) outer.loadClass(DoctorApi.class.getName()).getMethod("replyNewest", store.getClass(), long.class, String.class)
                .invoke(null, store, UserUtil.getCurrentUserID(), text)) {
            System.out.println("no unanswered question");
        }
    }
}
