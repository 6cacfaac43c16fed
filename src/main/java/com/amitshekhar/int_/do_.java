package com.amitshekhar.int_;

import android.content.Context;
import android.util.Log;

import com.amitshekhar.server.RequestHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class do_ implements Runnable {

    private final int if__3;
    private boolean for__4;

    private final RequestHandler new__4;
    private ServerSocket int__4;

    public do_(Context context, int port) {
        this.new__4 = new RequestHandler(context);
        this.if__3 = port;
    }

    public void do__4() {
        this.for__4 = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            int__4 = new ServerSocket(if__3);
            while (for__4) {
                final Socket socket = int__4.accept();
                try {
                    this.new__4.handle(socket);
                } finally {
                    socket.close();
                }
            }
        } catch (SocketException e) {
            // ignored
        } catch (IOException e) {
            Log.e("ClientServer", "Web server error.", e);
        } catch (Exception e) {
            // ignored
        } finally {
            try {
                if (int__4 != null) int__4.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
