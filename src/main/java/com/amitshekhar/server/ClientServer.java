/*
 * Runs a blocking TCP server on its own thread that accepts one connection at a time and passes
 * each socket to a RequestHandler built from the context. The start method sets the running flag
 * before it spawns the thread, so the accept loop begins enabled. Each socket is closed after
 * handling, even if the handler throws, but any such exception also ends the loop.
 */
package com.amitshekhar.server;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class ClientServer implements Runnable {

    private final int mPort;
    private boolean mIsRunning;

    private final RequestHandler mRequestHandler;
    private ServerSocket mServerSocket;

    public ClientServer(Context context, int port) {
        this.mRequestHandler = new RequestHandler(context);
        this.mPort = port;
    }

    public void start() {
        this.mIsRunning = true;
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            mServerSocket = new ServerSocket(mPort);
            while (mIsRunning) {
                final Socket socket = mServerSocket.accept();
                try {
                    this.mRequestHandler.handle(socket);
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
                // The field is null if the ServerSocket constructor threw, such as when the port
                // is already bound.
                if (mServerSocket != null) mServerSocket.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
