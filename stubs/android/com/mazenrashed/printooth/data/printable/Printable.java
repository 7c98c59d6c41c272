// Stand-in of the Printooth library (not served by any registry): a job part as raw bytes.
package com.mazenrashed.printooth.data.printable;

public interface Printable {
    byte[] getBytes();
}
