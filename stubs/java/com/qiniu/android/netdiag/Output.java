package com.qiniu.android.netdiag;

/**
 * Stand-in for the qiniu network-diagnosis library (android-netdiag, not served by the package
 * registry): where a probe writes its progress lines.
 */
public interface Output {
    void write(String line);
}
