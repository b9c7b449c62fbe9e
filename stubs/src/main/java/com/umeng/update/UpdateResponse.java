// Stand-in for Umeng Update's UpdateResponse: the answer of an update check that found a newer version.
package com.umeng.update;

public class UpdateResponse {
    /** The newer version's code. */
    final int version;

    UpdateResponse(int version) {
        this.version = version;
    }
}
