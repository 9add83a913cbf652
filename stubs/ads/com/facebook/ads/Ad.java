// Stand-in for the Meta Audience Network SDK (com.facebook.ads), not the real SDK:
// only the members this app calls. An ad "loads" when its placement id is not empty.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
