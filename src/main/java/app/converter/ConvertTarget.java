/*
 * Empty generic base class whose only content is its type parameter T.
 */
package app.converter;

public abstract class ConvertTarget<T> {}
