/*
 * Stand-in for the maker's portal server, which can't be had. POST /rpc answers the two services
 * the installer calls (HttpRPC's protocol): the third-party package list, read from a data file,
 * and feedback, appended to a file and printed. GET /files/<name> serves the packages, and
 * /help.dhtml and /nzSearchErrorCode.dhtml answer a plain page naming the page and the code.
 *
 * Usage: PortalServer <port> <package list> <files folder> <feedback file>
 * A package list line holds, tab-separated: os-name prefix or *, id, name, description, suffix,
 * size, url (a relative url is made absolute on this server's address).
 */
package com.nazca.portal;

import com.nazca.actiontrace.FeedBack;
import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.oa.common.service.FeedBackService;
import com.nazca.oa.common.service.SoftwareUpdateQueryService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PortalServer implements SoftwareUpdateQueryService, FeedBackService {

    private final HttpServer server;
    private final File packageList;
    private final File filesFolder;
    private final File feedbackFile;

    public PortalServer(int port, File packageList, File filesFolder, File feedbackFile) throws IOException {
        this.packageList = packageList;
        this.filesFolder = filesFolder;
        this.feedbackFile = feedbackFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rpc", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answerRPC(ex);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File file = new File(PortalServer.this.filesFolder, new File(ex.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        HttpHandler page = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String query = ex.getRequestURI().getQuery();
                String text = "<html><body><h1>" + ex.getRequestURI().getPath().substring(1) + "</h1><p>"
                        + (query == null ? "" : query) + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            }
        };
        server.createContext("/help.dhtml", page);
        server.createContext("/nzSearchErrorCode.dhtml", page);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void answerRPC(HttpExchange ex) throws IOException {
        Object reply;
        try {
            ObjectInputStream in = new ObjectInputStream(ex.getRequestBody());
            String name = (String) in.readObject();
            Class<?>[] types = (Class<?>[]) in.readObject();
            Object[] args = (Object[]) in.readObject();
            reply = serviceMethod(name, types).invoke(this, args);
        } catch (InvocationTargetException e) {
            reply = e.getCause();
        } catch (Exception e) {
            reply = e;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(buf);
        out.writeObject(reply);
        out.close();
        send(ex, 200, "application/x-java-serialized-object", buf.toByteArray());
    }

    private static Method serviceMethod(String name, Class<?>[] types) throws NoSuchMethodException {
        try {
            return SoftwareUpdateQueryService.class.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return FeedBackService.class.getMethod(name, types);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    @Override
    public List<ThirdPartySoftware> getThirdPartySoftwares(String osName, String osArch, String version) {
        List<ThirdPartySoftware> list = new ArrayList<ThirdPartySoftware>();
        URI base = URI.create("http://127.0.0.1:" + getPort() + "/");
        try {
            for (String line : Files.readAllLines(packageList.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length < 7 || line.startsWith("#") || !(f[0].equals("*") || osName.startsWith(f[0]))) {
                    continue;
                }
                ThirdPartySoftware soft = new ThirdPartySoftware();
                soft.setId(f[1]);
                soft.setName(f[2]);
                soft.setDescription(f[3]);
                soft.setSuffix(f[4]);
                soft.setSize(Long.valueOf(f[5]));
                soft.setUrl(base.resolve(f[6]).toString());
                list.add(soft);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + packageList, e);
        }
        return list;
    }

    @Override
    public synchronized void sendFeedBack(FeedBack fb) {
        String line = fb.getContact() + "\t" + fb.getContent().replace('\n', ' ') + "\t" + fb.getOsName();
        System.out.println("feedback: " + line);
        try {
            Writer w = new OutputStreamWriter(new FileOutputStream(feedbackFile, true), StandardCharsets.UTF_8);
            w.write(line + "\n");
            w.close();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + feedbackFile, e);
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer portal = new PortalServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]),
                new File(args[3]));
        portal.start();
        System.out.println("portal stand-in on http://127.0.0.1:" + portal.getPort());
    }
}
