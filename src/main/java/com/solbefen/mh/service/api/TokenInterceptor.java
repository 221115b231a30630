package com.solbefen.mh.service.api;

import a.ab;
import a.ad;
import a.u;
import a.v;

import android.text.TextUtils;

import com.solbefen.mh.util.AppUtils;
import com.solbefen.mh.util.PrefsHelper;

import java.io.IOException;

public class TokenInterceptor implements v {

    @Override
    public ad intercept(v.a_2 chain) throws IOException {
        ab request = chain.a()
                .f()
                .b("user-agent-custom")
                .b("user-agent-custom", AppUtils.getUserAgent())
                .b();

        ad response;
        String token = PrefsHelper.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            response = chain.a(request);
        } else {
            // Rebuilds the request URL with the stored token added
            u.a_2 builder = request.a().o().a(request.a().b()).d(request.a().f()).a("token", token);
            ab build = request.f().a(request.b(), request.d()).a(builder.c()).b();
            response = chain.a(build);
        }
        return response;
    }
}
