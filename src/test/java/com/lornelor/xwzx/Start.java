package com.lornelor.xwzx;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import localserver.LocalServer;

/**
 * The start command (README): starts the local backend, then runs the app under Robolectric,
 * its Android host, from the launcher to the home screen (StartScreen).
 */
public class Start {
    public static void main(String[] args) {
        LocalServer server = LocalServer.start(0);
        System.setProperty("xwzx.server", server.baseUrl());
        System.out.println("local server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
