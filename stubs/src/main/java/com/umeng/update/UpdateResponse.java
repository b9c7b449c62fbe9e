// Stand-in for Umeng Update's UpdateResponse: the answer of an update check (the stand-in never has an update).
package com.umeng.update;

public class UpdateResponse {
}
