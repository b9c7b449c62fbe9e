// Stand-in for Umeng Push's UMessage: a pushed notification.
package com.umeng.message.entity;

public class UMessage {
}
