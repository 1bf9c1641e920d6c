// Stand-in for Matisse's ImageEngine interface.
package com.zhihu.matisse.a;

public interface a_2 {
}
