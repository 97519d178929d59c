/*
 * Callback that receives all of its arguments packed into one Object array.
 */
package app.view;

// 视图回调
public interface ViewCallback {
    void call(Object[] params);
}
