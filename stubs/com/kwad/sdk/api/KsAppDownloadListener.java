// Stand-in for the Kuaishou ad SDK, which cannot be had here: only the members the app calls.
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
}
