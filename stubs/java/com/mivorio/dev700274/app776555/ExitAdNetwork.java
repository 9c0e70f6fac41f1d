package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the exit ad network: it never has an ad (see AdNetworkStandIn).
 */
final class ExitAdNetwork implements AdNetworkStandIn {
}
