/*
 * Interface for a collection of MatchGroup entries with indexed access whose result may be null.
 */
package kotlin.text;

import java.util.Collection;

public interface k_2 extends Collection<MatchGroup>, kotlin.jvm.internal.markers.KMappedMarker {
    @org.jetbrains.annotations.Nullable
    MatchGroup get(int index);
}
