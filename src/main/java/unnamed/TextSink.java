/*
 * Interface for receivers that take text through a single write method.
 */
package unnamed;

public interface TextSink {

    void write(String text);
}
