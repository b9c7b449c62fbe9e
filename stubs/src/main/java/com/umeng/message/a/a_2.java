// Stand-in for Umeng Push's message (UMessage, here under the app's obfuscated name): a pushed notification.
package com.umeng.message.a;

public class a_2 {
}
