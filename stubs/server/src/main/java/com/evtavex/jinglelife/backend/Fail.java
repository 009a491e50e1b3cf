package com.evtavex.jinglelife.backend;

import com.google.gson.JsonElement;

/**
 * Part of the backend stand-in: a refused request. The reply is HTTP 200 with a body whose Code is not 200 and whose Message
 * says why, as the app checks it; a forbidden one (unknown token) is HTTP 403.
 */
class Fail extends RuntimeException {
    static final int BAD_REQUEST = 400;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    /** thirdPartyLogin: the QQ/WeChat account is bound to no phone yet */
    static final int NOT_BOUND = 1016002;

    final int code;
    /** the reply's Data, when a refusal has some (an unpaid order) */
    final JsonElement data;

    Fail(int code, String message) {
        this(code, message, null);
    }

    Fail(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    static Fail bad(String message) {
        return new Fail(BAD_REQUEST, message);
    }

    static Fail notFound(String what) {
        return new Fail(NOT_FOUND, what + "不存在");
    }
}
