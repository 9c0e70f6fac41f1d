package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the splash ad network: it never has an ad (see AdNetworkStandIn).
 */
final class SplashAdNetwork implements AdNetworkStandIn {
}
