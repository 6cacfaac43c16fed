// Stand-in for the debug-database library's request handler (com.amitshekhar.server.RequestHandler),
// which no registry serves. It answers one HTTP request on the socket: GET /getDbList lists the
// app's databases as JSON; anything else gets 404.
package com.amitshekhar.server;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RequestHandler {
    private final Context context;

    public RequestHandler(Context context) {
        this.context = context;
    }

    public void handle(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String line = reader.readLine();
        String[] parts = line != null ? line.split(" ") : new String[0];
        boolean dbList = parts.length > 1 && parts[1].startsWith("/getDbList");
        byte[] body = (dbList ? new Gson().toJson(context.databaseList()) : "Not Found").getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(((dbList ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Type: "
                + (dbList ? "application/json" : "text/plain") + "\r\nContent-Length: " + body.length + "\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
