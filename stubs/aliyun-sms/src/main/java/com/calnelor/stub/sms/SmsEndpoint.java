// Stand-in for the Aliyun SMS endpoint, which can't be had: accepts the SDK's SingleSendSms
// request, keeps the phone number, template and parameters it received, and answers as the SDK
// expects. It sends nothing. See README.
package com.calnelor.stub.sms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain HTTP/1.1 endpoint on a socket: the SDK reads the header "Content-Type" by that exact
 * name, which the JDK's own HTTP server does not send.
 */
public class SmsEndpoint {

    /**
     * The requests received, each as its parameters (RecNum, TemplateCode, ParamString, ...).
     */
    public final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    private final ServerSocket server;

    private Thread thread;

    public SmsEndpoint(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public SmsEndpoint start() {
        thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handle(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException e) {
                    // closed, or a broken request: go on with the next one
                }
            }
        }, "sms-endpoint");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /**
     * Returns once the accepting thread has ended: until then the port may still take a connection.
     */
    public void stop() throws IOException, InterruptedException {
        server.close();
        thread.join();
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        Map<String, String> params = new HashMap<>();
        String target = readLine(in).split(" ")[1];
        parse(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, params);
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        new DataInputStream(in).readFully(body);
        parse(new String(body, StandardCharsets.UTF_8), params);
        received.add(params);
        System.out.println("SMS to " + params.get("RecNum") + " template " + params.get("TemplateCode")
                + " params " + params.get("ParamString"));

        String requestId = UUID.randomUUID().toString();
        boolean json = "JSON".equalsIgnoreCase(params.get("Format"));
        byte[] answer = (json
                ? "{\"RequestId\":\"" + requestId + "\",\"Model\":\"" + requestId + "\"}"
                : "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SingleSendSmsResponse><RequestId>" + requestId
                + "</RequestId><Model>" + requestId + "</Model></SingleSendSmsResponse>").getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (json ? "application/json" : "text/xml")
                + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(answer);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /**
     * Argument: the port to listen on at 127.0.0.1.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        new SmsEndpoint(Integer.parseInt(args[0])).start();
        Thread.currentThread().join();
    }
}
