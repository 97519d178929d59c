package app.info;

public interface InfoSource {
    String getName();

    int getCode();

    long getTimestamp();

    String getSubtitle();

    String getTitle();

    String getContent();

    long getDuration();

    String getLink();
}
