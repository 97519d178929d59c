/*
 * Lists three retention levels that serve as the value type of RetentionAnnotation.
 */
package annotation.meta;

public enum AnnotationRetention {
    SOURCE,
    BINARY,
    RUNTIME,
}
