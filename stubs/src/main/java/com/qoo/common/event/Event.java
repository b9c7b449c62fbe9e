/*
 * Stand-in for the helper library com.qoo.common: what the EventBus carries. A request is posted as
 * an Event (its URL, method and params) and comes back to the subscribers as the same object, with
 * the reply parsed, its result code and message.
 */
package com.qoo.common.event;

import com.qoo.common.net.HttpMethod;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Event {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int requestId = NEXT_ID.getAndIncrement();
    private ResultCode resultCode = ResultCode.OK;
    private String message;

    public abstract String getUrl();

    public abstract HttpMethod getMethod();

    public abstract List<? extends NameValuePair> getParams();

    public abstract void parseResponse(String data);

    public int getRequestId() {
        return requestId;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
