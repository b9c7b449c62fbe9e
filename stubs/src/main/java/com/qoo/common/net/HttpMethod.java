/* Stand-in for the helper library com.qoo.common: the HTTP method a request is sent with. */
package com.qoo.common.net;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
