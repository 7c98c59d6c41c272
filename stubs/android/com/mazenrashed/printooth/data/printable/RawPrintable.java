// Stand-in of the Printooth library (not served by any registry): bytes sent to the printer as given.
package com.mazenrashed.printooth.data.printable;

public class RawPrintable implements Printable {

    private final byte[] bytes;

    private RawPrintable(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    public static class Builder {
        private final byte[] bytes;

        public Builder(byte[] bytes) {
            this.bytes = bytes;
        }

        public RawPrintable build() {
            return new RawPrintable(bytes);
        }
    }
}
