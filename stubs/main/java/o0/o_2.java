// Stand-in for the ad library's media content type (outside code that can't be had here);
// MediaView2 only holds it.
package o0;

public interface o_2 {
}
