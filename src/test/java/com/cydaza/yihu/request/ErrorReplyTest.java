/*
 * Checks that several request types parse a server refusal the same way: each ends with
 * ResultCode.ERROR and keeps the server's msg text. A body that is not JSON must also end in
 * ERROR.
 */
package com.cydaza.yihu.request;

import static org.junit.Assert.assertEquals;

import com.qoo.common.event.Event;
import com.qoo.common.event.ResultCode;

import org.junit.Test;

public class ErrorReplyTest {

    /**
     * A refusal reply with code 401 and null data. Every request below parses this same string.
     */
    private static final String REFUSED = "{\"code\":401,\"msg\":\"登录已过期\",\"data\":null}";

    @Test
    public void aRefusalGivesErrorWithTheServersMessage() {
        Event[] requests = {
                new HistoryRequest("3", "1024", "token"),
                new OrderListRequest("9", "token"),
                new LoginRequest("13800000000", "1234"),
                new PayOrderRequest("token", "20240501001", 2, "0"),
                new UpdateReserveRequest("token", 5),
        };
        for (Event request : requests) {
            request.parseResponse(REFUSED);
            // The request's class name is the assertion message, so a failure shows which request
            // broke.
            assertEquals(request.getClass().getSimpleName(), ResultCode.ERROR, request.getResultCode());
            assertEquals(request.getClass().getSimpleName(), "登录已过期", request.getMessage());
        }
    }

    @Test
    public void aReplyThatIsNotJsonGivesError() {
        HistoryRequest request = new HistoryRequest("3", "1024", "");
        // Only the result code is checked here, not the message.
        request.parseResponse("<html>502 Bad Gateway</html>");
        assertEquals(ResultCode.ERROR, request.getResultCode());
    }
}
