/*
 * Single-method source that supplies storage information as a string.
 */
package app.tag;

// 数据来源
public interface TextSource {
    String getStorageInfo();
}
