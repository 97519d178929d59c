/*
 * Maps a TransitionType to a new animation pair, passing the duration and, where needed, the
 * direction.
 */
package com.velrilio.sdk.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransitionFactory {
    public static AnimationPair createTransition(TransitionType transitionType, long duration, Direction direction) {
        // RANDOM is resolved first by shuffling every constant except NONE and RANDOM and taking
        // the first, so each remaining constant has an equal chance.
        if (transitionType == TransitionType.RANDOM) {
            List<TransitionType> list = new ArrayList<TransitionType>();
            Collections.addAll(list, TransitionType.values());
            list.remove(TransitionType.NONE);
            list.remove(TransitionType.RANDOM);
            Collections.shuffle(list);
            transitionType = list.get(0);
        }
        switch (transitionType) {
            case FADE:
                return new FadeTransition(duration);
            case MOVEIN:
                return new SlideAnimation(duration, direction);
            case PUSH:
                return new SlideAnimation2(duration, direction);
            case REVEAL:
                return new DirectionalAnimation(duration, direction);
            // NONE and any unlisted constant yield null, so callers must handle the case where
            // there is no transition.
            default:
                return null;
        }
    }

}
