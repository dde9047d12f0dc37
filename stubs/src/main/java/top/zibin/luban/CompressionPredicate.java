// Stand-in for Luban 1.x (not served by Maven Central): decides whether an image path gets compressed at all.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
