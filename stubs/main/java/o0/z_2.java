// Stand-in for the ad library's video options value (outside code that can't be had here);
// AdOptions only holds it.
package o0;

public final class z_2 {
}
