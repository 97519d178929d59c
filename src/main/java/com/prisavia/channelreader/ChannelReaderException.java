/*
 * A checked exception with a message and optional cause, which ChannelFileReader catches while
 * loading chunks.
 */
package com.prisavia.channelreader;

public class ChannelReaderException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChannelReaderException(String message) {
        super(message);
    }

    public ChannelReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
