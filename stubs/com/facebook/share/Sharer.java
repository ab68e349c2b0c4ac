// Stand-in for the Facebook SDK's com.facebook.share.Sharer (its share result type).
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
