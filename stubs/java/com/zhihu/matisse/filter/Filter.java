// Stand-in for Matisse's Filter base class.
package com.zhihu.matisse.filter;

/**
 * Empty here; Matisse's Filter has abstract methods that pick media types and reject items.
 */
public abstract class Filter {
}
