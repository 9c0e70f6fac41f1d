package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the ad SDK's activity observer, with no ad service to tell (see AdNetworkStandIn).
 */
final class ActivityObserver implements AdNetworkStandIn {
}
