/*
 * An empty final class with no members.
 */
package com.prisavia.cocos.bridge.core.domain;

public final class BridgeDomains {

}
