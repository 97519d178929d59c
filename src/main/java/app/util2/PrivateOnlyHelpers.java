package app.util2;

public final class PrivateOnlyHelpers {

    private static final void blockCallOne(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void blockCallTwo(Object obj) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
