package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the video ad network: it never has an ad (see AdNetworkStandIn).
 */
final class VideoAdNetwork implements AdNetworkStandIn {
}
