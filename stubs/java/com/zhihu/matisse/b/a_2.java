// Stand-in for Matisse's Filter base class.
package com.zhihu.matisse.b;

public abstract class a_2 {
}
