/*
 * Empty interface that declares no methods or constants.
 */
package com.prisavia.mediation.init2;

public interface Marker {
}
