// Stand-in for BluetoothKit's SearchResponse: the steps of a search, each device heard, and its
// end (stopped when its time is up, cancelled by stopSearch).
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    void onSearchStopped();

    void onSearchCanceled();
}
