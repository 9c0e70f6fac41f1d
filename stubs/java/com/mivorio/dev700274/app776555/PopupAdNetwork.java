package com.mivorio.dev700274.app776555;

/**
 * Stand-in for the popup ad network: it never has an ad (see AdNetworkStandIn).
 */
final class PopupAdNetwork implements AdNetworkStandIn {
}
