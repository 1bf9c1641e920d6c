// Stand-in for Matisse's CaptureStrategy.
package com.zhihu.matisse.internal.a;

public class b {
}
