package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the banner ad network: it never has an ad (see AdNetworkStandIn).
 */
final class BannerAdNetwork implements AdNetworkStandIn {
}
