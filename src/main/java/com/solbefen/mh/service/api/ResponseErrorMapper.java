package com.solbefen.mh.service.api;

import com.solbefen.mh.service.entity.Model;

import io.reactivex.c.e;
import io.reactivex.e_2;
import io.reactivex.f_2;

// Turns server error codes that need handling into stream errors
public class ResponseErrorMapper<T> implements e<Model<T>, f_2<Model<T>>> {
    @Override
    public f_2<Model<T>> a(Model<T> model) throws Exception {
        // getError must not be null, because a switch on a null String throws
        // NullPointerException. Only token_expired and has_login become a RuntimeException with
        // the code as its message. Every other value, params_invalid and permission_denied
        // included, hands back the model itself.
        switch (model.getError()) {
            case "params_invalid": //参数无效
                return e_2.b((Model<T>) model);
            case "permission_denied": //权限不足
                return e_2.b((Model<T>) model);
            case "token_expired": //token过期
                return e_2.b((Throwable) new RuntimeException("token_expired"));
            case "has_login": //已登录
                return e_2.b((Throwable) new RuntimeException("has_login"));
            default:
                return e_2.b((Model<T>) model);
        }
    }
}
