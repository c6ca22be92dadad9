/*
 * Stand-in for the support library's ContextCompat: the same class as c, under its own name.
 */
package android.support.v4.content;

public class ContextCompat extends c {
}
