package com.lornelor.xwzx.m_mine;

import com.lornelor.xwzx.AppHelper;
import com.lornelor.xwzx.model.mybeans.Login;
import com.lornelor.xwzx.model.mybeans.User;
import com.lornelor.xwzx.pysh.GSON;

import localserver.LocalServer;

/**
 * Puts the app in the state a one-key login of a stored user leaves: a token the server issued
 * and the user's profile, kept through AppHelper.setLoginIn.
 */
final class LoginAs {
    private LoginAs() {
    }

    static String user(LocalServer server, String userId) {
        String token = server.issueToken(userId);
        LocalServer.User u = server.user(userId);
        Login login = GSON.toObject("{\"code\":0,\"access_token\":\"" + token + "\"}", Login.class);
        User user = GSON.toObject("{\"code\":0,\"result\":{\"id\":\"" + u.id + "\",\"nickname\":\"" + u.nickname
                + "\",\"icon\":\"" + u.icon + "\",\"city\":\"" + u.city + "\"}}", User.class);
        AppHelper.setLoginIn(login, user);
        return token;
    }
}
