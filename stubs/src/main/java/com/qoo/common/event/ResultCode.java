/* Stand-in for the helper library com.qoo.common: the outcome of a request sent over the EventBus. */
package com.qoo.common.event;

public enum ResultCode {
    OK, ERROR
}
